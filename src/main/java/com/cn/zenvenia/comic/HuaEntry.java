/*
 * Tracks where a paged, chapter-by-chapter load stands for one comic: the current chapter and its
 * neighbours, the page number and size, and whether more can be loaded. After each fetch the
 * caller passes the received items to readyToLoadMore. That either advances to the next page of
 * the same chapter or, once the chapter runs out, moves to the neighbouring chapter in the
 * direction given by refreshType and resets the page to 1. The getters supply the next request,
 * and the caller must feed setTotalNum and the neighbour setters from responses for these
 * decisions to hold.
 */
package com.cn.zenvenia.comic;

import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.bean.YueDuBean;
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.List;

/**
 * 用来处理章节分页，加载更多功能
 * 
 */
public class HuaEntry {

	/**
	 * 漫画ID
	 */
	private int cartoonId;

	/**
	 * 当前的章节ID
	 */
	private Long chapterId;

	/**
	 * 上一个章节ID
	 */
	private Long lastChapterId;

	/**
	 * 下一个章节ID
	 */
	private Long nextChapterId;

	/**
	 * 分页页码
	 */
	private int pageNum = 1;

	/**
	 * 分页大小
	 */
	private int pageSize = 10;

	/**
	 * 判断是否要加载更多
	 */
	private boolean isLoadMore = true;

	/**
	 * 获取所有的总数量
	 */
	private int totalNum = 0;

	/**
	 * Sets the direction: REFRESH_TYPE_DOWN moves to the previous chapter when the current one
	 * runs out, and any other value moves to the next.
	 */
	private RefreshTypeEnum refreshType;

	/**
	 * 当前的文章ID
	 */
	private Long currentAlbumId;

	/**
	 * The three-argument constructor delegates here with a page size of 10.
	 */
	public HuaEntry(int cartoonId, Long chapterId,
			RefreshTypeEnum refreshType, int pageSize) {
		this.cartoonId = cartoonId;
		this.chapterId = chapterId;
		this.refreshType = refreshType;
		this.pageSize = pageSize;
	}

	public HuaEntry(int cartoonId, Long chapterId, RefreshTypeEnum refreshType) {
		this(cartoonId, chapterId, refreshType, 10);
	}

	public static void main(String[] args) {
		// Sets chapter 2 between chapters 1 and 8; passing null takes the empty branch, so
		// isLoadMore becomes false and noMoreData is returned.
		HuaEntry huaEntry = new HuaEntry(100, 2L, RefreshTypeEnum.REFRESH_TYPE_UP, 10);
		huaEntry.setLastChapterId(1L);
		huaEntry.setNextChapterId(8L);
		huaEntry.readyToLoadMore(null);
	}
	
	/**
	 * Maps REFRESH_TYPE_DOWN to 0 and anything else, null included, to 1.
	 */
	public int getOrderType() {
		return RefreshTypeEnum.REFRESH_TYPE_DOWN.equals(refreshType) ? 0 : 1;
	}

	/**
	 * 下次加载之前需要准备数据
	 * 
	 * @param dataList
	 *            最近一次拉取到的数据
	 */
	public FooterLoadStatus readyToLoadMore(List<YueDuBean> dataList) {
		FooterLoadStatus status = FooterLoadStatus.noMoreData;
		if (dataList == null || dataList.isEmpty()) {
			isLoadMore = false;
			return status;
		}

		// Items loaded so far across this chapter's pages. For example, page 2 of size 10 with 10
		// items gives 20; with totalNum 25 the next page is requested. A short page, or exactly
		// reaching totalNum, switches chapter instead, and while totalNum stays 0 every full page
		// counts as unfinished.
		int currentNums = (pageNum - 1) * pageSize + dataList.size();
		if (dataList.size() >= pageSize && currentNums != totalNum) { // 如果数量大于页面数量, 并且没有拉到最后
			status = normalToLoadNext();
		} else {
			if (RefreshTypeEnum.REFRESH_TYPE_DOWN.equals(refreshType)) {
				status = readyToLoadLast();
			} else {
				status = readyToLoadNext();
			}
		}
		return status;
	}

	/**
	 * 准备加载下一章节
	 * 
	 */
	private FooterLoadStatus readyToLoadNext() {
		FooterLoadStatus status = FooterLoadStatus.noMoreData;
		if (nextChapterId != null) {
			pageNum = 1;
			isLoadMore = true;
			// Shifts forward: current becomes last, next becomes current, and next stays null
			// until the caller sets it again. chapterId must be non-null here, since it is
			// unboxed.
			lastChapterId = chapterId.longValue();
			chapterId = nextChapterId;
			nextChapterId = null;
			status = FooterLoadStatus.canLoadding;
		} else {
			isLoadMore = false;
		}
		return status;
	}

	/**
	 * 准备加载上一章节
	 * 
	 */
	private FooterLoadStatus readyToLoadLast() {
		FooterLoadStatus status = FooterLoadStatus.noMoreData;
		if (lastChapterId != null) {
			pageNum = 1;
			isLoadMore = true;
			// Mirrors readyToLoadNext, shifting the chapter window backward.
			nextChapterId = chapterId.longValue();
			chapterId = lastChapterId;
			lastChapterId = null;
			status = FooterLoadStatus.canLoadding;
		} else {
			isLoadMore = false;
		}
		return status;
	}

	/**
	 * 添加状态为下一页加载 加载结束后需要调用
	 * 
	 * @return 加载状态
	 */
	private FooterLoadStatus normalToLoadNext() {
		// Only the page advances; the chapter ids stay as they are.
		pageNum++;
		isLoadMore = true;
		return FooterLoadStatus.canLoadding;
	}

	@Override
	public String toString() {
		return String.format("HuaEntry{cartoonId=%s, lastChapter=%s, chapterId=%s, nextChapter=%s, pageNum=%s, orderType=%s}。", 
				cartoonId, lastChapterId, chapterId, nextChapterId, getPageNum(), getOrderType());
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
	
}
