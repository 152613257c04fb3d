/*
 * Groups three ranking lists: favorite, longest and asc. Each field stays null until its setter is
 * called, and the setter keeps the caller's list as it is.
 */
package com.bean;

import java.util.List;

public class GetRecordBean {
	private List<FavoriteBean>   favorite;
	private List<LongestBean>   longest;
	private List<AscBean>   asc;
	public List<FavoriteBean> getFavorite() {
		return favorite;
	}
	public void setFavorite(List<FavoriteBean> favorite) {
		this.favorite = favorite;
	}
	public List<LongestBean> getLongest() {
		return longest;
	}
	public void setLongest(List<LongestBean> longest) {
		this.longest = longest;
	}
	public List<AscBean> getAsc() {
		return asc;
	}
	public void setAsc(List<AscBean> asc) {
		this.asc = asc;
	}
	
	
}
