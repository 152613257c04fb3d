package com.elreren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvofen.FinalHttpPost;
import com.bean.StudentHomepageBean;
import com.elreren.R;
import com.elreren.view.AnimationView;

import java.util.List;

/**
 * Grid adapter that renders one tile per homepage bean, with avatar, nickname, rating, a price
 * badge and an online shade. The list comes from the four-argument constructor or SetData, and
 * getCount reads its size, so the one-argument constructor needs SetData before the adapter is
 * shown. Tile size is applied only when a nonzero height was given.
 */
public class Chat1Adapter extends BaseAdapter {
	public ViewHolder holder;
	public Context context;
	/**
	 * Zero means no size override; getView resizes tiles only when this is set.
	 */
	public int item_height = 0;
	public int item_width = 0;
	public List<StudentHomepageBean> mRoleInfoList;

	public Chat1Adapter(Context context) {
		this.context = context;
	}

	public Chat1Adapter(Context context, int h, int w, List<StudentHomepageBean> mRoleInfoList) {
		this.context = context;
		this.item_height = h;
		this.item_width = w;
		this.mRoleInfoList = mRoleInfoList;
	}

	@Override
	public int getCount() {
		return mRoleInfoList.size();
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
		View view = View.inflate(context, R.layout.item_chat_1, null);
		if (convertView == null) {
			convertView = view;
			holder = new ViewHolder();
			holder.ll = (LinearLayout) convertView.findViewById(R.id.chat1_item_ll);
			holder.text = (TextView) convertView.findViewById(R.id.ItemText);
			holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.rating_bar_rb = (RatingBar) convertView.findViewById(R.id.rating_bar_rb);
			holder.money_tv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.leaf_iv = (ImageView) convertView.findViewById(R.id.leaf_iv);
			holder.black_ll = (LinearLayout) convertView.findViewById(R.id.black_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (item_height != 0) {
			// Width is doubled and height cut to ten elevenths with integer division, e.g. h=220
			// gives 200, while h=100 gives 100/11=9, then 90.
			AnimationView.setViewHW(holder.ll, item_width * 2, item_height / 11 * 10);
		}
		FinalHttpPost.GetPhoto(context, holder.image, mRoleInfoList.get(position).getInfoBean().getIcon());
		holder.text.setText(mRoleInfoList.get(position).getInfoBean().getNickname());
		String score = mRoleInfoList.get(position).getAvg_score();
		// A score of "0" empties the bar, so a recycled row drops the previous rating; other
		// values must parse as a float.
		if (!score.equals("0")) {
			holder.rating_bar_rb.setRating(Float.valueOf(score));
		} else {
			holder.rating_bar_rb.setRating(0);
		}

		// Price code "2" shows a silver coin with no amount, "1" a gold coin with "12", and any
		// other value is printed as is beside the launcher icon.
		if (mRoleInfoList.get(position).getCourse_pricce().equals("2")) {
			holder.money_tv.setText("");
			holder.leaf_iv.setBackgroundResource(R.drawable.cion_silver_on);
		} else if (mRoleInfoList.get(position).getCourse_pricce().equals("1")) {
			holder.money_tv.setText("12");
			holder.leaf_iv.setBackgroundResource(R.drawable.cion_gold_on);
		} else {
			holder.money_tv.setText(mRoleInfoList.get(position).getCourse_pricce());
			holder.leaf_iv.setBackgroundResource(R.drawable.ic_launcher);
		}
		// An offline tile (isOnline 0) gets a dark overlay; any other value gets a
		// half-transparent one.
		if (mRoleInfoList.get(position).getIsOnline() == 0) {
			holder.black_ll.setBackgroundResource(R.drawable.blak_back);
		} else {
			holder.black_ll.setBackgroundResource(R.drawable.transparent_half);
		}
		return convertView;
	}

	/**
	 * Replaces the whole list and redraws.
	 */
	public void SetData(List<StudentHomepageBean> mRoleInfoList) {
		this.mRoleInfoList = mRoleInfoList;
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		public TextView text, money_tv;
		public ImageView image, leaf_iv;
		public LinearLayout ll;
		public RatingBar rating_bar_rb;
		public LinearLayout black_ll;
	}

}
