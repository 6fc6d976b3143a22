/*
 * Binds a sort menu layout (a linear layout with two buttons) to a PostDetailVM and routes the
 * buttons' clicks to that view model's sort methods. Only the full-rebind flag set by
 * invalidateAll makes executeBindings touch views, where it attaches the click listeners and text
 * colours. Setting or changing the view model only marks a flag and requests a rebind. Clicks
 * arrive through _internalCallbackOnClick and use whichever view model is set at that moment.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cn.dorvaria.post.PostDetailVM;

@SuppressWarnings("unchecked")
public class PostSortBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Pending update bits: 0x1 view model set or changed, 0x2 full rebind; read and cleared under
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
    private PostDetailVM vm;
    @Nullable
    private final View.OnClickListener deleteListener;
    @Nullable
    private final View.OnClickListener editListener;

    public PostSortBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot, slot 0 for the view model, unlike the three views mapped on the next
        // line.
        super(bindingComponent, root, 1);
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
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending bits with the full-rebind bit, the only bit executeBindings
            // acts on.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags !=0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.vm == variableId) {
                setVm((PostDetailVM) variable);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }
    public void setVm(@Nullable PostDetailVM vm) {
        // Rebinds slot 0 to the new view model so its change notifications reach onChangeVm.
        updateRegistration(0, vm);
        this.vm = vm;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeVm((PostDetailVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(PostDetailVM vm, int fieldId) {
        // Field id 0 means the whole view model changed; other property changes are not tracked.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PostDetailVM vm = this.vm;
        // Example: after setVm alone the flags are 0x1, and 0x1 & 0x2 is 0, so no view is touched.
        // The buttons need no data, since clicks read the view model when they happen.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnEdit.setOnClickListener(this.editListener);
            this.btnEdit.setTextColor(0xFF666666);
            this.btnDelete.setOnClickListener(this.deleteListener);
            this.btnDelete.setTextColor(0xFF666666);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The edit button (id 1) calls sortAuto and the delete button (id 2) calls sortNew;
        // nothing happens while no view model is set.
        switch(sourceId) {
        case 1: {
            boolean vmJavaLangObjectNull = false;
            PostDetailVM vm = this.vm;


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vm.sortAuto();
            }
            break;
        }
        case 2: {
            boolean vmJavaLangObjectNull = false;
            PostDetailVM vm = this.vm;


            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vm.sortNew();
            }
            break;
        }
        }
    }
    @NonNull
    public static PostSortBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent)  {
        // Only a root tagged for the post sort layout is accepted; any other view throws.
        if (!"layout/post_sort_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostSortBinding(bindingComponent, view);
    }
}
