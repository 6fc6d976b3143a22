/*
 * Drives the download screen for one book. It loads the book and its chapter rows from the local
 * database and keeps them current through bus events. It also switches between a normal mode,
 * where the action button pauses or resumes the book's download, and an edit mode, where chapters
 * are selected and cleared. setBookId must run before loadData, because every query and service
 * intent uses bookId. downloadStatus is shared by both modes: download states are written there on
 * load, on book events outside edit mode, and on pause or resume, while edit mode writes 7 or 8
 * from the selection count. Pause, resume and delete each write rows to the database first and
 * start DownloadService only after those writes succeed.
 */
package com.cn.zenvenia.bookshelf.download;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableMap;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.comic.detail.chapter.ChapterItemViewModel;
import com.cn.zenvenia.comic.read.ComicReadActivity;
import com.cn.zenvenia.log.PageCode;

import base.BaseViewModel;

import db.dao.AlbumDao;
import db.dao.BookDao;
import db.dao.ChapterDao;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Book;
import model.Chapter;
import model.Injection;

import repository.BookRepository;

import rx.BusEvent;
import rx.RxSchedulers;

/**
 * 下载视图模型
 */
public class DownloadComicViewModel extends BaseViewModel {

    /**
     * Repository and DAO singletons are taken once in the constructor; book and chapter writes go
     * through the DAOs' Rx variants so they run through RxSchedulers.dbTransformer.
     */
    private BookRepository bookRepository; //数据操作
    private BookDao bookDbManager;
    private ChapterDao chapterDbManager;

    /**
     * Holds one value for both modes: loading, pause and resume put 2 here while a chapter
     * downloads and 1 while chapters wait or are paused, and edit mode puts 8 when the selection
     * size equals the book's download size and 7 otherwise.
     */
    public ObservableInt downloadStatus;

    public ObservableField<Book> book;
    public ObservableArrayList<ChapterItemViewModel> chapterItems;

    /**
     * Keyed by chapter id, so checking the same chapter twice cannot count it twice; its size is
     * compared with book.getDownloadSize() to choose between 7 and 8.
     */
    public ObservableArrayMap<Long, Chapter> selectedChapters;
    public ObservableBoolean editMode;

    /**
     * Must be set through setBookId before loadData, because loadBook, loadChapters, the pause,
     * resume and delete chains and the service intents all read it.
     */
    private Long bookId;

    // Opens a finished chapter in the reader; the rows built on load and after a delete share it.
    private final ChapterItemViewModel.ItemClickListener readClickListener = new ChapterItemViewModel.ItemClickListener() {
        @Override
        public void onItemClick(final ChapterItemViewModel item) {
            // Only chapters at status 3, the value onDeleteClick counts as already downloaded,
            // open the reader; clicks on other rows do nothing.
            if (item.chapter.getDownloadStatus() == 3) {
                //如果阅读页已经打开，关闭阅读页
                if (ComicReadActivity.instance != null) {
                    // The reader keeps its live instance in a static field, and finishing it
                    // before openUrl means the chosen chapter opens in a new reader.
                    ComicReadActivity.instance.finish();
                }
                openUrl(PageCode.COMIC_READ, item.chapter.getBookId() + "", item.chapter.getChapterNo() + "");
            }
        }
    };

