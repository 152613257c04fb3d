/*
 * Shows the signed-in user's address book in a list and lets them open, report or delete entries.
 * The screen builds its list view and adapter first, then fetches the entries for the phone number
 * in the stored login. One FinalHttpPost listener handles every server reply and tells them apart
 * by request style. Each reply with code 0 either appends the downloaded entries or removes the
 * row at the shared index `position`. A long press sets that index before starting a delete
 * request or the report screen, and a successful report also removes that row when the report
 * screen returns.
 */
package com.elreren.addressbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.bean.GetAddressListBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.adapter.Chat2Adapter;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.main.DetailsActivity;
import com.elreren.view.SharePreferencesSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddressBookActivity extends Activity implements View.OnClickListener {
	Button	back_b;
	public ListView		listView;
	/**
	 * Index of the row chosen from the long-press menu. Delete and report results both remove the
	 * row at this index, so it must still point at that entry when the reply arrives.
	 */
	public int				position				= 0;
	public Chat2Adapter		adapter;
	FinalHttpPost			post;
	/**
	 * Backing list shared with the adapter. Every change here is followed by notifyDataSetChanged
	 * so the list view stays in step.
	 */
	List<GetAddressListBean>	list_data			= new ArrayList<GetAddressListBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chat_2);
		// initView must run first because it creates listView and adapter. httpPost then creates
		// `post`, which the long-press delete needs.
		initView();
		SetGridViewAdapter();
		httpPost();
	}
	public void initView() {
		final String role=SharePreferencesSetting.getShareP(this, "role");
		back_b = (Button) findViewById(R.id.back_b);
		back_b.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.chat_2_lv);
		adapter = new Chat2Adapter(this, list_data);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(AddressBookActivity.this, DetailsActivity.class);
				// The detail screen receives the stored role with "address" in front of it.
				intent.putExtra("role", "address"+role);
				intent.putExtra("phone", list_data.get(position).getPhone());
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AddressBookActivity.this).setItems(new String[] {
						"\u4e3e\u62a5", getString(R.string.delete) }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(which==0+4){
							
						}else if(which==0){
							// remember the item so it can be removed once the report succeeds
							position=arg2;
							Intent intent=new Intent();
							intent.setClass(getApplicationContext(), ReportActivity.class);
							intent.putExtra("phone", list_data.get(arg2).getPhone());
							startActivityForResult(intent, 0);
						}else if(which==1){
							position=arg2;
							// The row is not removed here; it goes only when the delete reply
							// comes back with code 0.
							post.AddressBook_Address_delete(list_data.get(arg2).getAd_id());
						}
					}
				});
				builder.show();
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
				
			}
		});
		
	}
	
	
	public void SetGridViewAdapter() {
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		}
	}

	public void httpPost(){
		post=new FinalHttpPost(this);
		// The phone number comes from the login JSON saved in shared preferences.
		String phone=JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(this, "login")).getPhone();
		post.AddressBook_Address_getAddress(phone);
		final String role=SharePreferencesSetting.getShareP(this, "role");
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				// Requires both a success flag and a matching style; any other reply is ignored.
				if(success&&style.equals(ConstantHttp.AddressBook_Address_getAddress)){
					BaseBean bean=JSONAnalysis.beanJson(json);
					if(bean.getCode()==0){
						try {
							JSONArray js=new JSONArray(bean.getData().toString());
							// An empty array leaves the list and adapter untouched.
							if(js!=null&&js.length()!=0){
								for(int i=0;i<js.length();i++){
									// Parsed entries are appended to what list_data already holds,
									// not swapped in.
									list_data.add(JSONAnalysis.AddressBook_Address_getAddress(js.get(i).toString(),role));
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showShortToast("JSON ERROR");
						}
					}
				}else if(success&&style.equals(ConstantHttp.AddressBook_Address_moveToBlack)){
					BaseBean bean=JSONAnalysis.beanJson(json);
					if(bean.getCode()==0){
						list_data.remove(position);
						adapter.notifyDataSetChanged();
					}
				}else if(success&&style.equals(ConstantHttp.AddressBook_Address_delete)){
					BaseBean bean=JSONAnalysis.beanJson(json);
					if(bean.getCode()==0){
						list_data.remove(position);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is what ReportActivity sets after a successful report. Backing out returns
		// a different code and leaves the list unchanged.
		if(requestCode==0&&resultCode==1){
			list_data.remove(position);
			adapter.notifyDataSetChanged();
		}
	}
}
