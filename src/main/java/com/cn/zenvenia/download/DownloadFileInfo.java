/*
 * Mutable record that ties one download to its cartoon, chapter and album ids, the album URL and a
 * status code. It is built either with all five values or empty and then filled in by setters.
 */
package com.cn.zenvenia.download;

public class DownloadFileInfo {
	private int cartoonId;
	private int chapterId;
	private int albumId;
	private String albumUrl;
	/**
	 * Stored as given, with no range check, so any int is accepted.
	 */
	private int status;

	public DownloadFileInfo() {
		super();
	}

	public DownloadFileInfo(int cartoonId, int chapterId, int albumId,
			String albumUrl, int status) {
		super();
		this.cartoonId = cartoonId;
		this.chapterId = chapterId;
		this.albumId = albumId;
		this.albumUrl = albumUrl;
		this.status = status;
	}

	public int getCartoonId() {
		return cartoonId;
	}

	public void setCartoonId(int cartoonId) {
		this.cartoonId = cartoonId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public void setChapterId(int chapterId) {
		this.chapterId = chapterId;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public String getAlbumUrl() {
		return albumUrl;
	}

	public void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	
}
