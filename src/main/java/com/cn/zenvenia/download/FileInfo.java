/*
 * Serializable description of one downloadable file: its id, the cartoon and chapter it belongs
 * to, source URL, file name, total length, amount finished and an operation status. Only the
 * operation status accessors are synchronized, so a status switched on one thread is seen by
 * another that reads it through the getter. The status starts at
 * Constant.OperationStatus.CONTINUE, and the seven-argument constructor leaves it at that default.
 */
package com.cn.zenvenia.download;

import com.cn.zenvenia.comm.Constant;

import java.io.Serializable;

/** 下载文件信息 */
public class FileInfo implements Serializable {
	private static final long serialVersionUID = -291167593021972778L;
	/**
	 * A boxed Long, so it stays null until it is assigned.
	 */
	private Long id;
	/** 专辑的最小单位是图片，多个序列化的图片共同组成下载的集； 多有集共同组成下载的动画，这里是动画的id号*/
	private Integer cartoonId;
	/**下载的集的id*/
	private Integer chapterId;
	/** 文件地址 */
	private String url;
	/** 文件名称 */
	private String filename;
	/** 文件大小 */
	private int lenght;
	/** 文件完成度 */
	private int finished;
	/**
	 * Every new instance starts in CONTINUE, whichever constructor builds it.
	 */
	private int oprationStatus = Constant.OperationStatus.CONTINUE;
	

	public FileInfo() {
	}

	public FileInfo(Long id, Integer cartoonId, Integer chapterId,
			String url, String filename, int lenght, int finished) {
		this.id = id;
		this.cartoonId = cartoonId;
		this.chapterId = chapterId;
		this.url = url;
		this.filename = filename;
		this.lenght = lenght;
		this.finished = finished;
	}

	@Override
	public String toString() {
		return String
				.format("FileInfo[id=%s, cartoonId=%s, chapterId=%s, url=%s, url=%s, filename=%s, lenght=%s, finished=%s, oprationStatus=%s]",
						id, cartoonId, chapterId, url, url, filename, lenght,
						finished, oprationStatus);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getLenght() {
		return lenght;
	}

	public void setLenght(int lenght) {
		this.lenght = lenght;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public Integer getCartoonId() {
		return cartoonId;
	}

	public void setCartoonId(Integer cartoonId) {
		this.cartoonId = cartoonId;
	}

	public Integer getChapterId() {
		return chapterId;
	}

	public void setChapterId(Integer chapterId) {
		this.chapterId = chapterId;
	}

	/**
	 * The getter and setter lock on the same instance, which makes a status change visible to a
	 * later read on any thread.
	 */
	public synchronized int getOprationStatus() {
		return oprationStatus;
	}

	public synchronized void setOprationStatus(int oprationStatus) {
		this.oprationStatus = oprationStatus;
	}

}
