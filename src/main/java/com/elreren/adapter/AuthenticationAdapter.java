/*
 * List adapter for a fixed menu of five verification entries whose labels come from string
 * resources. Each row is built from one layout and reuses its view holder through the view tag.
 * The fifth row also has its value text cleared.
 */
package com.elreren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elreren.R;

public class AuthenticationAdapter extends BaseAdapter {
	public Context context;
	public View view;
	public ViewHolder holder;
	public String[] strs;

	public AuthenticationAdapter(Context context) {
		this.context = context;
		strs = new String[] {
				context.getString(R.string.identity_cerification).toString(),
				context.getString(R.string.teachar_cerification).toString(),
				context.getString(R.string.education_cerification).toString(),
				context.getString(R.string.professional_qualification_cerificate).toString(), context.getString(R.string.TI) };
	}

	@Override
	public int getCount() {
		// Must match the five labels in strs, because getView indexes strs by position.
		return 5;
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
		// A fresh view is inflated on every call, but it is used only when there is no recycled
		// row.
		view = View.inflate(context, R.layout.authentition_item, null);
		if (convertView == null) {
			convertView = view;
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name_tv);
			holder.vlue = (TextView) convertView.findViewById(R.id.vlue_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last row, index 4, has its value cleared; other rows keep whatever the layout
		// or a recycled view holds.
		if (position == 4) {
			holder.vlue.setText("");
		}

		holder.name.setText(strs[position]);
		return convertView;
	}

	public final class ViewHolder {
		public TextView name, vlue;
	}

}
