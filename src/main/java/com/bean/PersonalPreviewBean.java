/*
 * Result of a personal preview: count, avg_score and the comment list. MyevaluteAdapter reads only
 * the list and returns early when it is null.
 */
package com.bean;

import java.util.List;

public class PersonalPreviewBean {
	private String count;
	private String avg_score;
	private List<CommentBean> commentList;

	public void setCount(String count) {
		this.count = count;
	}
	public String getAvg_score() {
		return avg_score;
	}
	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}
	public List<CommentBean> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommentBean> commentList) {
		this.commentList = commentList;
	}
}
