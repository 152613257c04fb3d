/*
 * Turns server reply strings into the app's bean objects with Android's org.json, plus one method
 * that goes the other way and serialises a LoginBean. Almost every field read goes through
 * tryjson, which returns "0" when a key is missing, empty or JSON null, so beans never hold null
 * text from a plain lookup. A key read directly with getJSONObject, getJSONArray or get fails the
 * whole parse instead. Most parsers then return null, but a few return a list and a few show a
 * Toast. beanJson unwraps the common code/msg/data envelope; the other methods parse the data
 * part.
 */
package com.welvofen;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.bean.AccountMoneygetExchangeRateBean;
import com.bean.AddressHomepageBean;
import com.bean.AscBean;
import com.bean.BaseBean;
import com.bean.CheckOnlineBean;
import com.bean.CommentBean;
import com.bean.EvaluationStudentBean;
import com.bean.FavoriteBean;
import com.bean.GetAccountInfoBean;
import com.bean.GetAddressListBean;
import com.bean.GetCommentBean;
import com.bean.GetCoursePriceBean;
import com.bean.GetDetailBean;
import com.bean.GetFavourBean;
import com.bean.GetLastScoreBean;
import com.bean.GetRecordBean;
import com.bean.InfoBean;
import com.bean.LoginBean;
import com.bean.LongestBean;
import com.bean.MyEvaluationBean;
import com.bean.PaypalAccountBean;
import com.bean.PersonalPreviewBean;
import com.bean.StudentHomepageBean;
import com.bean.UserInfoGetLevelBean;
import com.bean.WallBean;
import com.factory.ErrorFactory;
import com.factory.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析类
 */
public class JSONAnalysis {

	/**
	 * 根据接口返回的状态Code, bean 返回封装好的 code, msg信息
	 * 
	 * @param json
	 *            接口返回的Json 字符串
	 * @return 状态码Bean
	 */
	public static BaseBean beanJson(String json) {
		// The bean is filled step by step, so a failure part way leaves code set to 404 or 444
		// rather than whatever was read before the error.
		BaseBean bean = new BaseBean();
		try {
			JSONObject oj = new JSONObject(json);
			// getInt throws JSONException when "code" is missing or not numeric, which ends in
			// code 404 below; getString behaves the same for "msg".
			bean.setCode(oj.getInt("code"));
			bean.setMsg(oj.getString("msg"));
			// 返回状态Code为0时，才有内容
			if (bean.getCode() == 0) {
				// A code-0 reply without a "data" key throws here and is turned into code 404, so
				// callers never see code 0 with data unset.
				bean.setData(oj.getString("data"));
			}
		} catch (JSONException e) {
			// 404 marks a reply that could not be read as the expected JSON object, such as plain
			// text or a missing key; data is cleared so callers cannot use half-read content.
			bean.setCode(404);
			bean.setMsg("JSON ERROR");
			bean.setData(null);
			e.printStackTrace();
		} catch (Exception e) {
			// 444 covers any other runtime failure while parsing, kept apart from 404 so the
			// message from ErrorFactory can differ.
			bean.setCode(444);
			bean.setMsg("ERROR");
			bean.setData(null);
			e.printStackTrace();
		}
		// Code错误码不为0时，提示错误信息
		if (bean.getCode() != 0) {
			// The toast runs for server error codes and for the local 404 and 444 codes alike, so
			// a caller of beanJson should not show its own message for the same failure.
			ToastUtil.showShortToast(ErrorFactory.CodeError(bean.getCode()));
		}
		return bean;
	}

