/*
 * Listener through which a fragment reports an action by index.
 */
package com.elreren.implemet;

public interface OnFragmentListener {
	public void onFragmentAction(int index);
}
