/*
 * Keeps the server base address and the relative path of every API endpoint as static strings.
 * Each path starts with a slash and carries no host, so a full address needs a base such as
 * BaseHttp in front of it. The fields are public and not final, so any code can change them at run
 * time and every later reader sees the new value.
 */
package com.welvofen;

public class ConstantHttp {
/**
 * BaseHttp includes the https scheme. ANCHAYHTTP holds the same host without a scheme.
 */
public static       String BaseHttp="https://203.0.113.10";
public static       String ANCHAYHTTP = "203.0.113.10";
/**
 * These cover version checks, SMS, registration, login and logout, and user info.
 */
public static       String Setting_Version_checkUpdate="/Setting/Version/checkUpdate"; /*版本检测*/
public static       String SMS_SendSMS="/SMS/SendSMS";
public static       String User_Reg="/User/Reg";
public static       String User_Login="/User/Login";
public static       String User_Info="/User/Info";
public static       String User_Login_smsLogin="/User/Login/smsLogin";
public static       String User_password="/User/Password";
public static       String User_Logout="/User/Logout";
public static       String User_Info_getInfo="/User/Info/getInfo";
/**
 * These cover teacher availability, the student homepage, and evaluations.
 */
public static       String Teacher_Homepage_standby="/Teacher/Homepage/standby";
public static       String Teacher_Homepage_close="/Teacher/Homepage/close";
public static       String Student_Homepage="/Student/Homepage";
public static       String Evaluation_Student="/Evaluation/Student";
public static       String Evaluation_Teacher="/Evaluation/Teacher";
public static       String Evaluation_Teacher_getLastScore="/Evaluation/Teacher/getLastScore";
public static       String Student_Record_onRecord="/Student/Record/onRecord";
public static       String User_Info_getLevel="/User/Info/getLevel";
public static       String Student_Homepage_checkOnline="/Student/Homepage/checkOnline";
/**
 * These cover address book actions: add, delete, move to the black list, fetch, homepage, and
 * report.
 */
public static       String AddressBook_Address_addAddress="/AddressBook/Address/addAddress";
public static       String AddressBook_Address_delete="/AddressBook/Address/delete";
public static       String AddressBook_Address_moveToBlack="/AddressBook/Address/moveToBlack";
public static       String AddressBook_Address_getAddress="/AddressBook/Address/getAddress";
public static       String AddressBook_Address_homepage="/AddressBook/Address/homepage";
public static       String AddressBook_Address_report="/AddressBook/Address/report";
/**
 * These cover money, coupons, invitations and PayPal. GetAccountInfoBean and PaypalAccountBean
 * hold fields of the same names.
 */
public static       String Account_Money_withdraw="/Account/Money/withdraw";
public static       String Account_Money_getDetailList="/Account/Money/getDetailList";
public static       String Account_Money_getBalance="/Account/Money/getBalance";
public static       String Account_Money_getExchangeRate="/Account/Money/getExchangeRate";
public static       String Account_Coupon_getCouponCode="/Account/Coupon/getCouponCode";
public static       String Account_Coupon_useCoupon="/Account/Coupon/useCoupon";
public static       String Account_Invitation_getInvitationCode="/Account/Invitation/getInvitationCode";
public static       String Account_Money_getAccountInfo="/Account/Money/getAccountInfo";
public static       String Account_Money_addPaypal="/Account/Money/addPaypal";
public static       String Account_Money_getPaypal="/Account/Money/getPaypal";

/**
 * These cover profile setters, favourites, course price, photo wall upload, comments and records.
 */
public static       String User_Info_setNickname="/User/Info/setNickname";
public static       String User_Info_setIntroduction="/User/Info/setIntroduction";
public static       String User_Info_setIcon="/User/Info/setIcon";
public static       String Student_Personal_getFavour="/Student/Personal/getFavour";
public static       String Student_Personal_setFavour="/Student/Personal/setFavour";
public static       String Teacher_Personal_getCoursePrice="/Teacher/Personal/getCoursePrice";
public static       String Teacher_Personal_setCoursePrice="/Teacher/Personal/setCoursePrice";
public static       String Upload_Wall_uploadWall="/Upload/Wall/uploadWall";
public static       String Upload_Wall_getWall="/Upload/Wall/getWall";
public static       String Evaluation_Comment="/Evaluation/Comment";
public static       String Student_Record_getRecord="/Student/Record/getRecord";

/**
 * These are the separate preview paths for the student role and the teacher role.
 */
public static       String Student_Personal_preview="/Student/Personal/preview";
public static       String Teacher_Personal_preview="/Teacher/Personal/preview";

/**
 * This path switches the account role.
 */
public static       String Setting_Role_changeRole="/Setting/Role/changeRole";

/**
 * This path sends user feedback.
 */
public static       String Setting_Feedback="/Setting/Feedback";

}
