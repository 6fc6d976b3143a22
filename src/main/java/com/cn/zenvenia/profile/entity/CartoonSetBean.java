/*
 * A comic-set row stored with ORMLite, plus an in-memory map of CartoonChapterBean keyed by
 * chapter id that keeps insertion order. Together they form a set → chapter → download-entry tree.
 * Entries are reached through the chapter methods, and the set's counts and statuses roll up from
 * the chapters' results. A set is downloaded only when every chapter is. The methods that touch
 * the map are synchronized on the set. Calls into a chapter also take that chapter's lock, always
 * in set-then-chapter order.
 */
package com.cn.zenvenia.profile.entity;

import com.cn.zenvenia.bean.InfoDetailBean;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 作品集对象
 */
@DatabaseTable(tableName = "CartoonSetBean")
public class CartoonSetBean implements Serializable {
    
    private static final long serialVersionUID = -8195578780675380012L;
    
    /**
     * Only ID is used as an explicit column name. The other fields keep ORMLite's default column
     * names, which these constants match.
     */
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String IMAGES = "images";
    public static final String AUTHOR = "author";
    public static final String INTRODUCTION = "introduction";
    public static final String ISOVER = "isOver";
    public static final String PRIORITY = "priority";
    public static final String STATUS = "status";

    @DatabaseField(id = true, columnName = ID)
    private Integer id;
    
    @DatabaseField
    private String name;
    
    @DatabaseField
    private String images;
    
    @DatabaseField
    private String author;
    
    @DatabaseField
    private String introduction;
    
    /**
     * These defaults (0, 1, 1) hold whenever a constructor or initCartoonSet leaves the field
     * unset.
     */
    @DatabaseField
    private int isOver = 0;

    @DatabaseField
    private int priority = 1;

    @DatabaseField
    private int status = 1;
    
    //章节队列
	public Map<Integer, CartoonChapterBean> chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();

	/**
	 * ORMLite builds rows through a no-argument constructor.
	 */
	public CartoonSetBean() {
		super();
	}
	
	/**
	 * Leaves isOver, priority and status at their field defaults.
	 */
	public CartoonSetBean(Integer id, String name, String images, String author, String introduction) {
		super();
		this.id = id;
		this.name = name;
		this.images = images;
		this.author = author;
		this.introduction = introduction;
	}
    
	/**
	 * Copies five fields and leaves isOver, priority, status and chapterMap unchanged.
	 */
	public void initCartoonSet(InfoDetailBean cartoonSet) {
		this.id = cartoonSet.getId();
		this.name = cartoonSet.getName();
		this.images = cartoonSet.getImages();
		this.author = cartoonSet.getAuthor();
		this.introduction = cartoonSet.getIntroduction();
	}
	
	/**
	 * Replaces the whole map, keyed by each chapter's getId. With a duplicate id the later chapter
	 * wins but keeps the earlier position.
	 */
	public synchronized void setChapterList(List<CartoonChapterBean> chapterList) {
    	if (null == chapterMap) {
    		chapterMap = new LinkedHashMap<>();
    	}
    	chapterMap.clear();
    	if (null == chapterList || chapterList.isEmpty()) {
    		return;
    	}
    	for (CartoonChapterBean chapterBean : chapterList) {
    		chapterMap.put(chapterBean.getId(), chapterBean);
    	}
	}
	
    public synchronized CartoonChapterBean getCartoonChapterBeanBy(Integer chapterId) {
    	// Always creates the chapter if it is missing.
    	return getCartoonChapterBeanBy(chapterId, true);
    }
    
    /**
     * With isCreate false an unknown id returns null. With true a blank chapter is stored under
     * the key, and that chapter's own id stays null.
     */
    public synchronized CartoonChapterBean getCartoonChapterBeanBy(Integer chapterId, boolean isCreate) {
    	if (null == chapterMap) {
    		chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
    	}
    	CartoonChapterBean result = null;
    	if (!chapterMap.isEmpty() && chapterMap.containsKey(chapterId)) {
    		result = chapterMap.get(chapterId);
    	} else {
    		if (isCreate) {    			
    			result = new CartoonChapterBean();
    			chapterMap.put(chapterId, result);
    		}
    	}
    	return result;
    }
    
