/*
 * Tracks download futures at three levels (album, chapter and cartoon) so they can be cancelled
 * one at a time or in groups. doAdd and doRemove keep the flat album map and the per-chapter maps
 * in step. refresh links each chapter map into its cartoon's map by reference. Each doPause
 * overload walks one of these maps and calls cancel(true) on futures still running, all under the
 * instance lock.
 */
package com.cn.zenvenia.download;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Future;

public class DownloadTaskManager implements Serializable {

	private static final long serialVersionUID = 2539568315823203701L;

	/**
	 * Keyed by album id alone; adding the same id again replaces the earlier future.
	 */
	private LinkedHashMap<Long, Future<Integer>> mAlbumFutures = new LinkedHashMap<Long, Future<Integer>>();

	/**
	 * Keyed by chapter id only, so chapters of different cartoons with the same id share one inner
	 * map.
	 */
	private LinkedHashMap<Integer, LinkedHashMap<Long, Future<Integer>>> mChapterFutures = new LinkedHashMap<Integer, LinkedHashMap<Long, Future<Integer>>>();

	private Map<Integer, LinkedHashMap<Integer, LinkedHashMap<Long, Future<Integer>>>> mCartoonSetFutures = new LinkedHashMap<Integer, LinkedHashMap<Integer, LinkedHashMap<Long, Future<Integer>>>>();

	/**
	 * For doAdd(7, 3, 100L, f): albums {100:f}, chapters {3:{100:f}}, cartoons {7:{3: that same
	 * chapter map}}.
	 */
	public synchronized void doAdd(Integer cartoonId, Integer chapterId,Long albumId, Future<Integer> future) {
		mAlbumFutures.put(albumId, future);
		refresh(cartoonId, chapterId);
		// refresh must run first, since it creates the chapter map that get would otherwise return
		// as null.
		mChapterFutures.get(chapterId).put(albumId, future);
	}

	public synchronized void doRemove(Integer cartoonId, Integer chapterId,Long albumId) {
		mAlbumFutures.remove(albumId);
		// Runs before the get below so the chapter map exists even if this chapter was never
		// added.
		refresh(cartoonId, chapterId);
		mChapterFutures.get(chapterId).remove(albumId);
	}

	public synchronized void doPause() {
		if (mAlbumFutures != null && !mAlbumFutures.isEmpty()) {
			for (Entry<Long, Future<Integer>> albumFutureMap : mAlbumFutures.entrySet()) {
				Future<Integer> future = albumFutureMap.getValue();
				if (future != null && !future.isDone() && !future.isCancelled()) {
					// cancel(true) also interrupts the task's thread if it has started; done or
					// cancelled futures are skipped.
					future.cancel(true);
				}
			}
		}
	}

	public synchronized void doPause(Integer cartoonId) {
		if (mCartoonSetFutures != null && mCartoonSetFutures.containsKey(cartoonId)) {
			LinkedHashMap<Integer, LinkedHashMap<Long, Future<Integer>>> cartoonChapterfutureMap = mCartoonSetFutures.get(cartoonId);
			if (cartoonChapterfutureMap != null && !cartoonChapterfutureMap.isEmpty()) {
				for (Entry<Integer, LinkedHashMap<Long, Future<Integer>>> chapterAlbumFutureMap : cartoonChapterfutureMap.entrySet()) {
					LinkedHashMap<Long, Future<Integer>> albumFutureMap = chapterAlbumFutureMap.getValue();
					if (albumFutureMap != null && !albumFutureMap.isEmpty()) {
						for (Entry<Long, Future<Integer>> futureMap : albumFutureMap.entrySet()) {
							Future<Integer> future = futureMap.getValue();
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
	 * Only chapterId is used; cartoonId has no effect on which futures are cancelled.
	 */
	public synchronized void doPause(Integer cartoonId, Integer chapterId) {
		if (mChapterFutures != null && chapterId != null && mChapterFutures.containsKey(chapterId)) {
			LinkedHashMap<Long, Future<Integer>> albumFutureMap = mChapterFutures.get(chapterId);
			if (albumFutureMap != null && !albumFutureMap.isEmpty()) {
				for (Entry<Long, Future<Integer>> futureMap : albumFutureMap.entrySet()) {
					Future<Integer> future = futureMap.getValue();
					if (future != null && !future.isDone() && !future.isCancelled()) {
						future.cancel(true);
					}
				}
			}
		}
	}

	public synchronized void doPause(Integer cartoonId, List<Integer> chapters) {
		if (mChapterFutures != null && chapters != null && !chapters.isEmpty()) {
			for (Integer chapterId : chapters) {
				if (chapterId != null) {
					doPause(cartoonId, chapterId);
				}
			}
		}
	}

	/**
	 * Looks up albumId alone in the flat album map.
	 */
	public synchronized void doPause(Integer cartoonId, Integer chapterId, Long albumId) {
		if (mAlbumFutures != null && mAlbumFutures.containsKey(albumId)) {
			Future<Integer> future = mAlbumFutures.get(albumId);
			if (future != null && !future.isDone() && !future.isCancelled()) {
				future.cancel(true);
			}
		}
	}
	
	public synchronized void refresh(Integer cartoonId, Integer chapterId) {
		if (!mChapterFutures.containsKey(chapterId))
			mChapterFutures.put(chapterId, new LinkedHashMap<Long, Future<Integer>>());
		if (!mCartoonSetFutures.containsKey(cartoonId))
			mCartoonSetFutures.put(cartoonId, new LinkedHashMap<Integer, LinkedHashMap<Long, Future<Integer>>>());
		// Stores the existing chapter map object rather than a copy, so later puts on it show up
		// under the cartoon too.
		mCartoonSetFutures.get(cartoonId).put(chapterId, mChapterFutures.get(chapterId));
	}
	
	public synchronized void clearAll() {
		mAlbumFutures.clear();
		mChapterFutures.clear();
		mCartoonSetFutures.clear();
	}
}
