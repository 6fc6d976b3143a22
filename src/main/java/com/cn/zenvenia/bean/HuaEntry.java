/*
 * Tracks paging through a cartoon's chapters: the current chapter, its previous and next chapter
 * ids, the page number and size, an expected total and a load-more flag. Each page's list goes to
 * readyToLoadMore, which moves to the next page of the same chapter or, once the chapter is used
 * up, shifts chapterId to a neighbour in the refresh direction and restarts at page 1. Neighbour
 * ids and totalNum must be set before that call.
 */
package com.cn.zenvenia.bean;

import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.List;

public class HuaEntry {

	private int cartoonId;
	private Long chapterId;
	private Long lastChapterId;
	private Long nextChapterId;
	private int pageNum = 1;
	private int pageSize = 10;
	/**
	 * With totalNum left at 0 the total check in readyToLoadMore never matches a non-empty list,
	 * so only a page shorter than pageSize ends a chapter.
	 */
	private int totalNum = 0;
	private boolean isLoadMore = true;
	/**首尾转换专用**/
	private Long currentAlbumId;

	private RefreshTypeEnum refreshType;

	public HuaEntry(int cartoonId,Long chapterId,RefreshTypeEnum refreshType){
		this(cartoonId, chapterId,refreshType, 10);
	}

	public HuaEntry(int cartoonId,Long chapterId,RefreshTypeEnum refreshType,int pageSize){
		this.cartoonId = cartoonId;
		this.chapterId = chapterId;
		this.refreshType = refreshType;
		this.pageSize = pageSize;
	}

	public static void main(String[] args) {
		HuaEntry entry = new HuaEntry(100,2L, RefreshTypeEnum.REFRESH_TYPE_UP,10);
		entry.setLastChapterId(1L);
		entry.setNextChapterId(8L);
		entry.readyToLoadMore(null);
	}
	/**
	 * 判断是顺序还是逆序
	 */
	public int getOrderType(){
		// REFRESH_TYPE_DOWN gives 0; any other value, null included, gives 1.
		return RefreshTypeEnum.REFRESH_TYPE_DOWN.equals(refreshType)?0:1;
	}

	public FooterLoadStatus readyToLoadMore(List<YueDuBean> list){
		FooterLoadStatus status = FooterLoadStatus.noMoreData;
		if(list==null || list.isEmpty()){
			this.isLoadMore = false;
			status = FooterLoadStatus.noMoreData;
		}else{
			// Items loaded so far in this chapter. With pageNum 3, pageSize 10 and 10 items it is
			// 30, so a totalNum of 30 ends the chapter even though the page was full.
			int currentNums = (pageNum-1) * pageSize + list.size();
			if(list.size()<pageSize|| currentNums == totalNum){
				// DOWN moves to lastChapterId; every other refresh type moves to nextChapterId.
				if(RefreshTypeEnum.REFRESH_TYPE_DOWN.equals(refreshType)){
					status = readyToLoadLast();
				}else{
					status = readyToLoadNext();
				}
			}else{
				status = normalToLoadNext();
			}
		}
		return status;
	}

	/**
	 * 先加载完当前章节，然后加载结束，指示下一步加载下一章节
	 * @return
	 */
	private FooterLoadStatus readyToLoadNext() {
		FooterLoadStatus status = FooterLoadStatus.noMoreData;
		if(this.nextChapterId!=null){
			this.pageNum = 1;
			isLoadMore = true;
			// Ids shift forward: last 1, chapter 2, next 8 become last 2, chapter 8, next null.
			// The following chapter end then returns noMoreData unless setNextChapterId is called
			// again.
			lastChapterId = this.chapterId;
			chapterId = this.nextChapterId;
			nextChapterId = null;
			status = FooterLoadStatus.canLoadding;
		}else{
			this.isLoadMore = false;
			status = FooterLoadStatus.noMoreData;
		}
		return status;
	}
	/**
	 * 先加载完当前章节，然后加载结束，指示下一步加载上一章节
	 * @return
	 */
	private FooterLoadStatus readyToLoadLast() {
		FooterLoadStatus status = FooterLoadStatus.noMoreData;
		if(this.lastChapterId!=null){
			this.pageNum = 1;
			isLoadMore = true;
			// Mirror shift: next 8, chapter 2, last 1 become next 2, chapter 1, last null.
			nextChapterId = this.chapterId;
			chapterId = this.lastChapterId;
			lastChapterId = null;
			status = FooterLoadStatus.canLoadding;
		}else{
			this.isLoadMore = false;
			status = FooterLoadStatus.noMoreData;
		}
		return status;
	}
	/**
	 * 加载完上一页，准备加载下一页
	 * @return
	 */
	private FooterLoadStatus normalToLoadNext() {
		this.pageNum = this.pageNum + 1;
		isLoadMore = true;
		return FooterLoadStatus.canLoadding;
	}

	@Override
	public String toString() {
		return String.format("HuaEntry{cartoonId=%s, lastChapter=%s, chapterId=%s, nextChapter=%s, pageNum=%s, orderType=%s}。",
				cartoonId,lastChapterId,chapterId,nextChapterId,getPageNum(),getOrderType());
	}

	public int getCartoonId() {
		return cartoonId;
	}

	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Long getChapterId() {
		return chapterId;
	}

	public Long getLastChapterId() {
		return lastChapterId;
	}

	public Long getNextChapterId() {
		return nextChapterId;
	}

	public boolean isLoadMore() {
		return isLoadMore;
	}

	public void setLastChapterId(Long lastChapterId) {
		this.lastChapterId = lastChapterId;
	}

	public void setNextChapterId(Long nextChapterId) {
		this.nextChapterId = nextChapterId;
	}

	/**
	 * Neither chapter switch resets this value; this class only compares it and never derives it.
	 */
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public Long getCurrentAlbumId() {
		return currentAlbumId;
	}

	public void setCurrentAlbumId(Long currentAlbumId) {
		this.currentAlbumId = currentAlbumId;
	}
	public void setChapterId(Long chapterId) {
		this.chapterId = chapterId;
	}

}
