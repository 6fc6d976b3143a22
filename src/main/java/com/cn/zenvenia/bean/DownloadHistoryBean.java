/*
 * ORMLite row for one downloaded album, keyed by album id and linked by foreign key to its set,
 * chapter and album. initDownloadHistory fills the key, the links and the starting image address
 * from an album bean, and callers then change downloadStatus and oprationStatus.
 * CartoonChapterBean reads those two fields: a downloadStatus of 1 counts the album as downloaded,
 * and an oprationStatus of 0 or 3 drives the chapter's own operation status.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "DownloadHistoryBean")
public class DownloadHistoryBean implements Serializable {

	private static final long serialVersionUID = 4012100128498560231L;
	public static final String ID = "_id";
	/**
	 * Matches ORMLite's default foreign column name, the field name plus _id, for the
	 * cartoonChapter link.
	 */
	public static final String CHAPTER_ID = "cartoonChapter_id";

	@DatabaseField(id = true, columnName = ID)
	private Long albumId;
	/**
	 * All three links are declared not null, so they must be set, as initDownloadHistory does,
	 * before the row is written.
	 */
	@DatabaseField(canBeNull = false, foreign = true)
	private CartoonSetBean cartoonSet;
	@DatabaseField(canBeNull = false, foreign = true)
	private CartoonChapterBean cartoonChapter;
	@DatabaseField(canBeNull = false, foreign = true)
	private CartoonAlbumBean cartoonAlbum;
	@DatabaseField
	public int downloadStatus;
	@DatabaseField
	private String initUrl;
	@DatabaseField
	private String newUrl;
	@DatabaseField
	public int oprationStatus = 1;

	public DownloadHistoryBean() {
		downloadStatus = 0;
	}

	public void initDownloadHistory(CartoonSetBean cartoonSet,
			CartoonChapterBean cartoonChapter, CartoonAlbumBean albumBean) {
		// The album's id becomes this row's key and its images value the initial address; newUrl
		// is left for callers to set.
		this.albumId = albumBean.getId();
		this.initUrl = albumBean.getImages();
		this.cartoonSet = cartoonSet;
		this.cartoonChapter = cartoonChapter;
		this.cartoonAlbum = albumBean;
	}

	@Override
	public String toString() {
		// Needs cartoonSet and cartoonChapter set, as after initDownloadHistory, since both are
		// dereferenced here.
		return String
				.format("[DownloadHistoryBean]{cartoonSetId:%s, chapterId:%s, albumId:%s, initUrl:%s, newUrl:%s, downloadStatus:%s, operationStatus:%s}",
						cartoonSet.getId(), cartoonChapter.getId(), albumId,
						initUrl, newUrl, downloadStatus, oprationStatus);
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
