/*
 * Builds chat list rows from a list of ChatTakeNotes. getItemViewType splits rows into two kinds
 * by andwho, so getView inflates the right-side or left-side layout and recycled views are only
 * reused within the same kind. Each row shows the note's time and its content, where EmojiText
 * turns emoji codes into ImageSpans by matching an index in EmojiConstant.head_id to the same
 * index in EmojiConstant.heads.
 */
package com.elreren.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elreren.R;
import com.elreren.constant.ChatTakeNotes;
import com.elreren.constant.EmojiConstant;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Chat rows: andwho 2 is the other side (item_chat_list_left), anything else is the user's own
 * message (item_chat_list).
 */
public class IMChatAdapter extends BaseAdapter {
	/**
	 * Holds only the last row's holder; getView reassigns it on every call, so it never refers to
	 * a particular position.
	 */
	public ViewHolder holder;
	public Activity context;
	List<ChatTakeNotes> list_data;

	public IMChatAdapter(Activity context, List<ChatTakeNotes> list_data) {
		this.context = context;
		// The caller's list is kept, so notifyDataSetChanged shows rows added to it later.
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
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, or the ListView's recycler could hand
		// back a view with the wrong layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 own message (right), 1 the other side (left)
		return list_data.get(position).getAndwho() == 2 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatTakeNotes chat = list_data.get(position);
		// A recycled view already has the layout for this position's kind, because
		// getViewTypeCount and getItemViewType keep the two kinds apart.
		if (convertView == null) {
			if (getItemViewType(position) == 1) {
				convertView = View.inflate(context, R.layout.item_chat_list_left, null);
			} else {
				convertView = View.inflate(context, R.layout.item_chat_list, null);
			}
			holder = new ViewHolder();
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.time_tv.setText(chat.getTime());
		holder.con_tv.setText(EmojiText(chat.getContent()));
		return convertView;
	}

	/**
	 * The text arrives as typed in the edit box, so each emoji is its code (e.g. "\ue056"); a code
	 * whose picture EmojiConstant.heads holds is drawn as that picture, as EmojiFragment does.
	 */
	public CharSequence EmojiText(String content) {
		if (content == null) {
			return "";
		}
		SpannableString spannableString = new SpannableString(content);
		Pattern p = Pattern.compile("\\\\ue[0-9a-z][0-9a-z][0-9a-z]?");
		Matcher matcher = p.matcher(content);
		List<String> ids = Arrays.asList(EmojiConstant.head_id);
		while (matcher.find()) {
			int index = ids.indexOf(matcher.group());
			// A code missing from head_id gives -1, and an index past the end of heads has no
			// picture; either way the code stays plain text.
			if (index >= 0 && index < EmojiConstant.heads.length) {
				ImageSpan imageSpan = new ImageSpan(context, BitmapFactory.decodeResource(
						context.getResources(), EmojiConstant.heads[index]));
				spannableString.setSpan(imageSpan, matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	public final class ViewHolder {
		TextView time_tv, con_tv;
	}

}
