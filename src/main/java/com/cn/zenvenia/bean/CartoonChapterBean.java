/*
 * Models one chapter of a comic as an ORMLite row and, in memory, tracks the download record of
 * each of its albums. Chapter columns come from a CartoonChapterListBean through init, and album
 * records live in downloadMap keyed by album id. They are added with setDownLoadHistoryList,
 * addDownLoadHistory or updateDownLoadStatus, each of which, except on null or empty input, calls
 * updateOperationStatus to fold the per-album states into the chapter's own operation status.
 * getDownloadStatus compares the count of albums at download status 1 against totalAlbumCount. The
 * methods that touch downloadMap are synchronized on the chapter instance.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "CartoonChapterBean")
public class CartoonChapterBean implements Serializable {

	private static final long serialVersionUID = -6578579739185991412L;
	public static final String ID = "_id";
	public static final String CARTOON_ID = "cartoonId";
	public static final String CARTOON_NAME = "cartoonName";
	public static final String NAME = "name";
	public static final String PRIORITY = "priority";
	public static final String STATUS = "status";
	public static final String IS_IN_DOWNLOAD = "isInDownload";
	public static final String IN_DOWNLOAD_TIME = "inDownloadTime";

	/**
	 * Primary key, copied from the chapter list entry's id by init.
	 */
	@DatabaseField(id=true, columnName = ID)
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
	@DatabaseField(defaultValue = "0")
	private int isInDownload = 0;
	@DatabaseField(defaultValue = "0")
	private Long inDownloadTime;// 加入下载的时间
	@DatabaseField(defaultValue = "0")
	private int totalAlbumCount;

	/**
	 * Aggregate operation status, not a database column; starts at 1 and is rewritten by
	 * updateOperationStatus.
	 */
	private int operationStatus = 1;

	/**
	 * Back-reference to the owning set, not persisted; stays null when built with the no-arg
	 * constructor.
	 */
	private CartoonSetBean cartoonSetBean;
	/**
	 * Album id to that album's download record, in insertion order; not a database column.
	 */
	public Map<Long, DownloadHistoryBean> downloadMap;// key = AlbumBean id,

	public CartoonChapterBean(CartoonSetBean cartoonSetBean,
							  CartoonChapterListBean chapterBean) {
		// The map is created before init, so later methods see a non-null map; a null chapterBean
		// leaves the column fields at their defaults.
		downloadMap = new LinkedHashMap<Long, DownloadHistoryBean>();
		init(cartoonSetBean, chapterBean);
	}

	public CartoonChapterBean() {
		this(null, null);
	}

	public CartoonChapterBean(CartoonSetBean cartoonSetBean) {
		this(cartoonSetBean, null);
	}

	/**
	 * Sets the back-reference unconditionally, even to null, but copies the column fields only
	 * when bean is non-null; downloadMap is left untouched.
	 */
	public void init(CartoonSetBean cartoonSetBean, CartoonChapterListBean bean) {
		this.cartoonSetBean = cartoonSetBean;
		if (bean != null) {
			this.cartoonId = bean.getCartoonId();
			this.cartoonName = bean.getCartoonName();
			this.id = bean.getId();
			this.name = bean.getName();
			this.priority = bean.getPriority();
			this.status = bean.getStatus();
			this.totalAlbumCount = bean.getTotalAlbumCount();
		}

	}

	public synchronized void setDownLoadHistoryList(
			List<DownloadHistoryBean> downLoadHistoryList) {
		if (downloadMap == null) {
			downloadMap = new LinkedHashMap<Long, DownloadHistoryBean>();
		}

		// Clears first so the map ends up holding only the given list; with a null or empty list
		// the method returns below without recomputing the operation status.
		downloadMap.clear();

		if (downLoadHistoryList == null || downLoadHistoryList.isEmpty())
			return;

		for (DownloadHistoryBean downloadBean : downLoadHistoryList) {
			// Duplicate album ids collapse to the last bean in the list.
			downloadMap.put(downloadBean.getAlbumId(), downloadBean);
		}

		updateOperationStatus();
	}

	public synchronized DownloadHistoryBean getDownloadHistoryBeanBy(Long albumId){
		return getDownloadHistoryBeanBy(albumId, true);
	}
	
	/**
	 * When the album is absent and isCreate is true, a fresh record is stored and returned whose
	 * albumId and links stay unset until initDownloadHistory is called on it; absent with isCreate
	 * false gives null. Creating does not recompute the operation status.
	 */
	public synchronized DownloadHistoryBean getDownloadHistoryBeanBy(Long albumId, boolean isCreate) {
		if (downloadMap == null) {
			downloadMap = new LinkedHashMap<Long, DownloadHistoryBean>();
		}
		DownloadHistoryBean result = null;
		if (!downloadMap.isEmpty() && downloadMap.containsKey(albumId)) {
			result = downloadMap.get(albumId);
		}else if(isCreate){
			result = new DownloadHistoryBean();
			downloadMap.put(albumId, result);
		}
		
		return result;
	}

	public synchronized List<DownloadHistoryBean> getDownloadHistoryList() {
		// Returns a new list of the non-null records in insertion order, so changing the list does
		// not change downloadMap.
		List<DownloadHistoryBean> results = new LinkedList<DownloadHistoryBean>();
		if (downloadMap == null || downloadMap.isEmpty())
			return results;

		for (Map.Entry<Long, DownloadHistoryBean> entry : downloadMap
				.entrySet()) {
			if (entry.getValue() != null) {
				results.add(entry.getValue());
			}
		}

		return results;
	}

	public synchronized void addDownLoadHistory(
			DownloadHistoryBean downloadBean) {
		if (downloadBean == null)
			return;

		if (downloadMap == null) {
			downloadMap = new LinkedHashMap<Long, DownloadHistoryBean>();
		}

		downloadMap.put(downloadBean.getAlbumId(), downloadBean);
		updateOperationStatus();
	}

	public synchronized void updateDownLoadStatus(DownloadHistoryBean downloadBean) {
		if (downloadBean == null)
			return;

		// Replaces the record stored under the bean's album id, or adds it, then recomputes the
		// aggregate status.
		downloadMap.put(downloadBean.getAlbumId(), downloadBean);
		updateOperationStatus();
	}

	/*
	 * 返回下载的状态：0 未下载，2 部分下载，1 全部下载
	 */
	public synchronized int getDownloadStatus() {
		// Example: with totalAlbumCount 5, three albums at download status 1 give 2, five give 1
		// and none give 0; a count at or above the total gives 1.
		int downTotalNums = getTotalToDownNums();
		int downedNums = getHavingDownedNums();

		// 下载是否完成的状态
		if (downedNums == 0) {
			return 0;
		} else {
			if (downedNums < downTotalNums) {
				return 2;
			}
		}
		return 1;
	}

	/*
	 * 更新操作状态
	 */
	public synchronized void updateOperationStatus() {
		// Starts from the stored status: a complete download forces 2, otherwise any album at 0
		// gives 0, else any album at 3 gives 3, and with no records the stored status is kept.
		int result = getOperationStatus();
		if (getDownloadStatus() == 1) {
			result = 2;
		} else {
			List<DownloadHistoryBean> downloadHistoryList = getDownloadHistoryList();
			if (downloadHistoryList != null && !downloadHistoryList.isEmpty()) {
				// 有一个操作状态为0则整章为0，否则有一个为3则整章为3
				for (DownloadHistoryBean downloadHistoryBean : downloadHistoryList) {
					if (downloadHistoryBean.getOprationStatus() == 0) {
						result = 0;
						break;
					}
				}

				// Because result starts from the stored status, a chapter already at 0 stays 0
				// even when no album is at 0, since this scan for 3 is skipped.
				if (result != 0) {
					for (DownloadHistoryBean downloadHistoryBean : downloadHistoryList) {
						if (downloadHistoryBean.getOprationStatus() == 3) {
							result = 3;
							break;
						}
					}
				}
			}
		}

		setOperationStatus(result);
	}

	public synchronized int getTotalToDownNums() {
		// The total is the stored totalAlbumCount, not the number of records in downloadMap.
		return getTotalAlbumCount();
	}

	public synchronized int getHavingDownedNums() {
		int sum = 0;
		List<DownloadHistoryBean> downList = getDownloadHistoryList();
		if (downList == null || downList.isEmpty())
			return sum;

		for (DownloadHistoryBean downloadBean : downList) {
			// Only download status 1 counts as downloaded; every other value is ignored.
			if (downloadBean.getDownloadStatus() == 1) {
				sum++;
			}
		}
		return sum;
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

	public int getIsInDownload() {
		return isInDownload;
	}

	public void setIsInDownload(int isInDownload) {
		this.isInDownload = isInDownload;
	}

	public Long getInDownloadTime() {
		return inDownloadTime;
	}

	public void setInDownloadTime(Long inDownloadTime) {
		this.inDownloadTime = inDownloadTime;
	}

	public int getTotalAlbumCount() {
		return totalAlbumCount;
	}

	public void setTotalAlbumCount(int totalAlbumCount) {
		this.totalAlbumCount = totalAlbumCount;
	}

	public CartoonSetBean getCartoonSetBean() {
		return cartoonSetBean;
	}

	public synchronized int getOperationStatus() {
		return operationStatus;
	}

	public synchronized void setOperationStatus(int operationStatus) {
		this.operationStatus = operationStatus;
	}
	
	
}
