/*
 * Builds an emoji keyboard panel: a ViewPager of 8-column grids, with 23 emoji and one delete key
 * on each page, and a row of page dots underneath. onCreateView first runs initPagerView, which
 * creates the window helper, the pager, the adapter and the page listener and fills pagerviews
 * through SetPagerData and initGridView. It then runs SettingDot, which reads the page count that
 * SetPagerData left in length. A tapped cell is reported through impl as the selected page and the
 * cell position. AppendEmoji takes a flat index of page*24+cell and either inserts the matching
 * image span into an EditText or deletes backwards from the cursor.
 */
package com.ixlefen;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({ "NewApi", "ValidFragment" })
public  class EmojiFragment extends Fragment{

	// The same list object is handed to EmojiPagerAdapter, so refilling it changes what the pager
	// shows.
	public List<View> pagerviews = new ArrayList<View>();
	public LinearLayout linearDot;
	public ViewPager viewpager;
	public LinearLayout pagerl;
	public PageChangeListennerViewpager changpager;
	public EmojiImplements impl;
	// This array and emoji_id run in parallel: emoji[i] is a drawable id and emoji_id[i] is the
	// text code inserted for it.
	public int[] emoji;
	public String[] emoji_id;
	// del is the drawable id for the delete key; dot_on and dot_off are the drawables for the
	// current page dot and the other dots.
	public int del;
	// length holds the page count, and it is only valid after SetPagerData has run.
	int dot_on,dot_off,length;
	GetWindowManager win;
	// The system re-creates a fragment through this constructor; the host then puts a new panel
	// with its emoji in the same place.
	public EmojiFragment() {
		this(new int[0], new String[0], 0, 0, 0);
	}
	// The arrays are stored as given. No view is built until onCreateView.
	public EmojiFragment(int[] emoji,String[] emoji_id,int del,int dot_on,int dot_off) {
		super();
		this.emoji = emoji;
		this.emoji_id=emoji_id;
		this.del=del; 
		this.dot_on=dot_on;
		this.dot_off=dot_off;
	}
	

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If the two arrays differ in length, a message TextView is returned in place of the
		// panel, because every emoji needs a code.
		if(emoji.length==emoji_id.length)
		{
			pagerl = new LinearLayout(getActivity());
			pagerl.setGravity(Gravity.CENTER);
			pagerl.setOrientation(LinearLayout.VERTICAL);
			// This call must come before any use of win, because initPagerView is where win is
			// created. The pager is added to pagerl before it is resized, because
			// setLinearLayoutHW casts the view's params to LinearLayout.LayoutParams and those
			// params only exist once the view sits in a LinearLayout.
			initPagerView();
			pagerl.addView(viewpager);
			// The height is width/6*3 in integer steps: a width of 1080 gives 180*3 = 540 pixels.
			win.setLinearLayoutHW(viewpager, win.getWidth()/6*3, win.getWidth());
			SettingDot();
			
			return  pagerl;
		}
		else
		{
			TextView tv = new TextView(getActivity());
			tv.setText("表情与编码数量不对应");
			return tv;
		}
	}
	 //点集合
	public void SettingDot(){
		linearDot = new LinearLayout(getActivity());
		linearDot.setOrientation(LinearLayout.HORIZONTAL);
		linearDot.setGravity(Gravity.CENTER);
		// One dot is made per page, and the first dot starts as the current one.
		for(int i = 0;i<length;i++){
			ImageView image = new ImageView(getActivity());
			if (i==0)
			{
				image.setImageResource(dot_on);
			}
			else
			{
				image.setImageResource(dot_off);
			}

			linearDot.addView(image);
			win.setLinearLayoutHW(image, win.getWidth()/20, win.getWidth()/20);
		}
		pagerl.addView(linearDot);
		// The listener ignores scroll events until it gets this dot row.
		changpager.LinearDot(linearDot,dot_on, dot_off);
	}
	public void initPagerView() {
		win = new GetWindowManager(getActivity());
		viewpager = new ViewPager(getActivity());
		EmojiPagerAdapter adapter = new EmojiPagerAdapter(getActivity(), pagerviews);
		changpager = new PageChangeListennerViewpager();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(changpager);
		// The pages are filled after the adapter has been attached, so notifyDataSetChanged is
		// needed for the pager to pick them up.
		SetPagerData();
		adapter.notifyDataSetChanged();
	}

	public void SetPagerData() {
		//添加view到适配器, 每页23个表情加一个删除键
		 length = emoji.length;
		// This is a ceiling division by 23. 30 emoji give 30/23 = 1 with a remainder, so 2 pages.
		// 46 give exactly 2 pages. 0 give no pages.
		if (length % 23 == 0) {
			length = length / 23;
		} else{
			length = length / 23 + 1;
		}
		// A second onCreateView on this fragment builds the pages anew in place of the old ones.
		pagerviews.clear();
		for (int i = 0; i < length; i++) {
			pagerviews.add(initGridView(i));
		}
	}

	public View initGridView(int pager) {
		List<View> gridviews = new ArrayList<View>();
		// There are 24 cells, which fill 3 rows of 8. Cells 0 to 22 hold emoji at pager*23+i, and
		// cell 23 holds the delete key.
		for (int i = 0; i < 24; i++) {
			LinearLayout l = new LinearLayout(getActivity());
			ImageView image = new ImageView(getActivity());
			image.setPadding(win.getWidth()/40, 0, win.getWidth()/40, 0);
			image.setBackgroundColor(Color.WHITE);
			l.addView(image);
			// Each cell is given height width/6 and width width/8. The argument order of the
			// helper is height first, then width.
			win.setLinearLayoutHW(image, win.getWidth()/6, win.getWidth()/8);
			if (i == 23) {
				image.setImageResource(del);
				gridviews.add(l);
			} else {
				// On the last page the first slot with no emoji gets the delete key, and the loop
				// stops there. With 30 emoji, page 1 holds 7 emoji and then the delete key at cell
				// 7.
				if (pager * 23 + i >= emoji.length) {
					image.setImageResource(del);
					gridviews.add(l);
					break;
				}
				image.setImageResource(emoji[pager * 23 + i]);
				gridviews.add(l);
			}
		}
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(8);
		EmojiGridAdapter adapter = new EmojiGridAdapter(getActivity(), gridviews);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The page passed on is the one last reported by onPageSelected, and arg2 is the
				// cell position within that page.
				impl.clickEmoji(changpager.getCount(), arg2);
			}
		});

		return grid;
	}
	// This must be called before any cell is tapped, because the click listener calls impl without
	// checking it.
	public void Impl(EmojiImplements impl){
		this.impl = impl;
	}
	public int CalculateEmoji(int count){
		int page = count/24;
		return  count - page -1;
	}
	//---------进行编辑的
	public void AppendEmoji(int count,EditText et_id)
	{
		// count is a flat index of page*24+cell, so this division gives back the page.
		int page = count/24;
		int index = et_id.getSelectionStart(); 
		Editable edit = et_id.getEditableText();
		String content_all = edit.toString();
		// getSelectionStart can be -1, and Math.max keeps substring from failing in that case.
		String content_forward = content_all.substring(0,Math.max(index, 0));
		Log.v("_____________","content_all = "+content_all+
				"|content_forward = "+content_forward+"|");
		// The pattern matches a literal backslash, then "ue", then two or three lowercase letters
		// or digits. A code is therefore at most six characters long.
		String reg = "\\\\ue[0-9a-z][0-9a-z][0-9a-z]?";
		// This catches the delete key in two places. The first is cell 23 of a full page, such as
		// count 23 or 47. The second is the early delete key on the last page: with 30 emoji, page
		// 1 cell 7 gives count 31, which equals 30+1.
		if((count+1)%24==0||emoji.length+page==count)
		{//删除
			
			if(index>0){
				boolean delExpression = false;
				Pattern p = Pattern.compile(reg);
				Matcher matcher = p.matcher(content_forward);
				// The search starts six characters before the cursor. The match is then checked to
				// end exactly at the cursor, so that only a code right before the cursor is
				// removed as a whole.
				if (content_forward.length() >=6 && matcher.find(content_forward.length() - 6)) {
					String flag = matcher.group();
					boolean isExpression = content_forward.substring(content_forward.length() - flag.length(), 
							content_forward.length()).equals(flag);
					if (isExpression) {
						delExpression = true;
						edit.delete(index-flag.length(), index);
					}
				}
				if (!delExpression) {
					// When no code ends at the cursor, a single character is removed.
					edit.delete(index - 1, index);
				}
			}}else{//添加表情

			// The index count-page skips one delete cell per earlier page. Page 1 cell 1 is count
			// 25, which gives emoji 24. The span covers the code text, so the Editable holds the
			// code while it shows the picture.
			ImageSpan imageSpan = new ImageSpan(BitmapFactory.decodeResource(
					 getResources(),emoji[count-page]));
			 SpannableString spannableString = new SpannableString(emoji_id[count-page]);
			spannableString.setSpan(imageSpan, 0, emoji_id[count-page].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			Log.v("_____________","spannableString="+spannableString.toString()+"__index="+index);
			// A missing cursor, or a cursor at the end of the text, appends. Any other position
			// inserts at the cursor.
			if(index < 0 || index >= edit.length()){
				 edit.append(spannableString);
			}
			else{
				edit.insert(index, spannableString);
			}
		}
	}
}
