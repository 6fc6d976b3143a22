/*
 * Holds two Integer-keyed maps, chapter lists and download chapters, in one Serializable object;
 * the setters store the given map reference without copying it or checking for null.
 */
package com.cn.zenvenia.download;

import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonChapterListBean;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 4308693252841152458L;

	private Map<Integer, CartoonChapterListBean> map;

	public Map<Integer, CartoonChapterListBean> getMap() {
		return map;
	}

	public void setMap(Map<Integer, CartoonChapterListBean> map) {
		this.map = map;
	}
	
	/**
	 * Package-private, so classes in this package can read it directly as well as through its
	 * getter.
	 */
	Map<Integer, CartoonChapterBean> downloadChapterMap;
	
	public Map<Integer, CartoonChapterBean> getDownloadChapterMap() {
		return downloadChapterMap;
	}

	public void setDownloadChapterMap(Map<Integer, CartoonChapterBean> downloadChapterMap) {
		this.downloadChapterMap = downloadChapterMap;
	}
}
