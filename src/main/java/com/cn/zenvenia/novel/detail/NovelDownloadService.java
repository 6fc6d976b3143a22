/*
 * Downloads every chapter of one locally stored book, five at a time, for offline reading. A
 * "start" intent resets the counters, loads the book and then its chapter list from the DAOs,
 * records the total on the book and starts the first batch. Each chapter is fetched through
 * NovelRepository. A successful fetch is saved to the database and to a JSON file by an AsyncTask,
 * whose completion updates the book's progress and the notification and posts bus events. When
 * five fetches of a batch have answered, successfully or not, the batch listener starts the next
 * batch. The service stops itself once downloaded and failed chapters together account for the
 * whole list.
 */
package com.cn.zenvenia.novel.detail;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import source.datasource.LoadCallback;

import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;
import com.github.mzule.activityrouter.router.Routers;

import rx.BusEvent;
import rx.RxSchedulers;

import db.dao.BookDao;
import db.dao.ChapterDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import source.local.NovelRepository;

import java.util.List;

import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;

import utils.FileUtils;
import utils.JsonUtils;
import utils.NotificationHelper;
import utils.StateListener;

public class NovelDownloadService extends Service {


    private BookDao bookRepository;
    private ChapterDao chapterRepository;
    private NovelRepository novelRepository;

    private CompositeDisposable subscriptions;
    /**
     * The latest start id, passed to stopSelf so that a stop applies only if no newer start
     * request has arrived.
     */
    private int startId;
    private Long bookId;
    private Book book;
    private List<Chapter> chapters;

    /**
     * completedCount counts answers within the current batch and resets for each batch.
     * failedCount runs across the whole download and resets only on a new start.
     */
    private int completedCount = 0;
    private int currentBatch = 1;
    private int failedCount = 0;
    private int batchSize = 5;

    /**
     * Fires once a batch has fully answered. It resets the per-batch count, advances currentBatch
     * and requests the next slice.
     */
    StateListener batchCallback = new StateListener() {
        @Override
        public void onStateChanged(boolean completed) {
            if (completed) {
                completedCount = 0;
                currentBatch++;
                downloadNextBatch();
            }
        }
    };

