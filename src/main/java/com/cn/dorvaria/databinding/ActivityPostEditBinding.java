/*
 * Binds the views of the post-editing screen to a PostImagesVM. The constructor maps 21 slots,
 * nine of which are reached only through ids, clears the tags of the views it will write, and
 * invalidates so that the first pass applies the fixed colors. setVm() and the two change handlers
 * record bits in dirtyFlags (0x1 vm, 0x2 vm.items, 0x4 full invalidation) and request a rebind.
 * executeBindings() consumes those bits, re-registers the items list and hands it to the post
 * recycler. Colors, backgrounds and the horizontal layout manager are written only on a full
 * invalidation.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.zenvenia.R;
import com.cn.dorvaria.post.PostImageItemVM;
import com.cn.dorvaria.post.PostImagesVM;

public class ActivityPostEditBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views reached only by lookup, each placed at a fixed slot from 12 to 20.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 12);
        sViewsWithIds.put(R.id.mEmoticonBtn, 13);
        sViewsWithIds.put(R.id.mAddPicBtn, 14);
        sViewsWithIds.put(R.id.mEmoticonLayout, 15);
        sViewsWithIds.put(R.id.mBarRecycler, 16);
        sViewsWithIds.put(R.id.mIndicatorLayout, 17);
        sViewsWithIds.put(R.id.mIndicator, 18);
        sViewsWithIds.put(R.id.mDeleteEmoticon, 19);
        sViewsWithIds.put(R.id.mEmoticonViewPager, 20);
    }

    // views
    @NonNull
    public final android.view.View bottomBar;
    @NonNull
    private final android.widget.TextView publishText;
    @NonNull
    private final android.view.View dividerTop;
    @NonNull
    private final android.view.View dividerLeft;
    @NonNull
    private final android.view.View dividerRight;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout toolbarLayout;
    // variables
    @Nullable
    private PostImagesVM vm;

    public ActivityPostEditBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two local observable slots: 0 for the vm and 1 for its items list.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        // Views that executeBindings() writes to have their tags cleared. Those known only from sViewsWithIds,
        // such as btnBack, addPicButton and emoticonViewPager, keep theirs.
        this.btnBack = (android.widget.ImageView) bindings[12];
        this.bottomBar = (android.view.View) bindings[8];
        this.bottomBar.setTag(null);
        this.postRecycler = (android.support.v7.widget.RecyclerView) bindings[5];
        this.postRecycler.setTag(null);
        this.addPicButton = (android.widget.ImageView) bindings[14];
        this.barRecycler = (android.support.v7.widget.RecyclerView) bindings[16];
        this.inputEdit = (android.widget.EditText) bindings[11];
        this.inputEdit.setTag(null);
        this.deleteEmoticonButton = (android.widget.ImageView) bindings[19];
        this.emoticonButton = (android.widget.ImageView) bindings[13];
        this.emoticonLayout = (android.widget.RelativeLayout) bindings[15];
        this.emoticonViewPager = (ViewPager) bindings[20];
        this.indicator = (android.widget.LinearLayout) bindings[18];
        this.indicatorLayout = (android.widget.RelativeLayout) bindings[17];
        this.inputLayout = (android.widget.LinearLayout) bindings[4];
        this.inputLayout.setTag(null);
        this.sendText = (android.widget.TextView) bindings[3];
        this.sendText.setTag(null);
        this.toolbarLayout = (android.widget.RelativeLayout) bindings[0];
        this.toolbarLayout.setTag(null);
        this.titleEdit = (android.widget.EditText) bindings[9];
        this.titleEdit.setTag(null);
        this.dividerTop = (android.view.View) bindings[10];
        this.dividerTop.setTag(null);
        this.publishText = (android.widget.TextView) bindings[2];
        this.publishText.setTag(null);
        this.dividerLeft = (android.view.View) bindings[6];
        this.dividerLeft.setTag(null);
        this.dividerRight = (android.view.View) bindings[7];
        this.dividerRight.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Runs last, after every view field is set, because the first pass writes colors into
        // those views.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks of executeBindings() (0x4 and 0x7), so this one bit
            // re-fetches the items and rewrites every constant color.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There is no included binding here, so this binding's own flags are the only pending
            // state.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.vm is accepted. Any other id returns false.
        if (BR.vm == variableId) {
            setVm((PostImagesVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable PostImagesVM Vm) {
        // Moves the slot 0 observer to the new view model. With a null vm, the next pass hands a
        // null items list to BindingAdapters.setItems().
        updateRegistration(0, Vm);
        this.vm = Vm;
        synchronized(this) {
            // 0x1 lies in mask 0x7 only, so the items list is fetched again but the constant
            // styling under 0x4 is not reapplied.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids 0 and 1 match the first argument of updateRegistration(0, Vm) in setVm and of a(1,
        // VmItems) in executeBindings().
        switch (localFieldId) {
            case 0 :
                return onChangeVm((PostImagesVM) object, fieldId);
            case 1 :
                return onChangeVmItems((android.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(PostImagesVM Vm, int fieldId) {
        // Only a whole-object change (field id 0) is tracked. Notifications for single properties
        // of the vm return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmItems(android.databinding.ObservableList<PostImageItemVM> VmItems, int fieldId) {
        // A list change reported with field id 0 sets 0x2. That bit lies in mask 0x7, so the list
        // is sent to the recycler again.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change made during this pass
            // schedule a new pass rather than be lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.databinding.ObservableList<PostImageItemVM> VmItems = null;
        PostImagesVM Vm = vm;


        // Any of the three bits re-reads vm.items. For example, 0x2 from a list edit re-reads the
        // same list, and registering the same object again leaves the single observer in place.
        if ((dirtyFlags & 0x7L) != 0) {
            if (Vm != null) {
                VmItems = Vm.items;
            }
            // Registering slot 1 on every pass makes a replaced vm's new list observed instead of
            // the old one.
            updateRegistration(1, VmItems);
        }
        // These fixed colors for the bars, edit fields, dividers and root never depend on the vm.
        // They run only when 0x4 is set, that is, after invalidateAll().
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.bottomBar, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            // The post recycler lays out its items horizontally.
            BindingAdapters.bindLayoutManager(this.postRecycler, LayoutManagers.linearHorizontal());
            this.inputEdit.setTextColor(0xff333333);
            this.inputEdit.setHighlightColor(0xffcccccc);
            this.inputEdit.setHintTextColor(0xffcccccc);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.inputLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            this.sendText.setTextColor(0xffffffff);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbarLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            this.titleEdit.setTextColor(0xff333333);
            this.titleEdit.setHighlightColor(0xffcccccc);
            this.titleEdit.setHintTextColor(0xffcccccc);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerTop, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            this.publishText.setTextColor(0xffffffff);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerLeft, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerRight, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfffd5567));
        }
        // Items are pushed on every pass that touched the vm, the items or a full invalidation,
        // including the case where VmItems is null because there is no vm.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setItems(this.postRecycler, VmItems);
        }
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
    @NonNull
    public final android.widget.ImageView addPicButton;
    @NonNull
    public final android.support.v7.widget.RecyclerView barRecycler;
    @NonNull
    public final android.widget.ImageView btnBack;
    @NonNull
    public final android.widget.ImageView deleteEmoticonButton;
    @NonNull
    public final android.widget.ImageView emoticonButton;
    @NonNull
    public final android.widget.RelativeLayout emoticonLayout;
    @NonNull
    public final ViewPager emoticonViewPager;
    @NonNull
    public final android.widget.EditText inputEdit;
    @NonNull
    public final android.widget.LinearLayout inputLayout;
    @NonNull
    public final android.widget.LinearLayout indicator;
    @NonNull
    public final android.widget.RelativeLayout indicatorLayout;
    @NonNull
    public final android.support.v7.widget.RecyclerView postRecycler;
    @NonNull
    public final android.widget.TextView sendText;
    @NonNull
    public final android.widget.EditText titleEdit;
    @NonNull
    public static ActivityPostEditBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Otherwise a RuntimeException reports the tag that
        // was actually found.
        if (!"layout/activity_post_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPostEditBinding(bindingComponent, view);
    }
}
