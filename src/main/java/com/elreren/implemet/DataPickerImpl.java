/*
 * Callback that hands a chosen date string back to its caller.
 */
package com.elreren.implemet;

public interface DataPickerImpl {
public void sentData(String date);
}
