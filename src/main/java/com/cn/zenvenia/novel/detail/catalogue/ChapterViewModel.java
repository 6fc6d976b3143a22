/*
 * Backs one row of a chapter catalogue with observable flags for data binding. The constructor
 * derives the purchased and downloaded flags from the chapter cache and the chapter's paid value,
 * and refreshState recomputes them. A click either opens the reader with the book and chapter ids,
 * or, in selection mode, toggles the chapter in a shared download view model's list and asks it to
 * reprice. setBookId and setDownloadSelector are read only at click time, so they should be called
 * before clicks.
 */
package com.cn.zenvenia.novel.detail.catalogue;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;

import com.cn.zenvenia.novel.detail.download.NovelDownloadViewModel;
import com.cn.zenvenia.novel.read.NovelReadActivity;

import base.BaseViewModel;
import db.cache.ChapterCache;

import model.Chapter;

public class ChapterViewModel extends BaseViewModel {

    /**
     * Stays null until setBookId is called and is passed to the reader as the "bookId" extra.
     */
    private Long bookId;

    public Chapter chapter;
    public ObservableBoolean selected;
    public ObservableBoolean checked;
    public ObservableBoolean purchased;
    public ObservableBoolean editing;
    public ObservableBoolean downloaded;

    /**
     * Optional; when null, a selection click flips only the checked flag.
     */
    private NovelDownloadViewModel downloadSelector;

    public ChapterViewModel(Context context, int activityResId, int layoutResId, Chapter chapter) {
        super(context, activityResId, layoutResId);

        this.chapter = chapter;
        this.selected = new ObservableBoolean();
        this.checked = new ObservableBoolean();
        this.purchased = new ObservableBoolean();
        this.editing = new ObservableBoolean();
        this.downloaded = new ObservableBoolean();
        refreshState();
    }

    public void refreshState() {
        // Purchased is true if the chapter is cached as downloaded or its paid value is 1, so a
        // downloaded chapter with paid 0 still counts as purchased.
        if (ChapterCache.getInstance().isDownloaded(chapter.getId()) || chapter.getPaid() == 1) {
            purchased.set(true);
        } else {
            purchased.set(false);
        }

        boolean isDownloaded;
        if (ChapterCache.getInstance().isDownloaded(chapter.getId())) {
            isDownloaded = true;
        } else {
            isDownloaded = false;
        }
        if (isDownloaded) {
            downloaded.set(true);
        } else {
            downloaded.set(false);
        }
    }

    public void setSelected(boolean isSelected) {
        selected.set(isSelected);
    }

    // In selection mode, undownloaded chapters toggle their download selection; otherwise the chapter is opened.
    public void onItemClick() {
        if (selected.get()) {
            // Downloaded chapters open the reader even in selection mode, without finishing an
            // open reader first.
            if (downloaded.get()) {
                Intent intent = new Intent(mContext, NovelReadActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("chapterId", chapter.getId());
                mContext.startActivity(intent);
            } else {
                if (checked.get()) {
                    checked.set(false);
                } else {
                    checked.set(true);
                }

                if (downloadSelector != null) {
                    // Removes the chapter if the list contains it and adds it otherwise, so
                    // matching depends on how Chapter implements equals.
                    if (downloadSelector.selectedChapters.isEmpty()) {
                        downloadSelector.selectedChapters.add(chapter);
                    } else if (downloadSelector.selectedChapters.contains(chapter)) {
                        downloadSelector.selectedChapters.remove(chapter);
                    } else {
                        downloadSelector.selectedChapters.add(chapter);
                    }

                    // Prices are recalculated after every toggle.
                    downloadSelector.updatePrices();
                }
            }
        } else {
            // Any reader already held in the static instance field is finished before a new one is
            // started.
            if (NovelReadActivity.instance != null) {
                NovelReadActivity.instance.finish();
            }
            Intent intent = new Intent(mContext, NovelReadActivity.class);
            intent.putExtra("bookId", bookId);
            intent.putExtra("chapterId", chapter.getId());
            mContext.startActivity(intent);
        }
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public void setDownloadSelector(NovelDownloadViewModel downloadSelector) {
        this.downloadSelector = downloadSelector;
    }

    public void setChecked(boolean isChecked) {
        this.checked.set(isChecked);
    }

    public void setEditing(boolean isEditing) {
        this.editing.set(isEditing);
    }
}
