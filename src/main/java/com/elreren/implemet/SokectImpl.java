/*
 * Connection callbacks that TeacharChatFragment uses for connect and typed disconnect.
 */
package com.elreren.implemet;

public interface SokectImpl {
	public void onConnect();

	public void onDisconnect(int type);

}
