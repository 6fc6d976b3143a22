/*
 * Tracks running download Futures so they can be cancelled per album, per chapter or per cartoon
 * set. Each future goes into a flat album-id map and into its chapter's album map, and refresh()
 * places that same chapter map object inside the set's map, so a future added through doAdd is
 * visible from all three levels. The doPause overloads cancel, with interruption, only futures
 * that are neither done nor cancelled, and leave their entries in place. Every method synchronizes
 * on the manager, so the private maps are changed only under that lock.
 */
package com.cn.daltelor.download;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * 下载任务管理器
 */
public class DownloadTaskManager implements Serializable {

    private static final long serialVersionUID = 2539568315823203701L;
    //存储正在下载的图片列表
    private LinkedHashMap<Long, Future<Long>> mAlbumFutures = new LinkedHashMap<>();
    //存储正在下载的章节
    private LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>> mChapterFutures = new LinkedHashMap<>();
    //存储正在下载的漫画集
    private Map<Long, LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>>> mCartoonSetFutures = new LinkedHashMap<>();
    /**
     * Filled only by refresh, with each chapter id as both key and value; nothing here removes
     * entries, and clearAll leaves it untouched.
     */
    public Map<Long, Long> downloadingChapterMap = new LinkedHashMap<>();

    public DownloadTaskManager() {
    }

    /**
     * refresh has to run before the chapter lookup, since it creates the chapter's album map on
     * first use; without it the get returns null for a new chapter.
     */
    public synchronized void doAdd(Long cartoonSetId, Long chapterId, Long albumId, Future<Long> future) {
        mAlbumFutures.put(albumId, future);
        refresh(cartoonSetId, chapterId);
        mChapterFutures.get(chapterId).put(albumId, future);
    }

    /**
     * Also goes through refresh, so removing the last album still leaves an empty chapter map and
     * keeps the chapter in downloadingChapterMap.
     */
    public synchronized void doRemove(Long cartoonSetId, Long chapterId, Long albumId) {
        mAlbumFutures.remove(albumId);
        refresh(cartoonSetId, chapterId);
        mChapterFutures.get(chapterId).remove(albumId);
    }

    public synchronized void doPause() {
        if (mAlbumFutures == null || mAlbumFutures.isEmpty()) {
            return;
        }
        Set<Map.Entry<Long, Future<Long>>> vs = mAlbumFutures.entrySet();
        for (Map.Entry<Long, Future<Long>> entry : vs) {
            Future<Long> future = entry.getValue();
            // cancel(true) interrupts a task that is already running.
            if (future != null && !future.isDone() && !future.isCancelled()) {
                future.cancel(true);
            }
        }
    }

    public synchronized void doPause(Long cartoonSetId) {
        if (mCartoonSetFutures == null || !mCartoonSetFutures.containsKey(cartoonSetId)) {
            return;
        }
        LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>> chapterFutures =
                mCartoonSetFutures.get(cartoonSetId);
        if (chapterFutures != null && !chapterFutures.isEmpty()) {
            Set<Map.Entry<Long, LinkedHashMap<Long, Future<Long>>>> vs = chapterFutures.entrySet();
            for (Map.Entry<Long, LinkedHashMap<Long, Future<Long>>> v : vs) {
                LinkedHashMap<Long, Future<Long>> albumFutures = v.getValue();
                if (albumFutures == null || albumFutures.isEmpty()) {
                    continue;
                }
                Set<Map.Entry<Long, Future<Long>>> vs2 = albumFutures.entrySet();
                for (Map.Entry<Long, Future<Long>> en : vs2) {
                    Future<Long> future = en.getValue();
                    if (future != null && !future.isDone() && !future.isCancelled()) {
                        future.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * Cancels the pending futures of one chapter; a null or unknown chapter id is ignored.
     */
    public synchronized void doPause(Long cartoonSetId, Long chapterId) {
        if (mChapterFutures == null || chapterId == null || !mChapterFutures.containsKey(chapterId)) {
            return;
        }
        LinkedHashMap<Long, Future<Long>> albumFutures =
                mChapterFutures.get(chapterId);
        if (albumFutures != null && !albumFutures.isEmpty()) {
            Set<Map.Entry<Long, Future<Long>>> vs2 = albumFutures.entrySet();
            for (Map.Entry<Long, Future<Long>> en : vs2) {
                Future<Long> future = en.getValue();
                if (future != null && !future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                }
            }
        }
    }

    /**
     * Null ids are skipped, and each remaining id goes to the single-chapter overload, re-entering
     * the same lock.
     */
    public synchronized void doPause(Long cartoonSetId, List<Long> chapterIds) {
        if (mChapterFutures == null || chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        for (Long chapterId : chapterIds) {
            if (chapterId == null) continue;
            doPause(cartoonSetId, chapterId);
        }
    }

    public synchronized void doPause(Long cartoonSetId, Long chapterId, Long albumId) {
        if (mAlbumFutures == null || !mAlbumFutures.containsKey(albumId)) {
            return;
        }
        Future<Long> future = mAlbumFutures.get(albumId);
        if (future == null || future.isDone() || future.isCancelled()) {
            return;
        }
        future.cancel(true);
    }

    /**
     * Creates the chapter and set maps on demand and links the chapter map into the set; repeating
     * the call puts the same object again, so it changes nothing.
     */
    public synchronized void refresh(Long cartoonSetId, Long chapterId) {
        LinkedHashMap<Long, Future<Long>> albums = mChapterFutures.get(chapterId);
        if (albums == null) {
            albums = new LinkedHashMap<>();
            mChapterFutures.put(chapterId, albums);
        }
        LinkedHashMap<Long, LinkedHashMap<Long, Future<Long>>> chapters = mCartoonSetFutures.get(cartoonSetId);
        if (chapters == null) {
            chapters = new LinkedHashMap<>();
            mCartoonSetFutures.put(cartoonSetId, chapters);
        }
        chapters.put(chapterId, albums);
        downloadingChapterMap.put(chapterId, chapterId);
    }

    public synchronized void clearAll() {
        mAlbumFutures.clear();
        mChapterFutures.clear();
        mCartoonSetFutures.clear();
    }
}
