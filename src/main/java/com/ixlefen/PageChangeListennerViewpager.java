/*
 * Keeps track of which page a ViewPager has selected and repaints a row of dot images while the
 * pager scrolls. Scroll events change nothing until LinearDot has supplied the row and its two
 * drawables.
 */
package com.ixlefen;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 类说明:需要与 LinearDot 连结使用<br>
 */
public class PageChangeListennerViewpager implements ViewPager.OnPageChangeListener{

	/**
	 * This starts at 0 and is only changed by onPageSelected. EmojiFragment reads it to tell which
	 * page a tapped cell is on.
	 */
	public int Count = 0;
	public LinearLayout linearDot;
	int dot_on,dot_off;
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		if (linearDot!=null) {
			// arg0 is the position of the first page shown during the scroll, so the dot for that
			// page becomes the lit one.
			ChangeDot(arg0,linearDot,dot_on,dot_off);
		}
	}

	@Override
	public void onPageSelected(int position) {
		Count = position;
	}

	public int getCount(){
		return Count;
	}
	//改变点
		public void ChangeDot(int pager,LinearLayout linearDot,int dot_on,int dot_off){
			// Every child of the row must be an ImageView, or the cast fails. Exactly one dot gets
			// dot_on, and a page index past the last dot leaves them all off.
			for(int i = 0;i<linearDot.getChildCount();i++){
				ImageView image = (ImageView) linearDot.getChildAt(i);
				if (i==pager)
				{
					image.setImageResource(dot_on);
				}
				else
				{
					image.setImageResource(dot_off);
				}
			}
		}
		public void LinearDot(LinearLayout linearDot,int dot_on,int dot_off){
			this.linearDot = linearDot;
			this.dot_on=dot_on;
			this.dot_off=dot_off;
		}
}
