/*
 * Loads and shows the comments the logged-in user received. The constructor calls httpPost, which
 * registers a WelvoFenImpl callback on a FinalHttpPost and then sends the preview request for page
 * "1", chosen by the stored role. When the reply arrives, onSuccess parses it according to the
 * filed it names and passes the PersonalPreviewBean to setComment, which fills list_data and
 * refreshes the list. getView then shows nickname, date and comment, with a level label in front
 * when level parses.
 */
package com.elreren.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.CommentBean;
import com.bean.LoginBean;
import com.bean.PersonalPreviewBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The evaluations others gave the logged-in user: the comments of Teacher_Personal_preview for a
 * teacher (role "1") or Student_Personal_preview for a student (role "2"), first page, loaded
 * when the adapter is made.
 */
public class MyevaluteAdapter extends BaseAdapter {
	public ViewHolder holder;
	public Activity context;
	/**
	 * setComment only appends to this list and never clears it.
	 */
	List<CommentBean> list_data = new ArrayList<CommentBean>();
	FinalHttpPost post;

	public MyevaluteAdapter(Activity context) {
		this.context = context;
		httpPost();
	}

	public void httpPost() {
		post = new FinalHttpPost(context);
		// Set before the request below is sent, so the reply is handled by this callback.
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String filed) {
				// As in DetailsActivity, failed replies and codes other than 0 are dropped.
				if (success) {
					BaseBean baseBean = JSONAnalysis.beanJson(json);
					if (baseBean.getCode() == 0) {
						// filed names the request the reply answers, so one callback serves both
						// the teacher and the student preview.
						if (filed.equals(ConstantHttp.Teacher_Personal_preview)) {
							setComment(JSONAnalysis.Teacher_Personal_preview(baseBean.getData()
									.toString()));
						} else if (filed.equals(ConstantHttp.Student_Personal_preview)) {
							setComment(JSONAnalysis.Student_Personal_preview(baseBean.getData()
									.toString()));
						}
					}
				}
			}
		});
		// A role other than "1" or "2" sends no request, so the list stays empty.
		String role = SharePreferencesSetting.getShareP(context, "role");
		LoginBean loginbean = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(context,
				"login"));
		if (role.equals("1")) {
			post.Teacher_Personal_preview(loginbean.getPhone(), "1");
		} else if (role.equals("2")) {
			post.Student_Personal_preview(loginbean.getPhone(), "1");
		}
	}

	public void setComment(PersonalPreviewBean previewBean) {
		if (previewBean != null) {
			if (previewBean.getCommentList() == null) {
				return;
			}
			// A comment of "0" means no comment, and DetailsActivity lists no row for it.
			for (CommentBean bean : previewBean.getCommentList()) {
				if (!bean.getComment().equals("0")) {
					list_data.add(bean);
				}
			}
			// Runs once per reply, after all kept rows are added, so the list redraws once.
			notifyDataSetChanged();
		} else
			ToastUtil.showShortToast("JSON ERROR");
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
		// There is a single row layout, so any recycled view can be reused as it is.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_my_evalute, null);
			holder = new ViewHolder();
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.con_tv = (TextView) convertView.findViewById(R.id.con_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentBean bean = list_data.get(position);
		String content = bean.getComment();
		// A numeric level (a teacher's evaluation of a student) is a 1-based index into
		// levle_list, shown before the comment as DetailsActivity does; otherwise the comment alone.
		if (bean.getLevel() != null && !bean.getLevel().equals("")) {
			try {
				// For example, level "3" shows levels[2] above the comment; "0", a value past the
				// array's end, or a non-number such as "A" throws, and the catch leaves the
				// comment on its own.
				int level = Integer.valueOf(bean.getLevel());
				Resources res = context.getResources();
				String[] levels = res.getStringArray(R.array.levle_list);
				// The label, a blank line and a tab come before the comment text.
				content = levels[level - 1] + "\n\n\t" + content;
			} catch (Exception e) {
			}
		}
		holder.name_tv.setText(bean.getNickname());
		holder.date_tv.setText(bean.getCreate_time());
		holder.con_tv.setText(content);
		return convertView;
	}

	public final class ViewHolder {
		TextView name_tv, date_tv, con_tv;
	}

}