    /**
     * Creates missing levels as it goes. On an empty set, a call with chapter 5 and album 9 adds a
     * blank chapter under 5, whose map then holds a blank entry under 9. Both blanks count toward
     * totals from then on.
     */
    public synchronized DownloadHistoryBean getDownloadHistoryBeanBy(Integer chapterId, Long albumId) {
    	if (null == chapterMap) {
    		chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
    	}
    	DownloadHistoryBean result = null;
    	if (!chapterMap.isEmpty() && chapterMap.containsKey(chapterId)) {
    		result = chapterMap.get(chapterId).getDownloadHistoryBeanBy(albumId);
    	} else {
    		CartoonChapterBean chapter = new CartoonChapterBean();
			chapterMap.put(chapterId, chapter);
    		result = chapter.getDownloadHistoryBeanBy(albumId);
    	}
    	return result;
    }

    /**
     * Returns a new list of the non-null chapters in insertion order. The chapter objects are
     * shared with the map.
     */
    public synchronized List<CartoonChapterBean> getChapterList() {
    	List<CartoonChapterBean> results = new LinkedList<CartoonChapterBean>();
    	if (null == chapterMap || chapterMap.isEmpty()) {
    		return results;
    	}
    	for (Map.Entry<Integer, CartoonChapterBean> entry : chapterMap.entrySet()) {
    		if (null != entry.getValue()) {
    			results.add(entry.getValue());
    		}
		}
    	return results;
    }
    
    /**
     * Keeps an existing chapter with the same id and ignores the new one.
     */
    public synchronized void addCartoonChapterBean(CartoonChapterBean chapterBean) {
    	if (null == chapterMap) {
    		chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
    	}
    	if (null != chapterBean && !chapterMap.containsKey(chapterBean.getId())) {
    		chapterMap.put(chapterBean.getId(), chapterBean);
    	}
    }
    
    public synchronized boolean contains(Integer cartoonChapterId) {
    	if (null == chapterMap) {
    		chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
    	}
    	// A null id returns false without a map lookup.
    	return null != cartoonChapterId && chapterMap.containsKey(cartoonChapterId);
    }
    
    /**
     * The bean must carry its chapter, because the chapter's id picks the target. An unknown
     * chapter is ignored, and the chapter then replaces the entry only if the album is already
     * known.
     */
    public synchronized void updateDownLoadStatus(DownloadHistoryBean downloadHistoryBean) {
    	if (null != chapterMap && chapterMap.containsKey(downloadHistoryBean.getCartoonChapter().getId())) {
    		chapterMap.get(downloadHistoryBean.getCartoonChapter().getId()).updateDownLoadStatus(downloadHistoryBean);
    	}
    }
    
    /**
     * Returns 1 only when at least one chapter exists and every chapter reports 1. A chapter with
     * no entries reports 0, so it keeps the whole set at 0.
     */
    public synchronized int getDownloadStatus() {
    	int downedNums = getHavingDownedNums();
    	int downTotalNums = getTotalToDownNums();
    	if (downedNums != 0 && downedNums >= downTotalNums) {
    		return 1;
    	} else {
    		return 0;
    	}
    }
    