    private NotificationHelper notificationHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        bookRepository = BookDao.getInstance();
        chapterRepository = ChapterDao.getInstance();
        subscriptions = new CompositeDisposable();
        novelRepository = Injection.provideNovelRepository();
        setBatchCallback(batchCallback);
        notificationHelper = new NotificationHelper(this, 4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptions.dispose();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        if (intent != null) {
            // Only the "start" action does anything. The return value is the base class default.
            switch (intent.getAction()) {
                case "start":
                    loadBook(intent);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadBook(Intent intent) {
        bookId = intent.getLongExtra("bookId", 0);
        // A missing extra gives 0, which skips the download entirely.
        if (!bookId.equals(0L)) {
            currentBatch = 1;
            completedCount = 0;
            failedCount = 0;
            // Runs the book query first, then the chapter query, then starts the download. A
            // failure in either query logs the error and stops the service.
            subscriptions.add(bookRepository.queryBook(bookId).compose(RxSchedulers.applyIoSchedulers()).subscribe(
                    new Consumer<Book>() {
                        @Override
                        public void accept(Book result) {
                            handleBook(result);
                        }

                        public void handleBook(Book book) {
                            NovelDownloadService.this.book = book;
                            subscriptions.add(chapterRepository.queryChapters(bookId)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<List<Chapter>>() {
                                        @Override
                                        public void accept(List<Chapter> result) {
                                            handleChapters(result);
                                        }

                                        public void handleChapters(List<Chapter> list) {
                                            chapters = list;
                                            // Progress restarts at 0 and the download size is set
                                            // to the chapter count, and both are saved before any
                                            // fetch. An empty list shows a notification of 0 of 0,
                                            // which updateNotification treats as finished, so the
                                            // service stops.
                                            NovelDownloadService.this.book.setDownloadProgress(0);
                                            NovelDownloadService.this.book.setDownloadSize(chapters.size());
                                            bookRepository.save(NovelDownloadService.this.book);
                                            if (chapters.isEmpty()) {
                                                updateNotification(0, 0);
                                                return;
                                            }
                                            downloadNextBatch();
                                        }
                                    }, new io.reactivex.functions.Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {
                                            handleError(throwable);
                                        }

                                        public void handleError(Throwable throwable) {
                                            Log.i("download", "error = " + throwable.getMessage());
                                            stopSelf(startId);
                                        }
                                    }));

                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            handleError(throwable);
                        }

                        public void handleError(Throwable throwable) {
                            Log.i("download", "error = " + throwable.getMessage());
                            stopSelf(startId);
                        }
                    })
            );
        }
    }

    private void downloadNextBatch() {
        // Batch n covers indexes (n-1)*5 up to n*5, exclusive, capped at the list size. For
        // example, 12 chapters gives 0–5, 5–10 and 10–12. A short final batch never reaches five
        // answers, so no further batch is requested.
        int start = (currentBatch - 1) * batchSize;
        int end = currentBatch * batchSize;
        if (end > chapters.size()) {
            end = chapters.size();
        }

        Log.i("download", "start = " + start + "; end = " + end);

        for (int i = start; i < end; i++) {
            Chapter chapter = chapters.get(i);
            downloadChapter(chapter);
        }
    }

    private void downloadChapter(final Chapter chapter) {
        novelRepository.getChapter(chapter.getId(), new LoadCallback<Chapter>() {
            @Override
            public void onDataLoaded(Result<Chapter> result) {
                Chapter newChapter = result.getData();
                // Copies the fetched text and neighbour links onto the list's own Chapter object.
                // That same object is later marked and counted by countDownloaded.
                chapter.setFullName(newChapter.getFullName());
                chapter.setContent(newChapter.getContent());
                chapter.setNextChapterId(newChapter.getNextChapterId());
                chapter.setLastChapterId(newChapter.getLastChapterId());
                chapter.setNextChapterNo(newChapter.getNextChapterNo());
                chapter.setLastChapterNo(newChapter.getLastChapterNo());

                // Saving runs off the main thread, and the batch count is incremented at once
                // without waiting for the save to finish.
                new NovelDownloadService.ChapterDownloadTask().execute(chapter);

                incrementCompleted();
                if (batchCallback != null) {
                    // completedCount is incremented before it is checked. With batchSize 5, the
                    // fifth load of the batch sees 5 and starts the next batch.
                    if (completedCount >= batchSize) {
                        batchCallback.onStateChanged(true);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                Log.i("download", "error = " + error.getMessage());

                // The failure toast names the volume and the chapter.
                String name = chapter.getVolumeName() + " " + chapter.getName();

                Toast.makeText(NovelDownloadService.this, getString(R.string.download_failure2, name), Toast.LENGTH_SHORT).show();
                // A failed load counts towards the batch like a loaded one.
                failedCount++;
                incrementCompleted();
                if (batchCallback != null && completedCount >= batchSize) {
                    batchCallback.onStateChanged(true);
                }
                // Stops when downloaded and failed chapters together account for every chapter.
                // For example, with 10 chapters, 9 saved and 1 failed stops the service.
                if (countDownloaded() + failedCount == chapters.size()) {
                    stopSelf(startId);
                }
            }
        });
    }


    /**
     * The increment runs under the service's lock.
     */
    private synchronized void incrementCompleted() {
        completedCount++;
    }

    /**
     * Counts chapters whose status is 3, the value saveChapter sets. The whole list is scanned on
     * every call.
     */
    private int countDownloaded() {
        int count = 0;
        if (chapters != null && !chapters.isEmpty()) {
            for (Chapter chapter : chapters) {
                if (chapter.getDownloadStatus() == 3) {
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * Tapping the notification reopens NovelActivity for this book. FLAG_CANCEL_CURRENT replaces
     * any earlier pending intent, so the extras are current. When the downloaded count reaches the
     * total, the book is marked with status 3 and saved, and the service stops. When downloaded
     * and failed chapters together reach the total, the service stops without that mark.
     */
    private void updateNotification(final int completedCount, final int total) {
        Intent intent = new Intent(NovelDownloadService.this, NovelActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra(Routers.KEY_RAW_URL, PageRegistry.getInstance().format(PageCode.NOVEL, bookId + ""));
        PendingIntent pendingIntent = PendingIntent.getActivity(NovelDownloadService.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationHelper.show(notificationHelper.newBuilder()
                .setTitle(book.getName())
                .setContent(getString(R.string.novel_download_progress, completedCount, total))
                .setMax(total)
                .setProgress(completedCount)
                .setContentIntent(pendingIntent));

        if (completedCount == total) {
            if (book != null) {
                book.setDownloadStatus(3);
                bookRepository.save(book);
                Toast.makeText(this, getString(R.string.download_novel_finish, book.getName()), Toast.LENGTH_SHORT).show();
            }
            stopSelf(startId);
        } else if (completedCount + failedCount == total) {
            stopSelf(startId);
        }
    }

    /**
     * Runs saveChapter on a background thread, then notifyChapterSaved on the main thread with the
     * saved chapter's id.
     */
    private class ChapterDownloadTask extends AsyncTask<Chapter, Integer, Long> {

        @Override
        protected Long doInBackground(Chapter... chapters) {
            return saveChapter(chapters);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            notifyChapterSaved(aLong);
        }

        protected Long saveChapter(Chapter... chapters) {
            Chapter chapter = chapters[0];
            // The status must be set before the database save so that countDownloaded sees this
            // chapter. Both time fields get the same millisecond value. The file path is built
            // from the book id and the chapter id.
            chapter.setDownloadStatus(3);
            chapter.setInDownloadTime(System.currentTimeMillis());
            chapter.setDownloadTime(System.currentTimeMillis());
            ChapterDao.getInstance().save(chapter);
            String filePath = FileUtils.getChapterFilePath(chapter.getBookId().toString(), chapter.getId().toString());
            FileUtils.writeFile(filePath, JsonUtils.toJson(chapter), false);

            return chapter.getId();
        }

        protected void notifyChapterSaved(Long id) {
            super.onPostExecute(id);

            // Progress is the number of chapters with status 3 in the whole list, not only in this
            // batch.
            book.setDownloadProgress(countDownloaded());
            bookRepository.save(book);
            updateNotification(countDownloaded(), chapters.size());

            //发送事件
            MyApplication.getInstance().getApiComponent().post(new BusEvent(2, book));
            // Also posts code 24 with the id of the chapter just saved.
            MyApplication.getInstance().getApiComponent().post(new BusEvent(24, id));
        }
    }


    public void setBatchCallback(StateListener listener) {
        // A null listener stops batch advancement, because both fetch callbacks check for null
        // before using it.
        this.batchCallback = listener;
    }

}
