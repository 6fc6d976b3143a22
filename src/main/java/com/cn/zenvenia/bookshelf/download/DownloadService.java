/*
 * Runs an Android background service that downloads a book's chapters as sets of album images,
 * tracks their status in the book, chapter and album caches, and shows progress in a single
 * status-bar notification. Intents with an action and a "type" extra start, pause, resume or
 * delete work; a chapter is loaded from the repository, and each of its albums is submitted as a
 * task to a shared thread pool and registered with the task manager so it can be paused. Album
 * results update chapter and book records and post type-13 events on the app bus, which the
 * service itself observes to redraw the notification. When the type is 0, each finished, failed or
 * paused chapter triggers a search for the book's next chapter with status 1, so a whole book
 * downloads one chapter at a time. Static fields and the notifyLock monitor hold notification
 * state shared by pool threads and the event observer.
 */
package com.cn.zenvenia.bookshelf.download;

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
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageLogger;
import com.github.mzule.activityrouter.router.Routers;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import rx.RxEvent;
import rx.RxSchedulers;

import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;

import source.datasource.DataCallback;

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

import utils.FileUtils;

public class DownloadService extends Service {

    /**
     * Static pending intent used as the notification's tap action; each rebuild uses request code
     * 0 with FLAG_UPDATE_CURRENT, so the extras of the matching pending intent are replaced.
     */
    private static PendingIntent pendingIntent;
    /**
     * Shared by every service instance and all album tasks; futures are registered here by book,
     * chapter and album id so pause and delete requests can reach running work, and its
     * downloadingChapterMap is checked when an album fails or is paused.
     */
    private static final DownloadTaskManager taskManager = new DownloadTaskManager();

    private BookCache bookDbManager;
    private ChapterCache chapterDbManager;
    private AlbumCache albumDbManager;

    /**
     * Static so the pool outlives a single service instance; onCreate builds a new one only when
     * none exists or the old one was shut down.
     */
    private static ExecutorService downloadExecutor;

    /**
     * Only one of the three notification holders is used on a device, chosen by SDK level in
     * createNotification: the legacy Notification below 11, the compat builder from 11 to 25, and
     * the platform builder with a channel from 26 on.
     */
    private static  Notification.Builder notificationBuilder;
    private static  Notification notification;
    private static  NotificationCompat.Builder compatBuilder;
    private static RemoteViews remoteViews;
    private static NotificationManager notificationManager;
    private Context context = DownloadService.this;
    /**
     * True until a notification has been created for the current run; it is read and cleared under
     * notifyLock by the chapter start and failure paths, and set back to true when a status 5 or 6
     * event arrives, so the next download builds a fresh notification.
     */
    private static boolean firstNotify = true;

    /**
     * Zero-length array used only as a monitor; it serialises notification updates, firstNotify
     * checks and the per-album result handling that changes a shared Chapter object.
     */
    private static final byte[] notifyLock=new byte[0];

    /**
     * Channel id and name are used only on API 26 and above, where a notification must be posted
     * on a channel.
     */
    private static String channelId = "download_apk";
    private static String channelName = "download";


