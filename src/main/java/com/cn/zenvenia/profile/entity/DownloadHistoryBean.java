/*
 * A downloaded-album row stored with ORMLite, keyed by album id and linked to its set, chapter and
 * album. Its two status ints drive the roll-ups in CartoonChapterBean. A downloadStatus of 1
 * counts as downloaded, and oprationStatus values 0 and 2 decide the chapter's operation status.
 */
package com.cn.zenvenia.profile.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**下载漫画实体类
 */
@DatabaseTable(tableName = "DownloadHistoryBean")
public class DownloadHistoryBean implements Serializable {
	
	private static final long serialVersionUID = 4012100128498560231L;
	
	public static final String ID = "_id";
	
	/**
	 * This album id is the primary key and also the key in the chapter's downloadMap.
	 */
	@DatabaseField(id = true, columnName = ID)
	private Long albumId;
	
	@DatabaseField
	private String initUrl;
	
	@DatabaseField
	private String newUrl;
	
	/**
	 * Starts at 0, so a new entry does not count as downloaded.
	 */
	@DatabaseField
	public int downloadStatus = 0;//下载状态
	
	/**
	 * Starts at 1, the value that neither the 0 nor the 2 check in the roll-ups picks up.
	 */
	@DatabaseField
	public int oprationStatus = 1;//操作状态
	
	/**
	 * This foreign field holds the referenced row's id in its column. All three references are
	 * declared non-null.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private CartoonSetBean cartoonSet;
	
	@DatabaseField(canBeNull = false, foreign = true)
	private CartoonChapterBean cartoonChapter;
	
	@DatabaseField(canBeNull = false, foreign = true)
	private CartoonAlbumBean cartoonAlbum;
	
	public DownloadHistoryBean() {
		super();
	}

	/**
	 * Takes the id and initUrl from the album. newUrl and both statuses keep their current values,
	 * and albumBean must be non-null.
	 */
	public void initDownloadHistory(CartoonSetBean cartoonSet, CartoonChapterBean cartoonChapter, CartoonAlbumBean albumBean) {
		this.albumId = albumBean.getId();
		this.initUrl = albumBean.getImages();
		this.cartoonSet = cartoonSet;
		this.cartoonChapter = cartoonChapter;
		this.cartoonAlbum = albumBean;
	}
	
	@Override
	public String toString() {
		// Reads the ids of cartoonSet and cartoonChapter, so both must be set before printing.
		return String.format("[DownloadHistoryBean]{cartoonSetId:%s, chapterId:%s, albumId:%s, initUrl:%s, newUrl:%s, downloadStatus:%s, operationStatus:%s}", cartoonSet.getId(), cartoonChapter.getId(), albumId, initUrl, newUrl, downloadStatus, oprationStatus);
	}
	
	public Long getAlbumId() {
		return albumId;
	}

	public void setAlbumId(Long albumId) {
		this.albumId = albumId;
	}

	public String getInitUrl() {
		return initUrl;
	}

	public void setInitUrl(String initUrl) {
		this.initUrl = initUrl;
	}

	public String getNewUrl() {
		return newUrl;
	}

	public void setNewUrl(String newUrl) {
		this.newUrl = newUrl;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getOprationStatus() {
		return oprationStatus;
	}

	public CartoonSetBean getCartoonSet() {
		return cartoonSet;
	}

	public void setCartoonSet(CartoonSetBean cartoonSet) {
		this.cartoonSet = cartoonSet;
	}

	public void setOprationStatus(int oprationStatus) {
		this.oprationStatus = oprationStatus;
	}

	public CartoonChapterBean getCartoonChapter() {
		return cartoonChapter;
	}

	public void setCartoonChapter(CartoonChapterBean cartoonChapter) {
		this.cartoonChapter = cartoonChapter;
	}

	public CartoonAlbumBean getCartoonAlbum() {
		return cartoonAlbum;
	}

	public void setCartoonAlbum(CartoonAlbumBean cartoonAlbum) {
		this.cartoonAlbum = cartoonAlbum;
	}
}
