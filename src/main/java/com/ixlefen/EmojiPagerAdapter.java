/*
 * Supplies a ViewPager with pages taken straight from a list of prebuilt views. A page is attached
 * to the pager when it is instantiated and detached when it is destroyed, and the view itself is
 * the key object that the pager tracks.
 */
package com.ixlefen;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the emoji panel: one prebuilt view per page (EmojiFragment's emoji GridViews).
 */
public class EmojiPagerAdapter extends PagerAdapter {
	public Activity context;
	public List<View> pagerviews;

	public EmojiPagerAdapter(Activity context, List<View> pagerviews) {
		super();
		this.context = context;
		// The caller's list is kept: EmojiFragment fills it after setAdapter and then calls
		// notifyDataSetChanged.
		this.pagerviews = pagerviews;
	}

	@Override
	public int getCount() {
		return pagerviews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pagerviews.get(position);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
