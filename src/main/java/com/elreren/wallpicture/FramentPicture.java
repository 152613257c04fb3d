/*
 * Shows a three-page pager of wall items fetched for a phone number, with three dot images marking
 * the selected page. onCreateView finds the views, then httpPost sends the request. The reply
 * callback refills the shared list with three entries and gives it to a new ViewPagerAdapter. The
 * page listener keeps currentPage and the dots in step, and initPagerView restores currentPage on
 * each rebuild. A stored "back_wall" preference controls reloads: onResume requests again only
 * while it is unset, empty or "back_wall", and a successful load writes "-1".
 */
package com.elreren.wallpicture;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.WallBean;
import com.elreren.R;
import com.elreren.constant.WellData;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FramentPicture extends Fragment {

	public ImageView image1;
	public ImageView image2;
	public ImageView image3;
	public ViewPager pager_vp;
	public View view;
	public ProgressBar progressBar;
	ViewPagerAdapter adapter;
	/**
	 * While phone is null, httpPost returns at once, so no request is sent and the progress bar
	 * stays as inflated.
	 */
	public String  phone;
	
	FinalHttpPost post;
	/**
	 * The adapter is built over this same list object, so refilling it here changes what the pager
	 * shows once a new adapter is set.
	 */
	private List<WellData> list=new ArrayList<WellData>();
	WellData welldata = new WellData();
	
	/**
	 * Holds 0 to 2, the selected page, so a rebuilt adapter and the dots can return to it.
	 */
	public int currentPage=0;
	// The system re-creates the fragment through this constructor; the host then adds a new wall
	// with the phone, and this one, without a phone, asks for no wall.
	public FramentPicture(){
	}
	public FramentPicture(String phone){
		
		this.phone=phone;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A null parent means the root's layout params are not taken from the container.
		view = inflater.inflate(R.layout.view_page, null);
		// initView must come first: httpPost uses post and progressBar, which are only assigned
		// there.
		initView();
		httpPost();
		return view;
	}



	@Override
	public void onResume() {
		super.onResume();
		up_wall();
	}
	
	
	public void initPagerView() {
		// Each successful reply builds a fresh adapter over the same list rather than notifying
		// the old one.
		adapter=new ViewPagerAdapter(getActivity(),list);
		pager_vp.setAdapter(adapter);
		// The new adapter starts on page 1: stay on the page of the lit dot and the upload slot.
		pager_vp.setCurrentItem(currentPage);
		pager_vp.setOnPageChangeListener(new MyOnPageChangeListener());
	
	
	}
	public void initView() {
		post=new FinalHttpPost(getActivity());
		pager_vp = (ViewPager)view.findViewById(R.id.pager);
		image1=(ImageView) view.findViewById(R.id.image1);
		image2=(ImageView) view.findViewById(R.id.image2);
		image3=(ImageView) view.findViewById(R.id.image3);
		progressBar=(ProgressBar) view.findViewById(R.id.progressBar1);
	
	
	}

	
	/**
	 * Greys all three dots, then lights one; for example, position 1 turns only image2 blue, and
	 * any position outside 0 to 2 leaves all three grey.
	 */
	public void DotDisposeImage(int position){

		image1.setImageResource(R.drawable.dian_grey);
		image2.setImageResource(R.drawable.dian_grey);
		image3.setImageResource(R.drawable.dian_grey);
	
		if(position==0){
		image1.setImageResource(R.drawable.dian_blue);
		}else if(position==1){
			image2.setImageResource(R.drawable.dian_blue);
		}else if(position==2){
			image3.setImageResource(R.drawable.dian_blue);
		}
	}
	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		
		
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Stored so initPagerView can put the pager back on this page after a reload.
			currentPage = position;
			DotDisposeImage(position);
		}
	}
	public void httpPost(){
		if (phone == null) {
			return;
		}
		
		progressBar.setVisibility(android.view.View.VISIBLE);
		
		post.Upload_Wall_getWall(phone);
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String result, boolean success,
					String url_style) {
				// A reply that comes after the wall has left its screen changes nothing.
				if (!isAdded()) {
					return;
				}
				// The bar is hidden on any reply that arrives while the fragment is added,
				// including failures.
				progressBar.setVisibility(android.view.View.GONE);
				if (success) {
					if (url_style.equals(ConstantHttp.Upload_Wall_getWall)) {
						BaseBean basebean=JSONAnalysis.beanJson(result);

						// Any code other than 0 leaves the list, the pager and the stored flag as
						// they were.
						if (basebean.getCode()==0) {
							WallBean bean=JSONAnalysis.Upload_Wall_getWall(basebean.getData().toString());
							
							// Cleared first so a repeat reply replaces the three entries instead
							// of adding to them.
							list.clear();
							WellData data1=new WellData();
							// Each type string must be numeric: Integer.valueOf throws
							// NumberFormatException otherwise.
							data1.setStyle(Integer.valueOf(bean.getType1()));
						
							// Turns every "./" into "/", so "./up/a.jpg" becomes "/up/a.jpg"; the
							// adapter later appends paths like this to ConstantHttp.BaseHttp.
							data1.setData(bean.getFile1().replace("./", "/"));
							list.add(data1);
							WellData data2=new WellData();
							data2.setStyle(Integer.valueOf(bean.getType2()));
							
							data2.setData(bean.getFile2().replace("./", "/"));
							list.add(data2);
							WellData data3=new WellData();
							data3.setStyle(Integer.valueOf(bean.getType3()));
							
							data3.setData(bean.getFile3().replace("./", "/"));
							list.add(data3);
							
							initPagerView();
							
							// Writing "-1" stops up_wall from reloading on later resumes until the
							// flag is set back to an empty or "back_wall" value.
							SharePreferencesSetting.setShareP(getActivity(), "back_wall", -1 + "");
						}
					}
				}
			}
		});
	}
	// Reloads the wall when the stored flag asks for a refresh or is unset
	public void up_wall() {
		String back_wall = SharePreferencesSetting.getShareP(getActivity(),
				"back_wall");
		// The null test comes first so equals is never called on a null value.
		if (back_wall == null || back_wall.equals("back_wall")
				|| back_wall.equals("")) {
			httpPost();
		}
	}
	
	
}
