/*
 * Runs a background service that downloads book chapters one album at a time, driven by start,
 * pause, resume and delete intents. A start picks the first chapter in status 1 and reloads it
 * through the repository. It then marks the chapter started and submits one task per album to a
 * shared thread pool, recording each future in the task manager under its book, chapter and album
 * ids. Each album task handles its result under a shared lock, updating chapter and book counters
 * in the caches and posting events. For type 0 runs, any chapter outcome leads to the next pending
 * chapter. Kind 13 events come back to the service itself, which redraws one progress notification
 * kept in static fields.
 */
package com.cn.daltelor.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import base.DataException;

import com.cn.daltelor.R;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import model.Album;
import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.datasource.DataCallback;

import utils.FileUtils2;

public class DownloadService extends Service {

	/**
	 * Used inside callbacks, where `this` is the anonymous consumer, for Toasts, Intents and
	 * PendingIntents.
	 */
	private Context context = this;
	/**
	 * Static, so entries registered by one service instance are still found after the service is
	 * recreated; its downloadingChapterMap is read directly by the album tasks for statuses 4 and
	 * 5.
	 */
	private static final DownloadTaskManager taskManager = new DownloadTaskManager();
	private static boolean notifyReady = true;
	/**
	 * Zero-length array used only as a monitor; it guards notifyReady, every album result and
	 * every notification update, so pool threads and the event handler never interleave those
	 * steps.
	 */
	private static final byte[] lock = new byte[0];
	/**
	 * Only the builder matching the device's SDK range is assigned in createNotification, and
	 * updateNotification picks the same one by the same checks.
	 */
	private static NotificationCompat.Builder compatNotificationBuilder;
	private static Notification.Builder notificationBuilder;
	private static NotificationManager notificationManager;
	private static Notification legacyNotification;
	/**
	 * Stays null until the first createNotification call; updateNotification builds it on demand
	 * if an event arrives first.
	 */
	private static RemoteViews notificationView;
	private static PendingIntent contentPendingIntent;
	private static ExecutorService downloadExecutor;
	private static String channelId = "download_apk";
	private static String channelName = "download";
	/**
	 * Created lazily by addDisposable; in this class only the event subscription is added, so the
	 * database subscriptions are not disposed with it.
	 */
	protected CompositeDisposable disposables;
	private AlbumCache albumDao;
	private BookCache bookDao;
	private ChapterCache chapterDao;

