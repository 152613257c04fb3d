/*
 * Callback interface that reports a timeout as an int time.
 */
package com.elreren.implemet;

public interface CallInImpl {
	public void TimeOut(int time);
	
}