    /**
     * Bus subscriptions are registered through addSubscribe here, so chapter and book events reach
     * this model from construction onward, before loadData has run.
     */
    public DownloadComicViewModel(Context context) {
        super(context);
        bookRepository = Injection.provideBooksRepository();
        bookDbManager = BookDao.getInstance();
        chapterDbManager = ChapterDao.getInstance();
        downloadStatus = new ObservableInt(0);
        book = new ObservableField<>();
        chapterItems = new ObservableArrayList<>();

        selectedChapters = new ObservableArrayMap<>();
        editMode = new ObservableBoolean();

        // 章节更新事件
        addSubscribe(MyApplication.getInstance().getRxBus().toObservable(3)
                .compose(RxSchedulers.busTransformer())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent busEvent) throws Exception {
                        Chapter chapter = (Chapter) busEvent.getData();
                        // Bus event 3 carries an updated Chapter; every row whose chapter id
                        // matches receives the new object, so its status and progress follow the
                        // download.
                        for (int i = 0; i < chapterItems.size(); i++) {
                            ChapterItemViewModel item = chapterItems.get(i);
                            if (chapter.getId().equals(item.chapter.getId())) {
                                item.setChapter(chapter);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        // 漫画更新事件
        addSubscribe(MyApplication.getInstance().getRxBus().toObservable(2)
                .compose(RxSchedulers.busTransformer())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent busEvent) throws Exception {
                        // Bus event 2 carries an updated Book; events for other books are ignored.
                        Book b = (Book) busEvent.getData();
                        if (b.getId().equals(book.get().getId())) {
                            book.set(b);
                            // In edit mode downloadStatus holds the 7/8 selection state, so a book
                            // event replaces the book but must not overwrite that state.
                            if (!editMode.get()) {
                                downloadStatus.set(b.getDownloadStatus());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        selectedChapters.addOnMapChangedCallback(new ObservableMap.OnMapChangedCallback<ObservableMap<Long, Chapter>, Long, Chapter>() {
            @Override
            public void onMapChanged(ObservableMap<Long, Chapter> sender, Long key) {
                // Any put, remove or clear on the selection raises a change notification, so bound
                // views that read getSelectedCount refresh.
                notifyPropertyChanged(0);
            }
        });
    }

    @Override
    protected void loadData() {
        // loadBook runs first and synchronously, so book is already set when the asynchronous
        // chapter callback reads book.get() for status and download size.
        loadBook();
        loadChapters();
    }

    // 返回
    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * 加载漫画
     */
    private void loadBook() {
        // The lookup is synchronous; when no row exists, book keeps its previous value, which is
        // null on the first load.
        Book bk = bookDbManager.queryBook(bookId);
        if (bk != null) {
            book.set(bk);
        }
    }

    /**
     * 加载列表
     */
    private void loadChapters() {
        // The query is asynchronous, and its callback rebuilds all rows from scratch rather than
        // updating them in place.
        addSubscribe(chapterDbManager.queryChaptersByBook(bookId)
                .compose(RxSchedulers.dbTransformer())
                .subscribe(new Consumer<List<Chapter>>() {
                    @Override
                    public void accept(List<Chapter> chapters) throws Exception {
                        // A null list leaves the old rows and downloadStatus as they were.
                        if (chapters != null) {
                            chapterItems.clear();
                            boolean hasDownloading = false;
                            boolean hasWaiting = false;
                            for (Chapter c : chapters) {
                                // One pass records whether any chapter is at 2 and whether any is
                                // at 4 or 5, the statuses that resumeDownload restarts.
                                if (c.getDownloadStatus() == 2 && !hasDownloading) {
                                    hasDownloading = true;
                                }
                                if ((c.getDownloadStatus() == 5 || c.getDownloadStatus() == 4) && !hasWaiting) {
                                    hasWaiting = true;
                                }
                                // Rows built here leave editable at its default; toggleEditMode
                                // sets it for every row afterwards.
                                final ChapterItemViewModel chapterItem = new ChapterItemViewModel(mContext, c, R.layout.bookshelf_download_chapter_item, 45);
                                chapterItem.setCheckListener(new ChapterItemViewModel.CheckListener() {
                                    @Override
                                    public void onCheck(Chapter chapter, boolean selected) {
                                        if (selected) {
                                            // The containsKey guards make a repeated check or
                                            // uncheck harmless.
                                            if (!selectedChapters.containsKey(chapter.getId())) {
                                                selectedChapters.put(chapter.getId(), chapter);
                                            }
                                        } else {
                                            if (selectedChapters.containsKey(chapter.getId())) {
                                                selectedChapters.remove(chapter.getId());
                                            }
                                        }
                                        // Example: with a download size of 5, the fourth selection
                                        // sets 7 and the fifth sets 8; unchecking one of them goes
                                        // back to 7.
                                        if (selectedChapters.size() == book.get().getDownloadSize()) {
                                            downloadStatus.set(8);
                                        } else {
                                            downloadStatus.set(7);
                                        }
                                        // The row's checked state is set only after the map and
                                        // downloadStatus have been updated.
                                        chapterItem.selected.set(selected);
                                    }
                                });
                                chapterItem.setClickListener(readClickListener);
                                chapterItems.add(chapterItem);
                            }
                            // Priority: any chapter at 2 gives 2, otherwise any chapter at 4 or 5
                            // gives 1, otherwise the book's own status is used. For example,
                            // statuses [3,5,2] give 2, [3,4] give 1, and [3,3] give the book's
                            // value.
                            if (hasDownloading) {
                                downloadStatus.set(2);
                            } else if (hasWaiting) {
                                downloadStatus.set(1);
                            } else {
                                downloadStatus.set(book.get().getDownloadStatus());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * 切换编辑和退出编辑
     *
     * @param view
     */
    public void toggleEditMode(View view) {
        // Leaving edit mode restores the book's status and hides the row checkboxes, but
        // selectedChapters and each row's selected flag are kept, so entering again shows the same
        // selection and recomputes 7 or 8 from it.
        if (editMode.get()) {
            editMode.set(false);
            downloadStatus.set(book.get().getDownloadStatus());
            for (ChapterItemViewModel item : chapterItems) {
                item.editable.set(false);
            }
        } else {
            editMode.set(true);
            if (selectedChapters.size() == book.get().getDownloadSize()) {
                downloadStatus.set(8);
            } else {
                downloadStatus.set(7);
            }
            for (ChapterItemViewModel item : chapterItems) {
                item.editable.set(true);
            }
        }
    }

    /**
     * 全选/全不选或 暂停/开始下载
     *
     * @param view
     */
    public void onActionClick(View view) {
        // In edit mode the button toggles select-all based on whether the current state is 8;
        // outside edit mode it pauses or resumes according to the book's status.
        if (editMode.get()) {
            // Clearing first means the select branch rebuilds the map from every row and the
            // deselect branch leaves it empty.
            selectedChapters.clear();
            if (downloadStatus.get() == 8) {
                downloadStatus.set(7);
                for (ChapterItemViewModel item : chapterItems) {
                    item.selected.set(false);
                    selectedChapters.remove(item.getChapter().getId());
                }
            } else {
                // Every row is selected whatever its status, and 8 is set directly rather than by
                // comparing with the download size.
                downloadStatus.set(8);
                for (ChapterItemViewModel item : chapterItems) {
                    item.selected.set(true);
                    selectedChapters.put(item.getChapter().getId(), item.getChapter());
                }
            }
        } else {
            // Book status 2 pauses; 4 or 5 resumes; any other status does nothing.
            switch (book.get().getDownloadStatus()) {
                case 2:
                    pauseDownload();
                    break;
                case 4:
                    resumeDownload();
                    break;
                case 5:
                    resumeDownload();
                    break;
            }
        }
    }

    /**
     * 暂停下载
     */
    private void pauseDownload() {
        // The screen shows 1 at once, before any database write has finished.
        downloadStatus.set(1);
        // The held Book is changed in place and then stored; the chapter query starts only after
        // that write succeeds.
        book.get().setDownloadStatus(5);
        bookDbManager.getRxDao().insertOrReplace(book.get())
                .compose(RxSchedulers.dbTransformer())
                .subscribe(new Consumer<Book>() {
                    @Override
                    public void accept(Book book) throws Exception {

                        chapterDbManager.queryChaptersByBook(bookId)
                                .compose(RxSchedulers.dbTransformer())
                                .subscribe(new Consumer<List<Chapter>>() {
                                    @Override
                                    public void accept(List<Chapter> chapters) throws Exception {
                                        if (chapters != null) {
                                            for (Chapter c : chapters) {
                                                // Chapters at 1 or 2 become 5, all others keep their
                                                // status, and the whole list is written back in one
                                                // transaction.
                                                if (c.getDownloadStatus() == 1 || c.getDownloadStatus() == 2) {
                                                    c.setDownloadStatus(5);
                                                }
                                            }
                                            chapterDbManager.getRxDao().insertOrReplaceInTx(chapters)
                                                    .compose(RxSchedulers.dbTransformer())
                                                    .subscribe(new Consumer<Iterable<Chapter>>() {
                                                        @Override
                                                        public void accept(Iterable<Chapter> chapters) throws Exception {
                                                            // 取消下载的漫画的剩余任务
                                                            downloadStatus.set(1);
                                                            // The pause request reaches DownloadService only
                                                            // after both the book and its chapters are stored,
                                                            // carrying type 0 and this bookId.
                                                            Intent intent = new Intent(mContext, DownloadService.class);
                                                            intent.setAction("ACTION_PAUSE");
                                                            intent.putExtra("type", 0);
                                                            intent.putExtra("bookId", bookId);
                                                            mContext.startService(intent);
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {

                                                        }
                                                    });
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
     * 恢复下载
     */
    private void resumeDownload() {
        // Mirrors pauseDownload: the book goes to 2, chapters at 4 or 5 become 1, and ACTION_START
        // is sent only after both writes succeed.
        downloadStatus.set(2);
        book.get().setDownloadStatus(2);
        bookDbManager.getRxDao().insertOrReplace(book.get())
                .compose(RxSchedulers.dbTransformer())
                .subscribe(new Consumer<Book>() {
                    @Override
                    public void accept(Book book) throws Exception {
                        chapterDbManager.queryChaptersByBook(bookId)
                                .compose(RxSchedulers.dbTransformer())
                                .subscribe(new Consumer<List<Chapter>>() {
                                    @Override
                                    public void accept(List<Chapter> chapters) throws Exception {
                                        if (chapters != null) {
                                            for (Chapter c : chapters) {
                                                // Chapters at any other status, including finished
                                                // ones at 3, keep their status.
                                                if (c.getDownloadStatus() == 5 || c.getDownloadStatus() == 4) {
                                                    c.setDownloadStatus(1);
                                                }
                                            }
                                            chapterDbManager.getRxDao().insertOrReplaceInTx(chapters)
                                                    .compose(RxSchedulers.dbTransformer())
                                                    .subscribe(new Consumer<Iterable<Chapter>>() {
                                                        @Override
                                                        public void accept(Iterable<Chapter> chapters) throws Exception {
                                                            // 恢复下载
                                                            downloadStatus.set(2);
                                                            Intent intent = new Intent(mContext, DownloadService.class);
                                                            intent.setAction("ACTION_START");
                                                            intent.putExtra("type", 0);
                                                            intent.putExtra("bookId", bookId);
                                                            mContext.startService(intent);
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {

                                                        }
                                                    });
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
     * 清除
     *
     * @param view
     */
    public void onDeleteClick(View view) {
        // Deletion needs edit mode and at least one selected chapter; in every other case the
        // button opens the comic page for this book.
        if (editMode.get() && selectedChapters.size() > 0) {
            // The ids are copied into a final array because the selection is cleared before the
            // asynchronous chain that sends them.
            final long[] chapterIds = new long[selectedChapters.size()];
            ArrayList<Chapter> deletes = new ArrayList<>();
            final Book selectedBook = book.get();
            for (Map.Entry<Long, Chapter> item : selectedChapters.entrySet()) {
                deletes.add(item.getValue());
                // 如果是已经下载好的，修改其计数
                if (item.getValue().getDownloadStatus() == 3) {
                    selectedBook.setDownloadProgress(selectedBook.getDownloadProgress() - 1);
                }
            }
            // Clearing here, before any database write, raises the selection change notification
            // straight away.
            selectedChapters.clear();
            for (int i = 0; i < deletes.size(); i++) {
                chapterIds[i] = deletes.get(i).getId();
                // Each deleted chapter keeps its row but is reset to status 0 with zero progress
                // and album count, while its album rows are deleted synchronously.
                deletes.get(i).setDownloadStatus(0);
                deletes.get(i).setDownloadProgress(0);
                deletes.get(i).setAlbumCount(0);
                AlbumDao.getInstance().deleteByChapterId(deletes.get(i).getId());
            }
            selectedBook.setDownloadSize(selectedBook.getDownloadSize() - deletes.size());
            Log.i("DownloadComicVM", "progress:" + selectedBook.getDownloadProgress() + "size:" + selectedBook.getDownloadSize());
            // Continuing the example: size 3 with progress 2 leaves the status unchanged, progress
            // 3 would set 3, and a size of 0 or less sets 0.
            if (selectedBook.getDownloadSize() > 0) {
                if (selectedBook.getDownloadSize() == selectedBook.getDownloadProgress()) {
                    selectedBook.setDownloadStatus(3);
                }
            } else {
                selectedBook.setDownloadStatus(0);
            }
            // The order is chapters, then the book, then a fresh query, then the service intent;
            // each step starts only when the previous one succeeds.
            chapterDbManager.getRxDao().insertOrReplaceInTx(deletes)
                    .compose(RxSchedulers.dbTransformer())
                    .subscribe(new Consumer<Iterable<Chapter>>() {
                        @Override
                        public void accept(Iterable<Chapter> chapters) throws Exception {
                            bookDbManager.getRxDao().insertOrReplace(selectedBook)
                                    .compose(RxSchedulers.dbTransformer())
                                    .subscribe(new Consumer<Book>() {
                                        @Override
                                        public void accept(Book dbBook) throws Exception {
                                            chapterDbManager.queryChaptersByBook(bookId)
                                                    .compose(RxSchedulers.dbTransformer())
                                                    .subscribe(new Consumer<List<Chapter>>() {
                                                        @Override
                                                        public void accept(List<Chapter> chapters) throws Exception {
                                                            // Rows are rebuilt as editable because the screen is
                                                            // still in edit mode, and none is selected because
                                                            // the map was cleared.
                                                            chapterItems.clear();
                                                            for (Chapter c : chapters) {
                                                                final ChapterItemViewModel chapterItem = new ChapterItemViewModel(mContext, c, R.layout.bookshelf_download_chapter_item, 45);
                                                                chapterItem.editable.set(true);
                                                                chapterItem.setCheckListener(new ChapterItemViewModel.CheckListener() {
                                                                    @Override
                                                                    public void onCheck(Chapter chapter, boolean selected) {
                                                                        if (selected) {
                                                                            if (!selectedChapters.containsKey(chapter.getId())) {
                                                                                selectedChapters.put(chapter.getId(), chapter);
                                                                            }
                                                                        } else {
                                                                            if (selectedChapters.containsKey(chapter.getId())) {
                                                                                selectedChapters.remove(chapter.getId());
                                                                            }
                                                                        }
                                                                        if (selectedChapters.size() == book.get().getDownloadSize()) {
                                                                            downloadStatus.set(8);
                                                                        } else {
                                                                            downloadStatus.set(7);
                                                                        }
                                                                        chapterItem.selected.set(selected);
                                                                    }
                                                                });
                                                                chapterItem.setClickListener(readClickListener);
                                                                chapterItems.add(chapterItem);
                                                            }
                                                            // The delete request, carrying type 1, bookId and
                                                            // the deleted ids, goes out only after the list is
                                                            // rebuilt.
                                                            Intent intent = new Intent(mContext, DownloadService.class);
                                                            intent.setAction("ACTION_DELETE");
                                                            intent.putExtra("type", 1);
                                                            intent.putExtra("bookId", bookId);
                                                            intent.putExtra("chapterIds", chapterIds);
                                                            mContext.startService(intent);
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
        } else {
            // Outside edit mode, or with nothing selected, the button opens the comic page for
            // this bookId.
            openUrl(PageCode.COMIC, bookId + "");
        }

    }

    /**
     * Returns an empty string until a book has been loaded.
     */
    public String getBookName() {
        return book.get() != null ? book.get().getName() : "";
    }

    /**
     * This is the count that bindings re-read when the selection map raises its change
     * notification.
     */
    public int getSelectedCount() {
        return selectedChapters.size();
    }

    /**
     * Must be called before loadData.
     */
    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }
}