	/**
	 * 登陆解析
	 * 
	 * @param json
	 *            登陆后获得的json数据
	 * @return 返回个人信息封装类对象
	 */
	public static LoginBean LoginJSON(String json) {
		// Returns null only when the text is not a JSON object or an unexpected exception escapes;
		// a missing single field just becomes "0" through tryjson.
		LoginBean bean = new LoginBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setU_id(tryjson(oj, "u_id"));
			bean.setNickname(tryjson(oj, "nickname"));
			bean.setGender(tryjson(oj, "gender"));
			bean.setRole(tryjson(oj, "role"));
			bean.setCountry(tryjson(oj, "country"));
			bean.setBirthday(tryjson(oj, "birthday"));

			bean.setIcon(tryjson(oj, "icon"));
			bean.setIntroduction(tryjson(oj, "introduction"));
			bean.setLevel(tryjson(oj, "level"));
			bean.setPhone(tryjson(oj, "phone"));
			bean.setCourse_time(tryjson(oj, "course_time"));
			bean.setCourse_price(tryjson(oj, "course_price"));
			bean.setSub_account_sid(tryjson(oj, "sub_account_sid"));
			bean.setSub_account_token(tryjson(oj, "sub_account_token"));
			bean.setVoip_account(tryjson(oj, "voip_account"));
			bean.setVoip_password(tryjson(oj, "voip_password"));
			bean.setAllow_change(tryjson(oj, "allow_change"));
			// Balance has its own try so that a failure while setting it costs only that field:
			// the bean keeps every other value, balance becomes "0" and the user sees a short
			// toast.
			try {
				bean.setBalance(tryjson(oj, "balance"));
			} catch (Exception e) {
				bean.setBalance("0");
				ToastUtil.showShortToast("余额解析出错");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 将个人信息转换成Json数据
	 * 
	 * @param bean
	 *            个人信息bean
	 * @return Json字符串
	 */
	public static String PersonDataToJson(LoginBean bean) {
		// Returns null if bean is null, since the NullPointerException falls into the generic
		// catch. u_id and balance are not written. put with a null
		// value removes the key, so a null getter leaves that field out instead of writing JSON
		// null.
		String s = null;
		try {
			JSONObject oj = new JSONObject();
			oj.put("nickname", bean.getNickname());
			oj.put("gender", bean.getGender());
			oj.put("role", bean.getRole());
			oj.put("country", bean.getCountry());
			oj.put("birthday", bean.getBirthday());

			oj.put("icon", bean.getIcon());
			oj.put("introduction", bean.getIntroduction());
			oj.put("level", bean.getLevel());
			oj.put("phone", bean.getPhone());
			oj.put("sub_account_sid", bean.getSub_account_sid());
			oj.put("sub_account_token", bean.getSub_account_token());
			oj.put("voip_account", bean.getVoip_account());
			oj.put("voip_password", bean.getVoip_password());
			oj.put("allow_change", bean.getAllow_change());
			oj.put("course_time", bean.getCourse_time());
			oj.put("course_price", bean.getCourse_price());

			// toString gives compact JSON with the keys written above, ready to store or send; if
			// anything above throws, s stays null and null is returned.
			s = oj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 学生预览 点击搜索老师解析
	 * 
	 * @param json
	 *            搜索成功后
	 * @return Bean封装类对象
	 */
	public static StudentHomepageBean Student_Homepage(Context context,
			String json) {
		// Unlike the other parsers, this one reports failure to the user through the passed
		// Context as well as returning null.
		StudentHomepageBean bean = new StudentHomepageBean();
		try {
			JSONObject jo = new JSONObject(json);

			// "info" is required: a missing or non-object value throws and the whole result
			// becomes null, while missing fields inside it fall back to "0".
			JSONObject info_jo = jo.getJSONObject("info");

			InfoBean infoBean = new InfoBean();
			infoBean.setU_id(tryjson(info_jo, "u_id"));
			infoBean.setPhone(tryjson(info_jo, "phone"));
			infoBean.setNickname(tryjson(info_jo, "nickname"));
			infoBean.setGender(tryjson(info_jo, "gender"));
			infoBean.setRole(tryjson(info_jo, "role"));
			infoBean.setCountry(tryjson(info_jo, "country"));
			infoBean.setBirthday(tryjson(info_jo, "birthday"));
			infoBean.setLevel(tryjson(info_jo, "level"));
			infoBean.setIcon(tryjson(info_jo, "icon"));
			infoBean.setIntroduction(tryjson(info_jo, "introduction"));
			infoBean.setSub_account_sid(tryjson(info_jo, "sub_account_sid"));
			infoBean.setSub_account_token(tryjson(info_jo, "sub_account_token"));
			infoBean.setVoip_account(tryjson(info_jo, "voip_account"));
			infoBean.setVoip_password(tryjson(info_jo, "voip_password"));
			infoBean.setAllow_change(tryjson(info_jo, "allow_change"));
			infoBean.setBalance(tryjson(info_jo, "balance"));
			bean.setInfoBean(infoBean);

			// tryjson returns "0" when "my_evaluation" is absent, empty or null, so the list is
			// read only when the key holds something else; then the list setter is never called
			// and the bean keeps its default.
			if (!tryjson(jo, "my_evaluation").equals("0")) {
				JSONArray my_evaluation_js = jo.getJSONArray("my_evaluation");
				List<MyEvaluationBean> list = new ArrayList<MyEvaluationBean>();
				for (int i = 0; i < my_evaluation_js.length(); i++) {
					JSONObject my_evaluation_jo = my_evaluation_js
							.getJSONObject(i);
					MyEvaluationBean myEvaluationBean = new MyEvaluationBean();
					myEvaluationBean.setGeneral_score(tryjson(my_evaluation_jo,
							"general_score"));
					myEvaluationBean.setComment(tryjson(my_evaluation_jo,
							"comment"));
					myEvaluationBean.setCreate_time(tryjson(my_evaluation_jo,
							"create_time"));
					list.add(myEvaluationBean);
				}
				bean.setMyEvaluationBean(list);
			}

			// The price, avg_score and course_time objects are all required here, so any one
			// missing nulls the whole bean; AddressBook_Address_homepage reads the same keys but
			// falls back to "0".
			JSONObject price_jo = jo.getJSONObject("price");
			bean.setCourse_pricce(tryjson(price_jo, "course_price"));

			JSONObject avg_score_jo = jo.getJSONObject("avg_score");
			bean.setAvg_score(tryjson(avg_score_jo, "avg_score"));

			JSONObject course_time_jo = jo.getJSONObject("course_time");
			bean.setSum(tryjson(course_time_jo, "sum"));
			// Online status is set to 1 without reading the reply, so callers get the same value
			// for every successful parse.
			bean.setIsOnline(1);

		} catch (JSONException e) {
			// The toast text differs from the generic branch below, so a user report can tell a
			// JSON format failure apart from another runtime error.
			e.printStackTrace();
			Toast.makeText(context, "JSON ANALYSIS ERRO", Toast.LENGTH_LONG)
					.show();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Exception ERRO", Toast.LENGTH_LONG).show();
			bean = null;
		}
		return bean;
	}

	/**
	 * 学生解析接口 评价栏目解析
	 * 
	 * @param json
	 * @return
	 */
	public static EvaluationStudentBean Evaluation_Student(String json) {
		// Only JSONException is caught, so a non-JSON reply returns null while a missing field
		// yields "0".
		EvaluationStudentBean bean = new EvaluationStudentBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setCourse(tryjson(oj, "course"));
			bean.setFee(tryjson(oj, "fee"));
			// The reply keys are "olds_level" and "news_level", while the setters use old_level
			// and new_level.
			bean.setOld_level(tryjson(oj, "olds_level"));
			bean.setNew_level(tryjson(oj, "news_level"));
			bean.setBalance(tryjson(oj, "balance"));
			bean.setBeat_percent(tryjson(oj, "beat_percent"));

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 老师解析接口 评价栏目解析
	 * 
	 * @param json
	 * @return
	 */
	public static EvaluationStudentBean Evaluation_Teacher(String json) {
		// The same bean type as the student version, but only course and fee come from the reply;
		// the other four fields are fixed to "0", matching what tryjson would give for missing
		// keys.
		EvaluationStudentBean bean = new EvaluationStudentBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setCourse(tryjson(oj, "course"));
			bean.setFee(tryjson(oj, "fee"));
			bean.setOld_level("0");
			bean.setNew_level("0");
			bean.setBalance("0");
			bean.setBeat_percent("0");

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * Evaluation_Teacher_getLastScore 老师上次得分解析
	 * 
	 * @param json
	 * @return
	 */
	public static GetLastScoreBean Evaluation_Teacher_getLastScore(String json) {
		// Missing keys yield "0"; null is returned only when the text itself is not a JSON object.
		GetLastScoreBean bean = new GetLastScoreBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setS_id(tryjson(oj, "s_id"));
			bean.setComment(tryjson(oj, "comment"));
			bean.setLevel(tryjson(oj, "level"));
			bean.setComment(tryjson(oj, "comment"));
			bean.setCreate_time(tryjson(oj, "create_time"));

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析等级信息JSON
	 * 
	 * @param json
	 * @return
	 */
	public static UserInfoGetLevelBean User_Info_getLevel(String json) {
		// Reads the same "olds_level" and "news_level" keys as Evaluation_Student, without the
		// course and fee fields.
		UserInfoGetLevelBean bean = new UserInfoGetLevelBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setOld_level(tryjson(oj, "olds_level"));
			bean.setNew_level(tryjson(oj, "news_level"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * CheckOnline方法解析
	 * 
	 * @param json
	 * @return List<CheckOnlineBean>
	 */
	public static List<CheckOnlineBean> Student_Homepage_checkOnline(String json) {
		// Expects a top-level JSON array, one object per phone number with its online flag.
		List<CheckOnlineBean> list = new ArrayList<CheckOnlineBean>();
		try {
			JSONArray js = new JSONArray(json);
			for (int i = 0; i < js.length(); i++) {
				// js.get returns Object, so a non-object element fails the cast with
				// ClassCastException, which the JSONException catch below does not handle.
				JSONObject jo = (JSONObject) js.get(i);
				CheckOnlineBean bean = new CheckOnlineBean();
				bean.setPhone(tryjson(jo, "phone"));
				bean.setIs_online(tryjson(jo, "is_online"));
				list.add(bean);
			}
		} catch (JSONException e) {
			// No clear or null here: on JSONException the caller gets the entries added before the
			// failure, which is an empty list when the text is not an array.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析 AddressBook_Address_getAddress 方法
	 * 
	 * @param json
	 * @param role
	 * @return GetAddressListBean
	 */
	public static GetAddressListBean AddressBook_Address_getAddress(
			String json, String role) {
		// Reads the reply key "ab_id" into the ad_id field; role is not read in the body.
		GetAddressListBean bean = new GetAddressListBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setAd_id(tryjson(oj, "ab_id"));
			bean.setU_id(tryjson(oj, "u_id"));
			bean.setIcon(tryjson(oj, "icon"));
			bean.setNickname(tryjson(oj, "nickname"));
			bean.setPhone(tryjson(oj, "phone"));
			bean.setTime(tryjson(oj, "time"));
			bean.setCr_id(tryjson(oj, "cr_id"));
			bean.setLevel(tryjson(oj, "level"));
			bean.setU_level(tryjson(oj, "u_level"));
			bean.setCourse_price(tryjson(oj, "course_price"));
			bean.setGeneral_score(tryjson(oj, "general_score"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析AddressBook_Address_homepage方法
	 * 
	 * @param json
	 * @return
	 */
	public static AddressHomepageBean AddressBook_Address_homepage(
			Context context, String json) {
		// Built to survive missing sections: only a bad top-level object or a missing "info"
		// yields null, and each list or number below fails on its own.
		AddressHomepageBean bean = new AddressHomepageBean();
		try {
			JSONObject jo = new JSONObject(json);

			// As in Student_Homepage, "info" is required; every later section sits in its own try.
			JSONObject info_jo = jo.getJSONObject("info");

			InfoBean infoBean = new InfoBean();
			infoBean.setU_id(tryjson(info_jo, "u_id"));
			infoBean.setPhone(tryjson(info_jo, "phone"));
			infoBean.setNickname(tryjson(info_jo, "nickname"));
			infoBean.setGender(tryjson(info_jo, "gender"));
			infoBean.setRole(tryjson(info_jo, "role"));
			infoBean.setCountry(tryjson(info_jo, "country"));
			infoBean.setBirthday(tryjson(info_jo, "birthday"));
			infoBean.setLevel(tryjson(info_jo, "level"));
			infoBean.setIcon(tryjson(info_jo, "icon"));
			infoBean.setIntroduction(tryjson(info_jo, "introduction"));
			infoBean.setSub_account_sid(tryjson(info_jo, "sub_account_sid"));
			infoBean.setSub_account_token(tryjson(info_jo, "sub_account_token"));
			infoBean.setVoip_account(tryjson(info_jo, "voip_account"));
			infoBean.setVoip_password(tryjson(info_jo, "voip_password"));
			infoBean.setAllow_change(tryjson(info_jo, "allow_change"));
			infoBean.setBalance(tryjson(info_jo, "balance"));
			bean.setInfoBean(infoBean);
			// Each of the four arrays is parsed in its own try with an empty catch, so a missing
			// or malformed array leaves its list setter uncalled and the bean keeps its default;
			// an error in one element drops that whole list.
			try {
				JSONArray my_evaluation_js = jo.getJSONArray("my_evaluation");
				List<MyEvaluationBean> list = new ArrayList<MyEvaluationBean>();
				for (int i = 0; i < my_evaluation_js.length(); i++) {
					JSONObject my_evaluation_jo = my_evaluation_js
							.getJSONObject(i);
					MyEvaluationBean myEvaluationBean = new MyEvaluationBean();
					myEvaluationBean.setGeneral_score(tryjson(my_evaluation_jo,
							"general_score"));
					myEvaluationBean.setComment(tryjson(my_evaluation_jo,
							"comment"));
					myEvaluationBean.setCreate_time(tryjson(my_evaluation_jo,
							"create_time"));
					list.add(myEvaluationBean);
				}
				bean.setMyEvaluationBean(list);
			} catch (Exception e) {
			}
			// Comment entries reuse MyEvaluationBean but fill nickname instead of general_score.
			try {
				JSONArray comment_js = jo.getJSONArray("comment");
				List<MyEvaluationBean> list = new ArrayList<MyEvaluationBean>();
				for (int i = 0; i < comment_js.length(); i++) {
					JSONObject comment_jo = comment_js.getJSONObject(i);
					MyEvaluationBean myEvaluationBean = new MyEvaluationBean();
					myEvaluationBean
							.setNickname(tryjson(comment_jo, "nickname"));
					myEvaluationBean.setComment(tryjson(comment_jo, "comment"));
					myEvaluationBean.setCreate_time(tryjson(comment_jo,
							"create_time"));
					list.add(myEvaluationBean);
				}
				bean.setEvaluationBean(list);
			} catch (Exception e) {
			}
			// my_score items carry their score under "level", which is stored into general_score
			// so views can read one field for both lists.
			try {
				JSONArray my_score_js = jo.getJSONArray("my_score");
				List<MyEvaluationBean> list = new ArrayList<MyEvaluationBean>();
				for (int i = 0; i < my_score_js.length(); i++) {
					JSONObject my_score_jo = my_score_js.getJSONObject(i);
					MyEvaluationBean myEvaluationBean = new MyEvaluationBean();
					myEvaluationBean.setGeneral_score(tryjson(my_score_jo,
							"level"));
					myEvaluationBean.setComment(tryjson(my_score_jo, "comment"));
					myEvaluationBean.setCreate_time(tryjson(my_score_jo,
							"create_time"));
					list.add(myEvaluationBean);
				}
				bean.setMy_score(list);
			} catch (Exception e) {
			}
			// Like my_score but with the author's nickname, and stored through setScore.
			try {
				JSONArray score_js = jo.getJSONArray("score");
				List<MyEvaluationBean> list = new ArrayList<MyEvaluationBean>();
				for (int i = 0; i < score_js.length(); i++) {
					JSONObject score_jo = score_js.getJSONObject(i);
					MyEvaluationBean myEvaluationBean = new MyEvaluationBean();
					myEvaluationBean.setNickname(tryjson(score_jo, "nickname"));
					myEvaluationBean.setGeneral_score(tryjson(score_jo,
							"level"));
					myEvaluationBean.setComment(tryjson(score_jo, "comment"));
					myEvaluationBean.setCreate_time(tryjson(score_jo,
							"create_time"));
					list.add(myEvaluationBean);
				}
				bean.setScore(list);
			} catch (Exception e) {
			}

			// Unlike Student_Homepage, a missing price, avg_score or course_time object is not
			// fatal here: the field gets "0", the value tryjson also gives for a missing inner
			// key.
			try {
				JSONObject price_jo = jo.getJSONObject("price");
				bean.setCourse_pricce(tryjson(price_jo, "course_price"));
			} catch (Exception e) {
				bean.setCourse_pricce("0");
			}

			try {
				JSONObject avg_score_jo = jo.getJSONObject("avg_score");
				bean.setAvg_score(tryjson(avg_score_jo, "avg_score"));
			} catch (Exception e) {
				bean.setAvg_score("0");
			}

			try {
				JSONObject course_time_jo = jo.getJSONObject("course_time");
				bean.setSum(tryjson(course_time_jo, "sum"));
			} catch (Exception e) {
				bean.setSum("0");
			}
		} catch (JSONException e) {
			// Only the top-level parse or the "info" object can reach this catch; it returns null
			// without a toast, while the generic branch below also shows one.
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Exception ERRO", Toast.LENGTH_LONG).show();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析 Account_Money_getDetailList() 方法
	 * 
	 * @param json
	 * @return
	 */
	public static List<GetDetailBean> Account_Money_getDetailList(String json) {
		// Returns null on any failure, so callers must tell null (bad reply) from an empty list
		// (reply with an empty "detail" array).
		List<GetDetailBean> list = new ArrayList<GetDetailBean>();
		try {
			JSONObject oj = new JSONObject(json);
			JSONArray js = oj.getJSONArray("detail");
			for (int i = 0; i < js.length(); i++) {
				JSONObject detail_jo = (JSONObject) js.get(i);
				GetDetailBean bean = new GetDetailBean();
				// Numeric trade type codes are swapped for fixed Chinese labels before storage; a
				// missing type gives "0" and is kept as "0".
				String trade_type = tryjson(detail_jo, "trade_type");
				// The checks run in sequence on the same variable, but once a code is replaced the
				// label no longer equals any later digit; for example "3" becomes the course label
				// and the "4" and "5" checks then fail. Unknown codes such as "6" are stored
				// unchanged.
				if (trade_type.equals("1")) {
					trade_type = "充值";
				}
				if (trade_type.equals("2")) {
					trade_type = "提现";
				}
				if (trade_type.equals("3")) {
					trade_type = "课程";
				}
				if (trade_type.equals("4")) {
					trade_type = "邀请码";
				}
				if (trade_type.equals("5")) {
					trade_type = "优惠码";
				}
				bean.setTrade_type(trade_type);
				bean.setMoney(tryjson(detail_jo, "money"));
				bean.setCreate_time(tryjson(detail_jo, "create_time"));
				bean.setNickname(tryjson(detail_jo, "nickname"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 解析Account_Money_getExchangeRate()汇率接口
	 * 
	 * @param json
	 * @return AccountMoneygetExchangeRateBean
	 */
	public static AccountMoneygetExchangeRateBean Account_Money_getExchangeRate(
			String json) {
		// Both rates are kept as strings as sent; a missing key becomes "0", so a caller dividing
		// by a rate should check for "0" first.
		AccountMoneygetExchangeRateBean bean = new AccountMoneygetExchangeRateBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setUSD(tryjson(oj, "USD"));
			bean.setCNY(tryjson(oj, "CNY"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析Account_Money_getAccountInfo()余额详情
	 * 
	 * @param json
	 * @return GetAccountInfoBean
	 */
	public static GetAccountInfoBean Account_Money_getAccountInfo(String json) {
		// All four amounts stay strings; a missing amount reads as "0", the same as a real zero.
		GetAccountInfoBean bean = new GetAccountInfoBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setBalance(tryjson(oj, "balance"));
			bean.setAll_income(tryjson(oj, "all_income"));
			bean.setSeven_income(tryjson(oj, "seven_income"));
			bean.setThirty_income(tryjson(oj, "thirty_income"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析Account_Money_getPaypal()接口
	 * 
	 * @param json
	 * @return List<PaypalAccountBean>
	 */
	public static List<PaypalAccountBean> Account_Money_getPaypal(String json) {
		// Unlike getDetailList, failure gives an empty list, never null.
		List<PaypalAccountBean> list = new ArrayList<PaypalAccountBean>();
		try {
			JSONArray js = new JSONArray(json);
			for (int i = 0; i < js.length(); i++) {
				PaypalAccountBean bean = new PaypalAccountBean();
				JSONObject jo = (JSONObject) js.get(i);
				bean.setPaypal_account(tryjson(jo, "paypal_account"));
				list.add(bean);
			}
		} catch (JSONException e) {
			// Clearing drops the accounts read before the failure, so callers get either every
			// account or none.
			list.clear();
			e.printStackTrace();
		} catch (Exception e) {
			list.clear();
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析Student_Personal_getFavour 方法
	 * 
	 * @param json
	 * @return
	 */
	public static GetFavourBean Student_Personal_getFavour(String json) {
		// The reply key "f_id" is stored through setId.
		GetFavourBean bean = new GetFavourBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setId(tryjson(oj, "f_id"));
			bean.setPhone(tryjson(oj, "phone"));
			bean.setPrice(tryjson(oj, "price"));
			bean.setGender(tryjson(oj, "gender"));
			bean.setAge_start(tryjson(oj, "age_start"));
			bean.setAge_end(tryjson(oj, "age_end"));
			bean.setCountry(tryjson(oj, "country"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析Teacher_Personal_getCoursePrice 方法
	 * 
	 * @param json
	 * @return
	 */
	public static GetCoursePriceBean Teacher_Personal_getCoursePrice(String json) {
		// Only course_price is read; a missing key gives "0" rather than null.
		GetCoursePriceBean bean = new GetCoursePriceBean();
		try {
			JSONObject oj = new JSONObject(json);
			bean.setCourse_price(tryjson(oj, "course_price"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析Upload_Wall_getWall方法
	 * 
	 * @param json
	 * @return WallBean
	 */
	public static WallBean Upload_Wall_getWall(String json) {
		// The bean starts as null and is created only after the text parses, so a non-JSON reply
		// returns null directly.
		WallBean bean = null;
		try {
			JSONObject oj = new JSONObject(json);
			// Each field, including the three file and three type pairs, falls back to "0" when
			// missing.
			bean = new WallBean();
			bean.setId(tryjson(oj, "h_id"));
			bean.setPhone(tryjson(oj, "phone"));
			bean.setFile1(tryjson(oj, "file1"));
			bean.setFile2(tryjson(oj, "file2"));
			bean.setFile3(tryjson(oj, "file3"));
			bean.setType1(tryjson(oj, "type1"));
			bean.setType2(tryjson(oj, "type2"));
			bean.setType3(tryjson(oj, "type3"));
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析Evaluation_Comment方法 用于获取评论列表的JSON解析
	 * 
	 * @param json
	 * @return GetCommentBean
	 */
	public static GetCommentBean Evaluation_Comment(String json) {
		// Needs both a "comment" array and a "count" object; if either is missing or of the wrong
		// type, the whole result is null.
		GetCommentBean bean = new GetCommentBean();
		try {
			JSONObject oj = new JSONObject(json);
			// The cast makes a non-array "comment" throw ClassCastException, which the generic
			// catch turns into null, the same result as a missing key.
			JSONArray js = (JSONArray) oj.get("comment");
			List<CommentBean> listComment = new ArrayList<CommentBean>();
			listComment.clear();
			for (int i = 0; i < js.length(); i++) {
				JSONObject comment_jo = (JSONObject) js.get(i);
				CommentBean commentBean = new CommentBean();
				commentBean.setNickname(tryjson(comment_jo, "nickname"));
				commentBean.setCreate_time(tryjson(comment_jo, "create_time"));
				commentBean.setComment(tryjson(comment_jo, "comment"));
				listComment.add(commentBean);
			}
			bean.setComment(listComment);

			// The count is nested one level down, as {"count": {"count": n}}, so the object is
			// fetched first and then read with tryjson.
			JSONObject count = (JSONObject) oj.get("count");
			bean.setCount(tryjson(count, "count"));

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析Student_Record_getRecord的方法 获取记录
	 * 
	 * @param json
	 * @return
	 */
	public static GetRecordBean Student_Record_getRecord(String json) {
		// All three arrays, favorite, longest and asc, are required and read in that order; any
		// one missing or of the wrong type nulls the whole record rather than giving a partial
		// one.
		GetRecordBean bean = new GetRecordBean();
		try {
			JSONObject oj = new JSONObject(json);
			// Favorite entries carry a visit count per teacher; longest entries below carry a
			// duration sum instead.
			JSONArray js = (JSONArray) oj.get("favorite");
			List<FavoriteBean> listFavorite = new ArrayList<FavoriteBean>();
			listFavorite.clear();
			for (int i = 0; i < js.length(); i++) {
				JSONObject favorite_jo = (JSONObject) js.get(i);
				FavoriteBean favoriteBean = new FavoriteBean();
				favoriteBean.setNickname(tryjson(favorite_jo, "nickname"));
				favoriteBean.setTeacher_phone(tryjson(favorite_jo, "teacher_phone"));
				favoriteBean.setCount(tryjson(favorite_jo, "count"));
				listFavorite.add(favoriteBean);
			}
			bean.setFavorite(listFavorite);

			// Same pattern as favorite but filling LongestBean, whose third field is "sum".
			JSONArray jslongest = (JSONArray) oj.get("longest");
			List<LongestBean> listLongest = new ArrayList<LongestBean>();
			listLongest.clear();
			for (int i = 0; i < jslongest.length(); i++) {
				JSONObject longest_jo = (JSONObject) jslongest.get(i);
				LongestBean longestBean = new LongestBean();
				longestBean.setNickname(tryjson(longest_jo, "nickname"));
				longestBean.setTeacher_phone(tryjson(longest_jo, "teacher_phone"));
				longestBean.setSum(tryjson(longest_jo, "sum"));
				listLongest.add(longestBean);
			}
			bean.setLongest(listLongest);

			// asc entries have no teacher fields, only count, avg and sum, read per element like
			// the lists above.
			JSONArray jsasc = (JSONArray) oj.get("asc");
			List<AscBean> listAsc = new ArrayList<AscBean>();
			listAsc.clear();
			for (int i = 0; i < jsasc.length(); i++) {
				JSONObject asc_jo = (JSONObject) jsasc.get(i);
				AscBean ascBean = new AscBean();
				ascBean.setCount(tryjson(asc_jo, "count"));
				ascBean.setAvg(tryjson(asc_jo, "avg"));
				ascBean.setSum(tryjson(asc_jo, "sum"));
				listAsc.add(ascBean);
			}
			bean.setAsc(listAsc);

		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析Student_Personal_preview方法 JSON解析，分装
	 * 
	 * @param json
	 * @return PersonalPreviewBean
	 */
	public static PersonalPreviewBean Student_Personal_preview(String json) {
		// Only JSONException is caught, so a non-object element in "score" raises
		// ClassCastException to the caller instead of returning null.
		PersonalPreviewBean bean = new PersonalPreviewBean();
		// The list is created before the try, but it is only stored on the bean after every
		// element has been read.
		List<CommentBean> commentList = new ArrayList<CommentBean>();
		try {
			JSONObject oj = new JSONObject(json);
			// The count sits in a nested "count" object, the same layout as in Evaluation_Comment.
			JSONObject count_oj = oj.getJSONObject("count");
			String count = tryjson(count_oj, "count");
			bean.setCount(count);

			// Student previews read comments from "score", and each item also gets a level; the
			// teacher variant reads "comment" and has no level.
			JSONArray js = oj.getJSONArray("score");
			for (int i = 0; i < js.length(); i++) {
				JSONObject comment_oj = (JSONObject) js.get(i);
				CommentBean commentBean = new CommentBean();
				commentBean.setNickname(tryjson(comment_oj, "nickname"));
				commentBean
						.setCreate_time(tryjson(comment_oj, "create_time"));
				commentBean.setLevel(tryjson(comment_oj, "level"));
				commentBean.setComment(tryjson(comment_oj, "comment"));
				commentList.add(commentBean);
			}
			bean.setCommentList(commentList);
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 解析Teacher_Personal_preview方法 JSON解析，分装
	 * 
	 * @param json
	 * @return PersonalPreviewBean
	 */
	public static PersonalPreviewBean Teacher_Personal_preview(String json) {
		// Unlike the student preview, this one also needs a "score" object for the average; if it
		// is missing, the whole result is null.
		PersonalPreviewBean bean = new PersonalPreviewBean();
		List<CommentBean> commentList = new ArrayList<CommentBean>();
		try {
			JSONObject oj = new JSONObject(json);
			// Here "score" is an object holding avg_score, whereas Student_Personal_preview reads
			// "score" as an array of comments.
			JSONObject score_oj = oj.getJSONObject("score");
			String avg_score = tryjson(score_oj, "avg_score");
			bean.setAvg_score(avg_score);

			JSONObject count_oj = oj.getJSONObject("count");
			String count = tryjson(count_oj, "count");
			bean.setCount(count);

			JSONArray js = oj.getJSONArray("comment");
			for (int i = 0; i < js.length(); i++) {
				JSONObject comment_oj = (JSONObject) js.get(i);
				CommentBean commentBean = new CommentBean();
				commentBean.setNickname(tryjson(comment_oj, "nickname"));
				commentBean
						.setCreate_time(tryjson(comment_oj, "create_time"));
				commentBean.setComment(tryjson(comment_oj, "comment"));
				commentList.add(commentBean);
			}
			bean.setCommentList(commentList);
		} catch (JSONException e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 防止JSON 丢失引起的App强制关闭
	 * 
	 * @param object
	 * @param key
	 * 
	 */
	public static String tryjson(JSONObject object, String key) {
		String str = "0";
		try {
			// getString converts numbers and booleans to text, so a numeric 5 comes back as "5"; a
			// missing key throws and leaves "0".
			str = object.getString(key);
		} catch (JSONException e) {
			str = "0";
			e.printStackTrace();
		}
		// A JSON null comes back from getString as the text "null", so it is caught here too; for
		// example {"icon":null} or {"icon":""} both give "0".
		if (TextUtils.isEmpty(str) || str.equals("null") || str.equals(null)) {
			str = "0";
		}
		return str;

	}
}
