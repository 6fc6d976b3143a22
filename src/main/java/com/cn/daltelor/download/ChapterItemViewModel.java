/*
 * Backs one row of a chapter list through data binding: it holds the Chapter plus observable flags
 * for edit mode, selection and checkbox visibility, and turns row, checkbox and download-button
 * events into listener callbacks or DownloadService commands. Row clicks are ignored in edit mode,
 * while selection toggles flip checked only in edit mode and still notify the item listener. The
 * download button reads the chapter's download status to pick a pause or resume intent, first
 * saving a status change through ChapterCache when the status is 1. The progress text is
 * recomputed from the chapter each time the binding asks for it.
 */
package com.cn.daltelor.download;

import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.CompoundButton;

import base.BaseViewModel;

import com.cn.daltelor.BR;

import db.cache.ChapterCache;

import io.reactivex.functions.Consumer;

import model.Chapter;

import rx.RxSchedulers;

import utils.FileUtils2;

public class ChapterItemViewModel extends BaseViewModel {

    private OnItemClickListener clickListener;

    public ObservableBoolean editMode = new ObservableBoolean();
    public ObservableBoolean checked = new ObservableBoolean();
    public ObservableBoolean showCheckBox = new ObservableBoolean();
    public Chapter chapter;
    public ObservableField<String> chapterNoText = new ObservableField<>();

    /**
     * Fills the inherited mContext, layoutId and bindingVariable fields before deriving the
     * chapter-number text.
     */
    public ChapterItemViewModel(Context mContext, Chapter chapter, int layoutId, int bindingVariable) {
        this.mContext = mContext;
        this.chapter = chapter;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
        // A chapter number of -11111 is displayed as "..." instead of a number; any other value,
        // for example 12, becomes the text "12".
        if (chapter.getChapterNo() == -11111) {
            chapterNoText.set("...");
        } else {
            chapterNoText.set("" + chapter.getChapterNo());
        }
    }

    /**
     * 行被点击，编辑模式下不响应
     */
    public void onRowClick(View view) {
        if (editMode.get()) {
            return;
        }
        // The listener is optional; with none set, the click is dropped without effect.
        if (clickListener != null) {
            clickListener.onItemClick(ChapterItemViewModel.this);
        }
    }

    /**
     * 被点击，编辑模式下切换选中状态
     */
    public void onSelectionToggle(View view) {
        // Outside edit mode checked is left alone but the listener is still called, so the
        // receiver has to read editMode to tell a selection from a plain click.
        if (editMode.get()) {
            checked.set(!checked.get());
        }
        if (clickListener != null) {
            clickListener.onItemClick(ChapterItemViewModel.this);
        }
    }

    public void onDownloadButtonClick(View view) {
        // Statuses 1 and 2 send ACTION_PAUSE and statuses 4 and 5 send ACTION_RESUME, each with
        // type 1 and the chapter id; any other status does nothing.
        switch (chapter.getDownloadStatus()) {
            case 1: {
                // Status 1 is rewritten to 5 and saved first, and the pause intent is sent only
                // after insertOrReplace emits, on the main thread through ioToMain, so the saved
                // status is in place before the service is started.
                chapter.setDownloadStatus(5);
                ChapterCache.getInstance().getChapterRxDao().insertOrReplace(chapter)
                        .compose(RxSchedulers.<Chapter>ioToMain())
                        .subscribe(new Consumer<Chapter>() {
                            @Override
                            public void accept(Chapter chapter) throws Exception {
                                onSaved(chapter);
                            }

                            public void onSaved(Chapter chapter) {
                                Intent intent = new Intent(mContext, DownloadService.class);
                                intent.setAction("ACTION_PAUSE");
                                intent.putExtra("type", 1);
                                // chapter here is the accept argument emitted by the save, which
                                // shadows the field.
                                intent.putExtra("chapterId", chapter.getId());
                                mContext.startService(intent);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onError(throwable);
                            }

                            public void onError(Throwable e) {
                            }
                        });
                break;
            }
            case 2: {
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.setAction("ACTION_PAUSE");
                intent.putExtra("type", 1);
                intent.putExtra("chapterId", chapter.getId());
                mContext.startService(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.setAction("ACTION_RESUME");
                intent.putExtra("type", 1);
                intent.putExtra("chapterId", chapter.getId());
                mContext.startService(intent);
                break;
            }
            case 5: {
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.setAction("ACTION_RESUME");
                intent.putExtra("type", 1);
                intent.putExtra("chapterId", chapter.getId());
                mContext.startService(intent);
                break;
            }
        }
    }

    public interface OnChapterCheckListener {
        void onChapterCheckedChanged(Chapter chapter, boolean isChecked);
    }

    public interface OnItemClickListener {
        void onItemClick(ChapterItemViewModel itemViewModel);
    }

    private OnChapterCheckListener checkListener;

    public void setCheckChangeListener(OnChapterCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Builds a new listener on each call, and it reads checkListener at the moment of each change,
     * so setCheckChangeListener may be called after the listener is attached.
     */
    public CompoundButton.OnCheckedChangeListener createCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                if (checkListener != null) {
                    checkListener.onChapterCheckedChanged(chapter, isChecked);
                }
            }
        };
    }

    @Bindable
    public Chapter getChapter() {
        return chapter;
    }

    /**
     * Notifies observers of BR.chapter; chapterNoText, set only in the constructor, is not
     * recomputed for the new chapter.
     */
    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
        notifyPropertyChanged(BR.chapter);
    }

    @Bindable
    public String getDownloadText() {
        // Status 3 shows the formatted size; otherwise progress is shown against albumCount, e.g.
        // progress 7 of 20 gives 7 * 100 / 20 = 35, shown as "35%". A zero or negative album count
        // skips the division and shows "0%".
        if (chapter.getDownloadStatus() == 3) {
            return FileUtils2.formatSize(chapter.getSize());
        } else if (chapter.getAlbumCount() > 0) {
            return chapter.getDownloadProgress() * 100 / chapter.getAlbumCount() + "%";
        } else {
            return "0%";
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
