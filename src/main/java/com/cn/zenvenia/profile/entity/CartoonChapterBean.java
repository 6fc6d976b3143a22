/*
 * A chapter row stored with ORMLite, plus an in-memory map of DownloadHistoryBean entries keyed by
 * album id that keeps insertion order. The status and count methods read that map to work out
 * whether the chapter is fully downloaded and which operation state to report. The methods that
 * touch the map are synchronized on the chapter. Calls such as getDownloadStatus re-enter the same
 * lock through getDownloadHistoryList.
 */
package com.cn.zenvenia.profile.entity;

import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 章节对象
 */
@DatabaseTable(tableName = "CartoonChapterBean")
public class CartoonChapterBean implements Serializable{
	
    	private static final long serialVersionUID = -6578579739185991412L;
    	
    	/**
    	 * Only ID is used as an explicit column name. The other fields take ORMLite's default
    	 * column name, which is the field name these constants match.
    	 */
    	public static final String ID = "_id";
    	public static final String NAME = "name";
        public static final String CARTOON_ID = "cartoonId";
        public static final String CARTOON_NAME = "cartoonName";
        public static final String PRIORITY = "priority";
        public static final String STATUS = "status";
    	
        /**
         * The id is the primary key and is copied from the source bean, not generated.
         */
        @DatabaseField(id = true, columnName = ID)
    	private Integer id;
        
        @DatabaseField
    	private String name;
        
        @DatabaseField
        private Integer cartoonId;

        @DatabaseField
        private String cartoonName;
        
        @DatabaseField
        private String priority;
        
        @DatabaseField
        private String status;
    	
        //下载队列
    	public Map<Long, DownloadHistoryBean> downloadMap = new LinkedHashMap<Long, DownloadHistoryBean>();

	public CartoonChapterBean() {
		super();
	}

	/**
	 * Copies the six persisted fields and leaves downloadMap as it is.
	 */
	public void initChapter(CartoonChapterListBean cartoonChapter) {
		this.cartoonId = cartoonChapter.getCartoonId();
		this.cartoonName = cartoonChapter.getCartoonName();
		this.id = cartoonChapter.getId();
		this.name = cartoonChapter.getName();
		this.priority = cartoonChapter.getPriority();
		this.status = cartoonChapter.getStatus();
	}

	/**
	 * Replaces the whole map. If an album id appears twice, the later bean wins but keeps the
	 * first one's position. For example, [a1, a2, a1'] gives {1: a1', 2: a2}.
	 */
	public synchronized void setDownLoadHistoryList(List<DownloadHistoryBean> downLoadHistoryList) {
    	if (null == downloadMap) {
    		downloadMap = new LinkedHashMap<>();
    	}
    	downloadMap.clear();
    	if (null == downLoadHistoryList || downLoadHistoryList.isEmpty()) {
    		return;
    	}
    	for (DownloadHistoryBean downloadBean : downLoadHistoryList) {
    		downloadMap.put(downloadBean.getAlbumId(), downloadBean);
    	}
	}
	
	/**
	 * Works as get-or-create. A missing album id gets a blank bean put under that key, so a lookup
	 * can raise getTotalToDownNums by one. The blank bean's own albumId stays unset.
	 */
	public synchronized DownloadHistoryBean getDownloadHistoryBeanBy(Long albumId) {
    	if (null == downloadMap) {
    		downloadMap = new LinkedHashMap<Long, DownloadHistoryBean>();
    	}
    	DownloadHistoryBean result = null;
    	if (!downloadMap.isEmpty() && downloadMap.containsKey(albumId)) {
    		result = downloadMap.get(albumId);
    	} else {
    		result = new DownloadHistoryBean();
    		downloadMap.put(albumId, result);
    	}
    	return result;
    }
    
    /**
     * Returns a new list that skips null values. Changing the list leaves the map unchanged, but
     * the beans in it are the same objects.
     */
    public synchronized List<DownloadHistoryBean> getDownloadHistoryList() {
    	List<DownloadHistoryBean> results = new LinkedList<DownloadHistoryBean>();
    	if (null == downloadMap || downloadMap.isEmpty()) {
    		return results;
    	}
    	for (Map.Entry<Long, DownloadHistoryBean> entry : downloadMap.entrySet()) {
    		if (null != entry.getValue()) {
    			results.add(entry.getValue());
    		}
		}
    	return results;
    }
    
