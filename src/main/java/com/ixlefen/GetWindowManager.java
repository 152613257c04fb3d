/*
 * Reads the screen size from an Activity's WindowManager and sets a view's height and width
 * through the layout params of its parent type. EmojiFragment uses it to size pages, cells and
 * dots as fractions of the screen width.
 */
package com.ixlefen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 类说明:获得屏幕的宽高,设置控件的高宽<br>
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class GetWindowManager {
	WindowManager wm;
	public Activity context;

	public GetWindowManager(Activity context) {
		super();
		this.context = context;
		// The WindowManager is fetched once, but getWidth and getHeight query the display again on
		// every call, so a rotation shows up in later reads.
		wm = context.getWindowManager();
	}
	/**
	 * 获得屏幕的宽
	 * @return
	 */
	public int getWidth() {
		// The value comes from the default display and is measured in pixels.
		return wm.getDefaultDisplay().getWidth();
	}
	/**
	 * 获得屏幕的高
	 * @return
	 */
	public int getHeight() {
		return wm.getDefaultDisplay().getHeight();
	}
	
	/**
	 * 设置gridlayout 的高宽
	 * 
	 * @param view
	 * @param height
	 * @param width
	 */
	public void setGridLayoutHW(View view, int height, int width) {
		// The view must already be inside a GridLayout. Otherwise the cast fails, or the params
		// are null before the view is attached.
		GridLayout.LayoutParams linearParams = (GridLayout.LayoutParams) view
				.getLayoutParams();// 取控件当前的布局参数
		linearParams.height = height;
		linearParams.width = width;
		view.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件
	}
	
	public void setViewPagerHW(View view, int height, int width) {
		// This assumes the view's params are ViewPager.LayoutParams, which a child only gets once
		// it has been added to a ViewPager.
		ViewPager.LayoutParams linearParams = (ViewPager.LayoutParams) view
				.getLayoutParams();
		linearParams.height = height;
		linearParams.width = width;
		view.setLayoutParams(linearParams);
	}
	/**
	 * 设置线性layout
	 */
	public void setLinearLayoutHW(View view, int height, int width) {
		// The view must already be a child of a LinearLayout, which is why EmojiFragment adds
		// every view before sizing it.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view
				.getLayoutParams();// 取控件当前的布局参数
		linearParams.height = height;
		linearParams.width = width;
		view.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件
	}
	/**
	 * 相对高宽
	 */
	public void setRelativeLayoutHW(View view, int height, int width) {
		// This only works for a view that is already placed in a RelativeLayout.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();// 取控件当前的布局参数
		linearParams.height = height;
		linearParams.width = width;
		view.setLayoutParams(linearParams);// 使设置好的布局参数应用到控件
	}
}
