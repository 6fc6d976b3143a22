package com.cn.zenvenia.bookshelf.download;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 下载任务管理者
 */
public class DownloadTaskManager implements Serializable {
    /**
     * Album futures are keyed by albumIndex alone. refresh gives every chapter entry its own map
     * of that chapter's futures, and every book entry its own map of its chapters.
     */
    private LinkedHashMap<Long, Future<Long>> mAlbumFutures;
    private LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>> mChapterFutures;
    private Map<Long, LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>>> mCartoonSetFutures;
    public Map<Long, Long> downloadingChapterMap;
    private static final long serialVersionUID = 2539568315823203701L;

    public DownloadTaskManager() {
        mAlbumFutures = new LinkedHashMap<Long, Future<Long>>();
        mChapterFutures = new LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>>();
        mCartoonSetFutures = new LinkedHashMap<Long, LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>>>();
        downloadingChapterMap = new LinkedHashMap<Long, Long>();
    }

    /**
     * 添加任务
     *
     * @param bookId
     * @param chapterId
     * @param albumIndex
     * @param future
     */
    public synchronized void doAdd(Long bookId, Long chapterId, Long albumIndex, Future<Long> future) {
        // A second add with the same albumIndex replaces the earlier future without cancelling it,
        // whatever chapter it came from.
        mAlbumFutures.put(albumIndex, future);
        // refresh runs under the same lock. synchronized is reentrant, so the nested call does not
        // block.
        refresh(bookId, chapterId);
        mChapterFutures.get(chapterId).put(albumIndex, future);
    }

    /**
     * 移除任务
     *
     * @param bookId
     * @param chapterId
     * @param albumIndex
     */
    public synchronized void doRemove(Long bookId, Long chapterId, Long albumIndex) {
        mAlbumFutures.remove(albumIndex);
        refresh(bookId, chapterId);
        mChapterFutures.get(chapterId).remove(albumIndex);
    }

    /**
     * 暂停任务
     */
    public synchronized void doPause() {
        // Only futures not yet done or cancelled are cancelled. cancel(true) also interrupts a
        // task that is already running.
        if (mAlbumFutures != null && !mAlbumFutures.isEmpty()) {
            Iterator<Map.Entry<Long, Future<Long>>> iterator = mAlbumFutures.entrySet().iterator();
            while (iterator.hasNext()) {
                Future<Long> longFuture = iterator.next().getValue();
                if (longFuture != null && !longFuture.isDone() && !longFuture.isCancelled()) {
                    longFuture.cancel(true);
                }
            }
        }
    }

    /**
     * 暂停任务
     *
     * @param bookId
     */
    public synchronized void doPause(Long bookId) {
        // The value under bookId is this book's chapter map, and each of its values is that
        // chapter's album map, so only this book's futures are cancelled.
        if (mCartoonSetFutures != null && mCartoonSetFutures.containsKey(bookId)) {
            LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>> map = mCartoonSetFutures.get(bookId);
            if (map != null && !map.isEmpty()) {
                Iterator<Map.Entry<Long, LinkedHashMap<Long, Future<Long>>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    LinkedHashMap<Long, Future<Long>> albumFutures = iterator.next().getValue();
                    if (albumFutures != null && !albumFutures.isEmpty()) {
                        Iterator<Map.Entry<Long, Future<Long>>> futureIterator = albumFutures.entrySet().iterator();
                        while (futureIterator.hasNext()) {
                            Future<Long> future = futureIterator.next().getValue();
                            if (future != null && !future.isDone() && !future.isCancelled()) {
                                future.cancel(true);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * 暂停某个章节的任务
     *
     * @param bookId
     * @param chapterId
     */
    public synchronized void doPause(Long bookId, Long chapterId) {
        // A null chapterId is ignored. The chapter key leads to that chapter's album map, so only
        // its futures are cancelled.
        if (mChapterFutures != null && chapterId != null && mChapterFutures.containsKey(chapterId)) {
            LinkedHashMap<Long, Future<Long>> map = mChapterFutures.get(chapterId);
            if (map != null && !map.isEmpty()) {
                Iterator<Map.Entry<Long, Future<Long>>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Future<Long> longFuture = iterator.next().getValue();
                    if (longFuture != null && !longFuture.isDone() && !longFuture.isCancelled()) {
                        longFuture.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * 暂停章节的任务
     *
     * @param bookId
     * @param chapterIds
     */
    public synchronized void doPause(Long bookId, List<Long> chapterIds) {
        // A null list, an empty list and null ids are skipped. Each id goes through the
        // single-chapter pause, which reenters this lock.
        if (mChapterFutures != null && chapterIds != null && !chapterIds.isEmpty()) {
            for (Long chapterId : chapterIds) {
                if (chapterId != null) {
                    doPause(bookId, chapterId);
                }
            }
        }
    }

    /**
     * 暂停任务
     *
     * @param bookId
     * @param chapterId
     * @param albumIndex
     */
    public synchronized void doPause(Long bookId, Long chapterId, Long albumIndex) {
        // The future is found by albumIndex alone, the same key doAdd stores it under.
        if (mAlbumFutures != null && mAlbumFutures.containsKey(albumIndex)) {
            Future<Long> future = mAlbumFutures.get(albumIndex);
            if (future != null && !future.isDone() && !future.isCancelled()) {
                future.cancel(true);
            }
        }
    }

    /**
     * 刷新
     *
     * @param bookId
     * @param chapterId
     */
    public synchronized void refresh(Long bookId, Long chapterId) {
        // Each chapter keeps its own album map and each book its own chapter map.
        if (!mChapterFutures.containsKey(chapterId))
            mChapterFutures.put(chapterId, new LinkedHashMap<Long, Future<Long>>());
        if (!mCartoonSetFutures.containsKey(bookId))
            mCartoonSetFutures.put(bookId, new LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>>());
        mCartoonSetFutures.get(bookId).put(chapterId, mChapterFutures.get(chapterId));
        downloadingChapterMap.put(chapterId,chapterId);
    }

    public synchronized  void clearAll(){
        mAlbumFutures.clear();
        mChapterFutures.clear();
        mCartoonSetFutures.clear();
    }
}
