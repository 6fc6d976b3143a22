/*
 * Binds one achievement row to an AchievementItemVM and observes four sources in numbered slots:
 * the view model (0), its intro field (1), its title field (2) and its taskModelItem (3). Change
 * notifications set dirty bits through onFieldChange. executeBindings then takes the bits, reads
 * only the values whose masks match and re-registers each observed field it reads. It writes the
 * icon, the two texts and the status click handler. One StatusClickListener is created lazily,
 * re-pointed on each view model change, and calls back into the view model when tvStatus is
 * tapped.
 */
package com.cn.meldedex.databinding;

import com.cn.meldedex.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.meldedex.AchievementItemVM;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.TaskModelItem;

/**
 * Mask map: 0x21 drives the status listener, 0x23 the intro, 0x25 the title and 0x39 the icon.
 * Each contains 0x1 and the initial-binding bit 0x20, so a new view model or invalidateAll
 * refreshes all four.
 */
public class AchievementItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views here: all five views carry binding expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final SimpleDraweeView ivIcon;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView tvTitle;
    @NonNull
    private final TextView tvIntro;
    @NonNull
    public final TextView tvStatus;
    @Nullable
    private AchievementItemVM mViewModel;
    private StatusClickListener mStatusClickListener;

    public AchievementItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // Slots: 0 root, 1 ivIcon, 2 tvTitle, 3 tvIntro, 4 tvStatus; each has its tag cleared
        // after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivIcon = (SimpleDraweeView) bindings[1];
        this.ivIcon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.tvIntro = (TextView) bindings[3];
        this.tvIntro.setTag(null);
        this.tvStatus = (TextView) bindings[4];
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits with 0x20, which lies in every mask in executeBindings, so
            // the first pass sets all four views.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {

            // Any variable id other than BR.viewModel returns false and leaves mViewModel as it
            // was.
            case BR.viewModel :
                setViewModel((AchievementItemVM) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable AchievementItemVM ViewModel) {
        // Moves slot 0 to the new view model before storing it; the 0x1 bit then refreshes all
        // four views on the next pass.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; true means a bit was set.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AchievementItemVM) object, fieldId);
            case 1 :
                return onChangeViewModelIntro((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeTaskModelItem((TaskModelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AchievementItemVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIntro(android.databinding.ObservableField<java.lang.String> ViewModelIntro, int fieldId) {
        // A new intro value sets 0x2, which only the 0x23 mask contains, so only tvIntro is
        // rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitle(android.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // A new title value sets 0x4, found only in 0x25, so only tvTitle is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTaskModelItem(TaskModelItem TaskModelItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // An icon change sets 0x10, found only in 0x39, so only the image is reloaded: 0x10 & 0x39
        // = 0x10, while 0x10 & 0x21, 0x23 and 0x25 are all 0.
        if (fieldId == BR.icon) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock lets notifications that arrive during the pass
        // queue the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.meldedex.AchievementItemVM ViewModel = mViewModel;
        // Stays null without a view model, so tvStatus then gets a null click listener.
        StatusClickListener ViewModelAndroidViewViewOnClickListenerNull = null;
        java.lang.String taskModelItemIcon = null;
        java.lang.String viewModelIntroGet6 = null;
        java.lang.String viewModelTitleGet4 = null;
        if ((dirtyFlags & 0x3fL) != 0) {
                if ((dirtyFlags & 0x21L) != 0) {
                    if (ViewModel != null) {
                        // read ViewModel::onStatusClick
                        if (mStatusClickListener == null) {
                            mStatusClickListener = new StatusClickListener();
                        }
                        ViewModelAndroidViewViewOnClickListenerNull = mStatusClickListener.setValue(ViewModel);
                    }
                }
                if ((dirtyFlags & 0x23L) != 0) {

                        ObservableField<String> ViewModelIntro = null;
                        if (ViewModel != null) {
                            // read ViewModel.intro
                            ViewModelIntro = ViewModel.intro;
                        }
                        // Slot 1 follows whatever intro field the view model holds at this pass; a
                        // null field clears the slot.
                        updateRegistration(1, ViewModelIntro);
                        if (ViewModelIntro != null) {
                            // read ViewModel.intro.get()
                            viewModelIntroGet6 = ViewModelIntro.get();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {

                        ObservableField<String> ViewModelTitle = null;
                        if (ViewModel != null) {
                            // read ViewModel.title
                            ViewModelTitle = ViewModel.title;
                        }
                        // Slot 2 follows the current title field in the same way, so its set()
                        // calls reach onChangeViewModelTitle.
                        updateRegistration(2, ViewModelTitle);
                        if (ViewModelTitle != null) {
                            // read ViewModel.title.get()
                            viewModelTitleGet4 = ViewModelTitle.get();
                        }
                }
                if ((dirtyFlags & 0x39L) != 0) {

                        TaskModelItem ViewModelTaskModelItem = null;
                        if (ViewModel != null) {
                            // read ViewModel.taskModelItem
                            ViewModelTaskModelItem = ViewModel.taskModelItem;
                        }
                        // Slot 3 follows the current taskModelItem so its icon notifications reach
                        // onChangeTaskModelItem.
                        updateRegistration(3, ViewModelTaskModelItem);
                        if (ViewModelTaskModelItem != null) {
                            // read ViewModel.taskModelItem.icon
                            taskModelItemIcon = ViewModelTaskModelItem.getIcon();
                        }
                }
        }
        if ((dirtyFlags & 0x39L) != 0) {

            // taskModelItemIcon is null when there is no view model or no taskModelItem.
            ImageBindingAdapters.setFitImage(this.ivIcon, taskModelItemIcon);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGet4);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIntro, viewModelIntroGet6);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // The same listener instance is set on every pass whose bits match 0x21.
            this.tvStatus.setOnClickListener(ViewModelAndroidViewViewOnClickListenerNull);
        }
    }

    @NonNull
    public static AchievementItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this exact string is accepted; any other tag, null
        // included, throws RuntimeException.
        if (!"layout/achievement_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AchievementItemBinding(bindingComponent, view);
    }

    /**
     * Forwards tvStatus clicks to the view model's onStatusClick. In executeBindings() it is attached only after
     * setValue with a non-null view model, so value is set whenever that click fires.
     */
    public static class StatusClickListener implements android.view.View.OnClickListener{
        /**
         * Shared across passes and holds whichever view model setValue last received.
         */
        private AchievementItemVM value;
        // returns null when no view model is set, so the click listener gets cleared
        public StatusClickListener setValue(AchievementItemVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reads value at click time, so a later setValue redirects clicks without attaching
            // the listener again.
            this.value.onStatusClick(arg0);
        }
    }
    // dirty flags: 0x1 viewModel, 0x2 viewModel.intro, 0x4 viewModel.title,
    // 0x8 viewModel.taskModelItem, 0x10 taskModelItem property 153, 0x20 initial binding
    private long mDirtyFlags = 0xffffffffffffffffL;
}
