/*
 * Backs one book tile on the bookshelf: it holds observable flags that layouts bind to, decides
 * what a tap does, and builds the subtitle text. A tap either toggles checked, when editable, or
 * opens a detail, reader or download page through openUrl at most once per second. The page is
 * chosen from the book's type, its online flag and downloadMode. getSubtitle checks historyMode
 * first and then downloadMode, so the owner sets those modes before the text is read. Checkbox
 * changes reach the owner only through the listener passed to setCheckedListener.
 */
package com.cn.zenvenia.bookshelf;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.log.PageCode;

import model.Book;
import model.Injection;

import source.ContentRepository;

import utils.FileUtils;

public class BookItemViewModel extends BaseViewModel {

    /**
     * Observable, so bound views follow each set call; hasUpdate is derived from the book and is
     * not set by callers.
     */
    public ObservableBoolean editable;
    public ObservableBoolean checked;
    public ObservableBoolean downloadMode;
    public ObservableBoolean historyMode;
    public ObservableBoolean hasUpdate;
    public Book book;
    private OnBookCheckedListener checkedListener;
    private ContentRepository tasksRepository;

    private long lastClickTime = 0;

    public BookItemViewModel(Context context, Book book, int position, int count) {
        super(context, position, count);
        this.book = book;
        tasksRepository = Injection.provideTasksRepository();
        editable = new ObservableBoolean();
        checked = new ObservableBoolean();
        downloadMode = new ObservableBoolean();
        historyMode = new ObservableBoolean();
        hasUpdate = new ObservableBoolean();
        // hasUpdate is computed here from the book given to the constructor, and again in setBook.
        updateHasUpdate();
    }

    /**
     * 最新章节的展示时间晚于阅读历史时间时，标记为有更新
     */
    private void updateHasUpdate() {
        if(book.getLastChapterShowTime() != null && book.getHistoryTime() != null
                && book.getLastChapterShowTime() > book.getHistoryTime()) {
            hasUpdate.set(true);
        } else {
            hasUpdate.set(false);
        }
    }

    public void setEditable(boolean editable) {
        this.editable.set(editable);
        // Leaving edit mode clears the selection, so a later setEditable(true) starts with nothing
        // checked.
        if (!editable) {
            checked.set(false);
        }
    }

    public void onItemClick(View view) {
        if (book != null) {
            // In edit mode a tap only flips checked and never navigates.
            if (editable.get()) {
                if (checked.get()) {
                    checked.set(false);
                } else {
                    checked.set(true);
                }
            } else {
                long now = System.currentTimeMillis();
                // Taps within 1000 ms of the last accepted one are dropped; e.g. accepted at T,
                // ignored at T+600 and at T+1000, accepted at T+1001.
                if (now - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    if (book.getType() == 2) { //打开novel
                        // Only an isOnline of exactly 0 opens the detail page by id; null or any
                        // other value opens the reader.
                        if (book.getIsOnline() != null && book.getIsOnline() == 0) {
                            openUrl(PageCode.NOVEL, "" + book.getId());
                        } else {
                            // Start chapter is firstChapterNo when positive, else 1, and a
                            // positive last-read index overrides both; e.g. first 5 with last read
                            // 0 gives 5, last read 12 gives 12, first null with last read 0 gives
                            // 1.
                            int chapterNo = book.getFirstChapterNo() != null && book.getFirstChapterNo() > 0 ? book.getFirstChapterNo() : 1;
                            if(book.getLastReadChapterIndex() > 0) {
                                chapterNo = book.getLastReadChapterIndex();
                            }
                            openUrl(PageCode.NOVEL_READ, book.getId() + "", "" + chapterNo);
                        }
                    } else {//打开漫画
                        // For comics downloadMode takes precedence over the online flag and opens
                        // the download page by id.
                        if (downloadMode.get()) {
                            openUrl(PageCode.DOWNLOAD_COMIC, book.getId() + "");
                        } else {
                            if (book.getIsOnline() != null && book.getIsOnline() == 0) {
                                openUrl(PageCode.COMIC, book.getId() + "");
                            } else {
                                int chapterNo = book.getFirstChapterNo() != null && book.getFirstChapterNo() > 0 ? book.getFirstChapterNo() : 1;
                                if(book.getLastReadChapterIndex() > 0) {
                                    chapterNo = book.getLastReadChapterIndex();
                                }
                                openUrl(PageCode.COMIC_READ, book.getId() + "", "" + chapterNo);
                            }
                        }
                    }
                }
            }
        }
    }

    public String getSubtitle() {
        String subtitle;
        // History is checked first, so with both modes set the history text wins; e.g. last read 3
        // of 20 gives "3"+chapter+"/20"+chapter, and type 2 uses the novel unit string.
        if(historyMode.get()) {
            subtitle = book.getLastReadChapterIndex() + mContext.getString(R.string.chapter)+"/"
                    +book.getChapterCount()+mContext.getString(R.string.chapter);
            if(book.getType() == 2) {
                subtitle = book.getLastReadChapterIndex()+mContext.getString(R.string.chapter_novel)+"/"
                        +book.getChapterCount()+mContext.getString(R.string.chapter_novel);
            }
        } else if (downloadMode.get()) {
            // Only download status 3 produces text: the progress formatted into a string resource,
            // plus the downloaded size in parentheses when non-empty; any other status gives an
            // empty string.
            if(book.getDownloadStatus() == 3) {
                subtitle = mContext.getString(R.string.download_size1, book.getDownloadProgress());
                if(book.getType() == 2) {
                    subtitle = mContext.getString(R.string.download_novel_size, book.getDownloadProgress());
                }

                if(!TextUtils.isEmpty(getBookCode())) {
                    subtitle = subtitle+" ("  + getBookCode()+")";
                }
            } else {
                subtitle = "";
            }
        } else {
            subtitle = book.getChapterUpdateInfo();
        }
        return subtitle;
    }

    public void setCheckedListener(OnBookCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    /**
     * 构造选中状态监听器，将选中状态的变化转发给 checkedListener。
     */
    public CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        // checkedListener and book are read when the event fires, so a listener set later or a
        // book swapped by setBook is used; with no listener the change is dropped.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(checkedListener != null) {
                    checkedListener.onItemChecked(book, isChecked);
                }
            }
        };
    }

    public interface OnBookCheckedListener {
        void onItemChecked(Book book, boolean isChecked);
    }

    public Book getBook() {
        return book;
    }

    /**
     * hasUpdate is recomputed for the new book before property 0 is signalled, so observers see
     * the book and the flag together.
     */
    public void setBook(Book book) {
        this.book = book;
        updateHasUpdate();
        notifyPropertyChanged(0);
    }

    /**
     * Formatted size of the downloaded files for this book id, taken from the novel or comic store
     * according to type.
     */
    private String getBookCode() {
        if(book.getType() == 2) {
            return FileUtils.formatSize(
                    FileUtils.getNovelDownloadSize(book.getId() + ""));
        } else {
            return FileUtils.formatSize(FileUtils.getComicDownloadSize( book.getId()+""));
        }
    }
}