    /**
     * Uses the same order as the chapter version, applied to chapter operation statuses: 2 if
     * fully downloaded, else 0 if any chapter is 0, else 3 if any is 2, else 1. Chapters at [3, 1]
     * give 1, [2, 1] give 3, and [3, 0] give 0.
     */
    public synchronized int getOperationStatus() {
    	int result = 1;
    	if (getDownloadStatus() == 1) {
    		result = 2;
    	} else {
    		List<CartoonChapterBean> downloadChapterBeanList = getChapterList();
        	if (null == downloadChapterBeanList || downloadChapterBeanList.isEmpty()) {
        		result = 1;
        	} else {
        		for (CartoonChapterBean downloadChapterBean : downloadChapterBeanList) {
					if (downloadChapterBean.getOperationStatus() == 0) {
						result = 0;
						break;
					}
				}
        		if (result != 0) {
        			for (CartoonChapterBean downloadChapterBean : downloadChapterBeanList) {
    					if (downloadChapterBean.getOperationStatus() == 2) {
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
    	// Counts chapters, not album entries.
    	List<CartoonChapterBean> chapterList = getChapterList();
		if (null == chapterList || chapterList.isEmpty()) {
			return 0;
		}
		return chapterList.size();
    }
    
    /**
     * 获得已经下载的总数
     */
    public synchronized int getHavingDownedNums() {
    	List<CartoonChapterBean> chapterList = getChapterList();
		if (null == chapterList || chapterList.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (CartoonChapterBean chapter : chapterList) {
			// A chapter counts only when all of its entries are downloaded.
			if (chapter.getDownloadStatus() == 1) {
				sum ++;
			}
		}
		return sum;
    }
    
    /**
     * Flattens every chapter's entries, in chapter order and then album order within each chapter.
     */
    public synchronized List<DownloadHistoryBean> getDownloadHistoryList() {
    	List<DownloadHistoryBean> results = new LinkedList<DownloadHistoryBean>();
    	if (null == chapterMap || chapterMap.isEmpty()) {
    		return results;
    	}
    	for (Map.Entry<Integer, CartoonChapterBean> entry : chapterMap.entrySet()) {
    		if (null != entry.getValue()) {
    			CartoonChapterBean cartoonChapterBean = chapterMap.get(entry.getKey());
    			if (null != cartoonChapterBean) {
    				results.addAll(cartoonChapterBean.getDownloadHistoryList());
    			}
    		}
		}
    	return results;
    }
    
	/**
	 * Returns an empty list for an unknown or null chapter id.
	 */
	public synchronized List<DownloadHistoryBean> getDownloadHistoryListBy(Integer chapterId) {
    	List<DownloadHistoryBean> results = new LinkedList<DownloadHistoryBean>();
    	if (null == chapterMap || chapterMap.isEmpty()) {
    		return results;
    	}
		CartoonChapterBean cartoonChapterBean = chapterMap.get(chapterId);
		if (null != cartoonChapterBean) {
			results.addAll(cartoonChapterBean.getDownloadHistoryList());
		}
    	return results;
    }
	
	/**
	 * Drops the chapter and its entries from the in-memory map only. Nothing here changes stored
	 * rows.
	 */
	public synchronized void deleteDownloadHistoryByChapterId(Integer chapterId) {
    	if (null == chapterId || null == chapterMap || chapterMap.isEmpty()) {
    		return;
    	}
    	if (chapterMap.containsKey(chapterId)) {
    		chapterMap.remove(chapterId);
    	}
	}

	@Override
	public String toString() {
		// Nests each chapter's toString, which in turn prints every download entry.
		return String.format("[CartoonSetBean]{id:%s, name:%s, downloadStatus:%s, totals:%s, downed:%s, chapterList:%s}", id, name, getDownloadStatus(), getTotalToDownNums(), getHavingDownedNums(), displayDownloadChapterList());
	}
	
	/**
	 * Joins chapters as "index:chapter" with no separator between them.
	 */
	private String displayDownloadChapterList() {
		StringBuffer sb = new StringBuffer();
		List<CartoonChapterBean> chapterList = getChapterList();
		if (null != chapterList && !chapterList.isEmpty()) {
			for (int i = 0; i < chapterList.size(); i ++) {
				CartoonChapterBean chapter = chapterList.get(i);
				sb.append(String.format("%s:%s", i, chapter));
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

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public int getIsOver() {
		return isOver;
	}

	public void setIsOver(int isOver) {
		this.isOver = isOver;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
