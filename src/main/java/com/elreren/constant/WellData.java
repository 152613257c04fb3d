/*
 * Holds one media item: its kind, its URL string, and a Bitmap slot that stays null until
 * setResult is called.
 */
package com.elreren.constant;

import android.graphics.Bitmap;

public class WellData {

	private int style;//图片1，音频2
	private String data;//数据: 如是图片--url;音频--url
	
	private Bitmap result;
	

	public void setResult(Bitmap result) {
		this.result = result;
	}
	
	public Bitmap getResult() {
		return result;
	}
	
	public int getStyle() {
		return style;
	}

	public String getData() {
		return data;
	}
	
	
	public void setStyle(int style) {
		this.style = style;
	}
	
	public void setData(String data) {
		this.data = data;
	}
}
