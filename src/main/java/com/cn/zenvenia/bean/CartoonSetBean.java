/*
 * Models one comic series as an ORMLite row and, in memory, holds its chapters in chapterMap keyed
 * by chapter id, each chapter holding its album download records. Callers reach an album record
 * through getDownloadHistoryBeanBy, which creates missing chapter and album entries on the way,
 * and send record updates through updateDownLoadStatus to the owning chapter. Set-level download
 * and operation statuses are derived from the chapters on each call rather than stored, and the
 * set counts as complete only when every chapter is complete. Methods touching chapterMap are
 * synchronized on the set, while each chapter's methods lock that chapter.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "CartoonSetBean")
public class CartoonSetBean implements Serializable {

    private static final long serialVersionUID = -8195578780675380012L;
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
     * Java-side defaults for these columns are not over (0), priority 1 and status 1;
     * initCartoonSet does not change them.
     */
    @DatabaseField
    private int isOver = 0;

    @DatabaseField
    private int priority = 1;

    @DatabaseField
    private int status = 1;

    /**
     * Chapter id to chapter in insertion order; not a database column.
     */
    public Map<Integer, CartoonChapterBean> chapterMap;

    public CartoonSetBean() {
        chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
    }

    public CartoonSetBean(Integer id, String name, String images,
                          String author, String introduction) {
        this.id = id;
        this.name = name;
        this.images = images;
        this.author = author;
        this.introduction = introduction;
        chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
    }

    /**
     * Copies the descriptive fields from the detail bean; chapterMap and the isOver, priority and
     * status columns are left as they were.
     */
    public void initCartoonSet(InfoDetailBean bean) {
        this.id = bean.getId();
        this.name = bean.getName();
        this.images = bean.getImages();
        this.author = bean.getAuthor();
        this.introduction = bean.getIntroduction();
    }

    public synchronized void setChapterList(List<CartoonChapterBean> chapterList) {
        if (chapterMap == null) {
            chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
        }
        // Clears first so the map ends up holding only the given chapters; duplicate ids keep the
        // last chapter in the list.
        chapterMap.clear();

        if (chapterList == null || chapterList.isEmpty())
            return;

        for (CartoonChapterBean chapterBean : chapterList) {
            chapterMap.put(chapterBean.getId(), chapterBean);
        }

    }

    public synchronized CartoonChapterBean getCartoonChapterBeanBy(
            Integer chapterId) {
        return getCartoonChapterBeanBy(chapterId, true);
    }

    /**
     * When the id is missing and isCreate is true, a new chapter pointing back to this set is
     * stored under chapterId; that chapter's own id stays null until set, so the map key and the
     * chapter id can differ.
     */
    public synchronized CartoonChapterBean getCartoonChapterBeanBy(
            Integer chapterId, boolean isCreate) {
        if (chapterMap == null) {
            chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
        }

        CartoonChapterBean result = null;
        if (!chapterMap.isEmpty() && chapterMap.containsKey(chapterId)) {
            result = chapterMap.get(chapterId);
        } else if (isCreate) {
            result = new CartoonChapterBean(this);
            chapterMap.put(chapterId, result);
        }

        return result;
    }

    /**
     * Always returns a record: a missing chapter is created under chapterId, and the chapter's
     * lookup with create enabled supplies a blank record for a missing album. For example, an
     * empty map with chapterId 7 and albumId 42 ends with one chapter under 7 holding one blank
     * record under 42.
     */
    public synchronized DownloadHistoryBean getDownloadHistoryBeanBy(
            Integer chapterId, Long albumId) {
        if (chapterMap == null) {
            chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
        }

        DownloadHistoryBean result;
        if (!chapterMap.isEmpty() && chapterMap.containsKey(chapterId)) {
            result = chapterMap.get(chapterId).getDownloadHistoryBeanBy(albumId);
        } else {
            CartoonChapterBean chapter = new CartoonChapterBean(this);
            chapterMap.put(chapterId, chapter);
            result = chapter.getDownloadHistoryBeanBy(albumId);
        }

        return result;
    }

    /**
     * Returns a fresh list of the non-null chapters in insertion order; changes to it do not reach
     * chapterMap.
     */
    public synchronized List<CartoonChapterBean> getChapterList() {
        List<CartoonChapterBean> results = new LinkedList<CartoonChapterBean>();
        if (chapterMap == null || chapterMap.isEmpty())
            return results;

        for (Map.Entry<Integer, CartoonChapterBean> entry : chapterMap
                .entrySet()) {
            if (entry.getValue() != null) {
                results.add(entry.getValue());
            }
        }

        return results;
    }

    public synchronized void addCartoonChapterBean(CartoonChapterBean chapterBean) {
        if (chapterMap == null) {
            chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
        }

        // Unlike setChapterList, an existing entry with the same id is kept and the new chapter is
        // dropped; a null chapter is ignored.
        if (chapterBean != null
                && !chapterMap.containsKey(chapterBean.getId())) {
            chapterMap.put(chapterBean.getId(), chapterBean);
        }
    }

    public synchronized boolean contains(Integer cartoonChapterId) {
        if (chapterMap == null) {
            chapterMap = new LinkedHashMap<Integer, CartoonChapterBean>();
        }

        // A null id gives false.
        return cartoonChapterId != null && chapterMap.containsKey(cartoonChapterId);
    }

    public synchronized void updateDownLoadStatus(DownloadHistoryBean downloadHistoryBean) {
        // The record must have its chapter set; routing is by that chapter's id, and if no such
        // chapter is in the map the update is dropped.
        if (chapterMap != null && chapterMap.containsKey(downloadHistoryBean.getCartoonChapter().getId())) {
            chapterMap.get(downloadHistoryBean.getCartoonChapter().getId()).updateDownLoadStatus(downloadHistoryBean);
        }
    }

    /*
     * 返回下载的状态：1 全部下载，否则 0
     */
    public synchronized int getDownloadStatus() {
        // Example: with 4 chapters, all 4 at chapter download status 1 give 1 while 3 give 0; a
        // partly downloaded chapter (status 2) is not counted.
        int downedNums = getHavingDownedNums();
        int downTotalNums = getTotalToDownNums();

        // 下载是否完成的状态
        if (downedNums == 0) {
            return 0;
        } else {
            if (downedNums < downTotalNums) {
                return 0;
            }
        }

        return 1;
    }

    /**
     * Computed on each call, not stored: 2 when every chapter is complete, 0 when any chapter's
     * operation status is 0, otherwise 1; a chapter at 3 does not carry up to the set.
     */
    public synchronized int getOperationStatus() {
        int result = 1;
        if (getDownloadStatus() == 1) {
            result = 2;
        } else {
            List<CartoonChapterBean> downloadChapterBeanList = getChapterList();
            if (downloadChapterBeanList != null
                    && !downloadChapterBeanList.isEmpty()) {
                // 有一个章节的操作状态为0则整体为0
                for (CartoonChapterBean downloadChapterBean : downloadChapterBeanList) {
                    if (downloadChapterBean.getOperationStatus() == 0) {
                        result = 0;
                        break;
                    }
                }
            }
        }

        return result;
    }

    public synchronized int getTotalToDownNums() {
        // The total is the number of chapters in the map, including any created empty by the
        // lookup methods.
        List<CartoonChapterBean> chapterList = getChapterList();
        if (chapterList == null || chapterList.isEmpty())
            return 0;

        return chapterList.size();
    }

    public synchronized int getHavingDownedNums() {
        int sum = 0;
        List<CartoonChapterBean> chapterList = getChapterList();
        if (chapterList == null || chapterList.isEmpty())
            return sum;

        for (CartoonChapterBean chapter : chapterList) {
            if (chapter.getDownloadStatus() == 1) {
                sum++;
            }
        }

        return sum;
    }

    public synchronized List<DownloadHistoryBean> getDownloadHistoryList() {
        List<DownloadHistoryBean> results = new LinkedList<DownloadHistoryBean>();
        if (chapterMap == null || chapterMap.isEmpty())
            return results;

        // Flattens every chapter's records, chapter by chapter in insertion order and albums in
        // each chapter's own order.
        for (Map.Entry<Integer, CartoonChapterBean> entry : chapterMap.entrySet()) {
            if (entry.getValue() != null) {
                CartoonChapterBean cartoonChapterBean = chapterMap.get(entry.getKey());
                if (cartoonChapterBean != null) {
                    results.addAll(cartoonChapterBean.getDownloadHistoryList());
                }
            }
        }

        return results;
    }

    public synchronized List<DownloadHistoryBean> getDownloadHistoryListBy(
            Integer chapterId) {
        List<DownloadHistoryBean> results = new LinkedList<DownloadHistoryBean>();
        if (chapterMap == null || chapterMap.isEmpty())
            return results;

        // An unknown chapter id yields an empty list rather than null.
        CartoonChapterBean cartoonChapterBean = chapterMap.get(chapterId);
        if (cartoonChapterBean != null) {
            results.addAll(cartoonChapterBean.getDownloadHistoryList());
        }

        return results;
    }

    public synchronized void deleteDownloadHistoryByChapterId(
            Integer chapterId) {
        if (chapterId == null || chapterMap == null || chapterMap.isEmpty()
                || !chapterMap.containsKey(chapterId))
            return;

        // Removes the whole chapter entry, so all of its album records leave the in-memory tree
        // with it.
        chapterMap.remove(chapterId);
    }

    @Override
    public String toString() {
        // Computes the statuses and counts on each call, so printing walks every chapter and
        // record while holding the set's lock.
        return String
                .format("[CartoonSetBean]{id:%s, name:%s, downloadStatus:%s, totals:%s, downed:%s, chapterList:%s}",
                        id, name, getDownloadStatus(),
                        getTotalToDownNums(), getHavingDownedNums(),
                        displayDownloadChapterList());
    }

    private String displayDownloadChapterList() {
        StringBuffer sb = new StringBuffer();
        List<CartoonChapterBean> chapterList = getChapterList();
        if (chapterList == null || chapterList.isEmpty())
            return sb.toString();

        for (int i = 0; i < chapterList.size(); i++) {
            CartoonChapterBean chapter = chapterList.get(i);
            // Entries are joined with no separator, and each chapter prints as default Object text
            // because CartoonChapterBean does not override toString.
            sb.append(String.format("%s:%s", i, chapter));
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
