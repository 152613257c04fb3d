/*
 * Wraps each server call of the app in a method that packs its arguments into a fresh AjaxParams
 * and hands them to one of two HttpPost overloads, which post to ConstantHttp.BaseHttp plus an
 * endpoint constant. Every request passes its endpoint constant as a style tag, and both overloads
 * report the outcome through the injected WelvoFenImpl as onSuccess(body, ok, style), so one
 * listener can tell which response arrived. One HttpPost overload shows a progress dialog; the
 * other stays silent. The static helpers load remote images into views, save a bitmap as a JPEG,
 * and download an update package, installing it only when its package name and signatures match
 * the running app.
 */
package com.welvofen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.ClassDotTipDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttpPost {

	/**
	 * Activity used to build the progress dialogs and to show failure toasts, so it must stay
	 * valid while a request is in flight.
	 */
	Activity context;
	
	public FinalHttpPost(Activity con){
		// The Activity is the only state set here; setImpl must also be called before any request
		// finishes, because both HttpPost callbacks call impl without a null check.
		this.context=con;
	}
	
	//实现类
	public WelvoFenImpl impl;
	
	//请求参数
	static AjaxParams params;
	
	//加载DIALOG
	static ClassDotTipDialog dialog;
	
	//HTTP请求
	static FinalHttp fh;
	
	//注入实现类
	public void setImpl(WelvoFenImpl impl){
		// Replaces the listener for every later response, including requests already sent, since
		// the callbacks read the field when they fire and do not capture it at post time.
		this.impl=impl;
	}
	/*
	 * 检查版本更新
	 */
	public void Setting_Version_checkUpdate(){
		// Sends an empty parameter set. Each request method builds a new shared static params
		// object first, so values from an earlier call never leak into this one.
		params=new AjaxParams();
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Setting_Version_checkUpdate, params, ConstantHttp.Setting_Version_checkUpdate);
	}

	/**
	 * 发短信
	 * @param phone 登录账号，手机号码
	 * @param zone 区号
	 */
	public void SMS_SendSMS(String phone,String zone){
		params=new AjaxParams();
		// Both the number and the area code go as separate form fields; the server is left to
		// combine them.
		params.put("phone", phone);
		params.put("zone", zone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.SMS_SendSMS, params, ConstantHttp.SMS_SendSMS);
	}
	/**
	 * 注册步骤1
	 * @param phone 登录账号，手机号码
	 * @param code 短信验证码
	 */
	public void User_Reg(String phone,String code){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("code", code);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Reg, params, ConstantHttp.User_Reg);
	}
	/**
	 * 登录
	 * @param phone 登录账号，手机号码
	 * @param password 登录密码
	 */
	public void User_Login(String phone,String password){
		// Plain form fields sent with the dialog overload, so a dialog blocks the screen until the
		// login response or failure arrives.
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Login, params, ConstantHttp.User_Login);
	}

	/**
	 *注册2-找回密码步骤2
	 * @param phone 登录账号，手机号码
	 * @param password 登录密码
	 * @param nickname 昵称
	 * @param gender 性别M 男 W 女 N 保密
	 * @param birthday 生日 格式：xxxx-xx-xx
	 * @param country 国家 ISO 3166-1-alpha-2
	 * @param role 角色 S 学生 T 老师
	 * @param invitation_code 邀请码 可选参数
	 */
	public void User_Info(String phone,String password,String nickname,String gender,String birthday,String country,String role,String invitation_code){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		params.put("nickname", nickname);
		params.put("gender", gender);
		params.put("birthday", birthday);
		params.put("country", country);
		params.put("role", role);
		// The invitation code is optional for the server but is always put here, even when the
		// caller passes an empty value.
		params.put("invitation_code", invitation_code);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Info, params, ConstantHttp.User_Info);
	}
	
	/**
	 * 短信登录
	 * @param phone 登录账号，手机号码
	 * @param code 短信收到的验证码
	 */
	public void User_Login_smsLogin(String phone,String code){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("code", code);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Login_smsLogin, params, ConstantHttp.User_Login_smsLogin);
	}
	
	/**
	 * 修改密码
	 * @param phone 登录账号，手机号码
	 * @param modify_type 修改类型
	 * @param old_password 老密码
	 * @param new_password 新密码
	 */
	public void User_password(String phone,String modify_type ,String old_password,String new_password){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("modify_type", modify_type);
		// This overload and the three-argument one below hit the same endpoint with the same style
		// tag; only the presence of old_password separates change-password from reset-password, so
		// the listener cannot tell them apart by style alone.
		params.put("old_password", old_password);
		params.put("new_password", new_password);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_password, params, ConstantHttp.User_password);
	}
	
	/**
	 * 重设密码
	 * @param phone 登录账号，手机号码
	 * @param modify_type 修改类型
	 * @param new_password 新密码
	 */
	public void User_password(String phone,String modify_type ,String new_password){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("modify_type", modify_type);
		// Reset form: no old_password field is sent, and modify_type is expected to tell the
		// server which mode applies.
		params.put("new_password", new_password);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_password, params, ConstantHttp.User_password);
	}
	
	/**
	 * 退出登录
	 * @param phone 登录账号，手机号码
	 */
	public void User_Logout(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Logout, params, ConstantHttp.User_Logout);
	}
	
	/**
	 * 获取个人基本信息
	 * @param phone 登录账号，手机号码
	 */
	public void User_Info_getInfo(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		// Passing a fourth argument picks the overload without a dialog. Only the argument's
		// presence matters, because that overload never reads the boolean's value.
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Info_getInfo, params, ConstantHttp.User_Info_getInfo,true);
	}
	
	/**
	 * 老师：关闭接受邀请
	 * @param phone 登录账号，手机号码
	 */
	public void Teacher_Homepage_close(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Teacher_Homepage_close, params, ConstantHttp.Teacher_Homepage_close);
	}
	
	/**
	 * 老师：开放接受邀请
	 * @param phone 登录账号，手机号码
	 */
	public void Teacher_Homepage_standby(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		// Opening to invitations posts silently through the no-dialog overload, while closing them
		// on the matching call above shows the dialog.
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Teacher_Homepage_standby, params, ConstantHttp.Teacher_Homepage_standby,true);
	}
	
	/**
	 * 学生首页
	 * @param phone 登录账号，手机号码
	 */
	public void Student_Homepage(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Student_Homepage, params, ConstantHttp.Student_Homepage);
	}
	
	/**
	 * 学生给老师评分
	 * @param student_phone 学生手机号
	 * @param teacher_phone 老师手机号
	 * @param general_score 综合得分
	 * @param comment 评论
	 */
	public void Evaluation_Student(String student_phone,String teacher_phone,String general_score,String comment){
		params=new AjaxParams();
		params.put("student_phone", student_phone);
		params.put("teacher_phone", teacher_phone);
		params.put("general_score", general_score);
		params.put("comment", comment);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Evaluation_Student, params, ConstantHttp.Evaluation_Student);
	}
	
	/**
	 * 老师给学生评分
	 * @param student_phone 学生手机号
	 * @param teacher_phone 老师手机号
	 * @param level 评分等级
	 * @param comment 评论
	 */
	public void Evaluation_Teacher(String student_phone,String teacher_phone,String level,String comment){
		params=new AjaxParams();
		params.put("student_phone", student_phone);
		params.put("teacher_phone", teacher_phone);
		params.put("level", level);
		params.put("comment", comment);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Evaluation_Teacher, params, ConstantHttp.Evaluation_Teacher);
	}
	
	/**
	 * 获取老师最后一次的评分
	 * @param student_phone 学生手机号
	 */
	public void Evaluation_Teacher_getLastScore(String student_phone){
		params=new AjaxParams();
		params.put("student_phone", student_phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Evaluation_Teacher_getLastScore, params, ConstantHttp.Evaluation_Teacher_getLastScore);
	}
	
	/**
	 * 学生上课记录
	 * @param s_phone 学生手机号
	 * @param t_phone 老师手机号
	 * @param l_time 时长
	 */
	public void Student_Record_onRecord(String s_phone,String t_phone,String l_time){
		params=new AjaxParams();
		params.put("s_phone", s_phone);
		params.put("t_phone", t_phone);
		params.put("l_time", l_time);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Student_Record_onRecord, params, ConstantHttp.Student_Record_onRecord);
	}
	
	/**
	 * 获取等级
	 * @param phone 自己的手机号码
	 */
	public void User_Info_getLevel(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Info_getLevel, params, ConstantHttp.User_Info_getLevel);
	}
	
	/**
	 * 批量查询在线用户
	 * @param listphone 查询列表
	 */
	public void Student_Homepage_checkOnline(String listphone){
		params=new AjaxParams();
		// The whole list goes as one string under "user_phones", so the caller must format it the
		// way the server expects. The silent overload is used, which suits repeated polling.
		params.put("user_phones", listphone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Student_Homepage_checkOnline, params, ConstantHttp.Student_Homepage_checkOnline,true);
	}
	/**
	 * 批量呼叫
	 * @param listphone 查询列表
	 */
	public void Student_Homepage_checkOnline_callid(String listphone){
		params=new AjaxParams();
		params.put("user_phones", listphone);
		// Same URL and parameters as the online check, but the style tag has "Call_ID" appended.
		// For example, the listener receives the online-check tag followed by "Call_ID", which
		// keeps batch-call responses apart from plain status polls.
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Student_Homepage_checkOnline, params, ConstantHttp.Student_Homepage_checkOnline +"Call_ID");
	}
	
	/**
	 * 添加联系人
	 * @param o_phone 自己的手机号码
	 * @param u_phone 要添加的人
	 */
	public void AddressBook_Address_addAddress(String o_phone,String u_phone){
		params=new AjaxParams();
		params.put("o_phone", o_phone);
		params.put("u_phone", u_phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.AddressBook_Address_addAddress, params, ConstantHttp.AddressBook_Address_addAddress);
	}
	
	/**
	 * 删除联系人
	 * @param ab_id 联系人记录id
	 */
	public void AddressBook_Address_delete(String ab_id){
		params=new AjaxParams();
		// Deletion is keyed by the contact record id returned from the contact list, not by a
		// phone number.
		params.put("ab_id", ab_id);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.AddressBook_Address_delete, params, ConstantHttp.AddressBook_Address_delete);
	}
	
	/**
	 * 加入黑名单
	 * @param ab_id 联系人记录id
	 */
	public void AddressBook_Address_moveToBlack(String ab_id){
		params=new AjaxParams();
		// The same record id is sent under the key "id" here, unlike the "ab_id" key that delete
		// uses, so the two calls are not interchangeable.
		params.put("id", ab_id);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.AddressBook_Address_moveToBlack, params, ConstantHttp.AddressBook_Address_moveToBlack);
	}
	
	/**
	 * 获取联系人
	 * @param phone 自己的手机号码
	 */
	public void AddressBook_Address_getAddress(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.AddressBook_Address_getAddress, params, ConstantHttp.AddressBook_Address_getAddress);
	}
	
	/**
	 * 查看联系人主页
	 * @param owner_phone 自己的手机号码
	 * @param user_phone 查看用户的手机号码
	 */
	public void AddressBook_Address_homepage(String owner_phone,String user_phone){
		params=new AjaxParams();
		params.put("owner_phone", owner_phone);
		params.put("user_phone", user_phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.AddressBook_Address_homepage, params, ConstantHttp.AddressBook_Address_homepage);
	}
	
	/**
	 * 通讯录举报
	 * @param report_phone 自己的手机号码
	 * @param user_phone 被举报的手机号码
	 * @param reason 举报原因
	 * @param additional 补充说明
	 */
	public void AddressBook_Address_report(String report_phone,String user_phone,String reason,String additional){
		params=new AjaxParams();
		params.put("report_phone", report_phone);
		params.put("user_phone", user_phone);
		params.put("reason", reason);
		params.put("additional", additional);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.AddressBook_Address_report, params, ConstantHttp.AddressBook_Address_report);
	}
	
	/**
	 * 提现
	 * @param phone 自己的手机号码
	 * @param money 提现金额
	 * @param paypal_account PayPal账户
	 */
	public void Account_Money_withdraw(String phone,String money,String paypal_account){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("money", money);
		params.put("paypal_account", paypal_account);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Money_withdraw, params, ConstantHttp.Account_Money_withdraw);
	}
	
	/**
	 * 明细
	 * @param phone 自己的手机号码
	 * @param page_num 页码
	 */
	public void Account_Money_getDetailList(String phone,String page_num){
		params=new AjaxParams();
		params.put("phone", phone);
		// page_num is passed through as a string; paging limits and the first page number are
		// decided by the server.
		params.put("page_num", page_num);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Money_getDetailList, params, ConstantHttp.Account_Money_getDetailList);
	}
	
	/**
	 * 余额
	 * @param phone 自己的手机号码
	 */
	public void Account_Money_getBalance(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Money_getBalance, params, ConstantHttp.Account_Money_getBalance);
	}
	
	/**
	 * 获取兑换比率
	 * @param point 兑换点数
	 */
	public void Account_Money_getExchangeRate(String point){
		params=new AjaxParams();
		params.put("point", point);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Money_getExchangeRate, params, ConstantHttp.Account_Money_getExchangeRate);
	}
	
	
	/**
	 * 获取优惠券码
	 * @param phone 自己的手机号码
	 */
	public void Account_Coupon_getCouponCode(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Coupon_getCouponCode, params, ConstantHttp.Account_Coupon_getCouponCode);
	}
	
	/**
	 * 使用优惠券
	 * @param phone 自己的手机号码
	 * @param coupon 优惠券码
	 */
	public void Account_Coupon_useCoupon(String phone,String coupon){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("coupon", coupon);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Coupon_useCoupon, params, ConstantHttp.Account_Coupon_useCoupon);
	}
	
	/**
	 * 获取邀请码
	 * @param phone 自己的手机号码
	 */
	public void Account_Invitation_getInvitationCode(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Invitation_getInvitationCode, params, ConstantHttp.Account_Invitation_getInvitationCode);
	}
	
	/**
	 * 获取账户信息
	 * @param phone 自己的手机号码
	 */
	public void Account_Money_getAccountInfo(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Money_getAccountInfo, params, ConstantHttp.Account_Money_getAccountInfo);
	}
	
	/**
	 * 增加PayPal账号
	 * @param phone 自己的手机号码
	 * @param paypal_account  PayPal账户
	 */
	public void Account_Money_addPaypal(String phone,String paypal_account){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("paypal_account", paypal_account);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Money_addPaypal, params, ConstantHttp.Account_Money_addPaypal);
	}
	
	/**
	 * 获取PayPal账号
	 * @param phone 自己的手机号码
	 */
	public void Account_Money_getPaypal(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Account_Money_getPaypal, params, ConstantHttp.Account_Money_getPaypal);
	}
	
	/**
	 * 设置昵称
	 * @param phone 自己的手机号码
	 * @param nickname  昵称
	 */
	public void User_Info_setNickname(String phone,String nickname){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("nickname", nickname);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Info_setNickname, params, ConstantHttp.User_Info_setNickname);
	}
	
	/**
	 * 设置简介
	 * @param phone 自己的手机号码
	 * @param introduction  简介
	 */
	public void User_Info_setIntroduction(String phone,String introduction){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("introduction", introduction);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Info_setIntroduction, params, ConstantHttp.User_Info_setIntroduction);
	}
	
	/**
	 * 自己头像上传
	 * @param phone 自己的手机号码
	 * @param filepath  图片文件
	 */
	public void User_Info_setIcon(String phone,File filepath) throws FileNotFoundException{
		params=new AjaxParams();
		params.put("phone", phone);
		// A File value makes AjaxParams send a multipart file part named "filepath".
		params.put("filepath", filepath);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Info_setIcon, params, ConstantHttp.User_Info_setIcon);
	}
	
	/**
	 * 自己头像上传
	 * @param phone 自己的手机号码
	 * @param filepath  图片二进制
	 */
	public void User_Info_setIcon(String phone,ByteArrayInputStream filepath) throws FileNotFoundException{
		params=new AjaxParams();
		params.put("phone", phone);
		// Same endpoint and field name as the File overload, but the image comes from an in-memory
		// stream, so no temporary file is needed.
		params.put("filepath", filepath);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.User_Info_setIcon, params, ConstantHttp.User_Info_setIcon);
	}
	
	/**
	 *个人中心-学员查看偏好
	 * @param phone 自己的手机号码
	 */
	public void Student_Personal_getFavour(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Student_Personal_getFavour, params, ConstantHttp.Student_Personal_getFavour);
	}
	
	/**
	 *个人中心-学员保存偏好
	 * @param phone 自己的手机号码
	 * @param price 未使用，固定传"0"
	 * @param gender 客户选择的性别
	 * @param age_start  年龄选择
	 * @param age_end  年龄选择
	 * @param country  国家
	 */
	public void Student_Personal_setFavour(String phone,String price,String gender,
			String age_start,String age_end,String country){
		params=new AjaxParams();
		params.put("phone", phone);
		// The price argument is ignored and "0" is always sent.
		params.put("price", "0");
		params.put("gender", gender);
		params.put("age_start", age_start);
		params.put("age_end", age_end);
		params.put("country", country);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Student_Personal_setFavour, params, ConstantHttp.Student_Personal_setFavour);
	}

	/**
	 *老师-个人中心-获取课程费用
	 * @param phone 自己的手机号码
	 */
	public void Teacher_Personal_getCoursePrice(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Teacher_Personal_getCoursePrice, params, ConstantHttp.Teacher_Personal_getCoursePrice);
	}
	/**
	 * 老师-个人中心-设置课程费用
	 * @param phone 自己的手机号码
	 * @param course_price 老师课程费
	 */
	public void Teacher_Personal_setCoursePrice(String phone,String course_price){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("course_price", course_price);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Teacher_Personal_setCoursePrice, params, ConstantHttp.Teacher_Personal_setCoursePrice);
	}
	
	/**
	 * 自己视频墙上传
	 * @param phone 自己的手机号码
	 * @param which 第几个墙，"3"会以"4"提交
	 * @param type 类型 P 图片 V 视频
	 * @param filepath 文件
	 */
	public void Upload_Wall_uploadWall(String phone,String which,String type,File filepath) throws FileNotFoundException{
		params=new AjaxParams();
		params.put("phone", phone);
		// Put first, then overwritten under the same key when it is "3". For example, which "3"
		// sends "4", and "1" sends "1". Calling equals on which means it must not be null.
		params.put("which", which);
		if(which.equals("3")){
			params.put("which", "4");
		}
		params.put("type", type);
		params.put("filepath", filepath);
		// Uploads go silently without the dialog overload, so no progress is shown here even for
		// large video files.
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Upload_Wall_uploadWall, params, ConstantHttp.Upload_Wall_uploadWall,true);
	}
	
	/**
	 * 获取视频墙
	 * @param phone 自己的手机号码
	 */
	public void Upload_Wall_getWall(String phone){
		params=new AjaxParams();
		params.put("phone", phone);
		// Fetched silently, so it can refresh in the background without a blocking dialog.
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Upload_Wall_getWall, params, ConstantHttp.Upload_Wall_getWall,true);
	}
	
	/**
	 *评论
	 * @param is_all 是否获取所有评论,1是 0否
	 * @param student_phone 学员手机号码
	 * @param teacher_phone 老师手机号码
	 * @param page_num 页码
	 */
	public void Evaluation_Comment(String is_all,String student_phone,String teacher_phone,String page_num){

		params=new AjaxParams();
		// This overload sends student_phone; the three-argument one below leaves it out so the
		// server can return comments for the teacher only. Both share one style tag.
		params.put("is_all", is_all);
		params.put("student_phone", student_phone);
		params.put("teacher_phone", teacher_phone);
		params.put("page_num", page_num);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Evaluation_Comment, params, ConstantHttp.Evaluation_Comment);
	}
	
	/**
	 *评论 老师
	 * @param is_all 是否获取所有评论,1是 0否
	 * @param teacher_phone 老师手机号码
	 * @param page_num 页码
	 */
	public void Evaluation_Comment(String is_all,String teacher_phone,String page_num){

		params=new AjaxParams();
		// Without student_phone, is_all and the teacher number alone pick which comments the
		// server returns.
		params.put("is_all", is_all);
		params.put("teacher_phone", teacher_phone);
		params.put("page_num", page_num);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Evaluation_Comment, params, ConstantHttp.Evaluation_Comment);
	}
	
	/**
	 *查询上课记录
	 * @param s_phone 学生手机号码
	 */
	public void Student_Record_getRecord(String s_phone){

		params=new AjaxParams();
		params.put("s_phone", s_phone);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Student_Record_getRecord, params, ConstantHttp.Student_Record_getRecord);
		
	}
	
	/**
	 *个人中心-预览
	 * @param phone 自己的手机号码
	 * @param page_num 页码
	 */
	public void Student_Personal_preview(String phone,String page_num){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("page_num", page_num);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Student_Personal_preview, params, ConstantHttp.Student_Personal_preview);
	}
	
	
	/**
	 *个人中心-老师预览
	 * @param phone 自己的手机号码
	 * @param page_num 页码
	 */
	public void Teacher_Personal_preview(String phone,String page_num){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("page_num", page_num);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Teacher_Personal_preview, params, ConstantHttp.Teacher_Personal_preview);
	}
	
	/**
	 *转换角色
	 * @param phone 自己的手机号码
	 * @param role  角色 S 学生 T 老师
	 * @param invitation_code 邀请码
	 */
	public void Setting_Role_changeRole(String phone,String role,String invitation_code){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("role", role);
		params.put("invitation_code", invitation_code);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Setting_Role_changeRole, params, ConstantHttp.Setting_Role_changeRole);
	}
	
	/**
	 *反馈
	 * @param phone 自己的手机号码
	 * @param content  反馈内容
	 */
	public void Setting_Feedback(String phone,String content){
		params=new AjaxParams();
		params.put("phone", phone);
		params.put("content", content);
		HttpPost(ConstantHttp.BaseHttp +ConstantHttp.Setting_Feedback, params, ConstantHttp.Setting_Feedback);
	}
	
	
	/**HttpPost,正常加载框
	 * 
	 * @param http
	 * @param params
	 * @param style
	 */
	public void HttpPost(String http , AjaxParams params ,final String style){
		
		// A new dialog is made for each call. The final local is what the callbacks use, and it
		// shadows the static field of the same name.
		final ClassDotTipDialog dialog=new ClassDotTipDialog(context);
		// Prepares the dialog before posting so it is ready when onStart shows it.
		dialog.getHttpLoding();
		fh=new FinalHttp();
		// 300000 milliseconds is five minutes, which leaves long uploads room to finish.
		fh.configTimeout(300000);
		fh.post(http, params, new AjaxCallBack<Object>() {
			
			@Override
			public void onStart() {
				super.onStart();
				if(dialog!=null){
					// Shown only after FinalHttp reports the request has started, so the dialog
					// never opens for a post that was not sent.
					dialog.show();
				}
			}
			
			@Override
			public void onLoading(long count, long current) {
				
				if(dialog!=null && dialog.isShowing()){
					// Progress goes through only while the dialog is visible, so late progress
					// events after dismissal are dropped.
					dialog.setLodingLong(count, current);
				}
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(Object t) {
				
				super.onSuccess(t);
				// Any exception during dismiss is swallowed, so impl still gets the body even if
				// the dialog's window is already gone.
				try {
					if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
					}
				} catch (Exception e) {
					
				}
				
				Log.d("json", t.toString());
				// The response is passed as its string form, with ok set to true and the request's
				// style tag. Parsing and server-side error codes are left to the listener.
				impl.onSuccess(t.toString(), true, style);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Dismissed before the listener runs, so a listener that opens its own dialog is
				// not covered by this one.
				dialog.dismiss();
				// Failure uses the same callback with a null body and ok false; listeners must
				// check the flag before reading the body.
				impl.onSuccess(null,false,style);
				// The toast joins the message and error number with a colon. For example, message
				// "timeout" and number 0 show "timeout:0".
				Toast.makeText(context, strMsg+":"+errorNo, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**HttpPost,无加载框
	 * 
	 * @param http
	 * @param params
	 * @param style
	 */
	public void HttpPost(String http , AjaxParams params ,final String style,boolean noDialog){
		
		// Same timeout and result handling as the dialog overload, minus all dialog work. The
		// noDialog parameter exists only to select this overload.
		fh=new FinalHttp();
		fh.configTimeout(300000);
		fh.post(http, params, new AjaxCallBack<Object>() {
			
			@Override
			public void onStart() {
				// Kept as a plain pass-through; there is no UI to show when the request starts.
				super.onStart();
			}
			
			@Override
			public void onLoading(long count, long current) {
				
				super.onLoading(count, current);
			}
			
			@Override
			public void onSuccess(Object t) {
				
				super.onSuccess(t);
				
				Log.d("json", t.toString());
				// Logged under the "json" tag before delivery, exactly as in the dialog overload.
				impl.onSuccess(t.toString(), true, style);
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The listener gets the null-body failure call before the toast, matching the
				// order of the dialog overload.
				impl.onSuccess(null,false,style);
				Toast.makeText(context, strMsg+":"+errorNo, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*
	 * 获取图像
	 */
	public static void GetPhoto(Context context,ImageView image,String path){
	      // The application context is used so the loader is not tied to the calling Activity's
	      // lifetime.
	      FinalBitmap finalBitmap=FinalBitmap.create(context.getApplicationContext());
		  finalBitmap.configBitmapLoadThreadSize(3);// 设置加载线程池处理3个线程
		  // The disk cache lives in the app's private files directory.
		  finalBitmap.configDiskCachePath(context.getApplicationContext().getFilesDir().toString());  // 设置缓存路径  
		  // 1024*1024*10 is 10485760 bytes, so the disk cache holds 10 MB.
		  finalBitmap.configDiskCacheSize(1024*1024*10);// 缓存大小  
		  finalBitmap.configLoadingImage(R.drawable.ic_stub);  // 加载时默认显示图片  
		  finalBitmap.configLoadfailImage(R.drawable.head0); // 加载失败显示的图片  
		  // Server paths that start with "./" are made absolute under BaseHttp. For example,
		  // "./up/a.jpg" becomes BaseHttp + "/up/a.jpg". Every "./" in the path is replaced, not
		  // only a leading one.
		  finalBitmap.display(image, ConstantHttp.BaseHttp+ path.replace("./", "/"));     // 加载方法  
	}
	
	/*
	 * 保存图像至本地
	 */
	public static boolean saveBitmap2file(Context context,Bitmap bmp, String filename) {
	    // Always JPEG at quality 100, whatever the file name's extension says.
	    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
	    int quality = 100;
	    OutputStream stream = null;
		try {
			// The name is appended straight to the files directory path with no separator, so it
			// must start with "/". For example, "/head.jpg" gives ".../files/head.jpg".
			stream = new FileOutputStream(context.getFilesDir().toString()+filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(stream==null){
			// A file that cannot be opened is reported only by this false result; the exception is
			// just printed.
			return false;
		}
	    // The result comes from compress alone; a failed close is printed but does not change the
	    // returned value.
	    boolean result = bmp.compress(format, quality, stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    return result;
	}
	
	/*
	 * HTTP下载APK
	 */
	public static void DownloadApk(final Activity context,String url){
		final ClassDotTipDialog dialog=new ClassDotTipDialog(context);
		// Prepared and shown right away, before the download starts, unlike HttpPost, which waits
		// for onStart.
		dialog.getHttpLoding();
		if(dialog!=null){
		dialog.show();
		}
        		FinalHttp fh=new FinalHttp();
				// The target is a fixed file in private storage, so each download overwrites the
				// previous package.
				fh.download(url, context.getFilesDir().toString()+"/ElreRen.apk", false, new AjaxCallBack<File>() {
					
					@Override  
					public void onLoading(long count, long current) { 
						// Progress is forwarded on every callback without checking visibility;
						// count and current are passed as the library gives them.
						dialog.setLodingLong(count, current);
					}

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
						}
						// Builds the same path the download wrote to, from the files directory and
						// the fixed name, instead of using the File passed in.
						File apk = new File(context.getFilesDir(), "ElreRen.apk");
						// A package whose name or signatures differ from the running app is
						// deleted, and nothing is installed or shown to the user.
						if(!hasSameSignature(context, apk.getAbsolutePath())){
							apk.delete();
							return;
						}
						// Readable by all, because the system installer runs in another process
						// and cannot otherwise open a file in private storage.
						apk.setReadable(true, false);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// A file URI with the package MIME type makes ACTION_VIEW open the system
						// installer.
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						context.startActivity(intent);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// The dialog is closed and the error is shown as message:number, the same
						// format HttpPost uses.
						dialog.dismiss();
						Toast.makeText(context, strMsg+":"+errorNo, Toast.LENGTH_SHORT).show();
					}
					
				});

	}

	/*
	 * 校验APK与当前应用的包名和签名一致
	 */
	private static boolean hasSameSignature(Context context, String apkPath){
		try {
			PackageManager pm = context.getPackageManager();
			// Reads the downloaded file's package info with signatures; this returns null when the
			// file cannot be parsed as a package, which the check below treats as a mismatch.
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Any missing or empty signature data means the file fails the check rather than
			// passing by default.
			if(archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null){
				return false;
			}
			// Arrays.equals needs the same length, order and each Signature equal, so an extra or
			// reordered signer also fails the check.
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Thrown only if the app's own package cannot be found; treated as a mismatch.
			return false;
		}
	}
	/**
	 * Hands "k.apk" from the app's files directory to the installer as it is, with no download and
	 * no signature check.
	 */
	void update(Context context){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The file is looked up by name only; its presence is not checked before the installer is
		// launched.
		intent.setDataAndType(Uri.fromFile(new File(context.getApplicationContext().getFilesDir().toString(), "k.apk")), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
