/*
 * Holds what a homepage screen in the address book shows for one contact: an InfoBean, a course
 * price, an average score, a total, and four separate lists of MyEvaluationBean. It is a plain
 * holder with no logic. Every setter keeps the reference it is given, so a list changed later by
 * the caller also changes here. It implements Serializable, so it can go into an Intent or Bundle
 * as long as the objects it holds can be serialized too.
 */
package com.bean;

import java.io.Serializable;
import java.util.List;

public class AddressHomepageBean implements Serializable {
	private InfoBean infoBean;
	/**
	 * The price is kept as text exactly as received and is never parsed here.
	 */
	private String course_pricce;
	private List<MyEvaluationBean> myEvaluationBean;
	private String avg_score;
	private String sum;
	private List<MyEvaluationBean> my_score;
	public List<MyEvaluationBean> getMy_score() {
		return my_score;
	}
	public void setMy_score(List<MyEvaluationBean> my_score) {
		this.my_score = my_score;
	}
	public List<MyEvaluationBean> getScore() {
		return score;
	}
	public void setScore(List<MyEvaluationBean> score) {
		this.score = score;
	}
	/**
	 * This field is declared after its accessors. It is a list of its own and is not filled from
	 * my_score or from myEvaluationBean.
	 */
	private List<MyEvaluationBean> score;
	private List<MyEvaluationBean> EvaluationBean;
	
	public List<MyEvaluationBean> getEvaluationBean() {
		return EvaluationBean;
	}
	public void setEvaluationBean(List<MyEvaluationBean> evaluationBean) {
		// No "this." is needed here, because the field name starts with a capital and so differs
		// from the parameter.
		EvaluationBean = evaluationBean;
	}
	public InfoBean getInfoBean() {
		return infoBean;
	}
	public void setInfoBean(InfoBean infoBean) {
		this.infoBean = infoBean;
	}
	public String getCourse_pricce() {
		return course_pricce;
	}
	public void setCourse_pricce(String course_pricce) {
		this.course_pricce = course_pricce;
	}
	
	public List<MyEvaluationBean> getMyEvaluationBean() {
		return myEvaluationBean;
	}
	public void setMyEvaluationBean(List<MyEvaluationBean> myEvaluationBean) {
		this.myEvaluationBean = myEvaluationBean;
	}
	public String getAvg_score() {
		return avg_score;
	}
	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	
	
	
}
