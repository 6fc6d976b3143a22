/*
 * Keeps an achievement screen's views in step with an AchievementFrVM: one overall ProgressView,
 * five MyProgress bars and an action button. The view model and twelve of its ObservableInt fields
 * each own one observer slot and one dirty bit. A change arrives through onFieldChange, the
 * matching handler sets that bit, and a rebind then runs executeBindings. executeBindings takes
 * and clears the bits under the lock, then re-reads and re-registers only the fields whose mask is
 * hit. It pushes their values through ProgressBindingAdapters. setViewModel sets bit 64, which
 * lies in every field mask, so a new view model refreshes every bound value.
 */
package com.cn.meldedex.databinding;

import com.cn.meldedex.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import binding.ProgressBindingAdapters;

import com.cn.meldedex.AchievementFrVM;
import com.cn.meldedex.R;

import widget.MyProgress;
import widget.ProgressView;

public class AchievementFragmentBinding extends ViewDataBinding {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the view ids of views that have no bind expression to binding slots 9 to 14, after the
     * tagged views in slots 0 to 8.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head, 9);
        sViewsWithIds.put(R.id.ll_top, 10);
        sViewsWithIds.put(R.id.recyclerview, 11);
        sViewsWithIds.put(R.id.rootView, 12);
        sViewsWithIds.put(R.id.exception_layout, 13);
        sViewsWithIds.put(R.id.exception_image, 14);
    }

    @NonNull
    public final TextView actionButton;
    @NonNull
    public final ImageView exceptionImage;
    @NonNull
    public final RelativeLayout exceptionLayout;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout headLayout;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    private final ScrollView scrollView;
    @NonNull
    private final ProgressView progressView;
    @NonNull
    public final MyProgress progressFive;
    @NonNull
    public final MyProgress progressFour;
    @NonNull
    public final MyProgress progressOne;
    @NonNull
    public final MyProgress progressThree;
    @NonNull
    public final MyProgress progressTwo;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RelativeLayout rootView;
    private AchievementClickListener achievementClickListener;
    @Nullable
    private AchievementFrVM viewModel;
    // one bit per observed field; 0x2000 forces a full rebind
    private long dirtyFlags = -1L;

    public AchievementFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the number of observer slots, ids 0 to 12, which are the cases handled by
        // onFieldChange.
        super(bindingComponent, root, 13);
        // 15 is the size of the bindings array; the root ScrollView is slot 0, and slots 9 to 14
        // come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.actionButton = (TextView) bindings[8];
        // Only views captured through a binding tag have that tag cleared here; the views in slots
        // 9 to 14 were found by id and keep their tags.
        this.actionButton.setTag(null);
        this.exceptionImage = (ImageView) bindings[14];
        this.exceptionLayout = (RelativeLayout) bindings[13];
        this.subtitleText = (TextView) bindings[7];
        this.subtitleText.setTag(null);
        this.headLayout = (LinearLayout) bindings[9];
        this.topLayout = (LinearLayout) bindings[10];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.progressView = (ProgressView) bindings[1];
        this.progressView.setTag(null);
        this.progressFive = (MyProgress) bindings[6];
        this.progressFive.setTag(null);
        this.progressFour = (MyProgress) bindings[5];
        this.progressFour.setTag(null);
        this.progressOne = (MyProgress) bindings[2];
        this.progressOne.setTag(null);
        this.progressThree = (MyProgress) bindings[4];
        this.progressThree.setTag(null);
        this.progressTwo = (MyProgress) bindings[3];
        this.progressTwo.setTag(null);
        this.recyclerView = (RecyclerView) bindings[11];
        this.rootView = (RelativeLayout) bindings[12];
        // Stores this binding on the root view so that the root view can be used to find it later.
        setRootTag(root);
        // Replaces the initial -1 with only the full-rebind bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of dirtyFlags goes through this same lock.
        synchronized (this) {
            // This assigns rather than ORs: bit 13 is inside every mask used in executeBindings,
            // so it alone makes the next pass refresh everything.
            this.dirtyFlags = 8192L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from the moment any bit is set until executeBindings takes and clears the
            // bits.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the variable id for the view model; setViewModel reports the same id to
        // notifyPropertyChanged.
        if (BR.viewModel == variableId) {
            setViewModel((AchievementFrVM)variable);
        } else {
            // Any other id returns false, which tells the caller that this layout has no such
            // variable.
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AchievementFrVM ViewModel) {
        // Moves slot 6's observer from the previous view model to this one; with null, the old
        // observer is only dropped.
        updateRegistration(6, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 64 is in all eight field and listener masks, so the next pass reloads all twelve
            // ints and the click listener.
            this.dirtyFlags |= 64L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings rather than running it here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and each handler sets bit 1 <<
        // slot. For example, slot 9 (totalReachNum_1) sets 512 and slot 12 sets 4096.
        switch (localFieldId) {
            case 0 :
                return onChangeTotalUserReachNum5((ObservableInt) object, fieldId);
            case 1 :
                return onChangeTotalUserReachNum1((ObservableInt) object, fieldId);
            case 2 :
                return onChangeTotalUserReachNum((ObservableInt) object, fieldId);
            case 3 :
                return onChangeTotalReachNum4((ObservableInt) object, fieldId);
            case 4 :
                return onChangeTotalUserReachNum2((ObservableInt) object, fieldId);
            case 5 :
                return onChangeTotalReachNum3((ObservableInt) object, fieldId);
            case 6 :
                return onChangeViewModel((AchievementFrVM) object, fieldId);
            case 7 :
                return onChangeTotalReachNum2((ObservableInt) object, fieldId);
            case 8 :
                return onChangeTotalUserReachNum3((ObservableInt) object, fieldId);
            case 9 :
                return onChangeTotalReachNum1((ObservableInt) object, fieldId);
            case 10 :
                return onChangeTotalReachNum((ObservableInt) object, fieldId);
            case 11 :
                return onChangeTotalUserReachNum4((ObservableInt) object, fieldId);
            case 12 :
                return onChangeTotalReachNum5((ObservableInt) object, fieldId);
        }
        // A slot outside 0 to 12 reports no change and leaves the flags alone.
        return false;
    }

    private boolean onChangeTotalUserReachNum5(ObservableInt TotalUserReachNum5, int fieldId) {
        // Only fieldId 0 counts as a change here; any other property id returns false without
        // touching the flags. Returning true reports that a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalUserReachNum1(ObservableInt TotalUserReachNum1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalUserReachNum(ObservableInt TotalUserReachNum, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalReachNum4(ObservableInt TotalReachNum4, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalUserReachNum2(ObservableInt TotalUserReachNum2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalReachNum3(ObservableInt TotalReachNum3, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AchievementFrVM ViewModel, int fieldId) {
        // A whole-object change of the view model sets the same bit as setViewModel, so every
        // group is read again.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalReachNum2(ObservableInt TotalReachNum2, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalUserReachNum3(ObservableInt TotalUserReachNum3, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalReachNum1(ObservableInt TotalReachNum1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalReachNum(ObservableInt TotalReachNum, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalUserReachNum4(ObservableInt TotalUserReachNum4, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTotalReachNum5(ObservableInt TotalReachNum5, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4096L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the bits and zeroing them in one locked step means a change that arrives during
        // this pass sets fresh bits and leads to another pass, instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The field is read once, so the whole pass works on one view model instance.
        AchievementFrVM aViewModel = viewModel;
        ObservableInt aTotalUserReachNum5 = null;
        ObservableInt aTotalReachNum5 = null;
        ObservableInt aTotalUserReachNum1 = null;
        ObservableInt aTotalReachNum1 = null;
        ObservableInt aTotalUserReachNum = null;
        ObservableInt aTotalReachNum4 = null;
        ObservableInt aTotalUserReachNum4 = null;
        ObservableInt aTotalUserReachNum2 = null;
        ObservableInt aTotalReachNum2 = null;
        ObservableInt aTotalReachNum3 = null;
        ObservableInt aTotalUserReachNum3 = null;
        ObservableInt aTotalReachNum = null;
        // These defaults of 0 are what the adapters receive when the view model or one of its
        // fields is null.
        int aTotalUserReachNum5Get = 0;
        int aTotalReachNum5Get = 0;
        int aTotalUserReachNum1Get = 0;
        int aTotalReachNum1Get = 0;
        int aTotalUserReachNumGet = 0;
        int aTotalReachNum4Get = 0;
        int aTotalUserReachNum4Get = 0;
        int aTotalUserReachNum2Get = 0;
        int aTotalReachNum2Get = 0;
        int aTotalReachNum3Get = 0;
        int aTotalUserReachNum3Get = 0;
        int aTotalReachNumGet = 0;
        AchievementClickListener aViewModelExceptionClickAndroidViewViewnew$View$OnClickListener = null;

        // 0x3fff covers bits 0 to 13, every bit in use. Every later mask is a subset, so with no
        // bits set nothing is read or written.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // 0x3041 is bits 0, 6, 12 and 13: totalUserReachNum_5, the view model, totalReachNum_5
            // and full rebind. If only totalReachNum_5 fired, the flags are 0x1000, so only this
            // group and the progressFive write run.
            if ((dirtyFlags & 0x3041L) != 0) {
                if (aViewModel != null) {
                    aTotalUserReachNum5 = aViewModel.totalUserReachNum_5;
                    aTotalReachNum5 = aViewModel.totalReachNum_5;
                }
                // Re-registering on every pass makes the observers follow the view model's current
                // ObservableInt instances. With a null view model, both slots are unregistered.
                updateRegistration(0, aTotalUserReachNum5);
                updateRegistration(12, aTotalReachNum5);

                if (aTotalUserReachNum5 != null) {
                    aTotalUserReachNum5Get = aTotalUserReachNum5.get();
                }
                if (aTotalReachNum5 != null) {
                    aTotalReachNum5Get = aTotalReachNum5.get();
                }
            }
            // 0x2242 is bits 1, 6, 9 and 13: totalUserReachNum_1, the view model, totalReachNum_1
            // and full rebind.
            if ((dirtyFlags & 0x2242L) != 0) {
                if (aViewModel != null) {
                    aTotalUserReachNum1 = aViewModel.totalUserReachNum_1;
                    aTotalReachNum1 = aViewModel.totalReachNum_1;
                }
                updateRegistration(1, aTotalUserReachNum1);
                updateRegistration(9, aTotalReachNum1);

                if (aTotalUserReachNum1 != null) {
                    aTotalUserReachNum1Get = aTotalUserReachNum1.get();
                }
                if (aTotalReachNum1 != null) {
                    aTotalReachNum1Get = aTotalReachNum1.get();
                }
            }
            // 0x2044 is bits 2, 6 and 13. totalReachNum has its own group (0x2440) because the two
            // values feed separate calls on progressView.
            if ((dirtyFlags & 0x2044L) != 0) {
                if (aViewModel != null) {
                    aTotalUserReachNum = aViewModel.totalUserReachNum;
                }
                updateRegistration(2, aTotalUserReachNum);

                if (aTotalUserReachNum != null) {
                    aTotalUserReachNumGet = aTotalUserReachNum.get();
                }
            }
            // 0x2848 is bits 3, 6, 11 and 13: totalReachNum_4, the view model, totalUserReachNum_4
            // and full rebind.
            if ((dirtyFlags & 0x2848L) != 0) {
                if (aViewModel != null) {
                    aTotalReachNum4 = aViewModel.totalReachNum_4;
                    aTotalUserReachNum4 = aViewModel.totalUserReachNum_4;
                }
                updateRegistration(3, aTotalReachNum4);
                updateRegistration(11, aTotalUserReachNum4);

                if (aTotalReachNum4 != null) {
                    aTotalReachNum4Get = aTotalReachNum4.get();
                }
                if (aTotalUserReachNum4 != null) {
                    aTotalUserReachNum4Get = aTotalUserReachNum4.get();
                }
            }
            // 0x20d0 is bits 4, 6, 7 and 13: totalUserReachNum_2, the view model, totalReachNum_2
            // and full rebind.
            if ((dirtyFlags & 0x20d0L) != 0) {
                if (aViewModel != null) {
                    aTotalUserReachNum2 = aViewModel.totalUserReachNum_2;
                    aTotalReachNum2 = aViewModel.totalReachNum_2;
                }
                updateRegistration(4, aTotalUserReachNum2);
                updateRegistration(7, aTotalReachNum2);

                if (aTotalUserReachNum2 != null) {
                    aTotalUserReachNum2Get = aTotalUserReachNum2.get();
                }
                if (aTotalReachNum2 != null) {
                    aTotalReachNum2Get = aTotalReachNum2.get();
                }
            }
            // 0x2160 is bits 5, 6, 8 and 13: totalReachNum_3, the view model, totalUserReachNum_3
            // and full rebind.
            if ((dirtyFlags & 0x2160L) != 0) {
                if (aViewModel != null) {
                    aTotalReachNum3 = aViewModel.totalReachNum_3;
                    aTotalUserReachNum3 = aViewModel.totalUserReachNum_3;
                }
                updateRegistration(5, aTotalReachNum3);
                updateRegistration(8, aTotalUserReachNum3);

                if (aTotalReachNum3 != null) {
                    aTotalReachNum3Get = aTotalReachNum3.get();
                }
                if (aTotalUserReachNum3 != null) {
                    aTotalUserReachNum3Get = aTotalUserReachNum3.get();
                }
            }
            if ((dirtyFlags & 0x2440L) != 0) {
                if (aViewModel != null) {
                    aTotalReachNum = aViewModel.totalReachNum;
                }
                updateRegistration(10, aTotalReachNum);

                if (aTotalReachNum != null) {
                    aTotalReachNumGet = aTotalReachNum.get();
                }
            }
            // The listener depends only on the view model, so it is rebuilt just on bit 6 or bit
            // 13. One instance is created lazily and reused, and only its target changes.
            if ((dirtyFlags & 0x2040L) != 0) {
                if (aViewModel != null) {
                    if (achievementClickListener == null) {
                        achievementClickListener = new AchievementClickListener();
                    }
                    aViewModelExceptionClickAndroidViewViewnew$View$OnClickListener = achievementClickListener.setViewModel(aViewModel);
                }
            }
        }
        // This block lies outside the 0x3fff check, but its mask is a subset of it. A null view
        // model leaves the listener variable null, so the button loses its click listener.
        if ((dirtyFlags & 0x2040L) != 0) {
            this.actionButton.setOnClickListener(aViewModelExceptionClickAndroidViewViewnew$View$OnClickListener);
        }
        // Only invalidateAll sets bit 13, so these fixed ARGB text colours are written once per
        // full rebind and never on a field change.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.actionButton.setTextColor(0xffffffff);
            this.subtitleText.setTextColor(0xff333333);
        }
        if ((dirtyFlags & 0x2440L) != 0) {

            // The total and the user value reach progressView in two separate calls, each behind
            // its own mask, so a change to one does not re-push the other.
            ProgressBindingAdapters.setTotalReachNum(this.progressView, aTotalReachNumGet);
        }
        if ((dirtyFlags & 0x2044L) != 0) {

            ProgressBindingAdapters.setUserReachNum(this.progressView, aTotalUserReachNumGet);
        }
        if ((dirtyFlags & 0x2242L) != 0) {

            // Each bar receives the user value first and the total second; the bars are matched to
            // their fields by the suffixes 1 to 5.
            ProgressBindingAdapters.setReachNum(this.progressOne, aTotalUserReachNum1Get, aTotalReachNum1Get);
        }
        if ((dirtyFlags & 0x20d0L) != 0) {

            ProgressBindingAdapters.setReachNum(this.progressTwo, aTotalUserReachNum2Get, aTotalReachNum2Get);
        }
        if ((dirtyFlags & 0x2160L) != 0) {

            ProgressBindingAdapters.setReachNum(this.progressThree, aTotalUserReachNum3Get, aTotalReachNum3Get);
        }
        if ((dirtyFlags & 0x2848L) != 0) {

            ProgressBindingAdapters.setReachNum(this.progressFour, aTotalUserReachNum4Get, aTotalReachNum4Get);
        }
        if ((dirtyFlags & 0x3041L) != 0) {

            ProgressBindingAdapters.setReachNum(this.progressFive, aTotalUserReachNum5Get, aTotalReachNum5Get);
        }
    }
    @NonNull
    public static AchievementFragmentBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root view whose tag is not this layout's marker is rejected, and the exception message
        // includes the tag that was found.
        if (!"layout/fragment_achievement_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new AchievementFragmentBinding(bindingComponent, root);
    }

    /**
     * Forwards a button click, with the clicked view, to the view model's exceptionClick.
     * setViewModel returns null for a null model, so the button then receives no listener.
     */
    public static class AchievementClickListener implements View.OnClickListener{
        private AchievementFrVM viewModel;
        public AchievementClickListener setViewModel(AchievementFrVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.exceptionClick(arg0); 
        }
    }
}
