/*
 * Carries one ad's description: tracking URLs, link targets, video and image addresses, style code
 * and cache file name. The style strings "30", "40" and "50" select the peacock, information-flow
 * and table-plaque checks. The first two of these also choose the download directory in which
 * hasCache looks for fileName plus ".mp4", the same path AdVideoView.play checks. isExpired reads
 * valid_time as epoch seconds and compares it with the clock.
 */
package com.valtatia.swosdk;

import java.io.File;
import java.util.ArrayList;

public class AdResValue {
	private String showMonitorUrl = "";// 展示url
	private String clickMonitorUrl = "";// 点击url
	private String linkUrl = "";// 点击跳转url
	private String videoUrl = "";// 视频路径
	/**
	 * Starts null, and AdVideoView sends no start, mid or end tracking until it is set.
	 */
	private ArrayList<AdMonitorValue> adMonitorValues;
	/**
	 * Must parse as a whole number of epoch seconds for isExpired to work.
	 */
	private String valid_time = "";// 资源有效期
	private String mainTitle = "示例传媒";
	private String subTitle = "";
	private String location = "1";
	private String resource_url = "";// 资源地址
	private String style = "";// 样式
	private String content = "";// 内容
	private String downloadUrl = "";
	/**
	 * Length in seconds: AdVideoView times the midpoint report at videoDuration*500 ms and the
	 * information-flow completion at videoDuration*1000 ms.
	 */
	private int videoDuration = 0;
	private String background_image = "";
	private String deep_link_url = "";
	private String gifUrl = "";
	private String bid="";
	private String space_id="";
	private String creative_id="";
	/**
	 * Base name of the cached video; ".mp4" is appended whenever the path is built.
	 */
	private String fileName="";
	
	public String getResource_url() {
		return resource_url;
	}

	public void setResource_url(String resource_url) {
		this.resource_url = resource_url;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getShowMonitorUrl() {
		return showMonitorUrl;
	}

	public void setShowMonitorUrl(String showMonitorUrl) {
		this.showMonitorUrl = showMonitorUrl;
	}

	public String getClickMonitorUrl() {
		return clickMonitorUrl;
	}

	public void setClickMonitorUrl(String clickMonitorUrl) {
		this.clickMonitorUrl = clickMonitorUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public ArrayList<AdMonitorValue> getAdMonitorValues() {
		return adMonitorValues;
	}

	public void setAdMonitorValues(ArrayList<AdMonitorValue> adMonitorValues) {
		this.adMonitorValues = adMonitorValues;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String getBackground_image() {
		return background_image;
	}

	public void setBackground_image(String background_image) {
		this.background_image = background_image;
	}

	public String getDeep_link_url() {
		return deep_link_url;
	}

	public void setDeep_link_url(String deep_link_url) {
		this.deep_link_url = deep_link_url;
	}

	public String getGifUrl() {
		return gifUrl;
	}

	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getSpace_id() {
		return space_id;
	}

	public void setSpace_id(String space_id) {
		this.space_id = space_id;
	}

	public String getCreative_id() {
		return creative_id;
	}

	public void setCreative_id(String creative_id) {
		this.creative_id = creative_id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Returns true once valid_time is earlier than the current second, e.g. 1700 < 1800 after
	 * dividing the millisecond clock by 1000. A value that isn't a whole number, including the
	 * initial empty string, makes parseLong throw NumberFormatException.
	 */
	public boolean isExpired() {
		return Long.parseLong(getValid_time()) < System.currentTimeMillis() / 1000 ? true : false;

	}

	public boolean isPeacock() {
		// Compares the style with the exact decimal text of 30, so " 30" or "030" don't match; a
		// null style passed to setStyle would throw here.
		return style.equals(String.valueOf(30)) ? true : false;
	}

	public boolean isInformationFlow() {
		return style.equals(String.valueOf(40)) ? true : false;
	}
	public boolean isTablePlaque() {
		return style.equals(String.valueOf(50)) ? true : false;
	}

	/**
	 * Only peacock and information-flow styles have a cache directory, so every other style
	 * reports no cache. A missing directory is created with a single-level mkdir whose result is
	 * ignored, and then the file is checked.
	 */
	public boolean hasCache() {
		File directory = null;
		if (isPeacock()) {
			directory = new File(Config.DOWNLOAD_DIRECTORY_NAME_PEACOCK);
		} else if (isInformationFlow()) {
			directory = new File(Config.DOWNLOAD_DIRECTORY_NAME_INFORMATIONFLOW);
		}
		if (directory == null) {
			return false;
		}
		if (!directory.exists()) {
			directory.mkdir();
		}
		File file = new File(directory,getFileName()+".mp4");
		return file.exists();
	}

}
