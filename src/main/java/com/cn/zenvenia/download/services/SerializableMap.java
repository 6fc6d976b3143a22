/*
 * Serializable holder that carries two Integer-keyed maps together: one of chapter-list beans and
 * one of chapter beans chosen for download.
 */
package com.cn.zenvenia.download.services;

import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.CartoonChapterBean;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 4308693252841152458L;
	private Map<Integer, CartoonChapterListBean> map;
	Map<Integer, CartoonChapterBean> downloadChapterMap;

	public Map<Integer, CartoonChapterListBean> getMap() {
		return map;
	}

	public void setMap(Map<Integer, CartoonChapterListBean> map) {
		this.map = map;
	}

	public Map<Integer, CartoonChapterBean> getDownloadChapterMap() {
		return downloadChapterMap;
	}

	public void setDownloadChapterMap(
			Map<Integer, CartoonChapterBean> downloadChapterMap) {
		this.downloadChapterMap = downloadChapterMap;
	}

}
