/*
 * Adapts a list of already built views to a GridView and returns the same view instance for each
 * position. Count, item and view all read the list directly, so a change to the list shows only
 * after the adapter is notified.
 */
package com.ixlefen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One emoji page's GridView: each cell is a view EmojiFragment has already built.
 */
public class EmojiGridAdapter extends BaseAdapter {
	public Activity context;
	public List<View> gridviews;

	public EmojiGridAdapter(Activity context, List<View> gridviews) {
		super();
		this.context = context;
		this.gridviews = gridviews;
	}

	@Override
	public int getCount() {
		return gridviews.size();
	}

	@Override
	public Object getItem(int position) {
		return gridviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow positions and are not stable if the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each cell is its own prebuilt view, so convertView is not reused.
		return gridviews.get(position);
	}
}
