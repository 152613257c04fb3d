package com.elreren.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvofen.FinalHttpPost;
import com.bean.GetAddressListBean;
import com.elreren.R;
import com.elreren.view.SharePreferencesSetting;

import java.util.List;

/**
 * List adapter for address-list entries, showing avatar, nickname and time in minutes, then fields
 * that depend on the stored role. For role "2" it shows a coin icon by course price and the
 * general score in the rating bar. For any other role it shows a level label and hides the rating
 * bar.
 */
public class Chat2Adapter extends BaseAdapter {
	public ViewHolder holder;
	public Activity context;
	List<GetAddressListBean> list_data;

	public Chat2Adapter(Activity context, List<GetAddressListBean> list_data) {
		this.context = context;
		this.list_data = list_data;
	}

	@Override
	public int getCount() {
		return list_data.size();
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
		View view = View.inflate(context, R.layout.item_chat_2, null);
		if (convertView == null) {
			convertView = view;
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image_chat2_v);
			holder.text = (TextView) convertView.findViewById(R.id.text_chat2_v);
			holder.lv_tv = (TextView) convertView.findViewById(R.id.lv_tv);
			holder.money_iv = (ImageView) convertView.findViewById(R.id.money_iv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.MyRatingBar = (RatingBar) convertView.findViewById(R.id.MyRatingBar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FinalHttpPost.GetPhoto(context, holder.image, list_data.get(position).getIcon());
		holder.text.setText(list_data.get(position).getNickname());
		// The time value is shown with "min" appended, e.g. 15 becomes "15min".
		holder.time_tv.setText(list_data.get(position).getTime() + "min");
		// Reading the role or parsing the score may throw; the catch keeps the row from failing,
		// and it is still returned.
		try {
			
			if (SharePreferencesSetting.getShareP(context, "role").equals("2")) {
				holder.money_iv.setVisibility(View.VISIBLE);
				// Price codes "0" and "1" both show the gold coin and "2" the silver one.
				if (list_data.get(position).getCourse_price().equals("0")) {
					holder.money_iv.setBackgroundResource(R.drawable.cion_gold_on);
				} else if (list_data.get(position).getCourse_price().equals("1")) {
					holder.money_iv.setBackgroundResource(R.drawable.cion_gold_on);
				} else if (list_data.get(position).getCourse_price().equals("2")) {
					holder.money_iv.setBackgroundResource(R.drawable.cion_silver_on);
				}
				// The general score must parse as a float, e.g. "4.5" fills four and a half stars.
				holder.MyRatingBar.setRating(Float.valueOf(list_data.get(position).getGeneral_score()));
			} else {
				holder.lv_tv.setText("Lv" + list_data.get(position).getU_level());
				holder.MyRatingBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
		return convertView;
	}

	public final class ViewHolder {
		ImageView image,money_iv;
		TextView text,lv_tv,time_tv;
		RatingBar MyRatingBar;
	}

}
