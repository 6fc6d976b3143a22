/*
 * Holds the state of one chapter row in the catalogue list. It derives a lock mark and a cached
 * mark from the chapter and the local chapter cache, and keeps observable flags for edit mode,
 * selection and highlight that the row binds to. A click either opens the reader for the chapter
 * or, in edit mode, toggles the chapter's selection, mirrors it into the attached download view
 * model's selected list and asks that model to recompute prices. initData runs from the
 * constructor and runs again when the catalogue marks a chapter as bought.
 */
package com.cn.zalbevik.detail.catalogue;

import android.content.Context;
import android.databinding.ObservableBoolean;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;
import com.cn.zalbevik.detail.download.NovelDownloadViewModel;
import com.cn.zalbevik.read.NovelReadActivity;

import db.cache.ChapterCache;

import model.Chapter;

/**
 * <文件简述> 章节列表item项
 */

public class CatalogueItemVM extends BaseViewModel {
    /**
     * Copied from the chapter once at construction and used only to build the reader route.
     */
    private Long bookId;

    public Chapter chapter;
    public ObservableBoolean editMode;
    public ObservableBoolean selected;
    public ObservableBoolean locked;
    public ObservableBoolean highlighted;
    public ObservableBoolean cached;

    private NovelDownloadViewModel downloadVM;

    public CatalogueItemVM(Context context, int contentId, int itemType, Chapter chapter) {
        super(context, contentId, itemType);
        this.chapter = chapter;
        this.bookId = chapter.getBookId();
        this.editMode = new ObservableBoolean();
        this.selected = new ObservableBoolean();
        this.locked = new ObservableBoolean();
        this.highlighted = new ObservableBoolean();
        this.cached = new ObservableBoolean();
        initData();
    }

    /**
     * Both branches write each flag, so a rerun after paid changes overwrites the earlier marks.
     * For example, a cached free online chapter ends up with locked=true and cached=true, because
     * a cache entry alone is enough to set locked.
     */
    @Override
    public void initData() {
        // 未缓存、无需付费且在线的章节不显示标记
        if (ChapterCache.getInstance().getCompletedChapter(chapter.getId()) == null && chapter.getPaid() != 1
                && (chapter.getIsOnline() == null || chapter.getIsOnline() != 0)) {
            locked.set(false);
        } else {
            locked.set(true);
        }

        // 本地章节是否存在
        if (ChapterCache.getInstance().getCompletedChapter(chapter.getId()) != null) {
            cached.set(true);
        } else {
            cached.set(false);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode.set(editMode);
    }

    /**
     * A chapter whose isOnline is set to anything other than 1 ignores clicks in edit mode and
     * never opens the reader outside it.
     */
    public void onItemClick() {
        if (editMode.get()) {
            //1、编辑、下线章节不可点击
            //2、已下载章节直接阅读
            //3、未下载章节可选中或点击
            if (chapter.getIsOnline() == null || chapter.getIsOnline() == 1) {
                if (cached.get()) {
                    // The route takes the book id and the chapter number as strings.
                    openUrl(PageCode.NOVEL_READ, bookId + "", chapter.getChapterNo() + "");
                } else {
                    if (selected.get()) {
                        selected.set(false);
                    } else {
                        selected.set(true);
                    }

                    // With no download view model attached, only the row flag toggles and no
                    // shared list or price changes.
                    if (downloadVM != null) {
                        if (downloadVM.selectedChapters.isEmpty()) {
                            downloadVM.selectedChapters.add(chapter);
                        } else {
                            // Membership is found through contains and remove, so it relies on
                            // Chapter equality. A chapter already in the list is dropped and any
                            // other is added, which is the same result the empty-list branch
                            // gives.
                            if (downloadVM.selectedChapters.contains(chapter)) {
                                downloadVM.selectedChapters.remove(chapter);
                            } else {
                                downloadVM.selectedChapters.add(chapter);
                            }
                        }

                        downloadVM.updatePrices();
                    }
                }
            }
        } else {
            // A reader still reachable through its static instance is finished first, even when
            // the chapter below is offline and nothing new opens.
            if (NovelReadActivity.instance != null) {
                // 若阅读页没有销毁，则关闭阅读页
                NovelReadActivity.instance.finish();
            }

            if (chapter.getIsOnline() == null || chapter.getIsOnline() == 1) {
                openUrl(PageCode.NOVEL_READ, bookId + "", chapter.getChapterNo() + "");
            }
        }
    }

    public void setDownloadVM(NovelDownloadViewModel vm) {
        this.downloadVM = vm;
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted.set(highlighted);
    }

}
