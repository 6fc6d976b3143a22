/*
 * Mutable holder that pairs an album id and URL with a chapter id, filled either by the full
 * constructor or by setters.
 */
package com.cn.zenvenia.download;

public class AlbumInfo {
	private int album_id;
	private String album_url;
	private int albumchapter_id;

	public AlbumInfo(int album_id, String album_url, int albumchapter_id) {
		super();
		this.album_id = album_id;
		this.album_url = album_url;
		this.albumchapter_id = albumchapter_id;
	}

	/**
	 * Leaves both ids at 0 and the URL null until the setters run.
	 */
	public AlbumInfo() {
		super();
	}

	public int getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(int album_id) {
		this.album_id = album_id;
	}

	public String getAlbum_url() {
		return album_url;
	}

	public void setAlbum_url(String album_url) {
		this.album_url = album_url;
	}

	public int getAlbumchapter_id() {
		return albumchapter_id;
	}

	public void setAlbumchapter_id(int albumchapter_id) {
		this.albumchapter_id = albumchapter_id;
	}

}
