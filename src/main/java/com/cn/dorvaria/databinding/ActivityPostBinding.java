/*
 * Keeps the post screen's views in step with a PostVM through Android data binding. The
 * constructor maps the inflated tree into typed view fields plus one included
 * ExceptionViewBinding, then calls invalidateAll() so the first pass writes everything. setVm()
 * and the onChange handlers only record bits in dirtyFlags and ask for a rebind. executeBindings()
 * later takes and clears those bits under the lock and writes only the views whose masks meet
 * them. Observers sit on the vm (slot 2), its post field (slot 1) and the current Post (slot 0),
 * so replacing any of these re-runs the bindings that depend on it.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import binding.BindingAdapters;
import binding.EmoticonKeyboardAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.dorvaria.post.PostVM;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import model.Post;

import widget.emoticon.EmoticonKeyboard;

/**
 * Binds the activity_post layout to a PostVM. Each pending change is one bit of dirtyFlags: 0x1
 * post object, 0x2 vm.post field, 0x4 vm replaced, 0x8 exceptionView, 0x10 post field 184, 0x20
 * full invalidation. executeBindings() consumes these bits.
 */
public class ActivityPostBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all. Slot 3 (contentLayout) hosts the included exception_view layout,
        // whose binding is placed in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(3,
            new String[] {"exception_view"},
            new int[] {6},
            new int[] {R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        // point_layout is reached only through its id and is placed in slot 5.
        sViewsWithIds.put(R.id.point_layout, 5);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout contentLayout;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    // variables
    @Nullable
    private PostVM vm;

    public ActivityPostBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of local observable slots, matching ids 0 to 3 in onFieldChange().
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // pointLayout (slot 5, found only by id) keeps its tag. Every view that executeBindings() writes to has
        // its tag cleared.
        this.exceptionView = (ExceptionViewBinding) bindings[6];
        // Ties the included binding to this one as its container.
        setContainedBinding(this.exceptionView);
        this.emoticonKeyboard = (EmoticonKeyboard) bindings[2];
        this.emoticonKeyboard.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.pointLayout = (android.view.View) bindings[5];
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);

        // Runs after every field is assigned, because the first executeBindings() pass
        // dereferences these views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only 0x20 is set, but every mask in executeBindings() contains it, so a full invalidation
            // recomputes every value.
            dirtyFlags = 0x20L;
        }
        // The included binding keeps its own dirty state, so it has to be invalidated separately.
        this.exceptionView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included exception view counts too, so callers see it even when this
        // binding's own flags are clear.
        if (this.exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.vm is accepted. Any other id returns false and leaves all state
        // untouched.
        if (BR.vm == variableId) {
            setVm((PostVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable PostVM Vm) {
        // Moves the slot 2 observer from the old view model to the new one, so a whole-object
        // change on it reaches onChangeVm().
        updateRegistration(2, Vm);
        this.vm = Vm;
        synchronized(this) {
            // 0x4 lies in masks 0x24 and 0x37, so a new vm refreshes the presenter, the loading
            // listener and the keyboard state, but not the fixed styling.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument given to updateRegistration(): 0 is the Post, 1 is
        // vm.post, 2 is the vm and 3 is the exception view.
        switch (localFieldId) {
            case 0 :
                return onChangePost((Post) object, fieldId);
            case 1 :
                return onChangeVmPost((android.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeVm((PostVM) object, fieldId);
            case 3 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePost(Post Post, int fieldId) {
        // Field id 0 means the whole object changed, and BR.isPraise means that one property
        // changed. Any other property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.isPraise) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPost(android.databinding.ObservableField<Post> VmPost, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVm(PostVM Vm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding exceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then clearing under the lock means a change that arrives during the pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        XRecyclerView.LoadingListener vmLoadingListener = null;
        boolean vmPostIsPraise = false;
        ObservableField<Post> VmPost = null;
        PostVM Vm = vm;
        int vmPostGetIsPraise = 0;
        Post vmPostGet = null;

        // 0x37 covers the Post, vm.post, vm, isPraise and full-invalidation bits. A change that
        // only sets the exception-view bit (0x8) skips this block.
        if ((dirtyFlags & 0x37L) != 0) {
            // The listener is built only when the vm changed or on a full invalidation. If only
            // the Post changed it stays null, but the 0x24 block that writes it is skipped as
            // well.
            if (((dirtyFlags & 0x24L) != 0) && (Vm) != null) {
                vmLoadingListener = (Vm).createLoadListener();
            }
            if (Vm != null) {
                VmPost = Vm.post;
            }
            // Re-registering on every pass moves the observer when vm.post is a different
            // ObservableField. With a null vm, null is registered here.
            updateRegistration(1, VmPost);
            if (VmPost != null) {
                vmPostGet = VmPost.get();
            }
            // The current Post is watched too, so that its isPraise notifications (0x10) trigger a
            // pass.
            updateRegistration(0, vmPostGet);

            if (vmPostGet != null) {
                vmPostGetIsPraise = vmPostGet.getIsPraise();
            }

            // Only an isPraise of exactly 1 counts as praised. For example, 0, 2 or a missing Post
            // all give false.
            vmPostIsPraise = vmPostGetIsPraise == 1;
            if ((dirtyFlags & 0x37L) != 0) {
                if (vmPostIsPraise) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.exceptionView.setPresenter(Vm);
            BindingAdapters.bindLoadingListener(this.recyclerView, vmLoadingListener);
        }
        if ((dirtyFlags & 0x37L) != 0) {
            EmoticonKeyboardAdapters.bindState(this.emoticonKeyboard, vmPostIsPraise);
        }
        // The constant styling runs only after invalidateAll(): a white root background, a
        // vertical linear layout manager, the toolbar background and a white title.
        if ((dirtyFlags & 0x20L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.adapters.Converters.convertColorToDrawable(0xfffd5567));
            this.toolbar.setTitleTextColor(0xffffffff);
        }
        // Each pass ends by running the included exception view's own pending bindings.
        executeBindingsOn(this.exceptionView);
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final widget.emoticon.EmoticonKeyboard emoticonKeyboard;
    @Nullable
    public final View pointLayout;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public static ActivityPostBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Otherwise a RuntimeException reports the tag that
        // was found.
        if (!"layout/activity_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPostBinding(bindingComponent, view);
    }
}
