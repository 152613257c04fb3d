/*
 * Holds what a student homepage shows: the online flag, an InfoBean, a WallBean, the course price,
 * evaluations, an average score and a total. It has no logic. It implements Serializable so it can
 * be passed between screens, which only works if the beans it holds can be serialized as well.
 */
package com.bean;

import java.io.Serializable;
import java.util.List;

public class StudentHomepageBean implements Serializable {
	/**
	 * This is an int, so it reads 0 until setIsOnline is called.
	 */
	private int isOnline;
	private InfoBean infoBean;
	private WallBean wallBean;
	private String course_pricce;
	private List<MyEvaluationBean> myEvaluationBean;
	/**
	 * The average and the sum are kept as text and are not worked out from the myEvaluationBean
	 * list.
	 */
	private String avg_score;
	private String sum;
	
	public int getIsOnline() {
		return isOnline;
	}
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	public InfoBean getInfoBean() {
		return infoBean;
	}
	public void setInfoBean(InfoBean infoBean) {
		this.infoBean = infoBean;
	}
	public WallBean getWallBean() {
		return wallBean;
	}
	public void setWallBean(WallBean wallBean) {
		this.wallBean = wallBean;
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
