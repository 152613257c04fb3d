package com.elreren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvofen.FinalHttpPost;
import com.elreren.R;

import java.util.List;

/**
 * Profile-editing list with seven fixed rows: avatar, nickname, profile, a blank spacer, gender,
 * age and country. Labels come from string resources and values from the datastrs list, so that
 * list needs at least seven entries. SetData replaces one value and SetImage a locally chosen
 * avatar; both redraw the list.
 */
public class PerDataAdapter extends BaseAdapter {
	public Context context;
	public List<String> datastrs;
	public ViewHolder holder;
	/**
	 * Once set, this bitmap replaces loading the avatar from the address in datastrs[0].
	 */
	Bitmap photo = null;
	public String[] strs;

	public PerDataAdapter(Context context, List<String> datastrs) {
		this.context = context;
		this.datastrs = datastrs;
		strs = new String[] {
				context.getString(R.string.replace_the_picture).toString(),
				context.getString(R.string.user_nickname).toString(),
				context.getString(R.string.personal_profile).toString(),
				"",
				context.getString(R.string.gender).toString(),
				context.getString(R.string.age).toString(),
				context.getString(R.string.country).toString()
				};
	}

	@Override
	public int getCount() {
		// Must match the seven labels in strs and the entries in datastrs, both indexed by
		// position.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_per_data, null);
		if (convertView == null) {
			convertView = view;
			holder = new ViewHolder();
			holder.intro = (TextView) convertView.findViewById(R.id.intro_tv);
			holder.head = (ImageView) convertView.findViewById(R.id.head_iv);
			holder.data = (TextView) convertView.findViewById(R.id.data_tv);
			holder.item_ll =(LinearLayout) convertView.findViewById(R.id.item_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row 0 is the avatar row: its value view is hidden, so the address in datastrs[0] is
		// never seen as text.
		if (position == 0) {
			holder.data.setVisibility(View.INVISIBLE);
			holder.intro.setVisibility(View.VISIBLE);
			holder.item_ll.setVisibility(View.VISIBLE);
			holder.head.setVisibility(View.VISIBLE);
			if (photo == null) {
				FinalHttpPost.GetPhoto(context, holder.head,datastrs.get(position));
			} else {

				holder.head.setImageBitmap(photo);
			}
			holder.data.setText("");
		} else{
			// Rows 1 and 2 get a white clickable background and black label text.
			if(position<3){
			holder.item_ll.setBackgroundResource(R.drawable.button_click_change_white);
			holder.intro.setTextColor(Color.BLACK);
			}
		}
		// Row 3 is a spacer: label and value are removed and the row container is hidden.
		if(position==3){
			holder.data.setVisibility(View.GONE);
			holder.intro.setVisibility(View.GONE);
			holder.item_ll.setVisibility(View.INVISIBLE);
		}
		holder.intro.setText(strs[position]);
		// This runs for every row, so row 0's hidden value view ends up holding the image address.
		holder.data.setText(datastrs.get(position));
		return convertView;
	}

	/**
	 * An id of 0 replaces the avatar address, which is reloaded only while no bitmap is set.
	 */
	public void SetData(int id, String str) {
		datastrs.set(id, str);
		this.notifyDataSetChanged();
	}

	public void SetImage(Bitmap b) {
		photo = b;
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		public TextView intro, data;
		public ImageView head;
		public LinearLayout item_ll;
	}

}
