/*
 * Holds the views of a comic dialog layout: a FrameLayout root and a PhotoDraweeView found by its
 * id. A ComicPreviewViewModel is accepted through setVariable or setDetail. executeBindings writes
 * nothing to the views; it only clears the pending flags, so hasPendingBindings becomes false
 * after a pass.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.cn.solvilio.detail.ComicPreviewViewModel;
import com.cn.zenvenia.R;

import widget.photodraweeview.PhotoDraweeView;

public class LayoutComicDialogBinding extends ViewDataBinding {
    
    private static final @Nullable IncludedLayouts sIncludes = null;
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The photo view is looked up by its resource id and stored at index 1 of the mapped
        // array.
        sViewsWithIds.put(R.id.sdv_read_image1, 1);
    }
    // views
    private final FrameLayout frameLayout;
    public final PhotoDraweeView photoImage;

    // variables
    private ComicPreviewViewModel comicDetailVM;

    // runtime values
    private long mDirtyFlags = -1;

    public LayoutComicDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        
        // One observable slot is reserved; only onChangeDetail handles events for it.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.frameLayout = (FrameLayout)bindings[0];
        this.frameLayout.setTag(null);
        // This view was found by id, not by binding tag, so its tag is left as it is.
        this.photoImage = (PhotoDraweeView)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full pass; 0x1 is set when the detail model reports a whole-object
                // change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // Returns true only for BR.detail, which lets callers know whether this layout took
            // the variable.
            if (BR.detail == variableId) {
                setDetail((ComicPreviewViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setDetail(@Nullable ComicPreviewViewModel Detail) {
        // Only the reference is stored; no flag is set and no rebind is asked for, since no view
        // reads the model in executeBindings.
        this.comicDetailVM = Detail;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((ComicPreviewViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(ComicPreviewViewModel Detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock is all this pass does; it is what brings
        // hasPendingBindings back to false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static @NonNull LayoutComicDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/layout_comic_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutComicDialogBinding(bindingComponent, view);
    }

}
