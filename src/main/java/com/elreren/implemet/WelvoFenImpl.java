/*
 * Reply callback carrying the raw JSON, a success flag, and the request style.
 */
package com.elreren.implemet;

public interface WelvoFenImpl {
	public void onSuccess(String json, boolean success, String style);
}
