/*
 * Downloads the queued chapters of one book in pages of five, saves each one to the chapter cache
 * and a JSON file, and reports progress in a notification. A "start" intent reads the book id,
 * loads the book and then its queued chapters, records the download size and fetches the first
 * page. Each chapter result raises finishedCount; when it reaches pageSize, the listener resets it
 * and fetches the next page. Saving runs in an AsyncTask whose completion recounts saved chapters,
 * updates the book and the notification, and posts events. The service stops itself when all
 * chapters are saved, or when saved plus failed chapters equal the total.
 */
package com.cn.daltelor;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Routers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import db.cache.BookCache;
import db.cache.ChapterCache;
import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.ContentRepository2;
import source.datasource.DataCallback;

import utils.FileUtils2;
import utils.JsonUtils;
import utils.NotificationHelper;
import utils.ResultCallback;
import utils.log.Logger;

public class NovelDownloadService extends Service {

  private CompositeDisposable compositeDisposable;
  private BookCache bookRepository;
  private ChapterCache chapterRepository;
  private ContentRepository2 novelRepository;
  /**
   * Boxed so startDownload can compare it with equals; 0 means no id was passed.
   */
  private Long bookId;
  /**
   * finishedCount counts results within the current page only and is reset by downloadListener;
   * failedCount runs over the whole download.
   */
  private int finishedCount = 0;
  private int failedCount = 0;
  /**
   * 1-based page index; page p covers list positions (p-1)*5 up to, but not including, p*5.
   */
  private int page = 1;
  private int pageSize = 5;
  private NotificationHelper notificationHelper;
  private Book book;
  private List<Chapter> chapters;
  /**
   * Latest start id, passed to stopSelf(int), which only stops the service if no newer start
   * request has arrived.
   */
  private int startId;