    /**
     * Keeps an existing entry for the album id, unlike setDownLoadHistoryList, which overwrites.
     */
    public synchronized void addDownLoadHistory(DownloadHistoryBean downloadBean) {
    	if (null == downloadMap) {
    		downloadMap = new LinkedHashMap<Long, DownloadHistoryBean>();
    	}
    	if (null != downloadBean && !downloadMap.containsKey(downloadBean.getAlbumId())) {
    		downloadMap.put(downloadBean.getAlbumId(), downloadBean);
    	}
    }
    
    /**
     * Only replaces an album that is already present. Unknown album ids are ignored.
     */
    public synchronized void updateDownLoadStatus(DownloadHistoryBean downloadBean) {
    	if (null != downloadBean && downloadMap.containsKey(downloadBean.getAlbumId())) {
    		downloadMap.put(downloadBean.getAlbumId(), downloadBean);
    	}
    }
    
    /**
     * Returns 1 only when at least one entry exists and every entry is downloaded. Three entries
     * with three done give 1. An empty map gives 0, because downedNums is 0.
     */
    public synchronized int getDownloadStatus() {
    	int downTotalNums = getTotalToDownNums();
    	int downedNums = getHavingDownedNums();
    	if (downedNums != 0 && downedNums >= downTotalNums) {
    		return 1;
    	} else {
    		return 0;
    	}
    }
    
    /**
     * Checks in this order: 2 if fully downloaded, then 0 if any entry's operation status is 0,
     * then 3 if any is 2, otherwise 1, which also covers an empty map. Statuses [1, 2, 0] give 0,
     * and [1, 2] give 3.
     */
    public synchronized int getOperationStatus() {
    	int result = 1;
    	if (getDownloadStatus() == 1) {
    		result = 2;
    	} else {
    		List<DownloadHistoryBean> downloadHistoryList = getDownloadHistoryList();
        	if (null == downloadHistoryList || downloadHistoryList.isEmpty()) {
        		result = 1;
        	} else {
        		for (DownloadHistoryBean downloadHistoryBean : downloadHistoryList) {
					if (downloadHistoryBean.getOprationStatus() == 0) {
						result = 0;
						break;
					}
				}
        		if (result != 0) {
        			for (DownloadHistoryBean downloadHistoryBean : downloadHistoryList) {
    					if (downloadHistoryBean.getOprationStatus() == 2) {
    						result = 3;
    						break;
    					}
    				}
        		}
        	}
    	}
    	return result;
    }
    
    /**
     * 获得要下载的总数
     */
    public synchronized int getTotalToDownNums() {
    	// Counts the non-null entries in the map, whatever their status.
    	List<DownloadHistoryBean> downList = getDownloadHistoryList();
		if (null == downList || downList.isEmpty()) {
			return 0;
		}
		return downList.size();
    }
    
    /**
     * 获得已经下载的总数
     */
    public synchronized int getHavingDownedNums() {
    	List<DownloadHistoryBean> downList = getDownloadHistoryList();
		if (null == downList || downList.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (DownloadHistoryBean downloadBean : downList) {
			// Only downloadStatus 1 counts as downloaded.
			if (downloadBean.getDownloadStatus() == 1) {
				sum ++;
			}
		}
		return sum;
    }

	@Override
	public String toString() {
		// Each entry is printed with DownloadHistoryBean.toString.
		return String.format("[CartoonChapterBean]{id:%s, name:%s, cartoonSetId:%s, cartoonName:%s, downloadStatus:%s, totals:%s, downed:%s, historyList:%s}", id, name, cartoonId, cartoonName, getDownloadStatus(), getTotalToDownNums(), getHavingDownedNums(), displayDownloadHistoryList());
	}
	
	/**
	 * Joins the entries as "index:entry" with no separator between them.
	 */
	private String displayDownloadHistoryList() {
		StringBuffer sb = new StringBuffer();
		List<DownloadHistoryBean> downHistoryList = getDownloadHistoryList();
		if (null != downHistoryList && !downHistoryList.isEmpty()) {
			for (int i = 0; i < downHistoryList.size(); i ++) {
				DownloadHistoryBean downHistory = downHistoryList.get(i);
				sb.append(String.format("%s:%s", i, downHistory));
			}
		}
		return sb.toString();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCartoonId() {
		return cartoonId;
	}

	public void setCartoonId(Integer cartoonId) {
		this.cartoonId = cartoonId;
	}

	public String getCartoonName() {
		return cartoonName;
	}

	public void setCartoonName(String cartoonName) {
		this.cartoonName = cartoonName;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
