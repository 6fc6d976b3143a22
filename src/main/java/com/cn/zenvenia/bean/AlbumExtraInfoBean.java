/*
 * Mutable holder for an album's paging and display details: current, previous and next chapter
 * ids, the album id, share and cover URLs, an introduction, an image count with its prefix, and a
 * display type. Every field has a plain getter and setter with no checks, so any value, including
 * a null string, is stored as given.
 */
package com.cn.zenvenia.bean;

/**
 * 专辑额外信息实体类
 */
public class AlbumExtraInfoBean {
	/**当前章节*/
	private int currentChapterId;
	/**其他专辑相关的标题*/
	private String otherTitle;
	/**分享URL*/
	private String shareUrl;
	/**封面图片URL*/
	private String cover = "";
	/**简介*/
	private String introduction = "";
	/**专辑包含的图片总数*/
	private int countTotal;
	/**专辑包含的图片总数前缀*/
	private String countTitle;
	/**章节展示类型*/
	private int otherType;
	/**下一章节ID*/
	private int nextChapterId;
	/**上一章节ID*/
	private int lastChapterId;
	/**当前专辑ID*/
	private long currentAlbumId;
	
	public int getCurrentChapterId() {
		return currentChapterId;
	}
	public void setCurrentChapterId(int currentChapterId) {
		this.currentChapterId = currentChapterId;
	}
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
	/**
	 * cover and introduction start as empty strings, so these getters return "" rather than null
	 * unless a setter stores null. The other string fields start as null.
	 */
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
	public int getCountTotal() {
		return countTotal;
	}
	public void setCountTotal(int countTotal) {
		this.countTotal = countTotal;
	}
	public String getCountTitle() {
		return countTitle;
	}
	public void setCountTitle(String countTitle) {
		this.countTitle = countTitle;
	}
	public int getOtherType() {
		return otherType;
	}
	public void setOtherType(int otherType) {
		this.otherType = otherType;
	}
	/**
	 * Chapter ids are ints and default to 0 when never set. Only the album id is a long.
	 */
	public int getNextChapterId() {
		return nextChapterId;
	}
	public void setNextChapterId(int nextChapterId) {
		this.nextChapterId = nextChapterId;
	}
	public int getLastChapterId() {
		return lastChapterId;
	}
	public void setLastChapterId(int lastChapterId) {
		this.lastChapterId = lastChapterId;
	}
	public long getCurrentAlbumId() {
		return currentAlbumId;
	}
	public void setCurrentAlbumId(long currentAlbumId) {
		this.currentAlbumId = currentAlbumId;
	}
	
}