  @Override
  public void onCreate() {
    super.onCreate();
    bookRepository = BookCache.getInstance();
    chapterRepository = ChapterCache.getInstance();
    compositeDisposable = new CompositeDisposable();
    novelRepository = Injection.provideNovelRepository();
    setDownloadListener(downloadListener);
    notificationHelper = new NotificationHelper(this, 4);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels the pending book and chapter-list subscriptions.
    compositeDisposable.dispose();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    this.startId = startId;
    if(intent != null) {
      // Only the "start" action does anything.
      switch (intent.getAction()){
        case "start":
          startDownload(intent);
          break;
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  private void startDownload(Intent intent){
    bookId = intent.getLongExtra("bookId", 0L);
    if(bookId.equals(0L))
      return;
    // Counters are reset for each start request, because the same service instance can receive
    // later starts.
    page = 1;
    finishedCount = 0;
    failedCount = 0;

    // The book loads first, and the chapter query is nested in its callback, so the book field is
    // set before any chapter code reads it.
    compositeDisposable.add(bookRepository.observeEntity(bookId)
        .compose(RxSchedulers.applySchedulers())
        .subscribe(new Consumer() {
          @Override
          public void accept(Object o) {
            onBookLoaded((Book) o);
          }

          @SuppressWarnings("unchecked") public void onBookLoaded(final Book book) {
          NovelDownloadService.this.book = book;
            compositeDisposable.add(chapterRepository.getQueuedChapters(bookId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                  public void accept(Object o) {
                    onChaptersLoaded((List<Chapter>) o);
                  }

                  public void onChaptersLoaded(List<Chapter> list) {
                    chapters = list;
                    // Progress is set to 0 and the size to the queue length, and the book is
                    // saved, before any chapter is fetched.
                    NovelDownloadService.this.book.setDownloadProgress(0);
                    NovelDownloadService.this.book.setDownloadSize(chapters.size());
                    bookRepository.saveBook(NovelDownloadService.this.book);
                    // With an empty queue the notification shows 0 of 0; since 0 equals 0,
                    // updateNotification marks the book finished and stops the service.
                    if (chapters.isEmpty()) {
                      updateNotification(0, 0);
                      return;
                    }
                    downloadCurrentPage();
                  }
                }, new Consumer() {
                  public void accept(Object o) {
                    onError((Throwable) o);
                  }

                  // Any failure to load the chapter list ends this start request.
                  public void onError(Throwable throwable) {
                    Logger.debug("download", "error = " + throwable.getMessage());
                    stopSelf(startId);
                  }
                }));
            }
        }, new Consumer() {
          public void accept(Object o) {
            onError((Throwable) o);
          }

          // A failure to load the book itself is handled the same way.
          public void onError(Throwable throwable) {
            Logger.debug("download", "error = " + throwable.getMessage());
            stopSelf(startId);
          }
    }));

  }

  private void downloadCurrentPage(){
    // Example: with 12 chapters, page 3 gives start 10 and end 15, clamped to 12, so positions 10
    // and 11 are fetched; page 4 gives start 15 and end 12, and the loop does nothing.
    int start = (page - 1) * pageSize;
    int end = page * pageSize;
    if (end > chapters.size()) {
      end = chapters.size();
    }
    Logger.debug("download", "start = " + start + "; end = " + end);

    for (int i = start; i < end; i++) {
      downloadChapter(chapters.get(i));
    }
  }

  private void downloadChapter(final Chapter chapter) {
    novelRepository.loadChapterById(chapter.getId(), new DataCallback<Chapter>() {
      @Override public void onDataLoaded(Result<Chapter> result) {
        // Only the fetched name, content and neighbour links are copied into the queued chapter,
        // which keeps its own id and book id for saving.
        Chapter remoteChapter = result.getData();
        chapter.setFullName(remoteChapter.getFullName());
        chapter.setContent(remoteChapter.getContent());
        chapter.setNextChapterId(remoteChapter.getNextChapterId());
        chapter.setLastChapterId(remoteChapter.getLastChapterId());
        chapter.setNextChapterNo(remoteChapter.getNextChapterNo());
        chapter.setLastChapterNo(remoteChapter.getLastChapterNo());
        // Saving runs off the main thread, and the saved count only changes once the task's
        // onPostExecute runs, so the page counter below can move ahead of it.
        new DownloadChapterTask().execute(chapter);

        // This check runs after increaseFinishedCount. With pageSize 5, it fires on the fifth
        // result of the page.
        increaseFinishedCount();
        if (downloadListener != null && finishedCount >= pageSize) {
          downloadListener.onResult(true);
        }
      }

      @Override public void onDataNotAvailable(DataException error) {
        Logger.debug("download", "error = " + error.getMessage());
        // A failed load shows a toast and is counted towards the page like a loaded one.
        String fullName = chapter.getVolumeName() + " " + chapter.getName();
        Toast.makeText(NovelDownloadService.this, getString(R.string.download_failure2, fullName), Toast.LENGTH_SHORT).show();
        failedCount++;
        increaseFinishedCount();
        if (downloadListener != null && finishedCount >= pageSize) {
          downloadListener.onResult(true);
        }
        // Once every chapter is saved or failed, this start request is stopped.
        if (countDownloaded() + failedCount == chapters.size()) {
          stopSelf(startId);
        }
      }
    });
  }

  /**
   * The increment holds the service's lock.
   */
  private synchronized void increaseFinishedCount() {
    finishedCount++;
  }

  /**
   * Recounts on every call by scanning for status 3, the value saveChapter sets; a null or empty
   * list gives 0.
   */
  private int countDownloaded() {
    int downloadCount = 0;
    if (chapters != null && !chapters.isEmpty()) {
      for (Chapter chapter : chapters) {
        if (chapter.getDownloadStatus() == 3) {
          downloadCount++;
        }
      }
    }

    return downloadCount;
  }

  /**
   * Routes a tap back to the novel screen for this book and shows currentSize of totalSize as
   * notification progress.
   */
  private void updateNotification(int currentSize, int totalSize){

    Intent intent = Routers.resolve(this, "zenvenia://novel/novelactivity");
    intent.putExtra("bookId",bookId);
    intent.putExtra(Routers.KEY_RAW_URL, PageUtils.getInstance().getFormatUrl(PageCode.NOVEL,"" + bookId));
    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so the tap
    // target carries the current book id.
    PendingIntent notificationPendingIntent =
        PendingIntent.getActivity(NovelDownloadService.this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
    notificationHelper.show( notificationHelper.createParams()
        .setTitle(book.getName()).setText(getString(R.string.novel_download_progress, currentSize,totalSize))
        .setProgress(currentSize).setProgressMax(totalSize).setContentIntent(notificationPendingIntent));

    // Full completion marks the book with status 3, saves it and shows a toast. With 10 chapters
    // and 2 failures, 8 saved plus 2 failed equals 10, which only stops the service.
    if(currentSize == totalSize) {
      if (book != null) {
        book.setDownloadStatus(3);
        bookRepository.saveBook(book);
        Toast.makeText(NovelDownloadService.this, getString(R.string.download_novel_finish, book.getName()), Toast.LENGTH_SHORT)
            .show();
      }
      stopSelf(startId);
    } else if (currentSize + failedCount == totalSize) {
      stopSelf(startId);
    }
  }

  //监听当前下载的页码是否已经下载完毕
  ResultCallback downloadListener = new ResultCallback() {
    // Fired when a page's result count reaches pageSize: it resets the per-page counter and
    // fetches the next page.
    @Override public void onResult(boolean result) {
      if (result) {
        finishedCount = 0;
        page = page + 1;

        //start next page
        downloadCurrentPage();
      }
    }
  };

  /**
   * The service is started, not bound; returning null refuses binding.
   */
  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  public void setDownloadListener(ResultCallback downloadListener) {
    this.downloadListener = downloadListener;
  }

  private class DownloadChapterTask extends AsyncTask<Chapter, Void, Long> {

    @Override protected Long doInBackground(Chapter... chapters) {
      return saveChapter(chapters);
    }

    @Override protected void onPostExecute(Long chapterId) {
      onChapterDownloaded(chapterId);
    }

    protected Long saveChapter(Chapter... chapters) {
      Chapter chapter = chapters[0];
      // Status 3 is what countDownloaded treats as saved.
      chapter.setDownloadStatus(3);
      chapter.setInDownloadTime(System.currentTimeMillis());
      chapter.setDownloadTime(System.currentTimeMillis());
      ChapterCache.getInstance().saveChapter(chapter);
      // Also written as JSON to the file FileUtils2.getNovelFile gives for this book id and
      // chapter id.
      FileUtils2.writeFile(FileUtils2.getNovelFile(chapter.getBookId().toString(), chapter.getId().toString()),
          JsonUtils.toJson(chapter), false);

      return chapter.getId();
    }

    protected void onChapterDownloaded(Long chapterId) {
      super.onPostExecute(chapterId);

      // Progress is recounted rather than incremented, so chapters saved in any order give the
      // same total.
      book.setDownloadProgress(countDownloaded());
      bookRepository.saveBook(book);

      // When this count reaches chapters.size(), updateNotification finishes the download and
      // stops the service.
      updateNotification(countDownloaded(), chapters.size());

      // Posts the book and the saved chapter id as two RxEvents, with codes 2 and 24.
      AppManager.getInstance().getDisposables().post(
          new RxEvent(2, book));
      AppManager.getInstance().getDisposables().post(
          new RxEvent(24, chapterId));
    }
  }
}
