package com.cn.zenvenia.bean;

import com.cn.zenvenia.download.DownloadService;

import java.io.File;
import java.io.Serializable;

public class FileInfo implements Serializable {
	private static final long serialVersionUID = -291167593021972778L;

	
	private Integer cartoonId;
	private Integer chapterId;
	private int chapterIndex;
	private CartoonAlbumBean albumBean;
	private Long id;
	private String url;
	private String cartoonName;
	
	/**
	 * 大于0为等待，0为暂停，-1为下载完成
	 */
	private int oprationStatus = 1;
	/**
	 * 0:默认，1：下载中，2：失败，3：成功。
	 */
	private int downloadStatus = 0;
	
	/**
	 * A null bean leaves every id and url null; getFilename then returns "null.zenvenia" and
	 * getFullPath puts "null" in the path.
	 */
	public FileInfo(CartoonChapterBean bean){
		if(null != bean){
			this.cartoonId = bean.getCartoonId();
			this.cartoonName = bean.getCartoonName();
			this.chapterId = bean.getId();
		}
	}
	/**
	 * downloadHistoryBean must not be null. When the album is present, its cartoon and chapter ids
	 * must also be non-null, because intValue() is called on them.
	 */
	public FileInfo(DownloadHistoryBean downloadHistoryBean){
		this.albumBean = downloadHistoryBean.getCartoonAlbum();
		if(null != albumBean){
			this.id = albumBean.getId();
			this.cartoonId = albumBean.getCartoonId().intValue();
			this.chapterId = albumBean.getChapterId().intValue();
			this.url = albumBean.getImages();
			this.cartoonName = albumBean.getCartoonName();
			this.chapterIndex = albumBean.getChapterIndex();
		}
	}
	
	/**
	 * Uses the url's text from its last dot onward as the suffix. Example: id 42 and url "a/b.jpg"
	 * give "42.jpg.zenvenia"; a url with no dot gives "42.zenvenia".
	 */
	public String getFilename(){
		String fname = "";
		if(null != url){
			int idx = url.lastIndexOf(".");
			if( idx != -1 ){
				fname = url.substring(idx);
			}
		}
		return getId()+fname+".zenvenia";
	}
	
	public String getFullPath(){
		// Example: cartoonId 7 and chapterId 3 give DOWNLOAD_PATH + "/7/3".
		return String.format("%s/%s/%s", DownloadService.DOWNLOAD_PATH,cartoonId,chapterId);
	}
	
	public String getFullName(){
		return getFullPath() + File.separator + getFilename();
	}
	
	public Long getId() {
		return id;
	}
	public String getUrl() {
		return url;
	}
	public Integer getCartoonId() {
		return cartoonId;
	}
	public Integer getChapterId() {
		return chapterId;
	}
	public String getCartoonName() {
		return cartoonName;
	}
	public int getChapterIndex() {
		return chapterIndex;
	}
	public int getOprationStatus() {
		return oprationStatus;
	}
	public void setOprationStatus(int oprationStatus) {
		this.oprationStatus = oprationStatus;
	}
	public int getDownloadStatus() {
		return downloadStatus;
	}
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	public CartoonAlbumBean getAlbumBean() {
		return albumBean;
	}
}
