/*
 * Shared keys and codes for the app: preference and JSON field names, role and gender codes,
 * upload kinds, chat screen flags and the fixed server pages the app opens or shares.
 */
package com.elreren.constant;

public class Constant {
	
	/**
	 * 学生信息类的对象
	 */
	public static final String STUDENTHOMEDATA="com.bean.StudentHomepageBean";
	
	
	//用户login信息里面的值,sharepreference

	//注册页面部分
		
	public static final String LOGIN="login";
	
	/**
	 * Field names for the user's profile and login data, which is stored under the LOGIN entry
	 * that FavorableActivity reads with SharePreferencesSetting.getShareP and parses with
	 * JSONAnalysis.LoginJSON.
	 */
	public static final String ACCOUNT="account";
	public static final String COUNTRY="country";
	public static final String NAME="name";
	public static final String PASSWORD="password";
	public static final String PHONE="phone";
	public static final String MONEY="money";
	public static final String CODE="code";
	public static final String LEVEL="level";
	public static final String PAYPALACCOUNT="paypal_account";
	public static final String STANDBY="standby";
	public static final String URL="url";
	public static final String ROLE="role"; //teacher, student
	public static final String ADDRESS="address";
	public static final String TITLE="title";
	public static final String CALLID="Call_ID";
	public static final String BACKWALL="back_wall"; //个人背景图片
	public static final String SHAKE="shake";
	public static final String VOICE="voice";
	public static final String ALLOWCALL="allow_call";
	
	/**
	 * These codes are the strings "0" to "4", not ints, so compare them with equals.
	 */
	public static final String PUBLIC = "0";
	public static final String MAN = "1";
	public static final String WOMAN = "2";
	public static final String ME="3";
	public static final String OTHER = "4";
	
	//总余额+当前可用余额
	public static final String balance = "balance";
	
	
	
	//上传所需
	public static final int IMAGE = 1;
	/**
	 * The upload kinds 1 and 2 follow the same numbering as the style field in ChatTakeNotes and
	 * WellData, where 1 is an image and 2 is audio.
	 */
	public static final int MUSIC = 2;
	public static final int VIDOE = 3;
	
	
	//老师视频聊天界面
	public static final String CLOSE="close";
	public static final String FLASE="flase";
	public static final String TRUE="true";

	
	/**
	 * TEACHAR and STUDENT are "1" and "2", an encoding separate from the "teacher"/"student" text
	 * noted on ROLE.
	 */
	public static final int StudentChatFormHome = 10000;
	public static final String TEACHAR = "1";
	public static final String STUDENT = "2";
	

	public static final String 妖 = "0" ;
	
	// url
	public static final String logo图片 = "http://203.0.113.10/Public/img/img_logo.png";
	public static final String 主页 = "http://203.0.113.10";
	public static final String 功能介绍 = "http://203.0.113.10/Setting/About/introduction";
	/**
	 * The level image and share entries are prefixes; the share entry ends in "?p=", so callers
	 * append the parameter value.
	 */
	public static final String 升级小图片 = "http://203.0.113.10/Public/img/level/img_lv";
	public static final String 升级分享 = "http://203.0.113.10/Student/Share/levelUp?p=";
	public static final String 条例 = "http://203.0.113.10/policy.html";
	public static final String 奖惩 = "http://203.0.113.10/rewardAndPunish.html";
	public static final String 充值 = "http://203.0.113.10/Public/www/deposit/";
	
}
