/*
 * Shows a CommentItem's floor title in one TextView. setFloor, or a whole-object change reported
 * through onFieldChange, sets a dirty bit and asks for a rebind. executeBindings later takes and
 * clears the bits under the lock on this and applies only what they call for. The lock guards
 * mDirtyFlags, which setters and change callbacks may touch while a rebind is reading it.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import binding.BindingAdapters;
import com.cn.daltelor.CommentItem;

/**
 * Binds a CommentItem to one TextView. Dirty bit 1 means the floor changed. Bit 2 is set only by
 * invalidateAll and means the fixed color and strike-through must be applied again.
 */
public class FloorItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView title;
    @Nullable
    private CommentItem mFloor;

    public FloorItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observed slot, id 0, which setFloor fills and onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.title = (TextView)bindings[0];
        this.title.setTag((Object)null);
        this.setRootTag(root);
        // Runs last so that the first rebind sees the title field already assigned.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped. That is harmless because the
            // text is rebuilt for mask 3: flags 1 become 2, and 2 & 3 is nonzero.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.floor is accepted; any other id leaves state untouched and returns false. A
        // value that is not a CommentItem fails the cast.
        boolean variableSet = true;
        switch(variableId) {
            case BR.floor:
                this.setFloor((CommentItem)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setFloor(@Nullable CommentItem Floor) {
        // Points slot 0 at the new item, so later change events from it reach onFieldChange with
        // local id 0.
        this.updateRegistration(0, Floor);
        this.mFloor = Floor;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Property listeners are told first, then a rebind is scheduled to pick up bit 1.
        this.notifyPropertyChanged(BR.floor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeFloor((CommentItem)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeFloor(CommentItem Floor, int fieldId) {
        // Only field id 0, meaning the whole object changed, marks the title dirty. A change to
        // any single property returns false and triggers nothing.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags in one locked step, so a change arriving during the pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        CommentItem Floor = this.mFloor;
        SpannableStringBuilder floorFloorTitle = null;
        // With no floor the title stays null and is still written below, so the view's old text is
        // replaced.
        if((dirtyFlags & 3L) != 0L && Floor != null) {
            floorFloorTitle = Floor.buildFloorTitle();
        }

        if((dirtyFlags & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.title, floorFloorTitle);
        }

        // Only invalidateAll sets bit 2, so the color and strike-through are applied on full
        // rebinds, not on every floor change.
        if((dirtyFlags & 2L) != 0L) {
            this.title.setTextColor(-10066330);
            BindingAdapters.setStrikeThrough(this.title, true);
        }

    }

    @NonNull
    public static FloorItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including none, throws with the
        // found tag in the message.
        if(!"layout/floor_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new FloorItemBinding(bindingComponent, view);
        }
    }
}