	@Override
	public void onCreate() {
		super.onCreate();
		bookDao = BookCache.getInstance();
		chapterDao = ChapterCache.getInstance();
		albumDao  = AlbumCache.getInstance();
		ThreadFactory namedThreadFactory = new ThreadFactoryBuilder()
				.setNameFormat("download-pool-%d").build();
		// The pool is static and shared across service instances; it is rebuilt only when missing
		// or shut down.
		if (downloadExecutor == null || downloadExecutor.isShutdown()) {
			// With an unbounded-looking but capped queue of 1024, only 5 threads run until the
			// queue fills; then threads grow to 50, and with AbortPolicy the next submit throws.
			// For example, with every task still running, tasks 1 to 5 run, 6 to 1029 wait, 1030
			// to 1079 get new threads, and task 1080 is rejected.
			downloadExecutor = new ThreadPoolExecutor(5, 50, 0L,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1024),
					namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
		}
		// One kind 13 subscription per onCreate; onDestroy disposes it, but the pool keeps
		// running.
		observeDownloadEvents();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		disposeAll();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// The binder declares no methods, so a bound client gets only a handle.
		return new DownloadBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which the system can pass when it restarts a service, is ignored, as are
		// unknown actions.
		if (intent != null) {
			String action = intent.getAction();
			if ("ACTION_START".equals(action)) {
				handleStartIntent(intent);
			} else if ("ACTION_PAUSE".equals(action)) {
				handlePauseIntent(intent);
			} else if ("ACTION_RESUME".equals(action)) {
				handleResumeIntent(intent);
			} else if ("ACTION_DELETE".equals(action)) {
				handleDeleteIntent(intent);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void handleStartIntent(Intent intent) {
		// Only type 0 is handled here; a missing bookId extra becomes 0.
		final int type = intent.getIntExtra("type", 0);
		final Long bookId = intent.getLongExtra("bookId", 0);
		switch (type) {
			case 0:
				startBookDownload(bookId, type);
				break;
		}
	}

	/**
	 * Loads the book's pending chapters and downloads the first one whose status is 1; with none,
	 * it reports the book's totals instead. Each finished, failed or paused chapter of a type 0
	 * run calls this again, so a book is downloaded one chapter after another until no status 1
	 * chapter remains.
	 */
	private void startBookDownload(final Long bookId, final int type) {
		chapterDao.getPendingChapters(bookId)
				.compose(RxSchedulers.dbTransformer())
				.subscribe(new Consumer<List<Chapter>>() {
					@Override
					public void accept(List<Chapter> list) throws Exception {
						if (list == null || list.size() <= 0) {
							notifyBookStatus(bookId);
						} else {
							Chapter pendingChapter = null;
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getDownloadStatus() == 1) {
									pendingChapter = list.get(i);
									break;
								}
							}
							if (pendingChapter != null) {
								downloadChapter(pendingChapter, type);
							} else {
								notifyBookStatus(bookId);
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	/**
	 * Status 6 is posted with a toast when the book's progress equals its size, otherwise status
	 * 5. For example, size 10 with progress 10 gives 6, while progress 7 gives 5. Both reach
	 * updateNotification, which makes the notification dismissible and sets notifyReady back to
	 * true.
	 */
	private void notifyBookStatus(final Long bookId) {
		bookDao.getBookRxDao().load(bookId)
				.compose(RxSchedulers.dbTransformer())
				.subscribe(new Consumer<Book>() {
					@Override
					public void accept(Book book) throws Exception {
						if (book.getDownloadProgress() == book.getDownloadSize()) {
							AppManager.getInstance().getDisposables().post(new RxEvent(13, book.getName(),
									"", 6, 1,
									1, bookId, book.getDownloadSize(), book.getDownloadProgress()));
							Toast.makeText(context, getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
						} else {
							AppManager.getInstance().getDisposables().post(new RxEvent(13, book.getName(),
									"", 5, 1,
									1, bookId, book.getDownloadSize(), book.getDownloadProgress()));
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	/**
	 * Type 0 pauses every task of a book. Type 1 pauses one chapter and stores status 5 for it,
	 * but only after the asynchronous load returns on the database scheduler.
	 */
	private void handlePauseIntent(Intent intent) {
		final int type = intent.getIntExtra("type", 0);
		switch (type) {
			case 0:
				final Long bookId = intent.getLongExtra("bookId", 0);
				taskManager.doPause(bookId);
				break;
			case 1:
				final Long chapterId = intent.getLongExtra("chapterId", 0);
				chapterDao.getChapter(chapterId);
				chapterDao.getChapterRxDao().load(chapterId)
						.compose(RxSchedulers.dbTransformer())
						.subscribe(new Consumer<Chapter>() {
							@Override
							public void accept(Chapter chapter) throws Exception {
								taskManager.doPause(chapter.getBookId(), chapterId);
								chapter.setDownloadStatus(5);
								chapterDao.saveChapter(chapter);
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {

							}
						});
				break;
		}
	}

	/**
	 * Only type 1 is handled, and the chapter is fetched synchronously. Because the run continues
	 * with type 1, the album tasks do not move on to other chapters when this one ends.
	 */
	private void handleResumeIntent(Intent intent) {
		final int type = intent.getIntExtra("type", 0);
		switch (type) {
			case 1:
				final Long chapterId = intent.getLongExtra("chapterId", 0);
				Chapter chapter = chapterDao.getChapter(chapterId);
				// Status 1 is the value startBookDownload looks for, so the chapter is also
				// eligible for a later book-wide start.
				chapter.setDownloadStatus(1);
				chapterDao.saveChapter(chapter);
				downloadChapter(chapter, type);
				break;
		}
	}

	/**
	 * Type 0 deletes whole books and type 1 deletes chapters of one book. The id arrays are boxed
	 * into lists, and the work runs on a new plain thread instead of the download pool.
	 */
	private void handleDeleteIntent(Intent intent) {
		final int type = intent.getIntExtra("type", 0);
		switch (type) {
			case 0:
				long[] bookIds = intent.getLongArrayExtra("bookIds");
				List<Long> bookIdList = new ArrayList<>();
				for (int i = 0; i < bookIds.length; i++) {
					bookIdList.add(bookIds[i]);
				}
				new Thread(new BatchDeleteTask(bookIdList)).start();
				break;
			case 1:
				Long bookId = intent.getLongExtra("bookId", 0);
				long[] chapterIds = intent.getLongArrayExtra("chapterIds");
				List<Long> chapterIdList = new ArrayList<>();
				for (int i = 0; i < chapterIds.length; i++) {
					chapterIdList.add(chapterIds[i]);
				}
				new Thread(new ChapterDeleteTask(bookId, chapterIdList)).start();
				break;
		}
	}

	/**
	 * Deletes the cached files of selected chapters of one book. run() pauses them through the
	 * task manager before removing any files.
	 */
	private class ChapterDeleteTask implements Runnable {

		private List<Long> chapterIds;
		private Long bookId;

		public ChapterDeleteTask(Long bookId, List<Long> chapterIds) {
			this.bookId = bookId;
			this.chapterIds = chapterIds;
		}

		@Override
		public void run() {
			pauseChapters();
			deleteChapterFiles();
		}

		private void pauseChapters() {
			// Skips pausing for a null book id or an empty list; an empty list also makes the
			// delete loop do nothing.
			if (bookId == null || chapterIds == null || chapterIds.isEmpty()) return;
			taskManager.doPause(bookId, chapterIds);
		}

		private void deleteChapterFiles() {
			for (Long chapterId : chapterIds) {
				// Removes cachePath/bookId/chapterId; for book 12 and chapter 345 that is the
				// directory 12/345 under the cache path.
				FileUtils2.deleteRecursively(new File(
						AppManager.getInstance().getCachePath() + File.separator + bookId + File.separator + chapterId));
			}
		}
	}

	/**
	 * Pauses every listed book first, then removes each book's whole directory under the cache
	 * path.
	 */
	private class BatchDeleteTask implements Runnable {

		private List<Long> bookIds;

		public BatchDeleteTask(List<Long> bookIds) {
			this.bookIds = bookIds;
		}

		@Override
		public void run() {
			pauseBooks();
			deleteBookFiles();
		}

		private void pauseBooks() {
			for (Long bookId : bookIds) {
				taskManager.doPause(bookId);
			}
		}

		private void deleteBookFiles() {
			for (Long bookId : bookIds) {
				FileUtils2.deleteRecursively(
						new File(AppManager.getInstance().getCachePath() + File.separator + bookId));
			}
		}
	}

	private void downloadChapter(final Chapter chapter, final int type) {
		loadChapterForDownload(chapter, type);
	}

	/**
	 * Reloads the chapter through the repository. On success the returned chapter, not the one
	 * passed in, is downloaded. On failure the passed chapter goes to pauseChapterDownload.
	 */
	private void loadChapterForDownload(final Chapter chapter, final int type) {
		Injection.provideTasksRepository().loadChapter(chapter.getId(), null, 0, 0, new DataCallback<Chapter>() {
			@Override
			public void onDataLoaded(Result<Chapter> result) {
				startChapterDownload(result.getData(), type);
			}

			@Override
			public void onDataNotAvailable(DataException exception) {
				pauseChapterDownload(chapter, type);
			}
		});
	}

	/**
	 * Progress is reset to 0 and status set to 2 before saving, so a resumed chapter counts its
	 * albums again from zero. The book is then loaded to title the notification before any album
	 * task is submitted.
	 */
	private void startChapterDownload(final Chapter chapter, final int type) {
		chapter.setDownloadProgress(0);
		chapter.setDownloadStatus(2);
		chapterDao.saveChapter(chapter);
		bookDao.getBookRxDao().load(chapter.getBookId())
				.compose(RxSchedulers.dbTransformer())
				.subscribe(new Consumer<Book>() {
					@Override
					public void accept(Book book) throws Exception {
						onBookLoaded(book);
					}

					public void onBookLoaded(Book book) {
						synchronized (lock) {
							// notifyReady lets only the first chapter of a run build the
							// notification. It is set back to true only when a finished or paused
							// event (status 6 or 5) is handled.
							if (notifyReady) {
								// The title is the book name and chapter number in this pattern;
								// for example, name "A" and chapter 7 give "A 第7话".
								createNotification(book.getId(), String.format("%s 第%s话", book.getName(), chapter.getChapterNo()),
										book.getDownloadSize(), book.getDownloadProgress());
								notifyReady = false;
							}
						}
						AppManager.getInstance().getDisposables().post(new RxEvent(
								3, chapter));
						// All tasks of this chapter share the same Chapter and Book objects, which
						// is why their counter updates run under the lock.
						for (Album album : chapter.getAlbumList()) {
							ChapterDownloadTask task = new ChapterDownloadTask(book, chapter, album, type);
							Future<Long> future = downloadExecutor.submit(task);
							taskManager.doAdd(album.getBookId(), album.getChapterId(), album.getId(), future);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	/**
	 * Used when the chapter cannot be loaded. It still builds the notification if needed and
	 * stores status 4. Because startBookDownload only picks status 1, a type 0 run then moves to
	 * the next chapter and does not retry this one.
	 */
	private void pauseChapterDownload(final Chapter chapter, final int type) {
		bookDao.getBookRxDao().load(chapter.getBookId())
				.compose(RxSchedulers.dbTransformer())
				.subscribe(new Consumer<Book>() {
					@Override
					public void accept(Book book) throws Exception {
						onBookLoaded(book);
					}

					public void onBookLoaded(Book book) {
						synchronized (lock) {
							if (notifyReady) {
								createNotification(book.getId(), String.format("%s 第%s话", book.getName(), chapter.getChapterNo()),
										book.getDownloadSize(), book.getDownloadProgress());
								notifyReady = false;
							}
						}
						chapter.setDownloadStatus(4);
						chapterDao.getChapterRxDao().insertOrReplace(chapter)
								.compose(RxSchedulers.dbTransformer())
								.subscribe(new Consumer<Chapter>() {
									@Override
									public void accept(Chapter chapter) throws Exception {
										onChapterSaved(chapter);
									}

									public void onChapterSaved(Chapter chapter) {
										if (type == 0) {
											startBookDownload(chapter.getBookId(), type);
										}
									}
								}, new Consumer<Throwable>() {
									@Override
									public void accept(Throwable throwable) throws Exception {

									}
								});
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				});
	}

	/**
	 * Downloads one album and returns the downloader's status as the future's value. While holding
	 * the lock, it turns that status into chapter, book and album updates.
	 */
	private class ChapterDownloadTask implements Callable<Long> {

		private Album album;
		private int downloadType;
		private Chapter chapter;
		private AlbumDownloader chapterDownloader;
		private Book book;

		public ChapterDownloadTask(Book book, Chapter chapter, Album album, int type) {
			this.album = album;
			this.chapter = chapter;
			this.book = book;
			this.downloadType = type;
		}

		@Override
		public Long call() {
			return runDownload();
		}

		public Long runDownload() {
			chapterDownloader = new AlbumDownloader(album);
			// The download itself runs outside the lock, so albums download in parallel and only
			// their results are handled one at a time.
			int status = chapterDownloader.download();
			synchronized (lock) {
				switch (status) {
					// Status 3 marks one album done: the album's images are set to its full name,
					// the chapter count goes up by one, and progress events are posted.
					case 3:
						album.setImages(album.getFullName());
						chapter.setDownloadProgress(chapter.getDownloadProgress() + 1);
						AppManager.getInstance().getDisposables().post(new RxEvent(
								3, chapter));
						AppManager.getInstance().getDisposables().post(new RxEvent(13, book.getName(),
								"" + chapter.getChapterNo(), 3,
								chapter.getAlbumCount(), chapter.getDownloadProgress(), book.getId(), book.getDownloadSize(), book.getDownloadProgress()));
						// The increment and this check share the lock, so only one task sees the
						// count reach the total. For example, with 8 albums the eighth success
						// gives 8 == 8, and only that task marks the chapter status 3 and updates
						// the book.
						if (chapter.getAlbumCount() == chapter.getDownloadProgress()) {
							chapter.setDownloadStatus(3);
							chapterDao.getChapterRxDao().insertOrReplace(chapter)
									.compose(RxSchedulers.dbTransformer())
									.subscribe(new Consumer<Chapter>() {
										@Override
										public void accept(Chapter chapter) throws Exception {
											onChapterSaved(chapter);
										}

										public void onChapterSaved(Chapter chapter) {
											bookDao.getBookRxDao().load(book.getId())
													.compose(RxSchedulers.dbTransformer())
													.subscribe(new Consumer<Book>() {
														@Override
														public void accept(Book book) throws Exception {
															onBookLoaded(book);
														}

														public void onBookLoaded(Book book) {
															// The book's progress counts finished chapters: with
															// size 5, progress 4 becomes 5, and the status moves
															// from 2 to 3.
															book.setDownloadProgress(book.getDownloadProgress() + 1);
															book.setDownloadStatus(2);
															if (book.getDownloadSize() == book.getDownloadProgress()) {
																book.setDownloadStatus(3);
															}
															bookDao.getBookRxDao().insertOrReplace(book)
																	.compose(RxSchedulers.dbTransformer())
																	.subscribe(new Consumer<Book>() {
																		@Override
																		public void accept(Book book) throws Exception {
																			onBookUpdated(book);
																		}

																		public void onBookUpdated(Book book) {
																			AppManager.getInstance().getDisposables().post(new RxEvent(
																					2, book));
																			// The next chapter starts only after the book row is
																			// saved. When none remain, startBookDownload reports
																			// the totals, which ends in status 6.
																			if (downloadType == 0) {
																				startBookDownload(book.getId(), downloadType);
																			}
																		}
																	}, new Consumer<Throwable>() {
																		@Override
																		public void accept(Throwable throwable) throws Exception {

																		}
																	});
														}
													}, new Consumer<Throwable>() {
														@Override
														public void accept(Throwable throwable) throws Exception {

														}
													});
										}
									}, new Consumer<Throwable>() {
										@Override
										public void accept(Throwable throwable) throws Exception {

										}
									});
						}
						break;

					case 4:
						// The entry is removed before anything else, still under the lock. Only
						// the first failing album of a chapter runs this block; later failures of
						// the same chapter find no entry and skip it. Like success and status 5,
						// this branch moves to the next pending chapter only for type 0.
						if (taskManager.downloadingChapterMap.containsKey(chapter.getId())) {
							taskManager.downloadingChapterMap.remove(chapter.getId());
							chapter.setDownloadStatus(status);
							chapterDao.saveChapter(chapter);
							bookDao.getBookRxDao().load(chapter.getBookId())
									.compose(RxSchedulers.dbTransformer())
									.subscribe(new Consumer<Book>() {
										@Override
										public void accept(Book book) throws Exception {
											onBookPaused(book);
										}

										public void onBookPaused(Book book) {
											book.setDownloadStatus(4);
											bookDao.saveBook(book);

										}
									}, new Consumer<Throwable>() {
										@Override
										public void accept(Throwable throwable) throws Exception {

										}
									});
							// notify notification pause reason
							AppManager.getInstance().getDisposables().post(new RxEvent(
									3, chapter));
							AppManager.getInstance().getDisposables().post(new RxEvent(13, book.getName(),
									"" + chapter.getChapterNo(), 4,
									chapter.getAlbumCount(), chapter.getDownloadProgress(), book.getId(), book.getDownloadSize(), book.getDownloadProgress()));
							// Pauses the chapter's remaining tasks after the events are posted;
							// for type 0 the run then moves on.
							taskManager.doPause(chapter.getBookId(), chapter.getId());
							if (downloadType == 0) {
								startBookDownload(book.getId(), downloadType);
							}
						}
						break;
					case 5:
						// Unlike status 4, this branch neither removes the map entry itself nor
						// changes the book row.
						if (taskManager.downloadingChapterMap.containsKey(chapter.getId())) {
							chapter.setDownloadStatus(status);
							chapterDao.saveChapter(chapter);
							taskManager.doPause(chapter.getBookId(), chapter.getId());
							AppManager.getInstance().getDisposables().post(new RxEvent(
									3, chapter));
							// notify notification pause reason
							AppManager.getInstance().getDisposables().post(new RxEvent(13, book.getName(),
									"" + chapter.getChapterNo(), 5,
									chapter.getAlbumCount(), chapter.getDownloadProgress(), book.getId(), book.getDownloadSize(), book.getDownloadProgress()));
							if (downloadType == 0) {
								startBookDownload(book.getId(), downloadType);
							}
						}
						break;
				}
				// Runs for every status, including values the switch does not handle, so each
				// album row is saved once per task.
				albumDao.saveAlbum(album);
			}
			return (long) status;
		}
	}

	public void disposeAll() {
		if (disposables != null) {
			disposables.dispose();
		}
	}

	/**
	 * Lazily creates the composite on first use so disposeAll has something to dispose.
	 */
	protected void addDisposable(Disposable subscription) {
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(subscription);
	}

	public class DownloadBinder extends Binder {

	}

	/**
	 * Each kind 13 event carries eight arguments in the order used by every post in this class:
	 * book name, chapter label, status, album total, albums done, book id, book size and book
	 * progress.
	 */
	public void observeDownloadEvents() {
		addDisposable(
				AppManager.getInstance().getDisposables()
						.toObservable(13)
						.compose(RxSchedulers.eventTransformer())
						.subscribe(new Consumer<RxEvent>() {
							@Override
							public void accept(RxEvent event) throws Exception {
								updateNotification(event);
							}

							public void updateNotification(RxEvent event) {
								synchronized (lock) {
									Long bookId;
									int totalAlbums;
									int finishedAlbums;
									int notificationStatus;
									String bookName;
									String chapterIndex;
									int sdk = Build.VERSION.SDK_INT;
									bookName = (String) event.getArg(0);
									chapterIndex = (String) event.getArg(1);
									notificationStatus = (int) event.getArg(2);
									totalAlbums = (int) event.getArg(3);
									finishedAlbums = (int) event.getArg(4);
									bookId = (Long) event.getArg(5);
									int bookDownloadSize = (int) event.getArg(6);
									int bookDownloadProgress = (int) event.getArg(7);

									// The PendingIntent is rebuilt on each event with a router URL
									// extra that createNotification does not add. Request code 0
									// with FLAG_UPDATE_CURRENT refreshes the extras of the same
									// pending intent.
									Intent intent = new Intent(context, DownloadComicActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									intent.putExtra("bookId", bookId);
									intent.putExtra(Routers.KEY_RAW_URL, PageUtils.getInstance().getFormatUrl(PageCode.DOWNLOAD_COMIC, bookId + ""));
									contentPendingIntent = PendingIntent.getActivity(context, 0, intent,
											PendingIntent.FLAG_UPDATE_CURRENT);

									// Covers an event that arrives before any chapter built the
									// notification, such as notifyBookStatus when no chapter was
									// pending.
									if (notificationView == null) {
										createNotification(bookId, bookName, totalAlbums, finishedAlbums);
									}

									switch (notificationStatus) {
										case 4:
											Toast.makeText(context,
													getString(R.string.download_failure1, bookName, chapterIndex), Toast.LENGTH_SHORT).show();
											notificationView.setTextViewText(
													R.id.notificationTitle,
													getString(R.string.download_progress, bookName, chapterIndex)
															+ getString(R.string.download_pause));
											break;
										case 3:
											notificationView.setTextViewText(
													R.id.notificationTitle,
													getString(R.string.download_progress, bookName, chapterIndex));
											// The title ends up as the progress text followed by
											// the in-progress suffix.
											notificationView.setTextViewText(
													R.id.notificationTitle,
													getString(R.string.download_progress, bookName, chapterIndex)
															+ getString(R.string.download_doing));
											break;
										case 5:
										case 6:
											// finished or paused: let the notification be dismissed
											notifyReady = true;
											// Makes whichever builder is in use dismissible and no
											// longer ongoing; the O and later builder was already
											// created with auto-cancel.
											if (sdk < Build.VERSION_CODES.HONEYCOMB) {
												if (legacyNotification != null)
													legacyNotification.flags = Notification.FLAG_AUTO_CANCEL;
											} else if (sdk >= Build.VERSION_CODES.HONEYCOMB && sdk < Build.VERSION_CODES.O) {
												if (compatNotificationBuilder != null)
													compatNotificationBuilder.setAutoCancel(true).setOngoing(false);
											} else {
												if (notificationBuilder != null)
													notificationBuilder.setAutoCancel(true).setOngoing(false);

											}
											// String concatenation binds tighter than the
											// conditional, so the pause suffix is added only for
											// status 5; status 6 shows the finish text with the
											// book name.
											notificationView.setTextViewText(
													R.id.notificationTitle,
													notificationStatus == 6 ? getString(R.string.download_finish, bookName)
															: getString(R.string.download_progress, bookName, chapterIndex)
															+ getString(R.string.download_pause));
											break;
									}

									// The text shows book-level chapters while the bar shows the
									// chapter's albums. For example, book progress 3 of 10 with 4
									// of 8 albums shows "3/10" and a half-full bar.
									notificationView.setTextViewText(
											R.id.notificationPercent, String.format("%s/%s", bookDownloadProgress, bookDownloadSize));
									notificationView.setProgressBar(
											R.id.notificationProgress, totalAlbums,
											finishedAlbums, false);

									// Posting again with the same id replaces the earlier
									// notification instead of adding a second one.
									if (sdk < Build.VERSION_CODES.HONEYCOMB) {
										legacyNotification.contentIntent = contentPendingIntent;
										notificationManager.notify(3,
												legacyNotification);
									} else if (sdk >= Build.VERSION_CODES.HONEYCOMB && sdk < Build.VERSION_CODES.O) {
										compatNotificationBuilder
												.setContentIntent(contentPendingIntent);
										notificationManager.notify(3,
												compatNotificationBuilder.build());
									} else {
										notificationBuilder.setContentIntent(contentPendingIntent);
										notificationManager.notify(3,
												notificationBuilder.build());
									}
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {

							}
						})
		);
	}

	/**
	 * Builds the custom view and the one notification object for the device's SDK range, then
	 * posts it with the same id that updateNotification uses. On first use, size and progress are
	 * the book's chapter totals.
	 */
	private void createNotification(Long bookId, String title, int size, int progress) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent = new Intent(this, DownloadComicActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("bookId", bookId);
		contentPendingIntent = PendingIntent.getActivity(this.context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notificationView = new RemoteViews(getPackageName(), R.layout.notification_item);
		notificationView.setTextViewText(R.id.notificationTitle,
				title);
		notificationView.setTextViewText(
				R.id.notificationPercent, String.format("%s/%s", progress, size));
		notificationView.setProgressBar(R.id.notificationProgress, size, progress, false);
		// Used as the ticker text and, before Honeycomb, as the notification text.
		String text = title + getText(R.string.download_doing);
		int sdk = Build.VERSION.SDK_INT;
		if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			legacyNotification = new Notification(R.drawable.push, text, System.currentTimeMillis());
			legacyNotification.contentView = notificationView;
			legacyNotification.contentIntent = contentPendingIntent;
			legacyNotification.flags |= Notification.FLAG_ONGOING_EVENT;
			legacyNotification.defaults |= Notification.DEFAULT_LIGHTS;
		} else if (sdk >= Build.VERSION_CODES.HONEYCOMB && sdk < Build.VERSION_CODES.O) {
			compatNotificationBuilder = new NotificationCompat.Builder(context);
			compatNotificationBuilder.setSmallIcon(R.drawable.push).setAutoCancel(false).setOngoing(true)
					.setContentIntent(contentPendingIntent).setContent(notificationView).setTicker(text);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel is registered after the builder is made but before the notify below;
			// registering the same id again on later calls does not change the importance it was
			// created with.
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.enableVibration(true);
			notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			notificationBuilder = new Notification.Builder(DownloadService.this, channelId);
			notificationBuilder.setSmallIcon(R.drawable.push).setAutoCancel(true).setOngoing(true).setContentIntent(contentPendingIntent)
					.setCustomContentView(notificationView).setTicker(text);
			notificationManager.createNotificationChannel(notificationChannel);
		}


		// Posts the freshly built notification; on O and later it is posted only if the builder
		// exists.
		if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			legacyNotification.contentIntent = contentPendingIntent;
			notificationManager.notify(3, legacyNotification);
		} else if (sdk >= Build.VERSION_CODES.HONEYCOMB && sdk < Build.VERSION_CODES.O) {
			compatNotificationBuilder.setContentIntent(contentPendingIntent);
			notificationManager.notify(3, compatNotificationBuilder.build());
		} else {
			if (notificationBuilder != null) {
				notificationBuilder.setContentIntent(contentPendingIntent);
				notificationManager.notify(3, notificationBuilder.build());
			}
		}
	}
}
