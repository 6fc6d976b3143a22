/*
 * Backs the downloaded-chapters screen for one book. It loads the book and its downloaded chapters
 * from the local caches, builds one row view model per chapter, and keeps the bound
 * downloadStatus, selection map and edit flag in step. Bus keys 3 and 2 push chapter and book
 * updates into the rows and the book field. Pause, start and delete each finish their database
 * writes through chained reactive calls before they send an intent to DownloadService. In edit
 * mode downloadStatus holds the selection state 7 or 8 instead of a download state, and setBookId
 * must be called before start(), because every load and intent reads bookId.
 */
package com.cn.daltelor.download;

import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableMap;
import android.view.View;

import base.BaseViewModel;

import com.cn.daltelor.BR;
import com.cn.daltelor.R;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;

import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Book;
import model.Chapter;
import model.Injection;

import rx.RxEvent;
import rx.RxSchedulers;

import source.BooksRepository;

import utils.FileUtils2;
import utils.SDCardUtils;
import utils.log.Logger;

public class DownloadComicViewModel extends BaseViewModel {
    private BooksRepository bookRepository;
    private BookCache bookDao;
    private ChapterCache chapterDao;

    //下载状态，默认为未下载
    public ObservableInt downloadStatus = new ObservableInt(0);
    public ObservableField<Book> book = new ObservableField<>();
    /**
     * The rows shown in the list. They are cleared and rebuilt each time chapters load and again
     * after each delete.
     */
    public ObservableArrayList<ChapterItemViewModel> chapterItems = new ObservableArrayList<>();
    /**
     * Keyed by chapter id, so checking the same chapter twice keeps one entry. Its size is
     * compared with the book's downloadSize to choose between states 8 and 7.
     */
    public ObservableArrayMap<Long, Chapter> selectedChapters = new ObservableArrayMap<>();//选中的章节
    /**
     * While this is true, book events do not overwrite downloadStatus, because that field then
     * carries the selection state.
     */
    public ObservableBoolean isEditing = new ObservableBoolean();

    /**
     * Set through setBookId before start(). The two loads, the status saves and every
     * DownloadService intent read it.
     */
    private Long bookId;

    // Opens a finished chapter in the reader; the rows built on load and after a delete share it.
    private final ChapterItemViewModel.OnItemClickListener readClickListener = new ChapterItemViewModel.OnItemClickListener() {
        @Override
        public void onItemClick(ChapterItemViewModel item) {
            // Only chapters in status 3 open the reader, and taps on rows in any other status do
            // nothing. Event 71 is posted on the shared bus before the reader page opens, with the
            // book id and chapter number as its string arguments.
            if (item.chapter.getDownloadStatus() == 3) {
                AppManager.getInstance().getDisposables().post(new RxEvent(71));
                openUrl(PageCode.COMIC_READ, "" + item.chapter.getBookId(),"" + item.chapter.getChapterNo());
            }
        }
    };

    public DownloadComicViewModel(Context context) {
        super(context);
        this.bookRepository = Injection.provideBooksRepository();
        bookDao = BookCache.getInstance();
        chapterDao = ChapterCache.getInstance();

        // Bus key 3 carries an updated Chapter as the event's first argument. Every row whose
        // chapter id matches receives the new object, and the loop does not stop at the first
        // match. Errors reach an empty handler, so a failing event leaves the rows unchanged and
        // the subscription is released through addSubscribe.
        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(3)
                .compose(RxSchedulers.applyBusSchedulers())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) {
                                   handleChapterEvent((RxEvent) o);
                               }

