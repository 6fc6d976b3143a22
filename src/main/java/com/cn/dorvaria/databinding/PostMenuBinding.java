/*
 * Binds a post menu layout (a linear layout holding two buttons) to a PostVM. Setting the view
 * model sets bits in dirtyFlags, and so does any change to it, to its observable post field or to
 * the post itself. executeBindings later reads those bits to decide which views to update. The
 * delete button is shown only when the current post's canDel value is 1. Clicks on both buttons
 * come back through _internalCallbackOnClick, which forwards them to the view model. Three
 * observed slots are kept: 0 for the post, 1 for vm.post and 2 for the view model itself.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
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

import com.cn.dorvaria.post.PostVM;

import model.Post;

@SuppressWarnings("unchecked")
public class PostMenuBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending update bits: 0x1 post changed, 0x2 vm.post changed, 0x4 view model set or changed,
     * 0x8 canDel changed, 0x10 full rebind; every later read and write happens under
     * synchronized(this).
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final Button btnEdit;
    @NonNull
    private final Button btnDelete;
    @Nullable
    private PostVM postVm;
    @Nullable
    private final View.OnClickListener deleteListener;
    @Nullable
    private final View.OnClickListener editListener;

    public PostMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observed objects, matching the slots 0 to 2 used with
        // updateRegistration.
        super(bindingComponent, root, 3);
        // Index 0 is the root layout, 1 the edit button and 2 the delete button; the casts below
        // rely on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.btnEdit = (Button) bindings[1];
        this.btnEdit.setTag(null);
        this.btnDelete = (Button) bindings[2];
        this.btnDelete.setTag(null);
        setRootTag(root);
        // listeners
        this.deleteListener = new OnClickListener(this, 2);
        this.editListener = new OnClickListener(this, 1);
        // Marks a full rebind so the first executeBindings attaches listeners, sets colours and
        // computes the delete button's visibility.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags; 0x10 alone still passes the 0x1f test in
            // executeBindings, so every view is refreshed.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((PostVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable PostVM Vm) {
        // Moves slot 2 from the previous view model to this one, so later changes on the new
        // object reach onChangeVm.
        updateRegistration(2, Vm);
        this.postVm = Vm;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observed slot: 0 is the post, 1 vm.post, 2 the view model; an unknown slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangePost((Post) object, fieldId);
            case 1 :
                return onChangeVmPost((ObservableField<Post>) object, fieldId);
            case 2 :
                return onChangeVm((PostVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangePost(Post Post, int fieldId) {
        // Field id 0 means the whole post changed; a canDel change gets its own bit, and other
        // post properties are ignored because only canDel feeds a view.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.canDel) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPost(ObservableField<Post> VmPost, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVm(PostVM Vm, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Executes data binding.
     */
    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so changes reported while views are
        // being updated set fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<Post> vmPost = null;
        Post post = null;
        int canDelete = 0;
        int definedCanDeleteView = 0;
        PostVM vm = postVm;
        // Any dirty bit re-reads the chain vm.post and then its value. Each link is registered
        // again, so a replaced post is observed and the old one no longer triggers rebinds.
        if ((dirtyFlags & 0x1fL) != 0) {
            vmPost = vm != null ? vm.post : null;
            updateRegistration(1, vmPost);
            post = vmPost != null ? vmPost.get() : null;
            updateRegistration(0, post);
            // A missing view model, post field or post all give canDel 0.
            canDelete = post != null ? post.getCanDel() : 0;
            if((dirtyFlags & 0x1fL) != 0) {
                if(canDelete == 1) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // Example: canDel 1 makes the delete button VISIBLE; 0, 2 or no post makes it GONE,
            // removing it from the layout.
            definedCanDeleteView = canDelete == 1 ? View.VISIBLE : View.GONE;
        }
        // Listeners and text colour do not depend on data, so they are set only on a full rebind
        // (0x10).
        if ((dirtyFlags & 0x10L) != 0) {
            this.btnEdit.setOnClickListener(this.editListener);
            this.btnEdit.setTextColor(0xFF666666);
            this.btnDelete.setOnClickListener(this.deleteListener);
            this.btnDelete.setTextColor(0xFF666666);
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            this.btnDelete.setVisibility(definedCanDeleteView);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source id 1 comes from the edit button and calls reportPost; 2 comes from the delete
        // button and calls deletePost. While no view model is set the click does nothing.
        switch(sourceId) {
            case 1: {
                // postVm != null
                boolean postVmJavaLangObjectNull = false;
                // postVm
                PostVM vm = postVm;



                postVmJavaLangObjectNull = (vm) != (null);
                if (postVmJavaLangObjectNull) {


                    vm.reportPost();
                }
                break;
            }
            case 2: {
                // postVm != null
                boolean postVmJavaLangObjectNull = false;
                // postVm
                PostVM vm = postVm;



                postVmJavaLangObjectNull = (vm) != (null);
                if (postVmJavaLangObjectNull) {


                    vm.deletePost();
                }
                break;
            }
        }
    }
    @NonNull
    public static PostMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the tag expected for the post menu layout; a view from another
        // layout or an untagged one fails with an exception.
        if (!"layout/post_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostMenuBinding(bindingComponent, view);
    }
}
