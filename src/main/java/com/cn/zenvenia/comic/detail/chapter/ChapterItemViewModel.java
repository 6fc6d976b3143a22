/*
 * Backs one chapter cell in a list: it exposes observable flags for edit mode, selection and
 * downloadability plus the chapter number as text, and forwards taps to an item click listener and
 * checkbox changes to a check listener, both set by its owner. Download taps are dispatched on the
 * chapter's download status. Statuses 2 and 1 send a pause action to DownloadService, and status 1
 * does so only after saving status 5 to the database. Statuses 4 and 5 send a resume action, and
 * any other status does nothing. The progress text shows the file size for status 3 and a
 * percentage otherwise.
 */
package com.cn.zenvenia.comic.detail.chapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.CompoundButton;

import base.BaseViewModel;

import com.cn.zenvenia.bookshelf.download.DownloadService;

import rx.RxSchedulers;

import db.dao.ChapterDao;

import io.reactivex.functions.Consumer;

import model.Chapter;

import utils.FileUtils;

public class ChapterItemViewModel extends BaseViewModel {

    public ObservableBoolean editable = new ObservableBoolean();
    public ObservableBoolean selected = new ObservableBoolean();
    public ObservableBoolean downloadable = new ObservableBoolean();
    public ObservableField<String> chapterNoText = new ObservableField<>();
    public Chapter chapter;
    private ItemClickListener clickListener;
    private CheckListener checkListener;

    public ChapterItemViewModel(Context mContext, Chapter chapter, int layoutId, int bindingVariable) {
        this.mContext = mContext;
        this.chapter = chapter;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
        // The text is set only here; setChapter does not update it, so it keeps the number of the
        // chapter given at construction.
        chapterNoText.set(chapter.getChapterNo() + "");
    }

    public void onItemClick(View view) {
        // Outside edit mode a tap is passed to the listener; in edit mode it is ignored here, and
        // selection goes through onSelectClick instead.
        if (!editable.get()) {
            if (clickListener != null) {
                clickListener.onItemClick(this);
            }
        }
    }

    /**
     * In edit mode selected is toggled before the listener is called, so the listener sees the new
     * value; outside edit mode the listener is still notified and selection is left unchanged.
     */
    public void onSelectClick(View view) {
        if (editable.get()) {
            selected.set(!selected.get());
        }
        if (clickListener != null) {
            clickListener.onItemClick(this);
        }
    }

    public void onDownloadClick(View view) {
        switch (chapter.getDownloadStatus()) {
            case 2:
                Intent pauseIntent = new Intent(mContext, DownloadService.class);
                pauseIntent.setAction("ACTION_PAUSE");
                // Every intent sent from this method carries type 1 and the chapter id alongside
                // its action.
                pauseIntent.putExtra("type", 1);
                pauseIntent.putExtra("chapterId", chapter.getId());
                mContext.startService(pauseIntent);
                break;
            case 1:
                // store the new status first, then notify the download service
                chapter.setDownloadStatus(5);
                // The pause intent is sent only after insertOrReplace emits, on the schedulers
                // from applySchedulers; on error nothing is sent, yet the in-memory chapter
                // already holds status 5.
                ChapterDao.getInstance().getChapterTable().insertOrReplace(chapter).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Chapter>() {
                    @Override
                    public void accept(Chapter chapter) {
                        Intent pauseIntent = new Intent(mContext, DownloadService.class);
                        pauseIntent.setAction("ACTION_PAUSE");
                        pauseIntent.putExtra("type", 1);
                        // This chapter is the lambda parameter, which shadows the field, so the id
                        // comes from the emitted record.
                        pauseIntent.putExtra("chapterId", chapter.getId());
                        mContext.startService(pauseIntent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
                break;
            case 4:
                Intent resumeIntent = new Intent(mContext, DownloadService.class);
                resumeIntent.setAction("ACTION_RESUME");
                resumeIntent.putExtra("type", 1);
                resumeIntent.putExtra("chapterId", chapter.getId());
                mContext.startService(resumeIntent);
                break;
            case 5:
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.setAction("ACTION_RESUME");
                intent.putExtra("type", 1);
                intent.putExtra("chapterId", chapter.getId());
                mContext.startService(intent);
                break;
            default:
                break;
        }
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * A new listener is built on each call and reads checkListener only when the box changes, so a
     * listener set later is still used.
     */
    public CompoundButton.OnCheckedChangeListener getCheckChangedListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (checkListener != null) {
                    checkListener.onChecked(chapter, isChecked);
                }
            }
        };
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
        // Property id 0 asks data binding to refresh every binding on this object, not a single
        // field.
        notifyPropertyChanged(0);
    }

    public String getProgressText() {
        // For example, status 1 with albumCount 8 and progress 3 gives 300 / 8 = 37 by integer
        // division, so "37%"; an albumCount of 0 returns "0%" and avoids dividing by zero.
        return chapter.getDownloadStatus() == 3 ?
                FileUtils.formatFileSize(chapter.getSize()) :
                chapter.getAlbumCount() > 0 ?
                        (chapter.getDownloadProgress() * 100 / chapter.getAlbumCount()) + "%" : "0%";
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface CheckListener {
        void onChecked(Chapter chapter, boolean isChecked);
    }

    public interface ItemClickListener {
        void onItemClick(ChapterItemViewModel viewModel);
    }

}
