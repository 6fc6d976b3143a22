/*
 * Download record for one cartoon: its id, cover, name, stored counts and status, plus a list of
 * ChapterInfo entries. getDownloadStatus works out a state of 0, 1 or 2 from the list alone, by
 * comparing getDownedNums with getDownTotalNums. It does not read the stored downloadNum, totalNum
 * or status fields.
 */
package com.cn.zenvenia.download;

import java.util.LinkedList;
import java.util.List;

public class CartoonInfo {

	private int cartoon_id;

	private String cartoon_cover;

	private String cartoon_name;

	private int downloadNum;
	
	private int totalNum;
	
	private int status;
	
	/**
	 * Starts empty rather than null, so the counts derived from it begin at 0.
	 */
	private List<ChapterInfo> chapterList = new LinkedList<ChapterInfo>();
	
	public CartoonInfo() {
		super();
	}

	public CartoonInfo(int cartoon_id, String cartoon_cover,
			String cartoon_name, int downloadNum, int totalNum,int status) {
		super();
		this.cartoon_id = cartoon_id;
		this.cartoon_cover = cartoon_cover;
		this.cartoon_name = cartoon_name;
		this.downloadNum = downloadNum;
		this.totalNum = totalNum;
		this.status = status;
	}

	/**
	 * Fuction: 获取集的下载状态：0 未下载，1 部分下载完成，2 全部下载完成
	 */
	public int getDownloadStatus(){
		// With 3 chapters, 2 of them done, nums 2 < count 3 gives 1; with all 3 done it gives 2;
		// an empty list gives nums 0 and so 0.
		int nums = 0, count = 0;
		nums = getDownedNums();
		count = getDownTotalNums();
		if(nums == 0){
			return 0;
		}else if(nums < count){
			return 1;
		}else{
			return 2;
		}
	}
	
	public int getDownTotalNums(){
		if(chapterList != null && !chapterList.isEmpty()){
			return chapterList.size();
		}else{
			return 0;
		}
	}
	
	public int getDownedNums(){
		int sum = 0;
		if(chapterList != null && !chapterList.isEmpty()){
			for(ChapterInfo chapter : chapterList){
				// A chapter counts as downloaded when its getStatus() returns 0.
				if(chapter.getStatus() == 0){
					sum++;
				}
			}
		}
		return sum;
	}
	
	public int getCartoon_id() {
		return cartoon_id;
	}

	public void setCartoon_id(int cartoon_id) {
		this.cartoon_id = cartoon_id;
	}

	public String getCartoon_cover() {
		return cartoon_cover;
	}

	public void setCartoon_cover(String cartoon_cover) {
		this.cartoon_cover = cartoon_cover;
	}

	public String getCartoon_name() {
		return cartoon_name;
	}

	public void setCartoon_name(String cartoon_name) {
		this.cartoon_name = cartoon_name;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	
}
