/*
 * Holds loose display values for other screens: titles, a share link, a cover, an introduction,
 * count text, the ids of neighbouring chapters and the current album, a type code, and a second
 * group of message, ranking and fans fields. The first group has getters and setters. The second
 * group has getters only, so within this class those fields keep null or 0 unless their private
 * fields are written by other means.
 */
package com.cn.zenvenia.bean;

public class ExtraInfoBean {
	
	private String otherTitle;
	private String shareUrl;
	/**
	 * cover, introduction and countTotal start as empty strings, so their getters return "" on a
	 * new instance, while otherTitle, shareUrl and countTitle return null.
	 */
	private String cover = "";
	private String introduction="";
	private String countTotal= "";
	private String countTitle;
	/**
	 * The chapter and album ids are boxed Long and may be null; compare them with equals, since ==
	 * checks identity for Long values outside the small cached range.
	 */
	private Long nextChapterId;
	private Long lastChapterId;
	private Long currentAlbumId;
	private int otherType;
	
	public String getOtherTitle() {
		return otherTitle;
	}
	public void setOtherTitle(String otherTitle) {
		this.otherTitle = otherTitle;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getCountTotal() {
		return countTotal;
	}
	public void setCountTotal(String countTotal) {
		this.countTotal = countTotal;
	}
	public String getCountTitle() {
		return countTitle;
	}
	public void setCountTitle(String countTitle) {
		this.countTitle = countTitle;
	}
	public Long getNextChapterId() {
		return nextChapterId;
	}
	public void setNextChapterId(Long nextChapterId) {
		this.nextChapterId = nextChapterId;
	}
	public Long getLastChapterId() {
		return lastChapterId;
	}
	public void setLastChapterId(Long lastChapterId) {
		this.lastChapterId = lastChapterId;
	}
	public Long getCurrentAlbumId() {
		return currentAlbumId;
	}
	public void setCurrentAlbumId(Long currentAlbumId) {
		this.currentAlbumId = currentAlbumId;
	}
	public int getOtherType() {
		return otherType;
	}
	public void setOtherType(int otherType) {
		this.otherType = otherType;
	}
	// Read by the feedback, ranking and fans screens.
	private String systemAvator;
	private String systemContent;
	private String message;
	private int rankType;
	private int currentUserRankNo;
	private String currentUserRankCount;
	private String fansCount;
	private String concernCount;

	public String getSystemAvator() {
		return systemAvator;
	}
	public String getSystemContent() {
		return systemContent;
	}
	public String getMessage() {
		return message;
	}
	public int getRankType() {
		return rankType;
	}
	public int getCurrentUserRankNo() {
		return currentUserRankNo;
	}
	public String getCurrentUserRankCount() {
		return currentUserRankCount;
	}
	public String getFansCount() {
		return fansCount;
	}
	public String getConcernCount() {
		return concernCount;
	}
}
