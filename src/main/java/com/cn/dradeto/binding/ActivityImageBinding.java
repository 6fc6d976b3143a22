/*
 * Connects the image screen's views to an ImageViewModel and keeps them in step with it. setDetail
 * and the observable callbacks reached through onFieldChange only set bits in mDirtyFlags under
 * the object lock and ask for a rebind. executeBindings later snapshots and clears those bits and
 * pushes values to the emoticon keyboard, the toolbar and the included exception view. The
 * included ExceptionViewBinding is invalidated, checked for pending work and executed together
 * with this binding, so callers only drive the outer object.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.dradeto.detail.ImageViewModel;

import widget.emoticon.EmoticonKeyboard;

/**
 * Binds the image screen layout to an ImageViewModel held as variable 157. Dirty bits are
 * 0x1 for detail.loading, 0x2 for detail, 0x4 for exceptionView and 0x8 for a full refresh.
 */
public class ActivityImageBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final EmoticonKeyboard emoticonKeyboard;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final RelativeLayout contentLayout;
    @Nullable
    public final View pointLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    @Nullable
    private ImageViewModel detail;
    /**
     * Starts with all bits set, but the constructor's invalidateAll call overwrites it with the
     * full-refresh bit alone before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    
    static {
        sIncludes = new IncludedLayouts(7);
        // The exception_view layout included inside the view at binding index 2 (contentLayout)
        // lands at index 5 of the bindings array.
        sIncludes.setIncludes(2, new String[]{"exception_view"},
            new int[]{5},
            new int[]{R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        // These views carry an id but no binding tag, so mapBindings finds them by id; that is why
        // pointLayout and viewPager are not cleared with setTag(null) in the constructor.
        sViewsWithIds.put(R.id.point_layout, 4);
        sViewsWithIds.put(R.id.viewPager, 6);
    }

    public ActivityImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three observable slots, matching cases 0 to 2 handled in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[5];
        // Links the included binding to this one so its rebinds run as part of this binding's
        // passes.
        setContainedBinding(this.exceptionView);
        
        this.emoticonKeyboard = (EmoticonKeyboard) bindings[1];
        // Clearing the tag removes the marker mapBindings used to find the view.
        this.emoticonKeyboard.setTag(null);
        
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.pointLayout = (View) bindings[4];
        
        this.toolbar = (Toolbar) bindings[3];
        this.toolbar.setTag(null);
        this.viewPager = (ViewPager) bindings[6];
        
        
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: the full-refresh bit already reaches every block in
                // executeBindings, so any pending partial bits are dropped.
                mDirtyFlags = 0x8L;
        }
        this.exceptionView.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included layout can hold pending work of its own even when this binding's flags are
        // clear.
        if (this.exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.detail must stay equal to the id passed to notifyPropertyChanged in setDetail.
        if (BR.detail == variableId) {
            setDetail((ImageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDetail(@Nullable ImageViewModel detail) {
        // Moves the slot-1 listener from the previous model to the new one, or drops it when the
        // model is null, so change events from an old model no longer mark this binding dirty.
        updateRegistration(1, detail);
        this.detail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.detail);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDetail((ImageViewModel) object, fieldId);
            case 2 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetailLoading(ObservableBoolean Detail, int fieldId) {
        // Field id 0 stands for a change of the whole observable; any other id returns false and
        // causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetail(ImageViewModel Detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ObservableBoolean detailLoading = null;
        boolean detailLoadingGet = false;

        synchronized(this) {
            // Reading and clearing under the lock means a change arriving while bindings run sets
            // a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ImageViewModel detail = this.detail;
        // 0xb is the loading, detail and full-refresh bits together; only a change to the included
        // exception view alone (0x4) skips this block.
        if ((dirtyFlags & 0xbL) != 0) {



                if (detail != null) {
                    // read detail.loading
                    detailLoading = detail.liked;
                }
                // Re-points slot 0 at the current model's flag on each pass, so replacing the
                // model also moves the listener; with no model the slot is cleared and the
                // keyboard state stays false.
                updateRegistration(0, detailLoading);


                if (detailLoading != null) {
                    // read detail.loading.get()
                    detailLoadingGet = detailLoading.get();
                }
        }
        // 0xa leaves out the loading bit: if only the flag flips, dirtyFlags is 0x1, 0x1 & 0xa is
        // 0 so the presenter is not set again, while 0x1 & 0xb is non-zero and the keyboard below
        // is rebound.
        if ((dirtyFlags & 0xaL) != 0) {

            this.exceptionView.setPresenter(detail);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            binding.EmoticonKeyboardAdapters.bindState(this.emoticonKeyboard, detailLoadingGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full refresh, such as the first pass after construction.
            this.toolbar.setTitleTextColor(android.graphics.Color.TRANSPARENT);
        }
        // Runs the included binding after its presenter has been set above, within the same pass.
        executeBindingsOn(this.exceptionView);
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag written for this layout; a root from another layout, or one
        // with no tag, fails here rather than on the casts in the constructor.
        if (!"layout/activity_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): detail.loading
        flag 1 (0x2L): detail
        flag 2 (0x4L): exceptionView
        flag 3 (0x8L): all
    flag mapping end*/
}
