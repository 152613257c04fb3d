/*
 * Feeds a grid from a list of VideoInfo held by reference, so items added to that list show after
 * notifyDataSetChanged. getView inflates item_video once per cell, caches its two views in a
 * ViewHolder stored as the view's tag, and on each call fills them with the item's thumbnail and
 * title.
 */
package com.elreren.video;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elreren.R;

import java.util.List;

/**
 * Grid cells of VideoActivity: the video's thumbnail and its title.
 */
public class VideoAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView; it holds the last cell's views, not those of a fixed cell.
	 */
	public ViewHolder holder;
	public Activity context;
	List<VideoInfo> list_data;

	public VideoAdapter(Activity context, List<VideoInfo> list_data) {
		this.context = context;
		this.list_data = list_data;
	}

	@Override
	public int getCount() {
		return list_data.size();
	}

	@Override
	public Object getItem(int position) {
		return list_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is only one cell layout, so any recycled view fits any position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_video, null);
			holder = new ViewHolder();
			holder.thumb_image = (ImageView) convertView.findViewById(R.id.thumb_image);
			holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoInfo info = list_data.get(position);
		// getThumbnail gives null when the store has no thumbnail; the cell is then left blank.
		holder.thumb_image.setImageBitmap(info.thumbnail);
		holder.video_title.setText(info.title);
		return convertView;
	}

	public final class ViewHolder {
		ImageView thumb_image;
		TextView video_title;
	}

}
