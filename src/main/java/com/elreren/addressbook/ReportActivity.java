/*
 * Reports another user: five check boxes give the reasons and a text line gives extra detail. That
 * text is edited on ReplenishActivity and returned with code 100. Pressing done sends the
 * reporter's phone from the stored login, the reported phone from the "phone" extra, the reason
 * string and the text. A reply with code 0 sets result 1 and closes the screen.
 */
package com.elreren.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.factory.ToastUtil;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.SharePreferencesSetting;

public class ReportActivity extends Activity implements View.OnClickListener{

	private Button back_b,done_b;
	private CheckBox chack_box1,chack_box2,chack_box3,chack_box4,chack_box5;
	private TextView text_tv;
	private LinearLayout con_ll;
	
	/**
	 * Created in initView, so done can only send once the views are set up.
	 */
	FinalHttpPost post;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		initView();
	}
	
	
	public void initView(){
		post=new FinalHttpPost(this);
		back_b=(Button)findViewById(R.id.back_b);
		done_b=(Button)findViewById(R.id.done_b);
		chack_box1=(CheckBox)findViewById(R.id.check_box1);
		chack_box2=(CheckBox)findViewById(R.id.check_box2);
		chack_box3=(CheckBox)findViewById(R.id.check_box3);
		chack_box4=(CheckBox)findViewById(R.id.check_box4);
		chack_box5=(CheckBox)findViewById(R.id.check_box5);
		
		con_ll=(LinearLayout)findViewById(R.id.con_ll);
		text_tv=(TextView)findViewById(R.id.text_tv);
		
		back_b.setOnClickListener(this);
		done_b.setOnClickListener(this);
		con_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_b:
			finish();
			break;
		case R.id.done_b:
			HttpPost();
			break;
		case R.id.con_ll:
			Intent intent=new Intent(getApplicationContext(),ReplenishActivity.class);
			intent.putExtra("title", text_tv.getText().toString());
			// Request 0 pairs with the result code 100 checked in onActivityResult.
			startActivityForResult(intent, 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0&&resultCode==100){
			// With code 100 ReplenishActivity always supplies its intent, so `data` carries the
			// non-empty edited text.
			text_tv.setText(data.getStringExtra("title"));
		}
	}
	
	public void HttpPost(){
		String report_phone=JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(this, "login")).getPhone();
		// The number being reported comes from whichever screen started this one, such as the
		// address book.
		String user_phone=getIntent().getStringExtra("phone");
		String reason=IsChaeck();
		String additional=text_tv.getText().toString();
		post.AddressBook_Address_report(report_phone, user_phone, reason, additional);
		// The listener is replaced on each press of done, and only report replies with code 0
		// close the screen.
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				if(success&&style.equals(ConstantHttp.AddressBook_Address_report)){
					BaseBean bean=JSONAnalysis.beanJson(json);
					if(bean.getCode()==0){
						// Result 1 is the signal for the address book to drop the reported row.
						setResult(1);
						ToastUtil.showShortToast(getString(R.string.RS));
						finish();
					}
				}
			}
		});
	}
	
	
	/**
	 * Builds one character per check box in order, with '1' for checked and '0' for unchecked. For
	 * example, boxes 1 and 4 checked give "10010", and no boxes checked give "00000".
	 */
	public String IsChaeck(){
		String str="";
		if(chack_box1.isChecked()){
			str+="1";
		}
		else{
			str+="0";
		}
		if(chack_box2.isChecked()){
			str+="1";
		}
		else{
			str+="0";
		}
		if(chack_box3.isChecked()){
			str+="1";
		}
		else{
			str+="0";
		}
		if(chack_box4.isChecked()){
			str+="1";
		}
		else{
			str+="0";
		}
		if(chack_box5.isChecked()){
			str+="1";
		}
		else{
			str+="0";
		}
		
		return str;
	}
}
