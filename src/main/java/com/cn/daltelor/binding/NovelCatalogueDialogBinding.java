/*
 * Keeps a dialog's views in step with the observable fields of a NovelDownloadPresenter held in
 * viewModel. Each observable is registered in a numbered slot from 0 to 10. onFieldChange turns a
 * change in slot n into bit 1<<n of dirtyFlags, while invalidateAll sets 0x800 for a full refresh.
 * executeBindings takes and clears those bits under the instance lock, re-reads and re-registers
 * only the observables whose masks match, then writes the values to their views. On a full refresh
 * it also applies fixed colors and a layout manager. Two reusable click listeners forward taps on
 * catalogueLayout and nightModeSwitch to the presenter.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import binding.LayoutManagers;
import com.cn.daltelor.ClickableItemViewModel;
import com.cn.daltelor.NovelDownloadPresenter;

public class NovelCatalogueDialogBinding extends android.databinding.ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No views are looked up by resource id; all fifteen come back from mapBindings by index.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    // views
    @NonNull
    public final LinearLayout catalogueLayout;
    @NonNull
    public final TextView chapterCountText;
    @NonNull
    private final LinearLayout headerLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView authorText;
    @NonNull
    private final TextView statusText;
    @NonNull
    private final TextView updateText;
    @NonNull
    private final TextView lastChapterText;
    @NonNull
    private final RecyclerView chapterList;
    @NonNull
    private final TextView summaryText;
    @NonNull
    private final TextView sortText;
    @NonNull
    private final TextView orderText;
    @NonNull
    private final TextView tagText;
    @NonNull
    private final View dividerView;
    @NonNull
    public final Switch nightModeSwitch;
    // variables
    @Nullable
    private NovelDownloadPresenter viewModel;
    // listeners
    private FirstClickListener firstListener;
    /**
     * Both listener fields start null, are created on first need in executeBindings, and are then
     * reused, being re-pointed at the current presenter whenever it changes.
     */
    private SecondClickListener secondListener;

    /**
     * One bit per pending change: 0x1 through 0x400 match observation slots 0 through 10, and
     * 0x800 forces a full refresh. Every read and write of this field happens under the instance
     * lock. The -1 start value is overwritten with 0x800 by invalidateAll before the constructor
     * returns.
     */
    private long dirtyFlags = -1;

    public NovelCatalogueDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves eleven observation slots, matching localFieldId 0 to 10 in onFieldChange.
        super(bindingComponent, root, 11);
        // mapBindings returns fifteen views indexed 0 to 14. Each index used below must hold a
        // view of the cast type, or construction fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewsWithIds);
        this.catalogueLayout = (LinearLayout) bindings[11];
        this.catalogueLayout.setTag(null);
        this.chapterCountText = (TextView) bindings[6];
        this.chapterCountText.setTag(null);
        this.headerLayout = (LinearLayout) bindings[0];
        this.headerLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.authorText = (TextView) bindings[10];
        this.authorText.setTag(null);
        this.statusText = (TextView) bindings[12];
        this.statusText.setTag(null);
        this.updateText = (TextView) bindings[13];
        this.updateText.setTag(null);
        this.lastChapterText = (TextView) bindings[14];
        this.lastChapterText.setTag(null);
        this.chapterList = (RecyclerView) bindings[2];
        this.chapterList.setTag(null);
        this.summaryText = (TextView) bindings[3];
        this.summaryText.setTag(null);
        this.sortText = (TextView) bindings[4];
        this.sortText.setTag(null);
        this.orderText = (TextView) bindings[5];
        this.orderText.setTag(null);
        this.tagText = (TextView) bindings[8];
        this.tagText.setTag(null);
        this.dividerView = (View) bindings[9];
        this.dividerView.setTag(null);
        this.nightModeSwitch = (Switch) bindings[7];
        this.nightModeSwitch.setTag(null);
        setRootTag(root);
        // Schedules a first pass that applies the fixed styling and reads every field. With no
        // presenter set yet, the text views get null, the switch is unchecked and headerLayout is
        // GONE.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x800 alone is enough because every mask tested in
            // executeBindings includes it.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any set bit until executeBindings clears the flags.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the id of the viewModel variable. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((NovelDownloadPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable NovelDownloadPresenter viewModel) {
        // Slot 5 observes the presenter itself, so its own whole-object notifications reach
        // onChangeViewModel; passing null drops the previous presenter's registration.
        updateRegistration(5, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 appears in every read mask, so a new presenter causes all ten fields to be
            // re-read and both listeners to be re-pointed.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration, and a true result reports
        // that the change was recorded. For example, a change on the loading field in slot 6 sets
        // 0x40. Unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelChecked((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeViewModelAuthor((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelChapters((ObservableList<ClickableItemViewModel>) object, fieldId);
            case 5:
                return onChangeViewModel((NovelDownloadPresenter) object, fieldId);
            case 6:
                return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeViewModelSummary((ObservableField<SpannableStringBuilder>) object, fieldId);
            case 8:
                return onChangeViewModelSort((ObservableField<String>) object, fieldId);
            case 9:
                return onChangeViewModelStatus((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeViewModelTag((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        // Only fieldId 0, the whole-value notification, marks the slot dirty; any other property
        // id is ignored. The ten handlers below follow the same pattern, each with its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelChecked(ObservableBoolean ViewModelChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle,
                                              int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAuthor(ObservableField<String> ViewModelAuthor, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelChapters(
            ObservableList<ClickableItemViewModel> ViewModelChapters, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(NovelDownloadPresenter ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVisible(ObservableBoolean ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSummary(
            ObservableField<SpannableStringBuilder> ViewModelSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSort(ObservableField<String> ViewModelSort, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelStatus(ObservableField<String> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTag(ObservableField<String> ViewModelTag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change arriving while views are being
            // written sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are what the views receive when the presenter or one of its fields is
        // null.
        java.lang.String viewModelTitleGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        int viewModelVisibleVisibility = 0;
        android.databinding.ObservableBoolean viewModelChecked = null;
        boolean viewModelCheckedGet = false;
        android.databinding.ObservableList<com.cn.daltelor.ClickableItemViewModel> viewModelChapters = null;
        boolean viewModelVisibleGet = false;
        android.databinding.ObservableBoolean viewModelVisible = null;
        java.lang.String viewModelSubtitleGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelAuthor = null;
        android.databinding.ObservableField<android.text.SpannableStringBuilder> viewModelSummary = null;
        android.text.SpannableStringBuilder viewModelSummaryGet = null;
        java.lang.String viewModelAuthorGet = null;
        com.cn.daltelor.NovelDownloadPresenter viewModel = this.viewModel;
        java.lang.String viewModelStatusGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelStatus = null;
        java.lang.String viewModelSortGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelSort = null;
        java.lang.String viewModelTagGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelTag = null;
        FirstClickListener viewModelFirstListener = null;
        SecondClickListener viewModelSecondListener = null;


        // 0xfff spans bits 0x1 through 0x800, so this is true whenever anything at all is pending.
        if ((dirtyFlags & 0xfff) != 0) {


            // Mask 0x821 combines the priceText slot bit 0x1, the presenter bit 0x20 and the
            // full-refresh bit 0x800; each block below is built the same way from its own slot
            // bit. A change to priceText alone, flags 0x1, runs only this block and the matching
            // write to lastChapterText.
            if ((dirtyFlags & 0x821) != 0) {

                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.priceText;
                }
                // Registered even when null, so a field from a replaced presenter no longer
                // reports into slot 0.
                updateRegistration(0, viewModelTitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            // useScorePoints drives the checked state of nightModeSwitch; a null field or no
            // presenter gives false.
            if ((dirtyFlags & 0x822) != 0) {

                if (viewModel != null) {
                    // read viewModel.checked
                    viewModelChecked = viewModel.useScorePoints;
                }
                updateRegistration(1, viewModelChecked);


                if (viewModelChecked != null) {
                    // read viewModel.checked.get()
                    viewModelCheckedGet = viewModelChecked.get();
                }
            }
            // saleText feeds summaryText.
            if ((dirtyFlags & 0x824) != 0) {

                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.saleText;
                }
                updateRegistration(2, viewModelSubtitle);


                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            // Listeners are only fetched when a presenter is present. Otherwise both locals stay
            // null, and the write near the end clears the click listeners.
            if ((dirtyFlags & 0x820) != 0 && viewModel != null) {

                // Each listener object is made once and kept in its field; withViewModel re-points
                // it at the current presenter.
                if (secondListener == null) {
                    secondListener = new SecondClickListener();
                }
                viewModelSecondListener = secondListener.withViewModel(viewModel);

                if (firstListener == null) {
                    firstListener = new FirstClickListener();
                }
                viewModelFirstListener = firstListener.withViewModel(viewModel);
            }
            // downloadButtonText goes to statusText.
            if ((dirtyFlags & 0x828) != 0) {

                if (viewModel != null) {
                    // read viewModel.author
                    viewModelAuthor = viewModel.downloadButtonText;
                }
                updateRegistration(3, viewModelAuthor);


                if (viewModelAuthor != null) {
                    // read viewModel.author.get()
                    viewModelAuthorGet = viewModelAuthor.get();
                }
            }
            // downloadOptions is registered here but not read element by element; the list itself
            // is handed to BindingAdapters.setItems for chapterList.
            if ((dirtyFlags & 0x830) != 0) {

                if (viewModel != null) {
                    // read viewModel.chapters
                    viewModelChapters = viewModel.downloadOptions;
                }
                updateRegistration(4, viewModelChapters);
            }
            // The loading flag drives headerLayout. True gives VISIBLE; false, a null field or no
            // presenter give GONE.
            if ((dirtyFlags & 0x860) != 0) {

                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.loading;
                }
                updateRegistration(6, viewModelVisible);


                if (viewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleGet = viewModelVisible.get();
                }


                // Sets a branch bit in the local copy only; this.dirtyFlags is not affected.
                if ((dirtyFlags & 0x860) != 0) {
                    if (viewModelVisibleGet) {
                        dirtyFlags |= 0x2000;
                    } else {
                        dirtyFlags |= 0x1000;
                    }
                }


                // read viewModel.visible.get() ? View.VISIBLE : View.GONE
                viewModelVisibleVisibility = viewModelVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // downloadSummary, a SpannableStringBuilder, becomes the text of titleText.
            if ((dirtyFlags & 0x8a0) != 0) {

                if (viewModel != null) {
                    // read viewModel.summary
                    viewModelSummary = viewModel.downloadSummary;
                }
                updateRegistration(7, viewModelSummary);


                if (viewModelSummary != null) {
                    // read viewModel.summary.get()
                    viewModelSummaryGet = viewModelSummary.get();
                }
            }
            // balanceText goes to orderText.
            if ((dirtyFlags & 0x920) != 0) {

                if (viewModel != null) {
                    // read viewModel.sort
                    viewModelSort = viewModel.balanceText;
                }
                updateRegistration(8, viewModelSort);


                if (viewModelSort != null) {
                    // read viewModel.sort.get()
                    viewModelSortGet = viewModelSort.get();
                }
            }
            // storageSizeText goes to tagText.
            if ((dirtyFlags & 0xa20) != 0) {

                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.storageSizeText;
                }
                updateRegistration(9, viewModelStatus);


                if (viewModelStatus != null) {
                    // read viewModel.status.get()
                    viewModelStatusGet = viewModelStatus.get();
                }
            }
            // discountedPriceText goes to updateText.
            if ((dirtyFlags & 0xc20) != 0) {

                if (viewModel != null) {
                    // read viewModel.tag
                    viewModelTag = viewModel.discountedPriceText;
                }
                updateRegistration(10, viewModelTag);


                if (viewModelTag != null) {
                    // read viewModel.tag.get()
                    viewModelTagGet = viewModelTag.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x860) != 0) {


            // Writes follow all reads and reuse the same masks, so each view is only touched when
            // its source was re-read in this pass.
            this.headerLayout.setVisibility(viewModelVisibleVisibility);
        }
        if ((dirtyFlags & 0x828) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelAuthorGet);
        }
        if ((dirtyFlags & 0xc20) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.updateText, viewModelTagGet);
        }
        if ((dirtyFlags & 0x8a0) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelSummaryGet);
        }
        if ((dirtyFlags & 0x830) != 0) {
            binding.BindingAdapters.setItems(this.chapterList, viewModelChapters);
        }
        if ((dirtyFlags & 0x821) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lastChapterText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x824) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x920) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderText, viewModelSortGet);
        }
        if ((dirtyFlags & 0xa20) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, viewModelStatusGet);
        }
        // Fixed colors, backgrounds and the chapterList layout manager are set only on a full
        // refresh, never on a field change, so they are applied once per invalidateAll.
        if ((dirtyFlags & 0x800) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.catalogueLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfffd5567));
            this.chapterCountText.setTextColor(0xff333333);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.headerLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            this.titleText.setTextColor(0xff666666);
            this.authorText.setTextColor(0xff333333);
            this.statusText.setTextColor(0xffffffff);
            this.updateText.setTextColor(0xffffffff);
            this.lastChapterText.setTextColor(0xfffd5567);
            binding.BindingAdapters.bindLayoutManager(this.chapterList, LayoutManagers.gridLayout(3));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.summaryText, android.databinding.adapters.Converters.convertColorToDrawable(0xfffff6f7));
            this.sortText.setTextColor(0xff333333);
            this.orderText.setTextColor(0xff666666);
            this.tagText.setTextColor(0xff999999);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerView, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
        }
        // Taps on catalogueLayout call onDownloadClick through SecondClickListener, and taps on
        // nightModeSwitch call onToggleScorePay through FirstClickListener. With no presenter,
        // both views get null listeners.
        if ((dirtyFlags & 0x820) != 0) {
            this.catalogueLayout.setOnClickListener(viewModelSecondListener);
            this.nightModeSwitch.setOnClickListener(viewModelFirstListener);
        }
        if ((dirtyFlags & 0x822) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.nightModeSwitch, viewModelCheckedGet);
        }
    }

    @NonNull
    public static NovelCatalogueDialogBinding bind(@NonNull View view,
                                                   @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this exact layout tag; any other tag, including null, throws
        // before any binding is built.
        if (!"layout/novel_catalogue_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelCatalogueDialogBinding(bindingComponent, view);
    }

    /**
     * Forwards a click to onToggleScorePay on the presenter last passed to withViewModel.
     */
    public static class FirstClickListener implements android.view.View.OnClickListener {
        private NovelDownloadPresenter viewModel;

        public FirstClickListener withViewModel(NovelDownloadPresenter viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null presenter lets the caller install no listener at all
            // instead of one with nothing to call.
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onToggleScorePay(arg0);
        }
    }

    /**
     * Same pattern as FirstClickListener, but calls onDownloadClick instead.
     */
    public static class SecondClickListener implements android.view.View.OnClickListener {
        private NovelDownloadPresenter viewModel;

        public SecondClickListener withViewModel(NovelDownloadPresenter viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onDownloadClick(arg0);
        }
    }
}
