/*
 * A page of comments: the CommentBean list plus a count string, which nothing here ties to the
 * list's size.
 */
package com.bean;

import java.util.List;

public class GetCommentBean {
	private List<CommentBean> comment;
	private String count;

	public List<CommentBean> getComment() {
		return comment;
	}
	public void setComment(List<CommentBean> comment) {
		this.comment = comment;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
