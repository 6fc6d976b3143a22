/*
 * Keeps the post floor screen's views in step with a PostFloorViewModel and sends taps on the send
 * text back to it. Seven observable slots feed onFieldChange(): the floor Comment (0), vm.items
 * (1), vm.isFromDetail (2), the vm (3), vm.floorTitle (4), vm.floor (5) and the included exception
 * view (6). Each handler only sets a dirtyFlags bit and returns. executeBindings() takes the bits
 * under the lock, re-reads and re-registers each observable whose mask is hit, and writes the
 * title text, send visibility, list items, loading listener and keyboard state. Fixed colors, the
 * click listener and the layout manager are applied only when the 0x100 bit from invalidateAll()
 * is present.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import base.BaseViewModel;

import binding.BindingAdapters;
import binding.EmoticonKeyboardAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.zenvenia.community.group.post.floor.PostFloorViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import model.Comment;

import widget.emoticon.EmoticonKeyboard;

public class ActivityPostFloorBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots in all. The bottom layout in slot 5 hosts the included exception_view, whose
        // binding is placed in slot 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(5,
            new String[] {"exception_view"},
            new int[] {8},
            new int[] {R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        // point_layout and btn_back are reached only through their ids, in slots 7 and 9.
        sViewsWithIds.put(R.id.point_layout, 7);
        sViewsWithIds.put(R.id.btn_back, 9);
    }

    // views
    @NonNull
    private final android.widget.RelativeLayout bottomLayout;
    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final android.widget.TextView sendText;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.RelativeLayout toolbarLayout;
    // variables
    @Nullable
    private PostFloorViewModel vm;

    public ActivityPostFloorBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the number of local observable slots, ids 0 to 6 in onFieldChange().
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // backButton and pointLayout come only from sViewsWithIds and keep their tags. Every view
        // written in executeBindings() has its tag cleared.
        this.backButton = (android.widget.ImageView) bindings[9];
        this.exceptionView = (ExceptionViewBinding) bindings[8];
        setContainedBinding(this.exceptionView);
        this.emoticonKeyboard = (EmoticonKeyboard) bindings[4];
        this.emoticonKeyboard.setTag(null);
        this.toolbarLayout = (android.widget.RelativeLayout) bindings[0];
        this.toolbarLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        this.sendText = (android.widget.TextView) bindings[3];
        this.sendText.setTag(null);
        this.bottomLayout = (android.widget.RelativeLayout) bindings[5];
        this.bottomLayout.setTag(null);
        this.pointLayout = (android.view.View) bindings[7];
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[6];
        this.recyclerView.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Created before invalidateAll() because the first pass attaches it to sendText. Source id
        // 1 is passed back to _internalCallbackOnClick().
        sendClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);

        // Runs after the views and the click listener exist, since the 0x100 pass uses both.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only 0x100 is set, but every mask in executeBindings() contains it, so a full invalidation
            // refreshes every value.
            dirtyFlags = 0x100L;
        }
        // The included binding keeps its own dirty state and is invalidated separately.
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
        // Pending work in the included exception view also counts as pending here.
        if (this.exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.vm is accepted. Other ids return false.
        if (BR.vm == variableId) {
            setVm((PostFloorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable PostFloorViewModel Vm) {
        // Moves the slot 3 observer to the new view model, so a whole-object change on it reaches
        // onChangeVm().
        updateRegistration(3, Vm);
        this.vm = Vm;
        synchronized(this) {
            // 0x8 lies in every vm-dependent mask (0x1bf, 0x10a, 0x10c, 0x118, 0x108, 0x1a9), so a
            // new vm refreshes the items, visibility, title, listener and keyboard state, but not
            // the fixed styling under 0x100.
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeComment((Comment) object, fieldId);
            case 1 :
                return onChangeVmComments((android.databinding.ObservableList) object, fieldId);
            case 2 :
                return onChangeVmFlag((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVm((PostFloorViewModel) object, fieldId);
            case 4 :
                return onChangeVmContent((ObservableField) object, fieldId);
            case 5 :
                return onChangeVmComment((ObservableField) object, fieldId);
            case 6 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeComment(Comment Comment, int fieldId) {
        // A whole-object change sets 0x1 and an isPraise change sets 0x80. Both lie only in the vm
        // masks 0x1bf and 0x1a9, so just the floor comment and keyboard state are recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.isPraise) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmComments(android.databinding.ObservableList<BaseViewModel> VmComments, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmFlag(ObservableBoolean VmFlag, int fieldId) {
        // Like the other handlers, only field id 0 marks a change. Any other id returns false and
        // causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVm(PostFloorViewModel Vm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmContent(ObservableField<java.lang.String> VmContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmComment(ObservableField<Comment> VmComment, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding exceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock lets a change that arrives during this pass set new bits and
            // schedule a further pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String vmContentGet = null;
        android.databinding.ObservableList<BaseViewModel> VmComments = null;
        boolean vmFlagGet = false;
        int vmFlagViewGONEViewVISIBLE = 0;
        ObservableField<java.lang.String> VmContent = null;
        int commentGetIsPraise = 0;
        PostFloorViewModel Vm = vm;
        ObservableField<Comment> VmComment = null;
        XRecyclerView.LoadingListener vmLoadingListener = null;
        ObservableBoolean VmFlag = null;
        boolean commentIsPraise = false;
        Comment comment = null;


        // 0x1bf is every bit from 0x1 to 0x100 except the exception-view bit 0x40. A change that
        // only sets 0x40 skips straight to running the included binding.
        if ((dirtyFlags & 0x1bfL) != 0) {


            // The items list is re-read when it changed (0x2), when the vm changed (0x8) or on a
            // full invalidation (0x100).
            if ((dirtyFlags & 0x10aL) != 0) {
                if (Vm != null) {
                    VmComments = Vm.items;
                }
                updateRegistration(1, VmComments);
            }
            // The flag is re-read on its own change (0x4), a vm change or a full invalidation.
            if ((dirtyFlags & 0x10cL) != 0) {
                if (Vm != null) {
                    VmFlag = Vm.isFromDetail;
                }
                updateRegistration(2, VmFlag);
                if (VmFlag != null) {
                    vmFlagGet = VmFlag.get();
                }
                if((dirtyFlags & 0x10cL) != 0) {
                    if(vmFlagGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                // When the flag is true the send text is hidden with GONE. When it is false, or
                // when there is no vm or flag, it stays VISIBLE.
                vmFlagViewGONEViewVISIBLE = ((vmFlagGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The title is re-read on its own change (0x10), a vm change or a full invalidation. A
            // null vm or null field gives null text.
            if ((dirtyFlags & 0x118L) != 0) {

                if (Vm != null) {
                    VmContent = Vm.floorTitle;
                }
                updateRegistration(4, VmContent);
                if (VmContent != null) {
                    vmContentGet = VmContent.get();
                }
            }
            // The refresh listener is fetched only under 0x108. The write below uses the same
            // guard, so a null left here by another kind of change is never applied.
            if ((dirtyFlags & 0x108L) != 0 && Vm != null) {
                vmLoadingListener = Vm.getRefreshListener();
            }
            // 0x1a9 covers the Comment object (0x1), its isPraise (0x80), the floor field (0x20),
            // the vm and a full invalidation.
            if ((dirtyFlags & 0x1a9L) != 0) {

                if (Vm != null) {
                    VmComment = Vm.floor;
                }
                updateRegistration(5, VmComment);


                if (VmComment != null) {
                    comment = VmComment.get();
                }
                // Watching the Comment itself lets its isPraise notification (0x80) re-run this
                // block.
                updateRegistration(0, comment);

                if (comment != null) {
                    commentGetIsPraise = comment.getIsPraise();
                }

                // Only an isPraise of exactly 1 counts as praised. For example, 0, 2 or a missing
                // comment all give false.
                commentIsPraise = commentGetIsPraise == 1;
                if ((dirtyFlags & 0x1a9L) != 0) {
                    if (commentIsPraise) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
        }




        if ((dirtyFlags & 0x108L) != 0) {
            // The vm serves as the exception view's presenter. It and the listener are rewritten
            // together whenever the vm changes.
            this.exceptionView.setPresenter(Vm);
            BindingAdapters.bindLoadingListener(this.recyclerView, vmLoadingListener);
        }
        if ((dirtyFlags & 0x1a9L) != 0) {
            EmoticonKeyboardAdapters.bindState(this.emoticonKeyboard, commentIsPraise);
        }
        // The constant styling and the send click listener are applied once per full invalidation,
        // not on ordinary data changes.
        if ((dirtyFlags & 0x100L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbarLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfff2f2f2));
            this.titleText.setTextColor(0xffffffff);
            this.sendText.setOnClickListener(sendClickListener);
            this.sendText.setTextColor(0xffffffff);
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfffd5567));
        }
        if ((dirtyFlags & 0x118L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, vmContentGet);
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            // The visibility is written only when the flag, the vm or a full invalidation was
            // dirty, using the value computed under 0x10c above.
            this.sendText.setVisibility(vmFlagViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x10aL) != 0) {
            // The list is pushed again whenever it, the vm or a full invalidation is dirty. It may
            // be null when there is no vm.
            BindingAdapters.setItems(this.recyclerView, VmComments);
        }
        // Each pass ends by running the included exception view's pending bindings.
        executeBindingsOn(this.exceptionView);
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vm
        PostFloorViewModel vm = this.vm;
        // vm != null
        boolean vmNotNull = (vm) != (null);
        // A tap with no vm set does nothing. sourceId is not checked, because id 1 belongs to the
        // only listener created here.
        if (vmNotNull) {

            vm.openSource();
        }
    }
    @Nullable
    public final android.view.View pointLayout;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    @Nullable
    private final android.view.View.OnClickListener sendClickListener;
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final EmoticonKeyboard emoticonKeyboard;
    @NonNull
    public static ActivityPostFloorBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Otherwise a RuntimeException reports the tag that
        // was found.
        if (!"layout/activity_post_floor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPostFloorBinding(bindingComponent, view);
    }
}