    /**
     * Fetches the singleton caches and creates the pool: 5 core threads, up to 50, no keep-alive
     * for extra threads, and a queue bounded at 1024. Because the queue is bounded, threads beyond
     * the 5 core ones start only once 1024 tasks are waiting, and with AbortPolicy a submit beyond
     * 50 running plus 1024 queued throws RejectedExecutionException. The event subscription is
     * made last so notification updates begin with the service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        bookDbManager = BookCache.getInstance();
        chapterDbManager = ChapterCache.getInstance();
        albumDbManager = AlbumCache.getInstance();

        ThreadFactory factory = new ThreadFactoryBuilder().setNameFormat("download-pool-%d").build();
        if (downloadExecutor == null || downloadExecutor.isShutdown()) {
            downloadExecutor = new ThreadPoolExecutor(5, 50,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(1024), factory, new ThreadPoolExecutor.AbortPolicy());
        }

        observeDownloadEvents();

    }

    /**
     * Ends the event-13 subscription, the only one held in disposables; the static pool is not
     * shut down here, so queued album tasks keep running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeSubscriptions();
    }

    /**
     * Clients that bind get a LocalBinder, which exposes no methods, so all work is driven through
     * startService intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as delivered when the system restarts the service, is skipped, and so is
        // any action not listed below.
        if (intent != null) {
            String action = intent.getAction();
            if ("ACTION_START".equals(action)) {
                startDownload(intent);//开始下载
            } else if ("ACTION_PAUSE".equals(action)) {
                handlePause(intent);
            } else if ("ACTION_RESUME".equals(action)) {
                handleResume(intent);//恢复
            }else if("ACTION_DELETE".equals(action)){
                handleDelete(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     * @param intent
     */
    private void startDownload(Intent intent) {
        // A missing "type" extra reads as 0 and a missing "bookId" as 0; only type 0, a whole-book
        // download, is acted on.
        int type = intent.getIntExtra("type", 0);
        Long bookId = intent.getLongExtra("bookId", 0 );
        switch(type){
            case 0:
                startBookDownload(bookId, type);
                break;
            default:
                break;

        }
    }

    /**
     * 开始下载漫画
     * @param bookId
     * @param type
     */
    private void startBookDownload(final Long bookId, final int type) {

        // Picks the book's next chapter to fetch: the first one in list order whose status is 1.
        // Elsewhere in this class chapters being downloaded are set to 2, completed ones to 3,
        // failed ones to 4 and paused ones to 5, so each call moves past chapters already handled
        // and the chain ends when no status-1 chapter remains. For example, with statuses [3, 4,
        // 1, 1] the third chapter is chosen; with [3, 3, 4], or an empty or null list,
        // notifyBookStatus runs instead.
        chapterDbManager.getChaptersByBookId(bookId).
                      compose(RxSchedulers.forDatabase())
                     .subscribe(new Consumer<List<Chapter>>() {
                         @Override
                         public void accept(List<Chapter> chapterList) {

                             if(chapterList!=null && chapterList.size()>0) {
                                 Chapter c = null;
                                 for (int i = 0; i < chapterList.size(); i++) {
                                     if(chapterList.get(i).getDownloadStatus()== 1) {
                                         c = chapterList.get(i);
                                         break;
                                     }
                                 }

                                 if(c!=null) {
                                     downloadChapter(c, type);
                                 }else{
                                     // 通知下载完成
                                     notifyBookStatus(bookId);
                                 }

                             } else {
                                // 通知下载完成
                                notifyBookStatus(bookId);
                             }
                         }
                     }, new Consumer<Throwable>() {
                         @Override
                         public void accept(Throwable throwable) {

                         }
                     });

    }


