/*
 * Drives a row of reply and delete buttons from a FloorViewModel. setMenu registers the model in
 * slot 0. Each binding pass then walks from the menu to its comment holder and the Comment inside,
 * re-registering slots 1 and 2 so that a change at any level comes back through onFieldChange as a
 * dirty bit. The delete button is shown only while the comment's canDel is 1. Clicks reach
 * _internalCallbackOnClick by listener index and are forwarded to the menu held at that moment.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cn.daltelor.FloorViewModel;
import model.Comment;

/**
 * Shows the reply and delete buttons for a FloorViewModel. Dirty bits: 1 is menu replaced, 2 is
 * the menu.comment holder changed, 4 is the comment object changed, 8 is comment field 37, and 16
 * is a full rebind from invalidateAll. Mask 31 covers all five.
 */
public class FloorMenuBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1L;
    @NonNull
    private final Button deleteButton;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final Button replyButton;
    @Nullable
    private FloorViewModel mMenu;
    @Nullable
    private final View.OnClickListener secondClickListener;
    @Nullable
    private final View.OnClickListener firstClickListener;

    public FloorMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves three observed slots, ids 0 to 2, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (LinearLayout)bindings[0];
        this.container.setTag((Object)null);
        this.replyButton = (Button)bindings[1];
        this.replyButton.setTag((Object)null);
        this.deleteButton = (Button)bindings[2];
        this.deleteButton.setTag((Object)null);
        this.setRootTag(root);
        // Listener indices 2 and 1 are what _internalCallbackOnClick switches on. Both must exist
        // before invalidateAll, because the pass it requests attaches them.
        this.secondClickListener = new OnClickListener(this, 2);
        this.firstClickListener = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 falls inside mask 31, so a full rebind also recomputes the delete button's
            // visibility.
            this.mDirtyFlags = 16L;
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
        boolean variableSet = true;
        // Any id other than BR.menu returns false and is not stored.
        if(BR.menu == variableId) {
            this.setMenu((FloorViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setMenu(@Nullable FloorViewModel Menu) {
        // Slot 0 now follows the new model; the holder and comment slots are re-pointed only in
        // the next executeBindings.
        this.updateRegistration(0, Menu);
        this.mMenu = Menu;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.menu);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeMenu((FloorViewModel)object, fieldId);
            case 1:
                return this.onChangeMenuComment((ObservableField)object, fieldId);
            case 2:
                return this.onChangeComment((Comment)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeMenu(FloorViewModel Menu, int fieldId) {
        // Only a whole-object change (field id 0) counts; other property ids on the model return
        // false.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeMenuComment(ObservableField<Comment> MenuComment, int fieldId) {
        // Fires when the holder's value is replaced, which is reported as field id 0.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeComment(Comment comment, int fieldId) {
        // A whole Comment change and a canDel change set separate bits; every other Comment
        // property returns false.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if(fieldId == BR.canDel) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears under the lock, so changes made during this pass are kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        FloorViewModel Menu = this.mMenu;
        ObservableField<Comment> MenuComment = null;
        int deleteButtonVISIBLEViewGONE = 0;
        // All five change bits share mask 31, so a change at any level re-reads the whole chain
        // starting from mMenu.
        if((dirtyFlags & 31L) != 0L) {
            if(Menu != null) {
                MenuComment = Menu.comment;
            }

            // Re-pointing slot 1 on each pass keeps it on the holder of the current menu. A null
            // menu gives a null holder and a null comment.
            this.updateRegistration(1, MenuComment);
            Comment comment = null;
            if(MenuComment != null) {
                comment = MenuComment.get();
            }

            // Slot 2 follows whatever Comment the holder holds now, so canDel changes on a newly
            // placed comment are still seen.
            this.updateRegistration(2, comment);
            boolean commentGetCanDelComment1 = false;
            int deleteButtonVISIBLEMenuCommentGetCanDelComment10 = 0;
            // A missing comment counts as not deletable, so the button is hidden.
            if(comment != null) {
                commentGetCanDelComment1 = comment.getCanDel() == 1;
            } else {
                commentGetCanDelComment1 = false;
            }

            if((dirtyFlags & 31L) != 0L) {
                if(commentGetCanDelComment1) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // 0 and 8 are View.VISIBLE and View.GONE. For example, canDel 2 yields 8, so the
            // delete button disappears and takes no space.
            if(commentGetCanDelComment1) {
                deleteButtonVISIBLEMenuCommentGetCanDelComment10 = 0;
            } else {
                deleteButtonVISIBLEMenuCommentGetCanDelComment10 = 8;
            }

            deleteButtonVISIBLEViewGONE = deleteButtonVISIBLEMenuCommentGetCanDelComment10;
        }

        // Only invalidateAll sets bit 16, so the listeners and button colors are applied on full
        // rebinds alone.
        if((dirtyFlags & 16L) != 0L) {
            this.replyButton.setOnClickListener(this.firstClickListener);
            this.replyButton.setTextColor(-10066330);
            this.deleteButton.setOnClickListener(this.secondClickListener);
            this.deleteButton.setTextColor(-10066330);
        }

        if((dirtyFlags & 31L) != 0L) {
            this.deleteButton.setVisibility(deleteButtonVISIBLEViewGONE);
        }

    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        boolean menuNotNull1 = false;
        boolean menuNotNull2 = false;
        FloorViewModel menu;
        switch(index) {
            // Index 1 belongs to the reply button's listener and calls submitReport.
            case 1:
                menu = this.mMenu;
                menuNotNull2 = menu != null;
                if(menuNotNull2) {
                    menu.submitReport();
                }
                break;
            // Index 2 belongs to the delete button and calls deleteFloor; any other index matches
            // no case and does nothing.
            case 2:
                menu = this.mMenu;
                menuNotNull1 = menu != null;
                if(menuNotNull1) {
                    menu.deleteFloor();
                }
        }

    }

    @NonNull
    public static FloorMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root whose tag is not this layout's tag, and names the tag it found.
        if(!"layout/floor_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new FloorMenuBinding(bindingComponent, view);
        }
    }
}