                               public void handleChapterEvent(RxEvent rxEvent) {
                                   Chapter chapter = (Chapter) rxEvent.getFirstArg();
                                   for (int i = 0; i < chapterItems.size(); i++) {
                                       ChapterItemViewModel itemViewModel = chapterItems.get(i);
                                       if (chapter.getId().equals(itemViewModel.chapter.getId())) {
                                           itemViewModel.setChapter(chapter);//更新章节对象
                                       }
                                   }

                               }
                           }

                        , new Consumer() {
                            @Override
                            public void accept(Object o) {
                                onError((Throwable) o);
                            }

                            public void onError(Throwable throwable) {

                            }
                        }));
        // Bus key 2 carries an updated Book. The field is replaced only when the ids match, and
        // downloadStatus follows the new status only outside edit mode, so a running selection is
        // not reset. The id comparison reads book.get(), so it expects loadBook to have stored a
        // book already.
        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(2)
                .compose(RxSchedulers.applyBusSchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleBookEvent((RxEvent) o);
                    }

                    public void handleBookEvent(RxEvent rxEvent) {
                        Book book = (Book) rxEvent.getFirstArg();
                        if (book.getId().equals(DownloadComicViewModel.this.book.get().getId())) {
                            DownloadComicViewModel.this.book.set(book);//更新本地变量图书对象
                            if (!isEditing.get()) {//非编辑模式下更新状态
                                downloadStatus.set(book.getDownloadStatus());
                            }

                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {

                    }
                }));
        // Every put, remove or clear on the selection map fires this callback. As a result, the
        // bound selectedCount refreshes without each caller having to notify it.
        selectedChapters.addOnMapChangedCallback(
                new ObservableMap.OnMapChangedCallback<ObservableMap<Long, Chapter>, Long, Chapter>() {
                    @Override
                    public void onMapChanged(ObservableMap<Long, Chapter> longChapterMap, Long aLong) {
                        notifyPropertyChanged(BR.selectedCount);//选中个数变化

                    }
                });

    }

    @Override
    public void start() {
        loadBook();
        loadChapters();

    }

    /**
     * Closes the screen by casting the constructor's context to an AppCompatActivity, so this
     * works only when the context is that activity.
     */
    public void onBackClick(View view) {
        ((android.support.v7.app.AppCompatActivity) mContext).finish();
    }

    private void loadBook() {
        // A missing book leaves the field as it was, which is null on the first start, and
        // getBookName then returns an empty string.
        Book bookEntity = bookDao.getBook(bookId);
        if (bookEntity != null) {
            book.set(bookEntity);
        }
    }

    private void loadChapters() {
        // The chapter list arrives on the schedulers that applyIoSchedulers sets. A null list
        // changes nothing, while a non-null list replaces every row. Errors go to an empty handler
        // and leave the previous rows in place.
        addSubscribe(chapterDao.getDownloadedChapters(bookId)
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) {
                                   onChaptersLoaded((List<Chapter>) o);
                               }

                               public void onChaptersLoaded(List<Chapter> chapters) {

                                   if (chapters != null) {
                                       chapterItems.clear();
                                       boolean hasDownloading = false;
                                       boolean hasPending = false;
                                       for (Chapter c : chapters) {

                                           // The two flags choose the summary state after the
                                           // loop. Any chapter in 2 gives 2; otherwise any chapter
                                           // in 4 or 5 gives 1; otherwise the book's own status is
                                           // used. For example, chapters in 3, 5 and 2 give 2;
                                           // chapters in 3 and 4 give 1; chapters in 3 and 3 take
                                           // the book's value.
                                           if (c.getDownloadStatus() == 2 && !hasDownloading)
                                               hasDownloading = true;
                                           if ((c.getDownloadStatus() == 5|| c.getDownloadStatus() == 4)&&!hasPending)
                                               hasPending = true;
                                           ChapterItemViewModel itemViewModel = new ChapterItemViewModel(mContext, c, R.layout.bookshelf_download_chapter_item, BR.downloadChapter);
                                           // Each row reports its checkbox change here. The map
                                           // keeps one entry per chapter id, and the result
                                           // compares the selection size with the book's
                                           // downloadSize. With a downloadSize of 4, three checked
                                           // rows give 7 and checking the fourth gives 8. The
                                           // row's own checked field is then set to the reported
                                           // value.
                                           itemViewModel.setCheckChangeListener(new ChapterItemViewModel.OnChapterCheckListener() {
                                               @Override
                                               public void onChapterCheckedChanged(Chapter chapter, boolean isChecked) {
                                                   if (isChecked) {
                                                       if (!selectedChapters.containsKey(chapter.getId())) {
                                                           selectedChapters.put(chapter.getId(), chapter);
                                                       }
                                                   } else {
                                                       if (selectedChapters.containsKey(chapter.getId())) {
                                                           selectedChapters.remove(chapter.getId());
                                                       }
                                                   }
                                                   if (selectedChapters.size() == book.get().getDownloadSize()) {
                                                       downloadStatus.set(8);//全选
                                                   } else {
                                                       downloadStatus.set(7);//未全选
                                                   }
                                                   itemViewModel.checked.set(isChecked);

                                               }
                                           });
                                           // All rows share one click listener, which opens only
                                           // chapters in status 3.
                                           itemViewModel.setClickListener(readClickListener);
                                           chapterItems.add(itemViewModel);
                                       }

                                       if (hasDownloading) {
                                           downloadStatus.set(2);
                                       } else if(hasPending){
                                           downloadStatus.set(1);
                                       }else{
                                           downloadStatus.set(book.get().getDownloadStatus());//根据书籍下载状态进行更新
                                       }
                                   }
                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(Object o) {
                                onError((Throwable) o);
                            }

                            public void onError(Throwable throwable) {

                            }
                        }));

    }

    /**
     * 编辑事件
     *
     * @param view
     */
    public void onEditClick(View view) {
        // Leaving edit mode hands downloadStatus back to the book's stored status and turns off
        // edit mode on every row. The selection map is not cleared here, so entering edit mode
        // again recomputes 7 or 8 from the chapters still selected.
        if (isEditing.get()) {
            isEditing.set(false);
            downloadStatus.set(book.get().getDownloadStatus());//根据书籍下载状态进行更新
            for (ChapterItemViewModel item : chapterItems) {//设置章节进入非编辑模式
                item.editMode.set(false);
            }
        } else {
            isEditing.set(true);
            // On entry, the state is computed from the current selection size against
            // downloadSize. For example, 0 selected out of 3 gives 7, and 3 out of 3 gives 8.
            if (selectedChapters.size() == book.get().getDownloadSize()) {
                downloadStatus.set(8);//全选
            } else {
                downloadStatus.set(7);//未全选
            }
            for (ChapterItemViewModel item : chapterItems) {//设置进入编辑模式
                item.editMode.set(true);
            }
        }

    }

    /**
     * 根据不同下载状态处理点击事件
     *
     * @param view
     */
    public void onDownloadClick(View view) {
        // In edit mode the button toggles select-all. Clearing the map first means the deselect
        // branch ends with an empty map and every row unchecked, while the select branch refills
        // the map from every row. Each put, remove and clear fires the map callback and refreshes
        // selectedCount.
        if (isEditing.get()) {//编辑模式
            selectedChapters.clear();
            if (downloadStatus.get() == 8) {//全选
                downloadStatus.set(7);//未全选
                for (ChapterItemViewModel item : chapterItems) {
                    item.checked.set(false);
                    selectedChapters.remove(item.getChapter().getId());

                }
            } else {
                downloadStatus.set(8);//全选
                for (ChapterItemViewModel item : chapterItems) {
                    item.checked.set(true);
                    selectedChapters.put(item.getChapter().getId(), item.getChapter());
                }
            }
        } else {//非编辑模式
            // Outside edit mode the book's stored status decides the action. Status 2 pauses, 4 or
            // 5 restarts, and any other status, such as 0 or 3, ignores the click.
            switch (book.get().getDownloadStatus()) {
                case 2:
                    pauseDownload();
                    break;
                case 4:
                case 5:
                    startDownload();
                    break;
                default:

                    break;
            }

        }


    }

    /**
     * 暂停下载
     * 1.先更新数据库里的书籍下载状态
     * 2.其次更新数据库里的章节下载状态
     * 3.再修改下载状态
     * 4.通知下载服务暂停
     */
    private void pauseDownload() {
        // The bound state becomes 1 at once, before any write finishes, and the book object itself
        // is marked 5 before it is saved.
        downloadStatus.set(1);
        book.get().setDownloadStatus(5);//暂停状态
        // The steps run strictly in sequence: save the book, read the chapters, save the chapters
        // in one transaction, then send the intent. An error at any step reaches an empty handler
        // and ends the chain, so the later steps and the pause intent do not run.
        bookDao.getBookRxDao().insertOrReplace(book.get())
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) {
                                   onBookSaved((Book) o);
                               }

                               public void onBookSaved(Book book) {
                                   chapterDao.getDownloadedChapters(bookId)
                                           .compose(RxSchedulers.applyIoSchedulers())
                                           .subscribe(new Consumer() {
                                                          @Override
                                                          public void accept(Object o) {
                                                              onChaptersLoaded((List<Chapter>) o);
                                                          }

                                                          public void onChaptersLoaded(List<Chapter> chapters) {

                                                              if (chapters != null) {
                                                                  for (Chapter c : chapters) {
                                                                      // Only chapters in status 1 or 2 become 5, and every
                                                                      // other chapter, including those in 3, keeps its
                                                                      // status. The whole list is saved back, changed or
                                                                      // not.
                                                                      if (c.getDownloadStatus() == 1 || c.getDownloadStatus() == 2) {
                                                                          c.setDownloadStatus(5);
                                                                      }
                                                                  }
                                                                  chapterDao.getChapterRxDao().insertOrReplaceInTx(chapters)
                                                                          .compose(RxSchedulers.applyIoSchedulers())
                                                                          .subscribe(new Consumer() {
                                                                              @Override
                                                                              public void accept(Object o) {
                                                                                  onChaptersSaved((Iterable<Chapter>) o);
                                                                              }

                                                                              public void onChaptersSaved(Iterable<Chapter> chapters1) {
                                                                                  downloadStatus.set(1);
                                                                                  // The pause intent carries type 0 and bookId only.
                                                                                  // The delete intent differs by sending type 1 and
                                                                                  // the chapter ids.
                                                                                  Intent intent = new Intent(mContext, DownloadService.class);
                                                                                  intent.setAction("ACTION_PAUSE");
                                                                                  intent.putExtra("type", 0);
                                                                                  intent.putExtra("bookId", bookId);
                                                                                  mContext.startService(intent);
                                                                              }

                                                                          }
                                                                                 , new Consumer() {
                                                                                      @Override
                                                                                      public void accept(Object o) {
                                                                                          onError((Throwable) o);
                                                                                      }

                                                                                      public void onError(Throwable throwable) {

                                                                                      }
                                                                                  }
                                                                          );
                                                              }
                                                          }
                                                      }
                                                   , new Consumer() {
                                                       @Override
                                                       public void accept(Object o) {
                                                           onError((Throwable) o);
                                                       }

                                                       public void onError(Throwable throwable) {

                                                       }
                                                   });

                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(Object o) {
                                onError((Throwable) o);
                            }

                            public void onError(Throwable throwable) {

                            }
                        }
                );
    }

    /**
     * 开始下载
     * 1.先更新数据库里的书籍下载状态
     * 2.其次更新数据库里的章节下载状态
     * 3.再修改状态为下载中状态
     * 4.启动下载服务
     */
    private void startDownload() {
        // Mirrors pauseDownload. The bound state and the book both become 2 at once, before the
        // book save that starts the chain.
        downloadStatus.set(2);//正在下载状态
        book.get().setDownloadStatus(2);//下载中状态
        bookDao.getBookRxDao().insertOrReplace(book.get())
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object o) {
                                   onBookSaved((Book) o);
                               }

                               public void onBookSaved(Book book) {
                                   chapterDao.getDownloadedChapters(bookId)
                                           .compose(RxSchedulers.applyIoSchedulers())
                                           .subscribe(new Consumer() {
                                                          @Override
                                                          public void accept(Object o) {
                                                              onChaptersLoaded((List<Chapter>) o);
                                                          }

                                                          public void onChaptersLoaded(List<Chapter> chapters) {

                                                              if (chapters != null) {
                                                                  for (Chapter c : chapters) {
                                                                      // Chapters in 4 or 5 go back to 1, while those in 1,
                                                                      // 2 or 3 keep their status. The full list is then
                                                                      // written in one transaction.
                                                                      if (c.getDownloadStatus() == 5 || c.getDownloadStatus() == 4) {
                                                                          c.setDownloadStatus(1);
                                                                      }
                                                                  }
                                                                  chapterDao.getChapterRxDao().insertOrReplaceInTx(chapters)
                                                                          .compose(RxSchedulers.applyIoSchedulers())
                                                                          .subscribe(new Consumer() {
                                                                              @Override
                                                                              public void accept(Object o) {
                                                                                  onChaptersSaved((Iterable<Chapter>) o);
                                                                              }

                                                                              public void onChaptersSaved(Iterable<Chapter> chapters1) {
                                                                                  downloadStatus.set(2);
                                                                                  // The start intent is sent only after the chapter
                                                                                  // transaction has completed. It carries the same
                                                                                  // type 0 and bookId as the pause intent.
                                                                                  Intent intent = new Intent(mContext, DownloadService.class);
                                                                                  intent.setAction("ACTION_START");
                                                                                  intent.putExtra("type", 0);
                                                                                  intent.putExtra("bookId", bookId);
                                                                                  mContext.startService(intent);
                                                                              }

                                                                          }
                                                                                 , new Consumer() {
                                                                                      @Override
                                                                                      public void accept(Object o) {
                                                                                          onError((Throwable) o);
                                                                                      }

                                                                                      public void onError(Throwable throwable) {

                                                                                      }
                                                                                  }
                                                                          );
                                                              }
                                                          }
                                                      }
                                                   , new Consumer() {
                                                       @Override
                                                       public void accept(Object o) {
                                                           onError((Throwable) o);
                                                       }

                                                       public void onError(Throwable throwable) {

                                                       }
                                                   });

                               }
                           }
                        , new Consumer() {
                            @Override
                            public void accept(Object o) {
                                onError((Throwable) o);
                            }

                            public void onError(Throwable throwable) {

                            }
                        }
                );
    }

    /**
     * 删除章节,只能在编辑模式下进行删除
     * 1.获取选中章节的id
     * 2.删除数据库中对应章节的所有条目
     * 3.重置章节状态
     *
     * @param view
     */
    public void onDeleteClick(View view) {
        // Deletion needs edit mode and at least one selected chapter. Any other click opens the
        // book's page instead.
        if (isEditing.get() && selectedChapters.size() > 0) {
            // The ids are copied into an array because the map is cleared right after, while the
            // delete intent sent at the end of the asynchronous chain still needs them.
            long[] chapterIds = new long[selectedChapters.size()];
            List<Chapter> deletedChapters = new ArrayList<>();
            Book bookEntity = book.get();
            for (Map.Entry<Long, Chapter> entry : selectedChapters.entrySet()) {
                deletedChapters.add(entry.getValue());
                // Only chapters in status 3 count toward downloadProgress, so only those lower it
                // by one.
                if (entry.getValue().getDownloadStatus() == 3)
                    bookEntity.setDownloadProgress(bookEntity.getDownloadProgress() - 1);//重新计算下载进度
            }
            selectedChapters.clear();

            for (int i = 0; i < deletedChapters.size(); i++) {
                chapterIds[i] = deletedChapters.get(i).getId();
                // Deleted chapters stay in the database but are reset to status 0, with zero
                // progress and a zero album count. Their album records and image directories are
                // removed.
                deletedChapters.get(i).setDownloadStatus(0);//重置为未下载状态
                deletedChapters.get(i).setDownloadProgress(0);
                deletedChapters.get(i).setAlbumCount(0);
                AlbumCache.getInstance().deleteByChapterId(deletedChapters.get(i).getId());//清空数据库关联的图片
                // The chapter directory is deleted only when it exists on disk.
                File chapterDir = FileUtils2.getComicChapterDir(bookEntity.getId(), deletedChapters.get(i).getId());
                if (chapterDir.exists()) {
                    FileUtils2.deleteDirectory(chapterDir);

                }
                if (SDCardUtils.getInstance().hasExternalSdCard()) {//存在有两个存放地点时，另一处的章节目录也要删除
                    File chapterDirInternal = FileUtils2.getComicChapterDirInternal(bookEntity.getId(), deletedChapters.get(i).getId());
                    if (chapterDirInternal.exists()) {
                        FileUtils2.deleteDirectory(chapterDirInternal);

                    }
                }
            }
            // downloadSize drops by the number of deleted chapters. With size 5 and progress 3,
            // deleting two chapters that are not in 3 gives size 3 and progress 3, so the book
            // becomes 3. With size 10 and progress 7, deleting one chapter in 3 and one not gives
            // 8 and 6, and the status stays. Deleting every chapter gives size 0 and status 0.
            bookEntity.setDownloadSize(bookEntity.getDownloadSize() - deletedChapters.size());//重新计算下载总量
            Logger.d("DownloadComicVM","progress:"+bookEntity.getDownloadProgress() +"size:"+bookEntity.getDownloadSize());
            if (bookEntity.getDownloadSize() > 0) {
                if (bookEntity.getDownloadSize() == bookEntity.getDownloadProgress()) {
                    bookEntity.setDownloadStatus(3);
                }
            } else {
                bookEntity.setDownloadStatus(0);
            }

            // The order is: save the reset chapters in one transaction, then save the book, then
            // reload the chapter list. The rows are rebuilt and the service intent is sent only
            // after all three succeed, and an error at any step silently stops the chain.
            chapterDao.getChapterRxDao().insertOrReplaceInTx(deletedChapters)
                    .compose(RxSchedulers.applyIoSchedulers())
                    .subscribe(new Consumer() {
                                   @Override
                                   public void accept(Object o) {
                                       onChaptersSaved((Iterable<Chapter>) o);
                                   }

                                   public void onChaptersSaved(Iterable<Chapter> chapters) {
                                       bookDao.getBookRxDao().insertOrReplace(bookEntity)
                                               .compose(RxSchedulers.applyIoSchedulers())
                                               .subscribe(new Consumer() {
                                                              @Override
                                                              public void accept(Object o) {
                                                                  onBookSaved((Book) o);
                                                              }

                                                              public void onBookSaved(Book book) {

                                                                  // The list is read again from the database rather
                                                                  // than edited in memory, so the rebuilt rows reflect
                                                                  // the saved statuses.
                                                                  chapterDao.getDownloadedChapters(bookId)
                                                                          .compose(RxSchedulers.applyIoSchedulers())
                                                                          .subscribe(new Consumer() {
                                                                                         @Override
                                                                                         public void accept(Object o) {
                                                                                             onChaptersLoaded((List<Chapter>) o);
                                                                                         }

                                                                                         public void onChaptersLoaded(List<Chapter> chapters) {
                                                                                             // Rebuilt rows start in edit mode, because deletion
                                                                                             // only runs in edit mode. Like the rows built in
                                                                                             // loadChapters, these rows get a click listener.
                                                                                             chapterItems.clear();
                                                                                             for (Chapter c : chapters) {
                                                                                                 ChapterItemViewModel itemViewModel = new ChapterItemViewModel(mContext, c, R.layout.bookshelf_download_chapter_item, BR.downloadChapter);

                                                                                                 itemViewModel.editMode.set(true);
                                                                                                 // The same selection rule as in loadChapters
                                                                                                 // applies. The book is read through
                                                                                                 // DownloadComicViewModel.this because the enclosing
                                                                                                 // callback's parameter is also named book.
                                                                                                 itemViewModel.setCheckChangeListener(new ChapterItemViewModel.OnChapterCheckListener() {
                                                                                                     @Override
                                                                                                     public void onChapterCheckedChanged(Chapter chapter, boolean isChecked) {
                                                                                                         if (isChecked) {
                                                                                                             if (!selectedChapters.containsKey(chapter.getId())) {
                                                                                                                 selectedChapters.put(chapter.getId(), chapter);
                                                                                                             }
                                                                                                         } else {
                                                                                                             if (selectedChapters.containsKey(chapter.getId())) {
                                                                                                                 selectedChapters.remove(chapter.getId());
                                                                                                             }
                                                                                                         }
                                                                                                         if (selectedChapters.size() == DownloadComicViewModel.this.book.get().getDownloadSize()) {
                                                                                                             downloadStatus.set(8);//全选
                                                                                                         } else {
                                                                                                             downloadStatus.set(7);//未全选
                                                                                                         }
                                                                                                         itemViewModel.checked.set(isChecked);

                                                                                                     }

                                                                                                 });
                                                                                                 itemViewModel.setClickListener(readClickListener);
                                                                                                 chapterItems.add(itemViewModel);
                                                                                             }
                                                                                             // The delete intent carries type 1, bookId and the
                                                                                             // id array captured before the map was cleared. It
                                                                                             // is sent only after the rows have been rebuilt.
                                                                                             Intent intent = new Intent(mContext, DownloadService.class);
                                                                                             intent.setAction("ACTION_DELETE");
                                                                                             intent.putExtra("type", 1);
                                                                                             intent.putExtra("bookId", bookId);
                                                                                             intent.putExtra("chapterIds", chapterIds);
                                                                                             mContext.startService(intent);
                                                                                         }
                                                                                     }
                                                                                  , new Consumer() {
                                                                                      @Override
                                                                                      public void accept(Object o) {
                                                                                          onError((Throwable) o);
                                                                                      }

                                                                                      public void onError(Throwable throwable) {

                                                                                      }
                                                                                  });

                                                              }
                                                          }
                                                       , new Consumer() {
                                                           @Override
                                                           public void accept(Object o) {
                                                               onError((Throwable) o);
                                                           }

                                                           public void onError(Throwable throwable) {

                                                           }
                                                       });

                                   }
                               }
                            , new Consumer() {
                                @Override
                                public void accept(Object o) {
                                    onError((Throwable) o);
                                }

                                public void onError(Throwable throwable) {

                                }
                            });


        }else{//非编辑模式下或者编辑模式下未选中章节时 -- 点击删除进入详情页
            // Reached outside edit mode, or when nothing is selected. It opens the book's page
            // with bookId as its argument.
            openUrl(PageCode.COMIC,""+bookId);
        }

    }

    @Bindable
    public String getBookName() {
        // Returns an empty string until a book is loaded, so the binding has a value before the
        // book arrives.
        return book.get() != null ? book.get().getName() : "";
    }

    @Bindable
    public int getSelectedCount() {
        // The map callback set up in the constructor refreshes this binding on every selection
        // change.
        return selectedChapters.size();
    }

    public void setBookId(Long bookId) {
        // Must be called before start(), which reads bookId for both loads.
        this.bookId = bookId;
    }
}
