/*
 * Backs one chapter row of a catalogue list. refresh sets the enabled and downloaded flags from
 * whether ChapterDao holds this chapter locally. onClick either opens the reader or, in edit mode,
 * toggles the row's selection and mirrors it into an attached NovelDownloadViewModel's
 * selectedChapters, then asks that view model to refresh its prices. setDownloadViewModel must be
 * called before edit-mode clicks for the selection to reach that shared list.
 */
package com.cn.zenvenia.novel.detail.catalogue;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.novel.detail.download.NovelDownloadViewModel;
import com.cn.zenvenia.novel.read.NovelReadActivity;

import base.BaseViewModel;

import db.dao.ChapterDao;

import model.Chapter;

public class ChapterItemViewModel extends BaseViewModel{

    public Chapter chapter;

    public ObservableBoolean editable;

    public ObservableBoolean selected;

    public ObservableBoolean enabled;

    public ObservableBoolean highlighted;

    public ObservableBoolean downloaded;

    /**
     * Copied from the chapter at construction and passed as text to the reader page.
     */
    private Long bookId;

    private NovelDownloadViewModel downloadViewModel;

    /**
     * The flags are created empty, and the closing refresh call gives them their first values from
     * the local chapter store.
     */
    public ChapterItemViewModel(Context context, int layoutId, int variableId, Chapter chapter) {
        super(context, layoutId, variableId);
        this.chapter = chapter;
        bookId = chapter.getBookId();
        editable = new ObservableBoolean();
        selected = new ObservableBoolean();
        enabled = new ObservableBoolean();
        highlighted = new ObservableBoolean();
        downloaded = new ObservableBoolean();
        refresh();
    }

    /**
     * enabled is true when the chapter is stored locally, when getPaid() is 1, or when
     * getIsOnline() is non-null and 0, and false otherwise. Call this again after the local store
     * changes, since the constructor is the only other place that reads the store.
     */
    public void refresh(){
        if(ChapterDao.getInstance().findById(chapter.getId()) == null){
            if(chapter.getPaid() == 1){
                enabled.set(true);
            }else{
                if(chapter.getIsOnline() != null && chapter.getIsOnline() == 0){
                    enabled.set(true);
                }else{
                    enabled.set(false);
                }
            }
        }else{
            enabled.set(true);
        }

        // downloaded repeats the same lookup by chapter id, so it is true exactly when the chapter
        // is stored locally.
        if(ChapterDao.getInstance().findById(chapter.getId()) != null){
            downloaded.set(true);
        }else{
            downloaded.set(false);
        }
    }

    public void setEditable(boolean editable){
        this.editable.set(editable);
    }

    public void onClick(){
        if(editable.get()){
            // In edit mode a row whose online flag is set to anything other than 1 ignores the
            // click; a null flag lets the click through.
            if(chapter.getIsOnline() != null && chapter.getIsOnline() != 1){
                return;
            }
            // A chapter that is already stored opens in the reader instead of being toggled, so it
            // never enters the selection.
            if(downloaded.get()){
                openUrl(PageCode.NOVEL_READ, bookId + "", chapter.getChapterNo() + "");
            }else{
                if(selected.get()){
                    selected.set(false);
                }else{
                    selected.set(true);
                }
                if(downloadViewModel != null){
                    // The empty-list branch gives the same result as the contains branch, so the
                    // list ends up tracking the toggle. Matching in contains and remove uses
                    // Chapter's equals.
                    if(downloadViewModel.selectedChapters.isEmpty()){
                        downloadViewModel.selectedChapters.add(chapter);
                    }else{
                        boolean had = downloadViewModel.selectedChapters.contains(chapter);
                        if(had){
                            downloadViewModel.selectedChapters.remove(chapter);
                        }else{
                            downloadViewModel.selectedChapters.add(chapter);
                        }
                    }
                    // Runs after every toggle, so the download view model's totals always reflect
                    // the list just changed.
                    downloadViewModel.refreshPrices();
                }
            }
        }else{
            // Any open reader is finished before the online check, so clicking an offline chapter
            // still closes the reader.
            if(NovelReadActivity.instance != null){
                NovelReadActivity.instance.finish();
            }
            if(chapter.getIsOnline() != null && chapter.getIsOnline() != 1){
                return;
            }
            openUrl(PageCode.NOVEL_READ, bookId + "", chapter.getChapterNo() + "");
        }
    }

    public void setDownloadViewModel(NovelDownloadViewModel downloadViewModel){
        this.downloadViewModel = downloadViewModel;
    }

    public void setSelected(boolean selected){
        this.selected.set(selected);
    }

    public void setHighlighted(boolean highlight){
        this.highlighted.set(highlight);
    }
}