    /**
     * 通知下载状态
     * @param bookId
     */
    private void notifyBookStatus(final Long bookId) {
        // Posts the closing type-13 event for a book: status 6 with a toast when its
        // completed-chapter count equals its download size, status 5 otherwise. Both pass 1 and 1
        // as album count and albums done so the bar draws full; for example size 10 with progress
        // 8 gives status 5 and the percent text "8/10".
        bookDbManager.rxDao().load(bookId).compose(RxSchedulers.forDatabase())
                     .subscribe(new Consumer<Book>() {
                         @Override
                         public void accept(Book book) {
                             if (book.getDownloadProgress() == book.getDownloadSize()) {
                                 MyApplication.getInstance().getRxBus().post(
                                         new RxEvent(13, book.getName(),
                                                 "", 6,1,1,bookId,book.getDownloadSize(),book.getDownloadProgress()));
                                 Toast.makeText(context, getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
                             } else {
                                 MyApplication.getInstance().getRxBus().post( new RxEvent(13, book.getName(),
                                         "", 5,1,1,bookId,book.getDownloadSize(),book.getDownloadProgress()));
                             }
                         }
                     }, new Consumer<Throwable>() {
                         @Override
                         public void accept(Throwable throwable) {

                         }
                     });
    }

    /**
     * 处理暂停--漫画、章节
     * @param intent
     */
    private void handlePause(Intent intent) {
        // Type 0 pauses every registered task of a book through the task manager alone. Type 1
        // loads the chapter on the database scheduler, pauses only that chapter's tasks under its
        // book id and saves status 5, so startBookDownload passes over it afterwards.
        int type = intent.getIntExtra("type", 0);
        switch (type) {
            case 0:
                Long bookId = intent.getLongExtra("bookId", 0 );
                taskManager.doPause(bookId);
                break;
            case 1:
                final Long chapterId = intent.getLongExtra("chapterId", 0);
                chapterDbManager.getChapter(chapterId);

                chapterDbManager.rxDao().load(chapterId)
                      .compose(RxSchedulers.forDatabase()).subscribe(new Consumer<Chapter>() {
                    @Override
                    public void accept(Chapter chapter) {
                        taskManager.doPause(chapter.getBookId(), chapterId);
                        chapter.setDownloadStatus(5);
                        chapterDbManager.save(chapter);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                })
                ;
                break;
        }
    }

    /**
     * 处理恢复下载的情况
     *
     * @param intent
     */
    private void handleResume(Intent intent) {
        // Only type 1 is handled: the chapter is read synchronously, set back to status 1, saved
        // and downloaded again with type 1, so when it ends no further chapter of the book is
        // started, because those follow-ups run only for type 0.
        int type    = intent.getIntExtra("type", 0);

        switch(type){
            case 1:  // 章节下载
            {
                Long chapterId = intent.getLongExtra("chapterId", 0);
                Chapter chapter = chapterDbManager.getChapter(chapterId);
                chapter.setDownloadStatus(1);
                chapterDbManager.save(chapter);
                downloadChapter(chapter, type);
                break;
            }
        }

    }

    /**
     * 处理删除下载的情况
     *
     * @param intent
     */
    private void handleDelete(Intent intent) {
        // Deletion runs on a new plain thread rather than the download pool, so it does not wait
        // behind queued album tasks. Type 0 reads "bookIds" and removes whole book folders; type 1
        // reads one "bookId" plus "chapterIds" and removes chapter folders. The primitive long
        // arrays are copied into lists of boxed ids for the task classes.
        int type    = intent.getIntExtra("type", 0);
        switch(type){
            case 0:
            {
                long bookId[]  = intent.getLongArrayExtra("bookIds");  // 漫画序号
                List<Long> bookIds = new ArrayList<>();
                for(int i = 0; i < bookId.length; i++){
                    bookIds.add(bookId[i]);
                }
                new Thread(new BatchDeleteTask(bookIds)).start();
                break;
            }
            case 1:
            {
                Long bookId = intent.getLongExtra("bookId", 0);
                long[] chapterId = intent.getLongArrayExtra("chapterIds");
                List<Long> chapterIds = new ArrayList<>();
                for(int i = 0; i < chapterId.length; i++){
                    chapterIds.add(chapterId[i]);
                }
                new Thread(new ChapterDeleteTask(bookId, chapterIds)).start();
                break;
            }
        }

    }

    /**
     * Carries no methods; returned from onBind only to give binding clients a connection.
     */
    public class LocalBinder extends Binder {

    }

    /**
     * 批量删除下载
     */
    private class BatchDeleteTask implements Runnable{
        /**
         * Books whose tasks run pauses and whose folders it then deletes, in that order.
         */
        private List<Long> bookIds;

        public BatchDeleteTask(List<Long> bookIds){
            this.bookIds = bookIds;
        }

        @Override
        public void run() {
            pauseAllDownloads();
            deleteBookFiles();
        }

        /**
         * 暂停下载所有选中漫画的下载
         */
        private void pauseAllDownloads(){
            for(Long bookId : bookIds){
                taskManager.doPause(bookId);
            }

        }

        private void deleteBookFiles(){
            for(Long bookId : bookIds){
                // Each book lives in a folder named by its id directly under the app download
                // directory; for id 42 the path is downloadDir/42.
                FileUtils.deleteFile(new File(MyApplication.getInstance().getDownloadDir() + File.separator + bookId));
            }
        }
    }

    /**
     * 章节批量删除下载
     */
    private class ChapterDeleteTask implements Runnable{
        /**
         * Book whose chapters are removed; its id forms the parent folder of each chapter path.
         */
        private Long bookId;
        private List<Long> chapterIds;
        public ChapterDeleteTask(Long bookId, List<Long> chapterIds){
            this.bookId = bookId;
            this.chapterIds = chapterIds;
        }

        @Override
        public void run() {
            pauseChapters();
            deleteChapterFiles();
        }

        private void pauseChapters(){
            // With no book id or no chapter ids there is nothing to pause, so the task manager is
            // not called.
            if(bookId==null || chapterIds==null || chapterIds.isEmpty()){
                return ;
            }
            taskManager.doPause(bookId, chapterIds);
        }

        private void deleteChapterFiles(){
            for(Long chapterId : chapterIds){
                // Chapter folders nest under their book folder, so book 42 and chapter 7 give
                // downloadDir/42/7.
                FileUtils.deleteFile(new File(MyApplication.getInstance().getDownloadDir() + File.separator + bookId + File.separator + chapterId));
            }
        }
    }

    /**
     * 下载chapter入口
     *
     * @param chapter  当前下载chapter对象
     * @param type     标志是漫画批量下载的下一个章节，还是单独的章节下载
     */
    private void downloadChapter(Chapter chapter,int type) {
        // Single entry point for fetching a chapter; type 0 marks a step in a whole-book chain and
        // type 1 a lone chapter, and it is passed unchanged to every later callback that decides
        // whether to continue with the next chapter.
        loadChapterAndDownload(chapter, type);
    }

    /**
     * 下载chapter
     *
     * @param chapter
     * @param type
     */
    private void loadChapterAndDownload(final Chapter chapter, final int type) {

        // Asks the repository for the full chapter by id, passing null and two zeros for its other
        // arguments. On success the returned chapter, not the one passed in, is downloaded, so its
        // album list comes from the loaded data; on failure the passed-in chapter is marked failed
        // instead.
        Injection.provideTasksRepository().loadChapter(chapter.getId(), null, 0, 0, new DataCallback<Chapter>() {
            @Override
            public void onDataLoaded(Result<Chapter> book) {
                Chapter c = book.getData();
                startChapterDownload(c, type);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                handleChapterFailure(chapter, type);
            }
        });

    }

    /**
     * Loads the chapter's book to show a notification if none exists yet for this run, then stores
     * the chapter with status 4 through insertOrReplace. Only after that write completes does a
     * type 0 chain look for the next chapter, so the failed chapter is no longer status 1 and is
     * not picked again.
     */
    private void handleChapterFailure(final Chapter chapter, final int type) {

        bookDbManager.rxDao().load(chapter.getBookId()).compose(RxSchedulers.forDatabase())
                .subscribe(new Consumer<Book>() {
                    @Override
                    public void accept(final Book book) {
                        synchronized (notifyLock) {
                            if (firstNotify) {
                                // 创建通知
                                createNotification(book.getId(),
                                        String.format("%s 第%s话", book.getName(), chapter.getChapterNo()),
                                        book.getDownloadSize(), book.getDownloadProgress());
                                firstNotify = false;
                            }
                        }
                        chapter.setDownloadStatus(4);
                        chapterDbManager.rxDao().insertOrReplace(chapter)
                                .compose(RxSchedulers.forDatabase()).subscribe(new Consumer<Chapter>() {
                            @Override
                            public void accept(Chapter chapter) {
                                if (type == 0) {
                                    startBookDownload(chapter.getBookId(), type);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });

    }

    /**
     * 开始下载
     * @param chapter
     * @param type
     */
    private void startChapterDownload(final Chapter chapter, final int type) {

        // 启动下载线程
        chapter.setDownloadProgress(0);
        // Status 2 and a zeroed progress are saved before any album task starts, so a repeated
        // startBookDownload cannot pick this chapter and each album success counts up from 0.
        chapter.setDownloadStatus(2);
        chapterDbManager.save(chapter);
        //通知
        bookDbManager.rxDao()
                     .load(chapter.getBookId())
                     .compose(RxSchedulers.forDatabase())
                     .subscribe(new Consumer<Book>() {
                 @Override
                 public void accept(final Book book) {
                     // The first chapter of a run creates the notification titled with the book
                     // name and chapter number, using the book's chapter counts as bar values;
                     // later chapters reuse it.
                     synchronized (notifyLock) {
                         if (firstNotify) {
                             // 创建通知
                             createNotification(book.getId(),
                                     String.format("%s 第%s话", book.getName(), chapter.getChapterNo()),
                                     book.getDownloadSize(), book.getDownloadProgress());
                             firstNotify = false;
                         }
                     }
                     // 开始下载
                     MyApplication.getInstance().getRxBus().post(new RxEvent(3, chapter));
                     List<Album> albumList = chapter.getAlbumList();

                     Future<Long> chapterResult = null;
                     // Each album becomes its own task on the shared pool, which runs at most 5 at
                     // once until its queue holds 1024 tasks. Each future is registered with doAdd
                     // under its book, chapter and album ids so a pause can reach it;
                     // chapterResult keeps only the last future. With an empty album list nothing
                     // is submitted and no album result follows.
                     for (Album a : albumList) {
                         ChapterDownloadTask downloader = new ChapterDownloadTask(book, chapter, a, type);
                         chapterResult = downloadExecutor.submit(downloader);
                         taskManager.doAdd(a.getBookId(), a.getChapterId(), a.getId(), chapterResult);
                     }
                 }
             }, new Consumer<Throwable>() {
                 @Override
                 public void accept(Throwable throwable) {
                 }
             });

    }

    /**
     * 章节中单张图片的下载任务
     */
    private class ChapterDownloadTask implements Callable<Long> {
        /**
         * Holds the book record as loaded when the chapter started, the Chapter object that every
         * album task of that chapter changes, the album to fetch, and the chain type.
         */
        private Book book;
        private Chapter chapter;
        private Album  album;
        private int type;
        private AlbumDownloader downloader;

        /**
         * 构造器
         * @param book
         * @param a
         * @param type
         */
        public ChapterDownloadTask(Book book, Chapter chapter, Album a, int type) {
            this.album = a;
            this.chapter = chapter;
            this.book    = book;
            this.type    = type;
        }

        @Override
        public Long call(){

            return downloadAlbums();
        }

        /**
         * Downloads one album with AlbumDownloader, then handles its result code under notifyLock:
         * 4 fails the whole chapter, 3 counts a success, 5 pauses the chapter, and any other code
         * leads only to the album save. The album is saved in every case and the code is returned
         * as the future's value; the initial 3 is always overwritten by the download result.
         */
        public Long downloadAlbums(){
            int result = 3;
            downloader = new AlbumDownloader(album);
            result = downloader.download();
            synchronized (notifyLock) {
                switch(result){
                    case 4:
                        // The check and removal happen together under notifyLock, so a later
                        // failing album of the same chapter skips this block unless the id is
                        // registered again. The chapter and its book are saved with status 4, the
                        // chapter's other tasks are paused, and a type 0 chain moves on to the
                        // next chapter.
                        if(taskManager.downloadingChapterMap.containsKey(chapter.getId())){
                            taskManager.downloadingChapterMap.remove(chapter.getId());
                            chapter.setDownloadStatus(result);
                            chapterDbManager.save(chapter);
                            // 更新漫画的下载状态
                            bookDbManager.rxDao().load(chapter.getBookId())
                                    .compose(RxSchedulers.forDatabase())
                                    .subscribe(new Consumer<Book>() {
                                        @Override
                                        public void accept(Book book) {
                                            book.setDownloadStatus(4);
                                            bookDbManager.save(book);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {

                                        }
                                    });

                            MyApplication.getInstance().getRxBus().post(new RxEvent(3, chapter));
                            // The type-13 event's fields are, in order, book name, chapter number
                            // as text, status, album count, albums done, book id, book download
                            // size and book progress, matching the indices read in
                            // observeDownloadEvents.
                            MyApplication.getInstance().getRxBus().post(new RxEvent(13, book.getName(), "" + chapter.getChapterNo(),
                                    4, chapter.getAlbumCount(), chapter.getDownloadProgress(), book.getId(), book.getDownloadSize(), book.getDownloadProgress()));
                            taskManager.doPause(chapter.getBookId(), chapter.getId());

                            if (type == 0) {
                                startBookDownload(book.getId(), type);
                            }
                        }
                        break;
                    case 3:
                        // On success the album's images field is set to its full name before the
                        // album is saved below, and the chapter's counter goes up by one; this
                        // runs under notifyLock, so parallel album tasks of the chapter do not
                        // interleave their increments.
                        album.setImages(album.getFullName());
                        // 更新章节的下载进度
                        chapter.setDownloadProgress(chapter.getDownloadProgress() + 1);
                        MyApplication.getInstance().getRxBus().post(new RxEvent(3, chapter));
                        MyApplication.getInstance().getRxBus().post(new RxEvent(13, book.getName(), "" + chapter.getChapterNo(),
                                3,chapter.getAlbumCount(),chapter.getDownloadProgress(),book.getId(),book.getDownloadSize(),book.getDownloadProgress()

                        ));

                        // Completion is seen by the album that brings the counter to the album
                        // count, such as the third success of a 3-album chapter. That task saves
                        // the chapter with status 3, then reloads the book, adds one to its
                        // chapter progress and sets status 2, or 3 once progress reaches the
                        // download size, so a 10-chapter book turns 3 as its tenth chapter
                        // completes. The nested subscriptions fix this order, and a type 0 chain
                        // continues only after the book write.
                        if (chapter.getAlbumCount() == chapter.getDownloadProgress()) {
                            // 判断章节是否下载完毕，完毕的话 记录书的下载进度，章节的下载状态
                            chapter.setDownloadStatus(3);
                            chapterDbManager.rxDao().insertOrReplace(chapter)
                                    .compose(RxSchedulers.forDatabase())
                                    .subscribe(new Consumer<Chapter>() {
                                        @Override
                                        public void accept(Chapter chapter) {
                                            bookDbManager.rxDao().load(book.getId())
                                                    .compose(RxSchedulers.forDatabase())
                                                    .subscribe(new Consumer<Book>() {
                                                        @Override
                                                        public void accept(Book book) {
                                                            book.setDownloadProgress(book.getDownloadProgress() + 1);
                                                            book.setDownloadStatus(2);
                                                            if (book.getDownloadSize() == book.getDownloadProgress()) {
                                                                book.setDownloadStatus(3);
                                                            }

                                                            bookDbManager.rxDao().insertOrReplace(book)
                                                                    .compose(RxSchedulers.forDatabase())
                                                                    .subscribe(new Consumer<Book>() {
                                                                        @Override
                                                                        public void accept(Book book) {
                                                                            // Posts the saved book as a type-2 event so its new
                                                                            // progress and status reach bus listeners.
                                                                            MyApplication.getInstance().getRxBus().post(new RxEvent(2, book));

                                                                            if(type == 0) {
                                                                                startBookDownload(book.getId(), type);
                                                                            }

                                                                        }
                                                                    }, new Consumer<Throwable>() {
                                                                        @Override
                                                                        public void accept(Throwable throwable) {

                                                                        }
                                                                    });
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) {

                                                        }
                                                    });
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) {

                                        }
                                    });
                        }
                        break;
                    case 5:
                        // A pause is acted on only while the chapter is still in
                        // downloadingChapterMap; the chapter is saved with status 5, its other
                        // tasks are paused, and in a type 0 chain the next chapter is sought.
                        if(taskManager.downloadingChapterMap.containsKey(chapter.getId())){
                            chapter.setDownloadStatus(result);
                            chapterDbManager.save(chapter);
                            taskManager.doPause(chapter.getBookId(), chapter.getId());
                            MyApplication.getInstance().getRxBus().post(new RxEvent(3, chapter));
                            MyApplication.getInstance().getRxBus().post(new RxEvent(13, book.getName(), "" + chapter.getChapterNo(),
                                 5,chapter.getAlbumCount(),chapter.getDownloadProgress(),book.getId(),book.getDownloadSize(),book.getDownloadProgress()));

                             if(type == 0) {
                                 startBookDownload(book.getId(), type);
                             }

                        }
                        break;
                }
                // Every result code, including unhandled ones, saves the album, so a success
                // persists the images value set above.
                albumDbManager.save(album);
            }
            return (long)result;
        }
    }

    /**
     * Created lazily by addDisposable and disposed as a whole in onDestroy.
     */
    protected CompositeDisposable disposables;

    /**
     * Does nothing when no subscription was ever added.
     */
    public void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    /**
     * Redraws the single notification, id 3, for each type-13 event on the RxSchedulers.forEvents
     * scheduler and under notifyLock, so it does not interleave with createNotification calls from
     * the chapter start and failure paths. The eight fields are cast by position, so an event
     * whose fields differ in order or type makes these casts throw ClassCastException.
     */
    public void observeDownloadEvents() {

        addDisposable(MyApplication.getInstance().getRxBus().toObservable(13)
            .compose(RxSchedulers.forEvents()).subscribe(new Consumer<RxEvent>() {
            @Override
            public void accept(RxEvent rxEvent) {

                synchronized (notifyLock) {
                    int version = Build.VERSION.SDK_INT;
                    String bookName = (String) rxEvent.get(0);
                    String num = (String) rxEvent.get(1);
                    int status = (Integer) rxEvent.get(2);
                    int chaperCount = (Integer) rxEvent.get(3);
                    int chaperProgress = (Integer) rxEvent.get(4);
                    Long bookId = (Long) rxEvent.get(5);
                    int size = (Integer) rxEvent.get(6);
                    int progress = (Integer) rxEvent.get(7);

                    // 创建点击通知，响应事件
                    Intent intent    = new Intent(context, DownloadComicActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("bookId", bookId);
                    //打点
                    intent.putExtra(Routers.KEY_RAW_URL, PageLogger.getInstance().buildRawUrl(PageCode.DOWNLOAD_COMIC, bookId + ""));
                    pendingIntent = PendingIntent.getActivity(context, 0, intent ,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    // 更新数据
                    if(remoteViews == null){
                        createNotification(bookId, bookName, chaperCount, chaperProgress);
                    }

                    // Status 3 titles the notification as downloading, 4 shows a failure toast and
                    // a paused title, and 5 and 6 reset firstNotify, turn on auto-cancel and drop
                    // ongoing on API below 11 and on 26 and above, with 6 showing the finished
                    // title; other codes leave the title unchanged.
                    switch (status) {

                        case 3:
                            remoteViews.setTextViewText(R.id.notificationTitle, getString(R.string.download_progress, bookName, num));
                            remoteViews.setTextViewText(R.id.notificationTitle, getString(R.string.download_progress, bookName, num) + getString(R.string.download_doing));
                            break;
                        case 4:
                            Toast.makeText(context, getString(R.string.download_failure1, bookName,num), Toast.LENGTH_SHORT).show();
                            remoteViews.setTextViewText(R.id.notificationTitle, getString(R.string.download_progress, bookName, num) + getString(R.string.download_pause));
                            break;
                        case 5:
                        case 6:
                            firstNotify = true;
                            if (version < 11) {
                                if (notification != null) {
                                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                                }
                            } else if ( 11 <= version && version < 26) {

                                if (compatBuilder != null) {
                                    compatBuilder.b(true).a(false);
                                }

                            }else {
                                // 8.0以上版本
                                if(notificationBuilder != null) {
                                    notificationBuilder.setAutoCancel(true).setOngoing(false);
                                }
                            }

                            remoteViews.setTextViewText(R.id.notificationTitle, status == 6 ? getString(R.string.download_finish,bookName)
                                    : getString(R.string.download_progress, bookName, num) + getString(R.string.download_pause));
                            break;

                        default:
                            break;

                    }

                    // The percent text shows book-level counts while the bar shows chapter-level
                    // counts: with 4 of 12 chapters done and 5 of 20 albums in the current
                    // chapter, the text reads "4/12" and the bar is a quarter full.
                    remoteViews.setTextViewText(R.id.notificationPercent, String.format("%s/%s", progress, size));
                    remoteViews.setProgressBar(R.id.notificationProgress, chaperCount, chaperProgress, false);

                    // The notification is posted again under id 3, so it replaces the previous one
                    // rather than adding a new entry.
                    if (version < 11) {
                        notification.contentIntent    = pendingIntent;
                        notificationManager.notify(3, notification);
                    } else if (11 <= version &&  version < 26) {

                        compatBuilder.a(pendingIntent);
                        notificationManager.notify(3, compatBuilder.a());

                    } else {
                        // 8.0以上版本
                        notificationBuilder.setContentIntent(pendingIntent);
                        notificationManager.notify(3, notificationBuilder.build());
                    }

                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {

            }
        }));
    }

    /**
     * Builds the notification from scratch and posts it under id 3: a custom layout with title,
     * "progress/max" text and a bar, a tap intent to the book's download screen, and a ticker
     * ending in the downloading text. The holder chosen by SDK level is kept in its static field
     * so observeDownloadEvents can update and repost it.
     */
    private void createNotification(Long bookId, String bookName, int max , int progress) {

        notificationManager = (NotificationManager)getSystemService(
                NOTIFICATION_SERVICE);

        // 创建点击通知，响应事件
        Intent intent    = new Intent(this, DownloadComicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bookId", bookId);
        pendingIntent = PendingIntent.getActivity(context, 0, intent ,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 创建通知内容
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_item);
        remoteViews.setTextViewText(R.id.notificationTitle, bookName);
        remoteViews.setTextViewText(R.id.notificationPercent, String.format("%s/%s", progress, max));
        remoteViews.setProgressBar(R.id.notificationProgress, max, progress, false);


        String ticker = bookName + getText(R.string.download_doing);

        // 通知提示
        int version = Build.VERSION.SDK_INT;
        if ( version < 11) {
            notification  = new Notification(R.drawable.push, ticker, System.currentTimeMillis());
            notification.contentView = remoteViews;
            notification.contentIntent = pendingIntent;
            // Marks the legacy notification as ongoing until a status 5 or 6 event replaces its
            // flags with auto-cancel.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;  // 通知常驻，不能取消
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }else if (11 <= version && version < 26) {

            compatBuilder =
                    new NotificationCompat.Builder(context);
            compatBuilder.a(R.drawable.push)
                    .b(false)
                    .a(true)
                    .a(pendingIntent)
                    .a(remoteViews)
                    .c(ticker);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel对象
            NotificationChannel channel = new NotificationChannel(channelId,channelName,NotificationManager.IMPORTANCE_LOW);

            //开启指示灯，如果设备有的话。
            channel.enableLights(true);
            channel.setLightColor(Color.RED);

            //开启震动
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});

            // On API 26 and above the builder is bound to the download channel and marked ongoing
            // while downloading; status 5 or 6 events later switch it to not ongoing.
            notificationBuilder = new Notification.Builder(this,channelId);
            notificationBuilder.setSmallIcon(R.drawable.push)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setCustomContentView(remoteViews)
                    .setTicker(ticker);
            // The channel must be registered before a notification on it can appear; calling this
            // again with the same id does not add a second channel.
            notificationManager.createNotificationChannel(channel);
        }

        if ( version < 11) {
            notification.contentIntent = pendingIntent;
            notificationManager.notify(3, notification);
        }else if (11 <= version && version < 26) {
            compatBuilder.a(pendingIntent);
            notificationManager.notify(3, compatBuilder.a());
        }else{
            // The null check covers only the API 26 and above branch, where notificationBuilder is
            // set just above.
            if(notificationBuilder != null) {
                notificationBuilder.setContentIntent(pendingIntent);
                notificationManager.notify(3, notificationBuilder.build());
            }
        }

    }


}
