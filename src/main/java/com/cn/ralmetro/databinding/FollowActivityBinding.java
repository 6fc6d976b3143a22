/*
 * Binds the follow list screen to a FollowListViewModel. It covers the back button, a recycler
 * view filled from the model's items with a refresh listener, a title that depends on the follow
 * tab, and an included exception view that gets the model as presenter. Local ids track four
 * observables: 0 the items list, 1 the follow-tab boolean, 2 the view model and 3 the included
 * binding. Changes only set bits in mDirtyFlags. executeBindings copies and clears them,
 * recomputes what the bits select, then runs the included binding's own pass. invalidateAll and
 * hasPendingBindings also cover the included binding.
 */
package com.cn.ralmetro.databinding;

import binding.BindingAdapters;
import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.ralmetro.FollowItemViewModel;
import com.cn.ralmetro.FollowListViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;


public class FollowActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView backButton;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    
    @Nullable
    private FollowListViewModel mViewModel;
    /**
     * A single listener instance reused across passes; only the view model it forwards to changes.
     */
    private FollowClickListener mClickListenerSetViewModelAndJavaLangObjectNull;
    /**
     * Bits: 0x1 items list, 0x2 follow tab, 0x4 view model, 0x8 included binding, 0x10 full
     * refresh. The -1 start value is replaced by 0x10 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout headerLayout;
    @NonNull
    private final RelativeLayout contentLayout;
    
    public FollowActivityBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[2];
        this.backButton.setTag((Object)null);
        this.exceptionView = (ExceptionViewBinding) bindings[5];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.exceptionView);
        this.headerLayout = (RelativeLayout) bindings[0];
        this.headerLayout.setTag((Object)null);
        this.contentLayout = (RelativeLayout) bindings[3];
        this.contentLayout.setTag((Object)null);
        this.recyclerView = (XRecyclerView) bindings[4];
        this.recyclerView.setTag((Object)null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag((Object)null);
        setRootTag(root);
        invalidateAll();
    }
    
    
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in the 0x14, 0x15 and 0x16 masks and alone selects the fixed colors, so
                // this value rebinds everything here. The child keeps its own bits, so it is
                // invalidated separately.
                mDirtyFlags = 0x10L;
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
        // Still pending when only the included view has unapplied changes.
        if(this.exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            
            setViewModel((FollowListViewModel) variable);
            
            
            variableSet= true;
        } else {
            variableSet= false;
        }
        
        return variableSet;
    }
    
    public void setViewModel(@Nullable FollowListViewModel viewModel) {
        // Local id 2 now follows this model, and its notifications go to onChangeViewModel.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeList((ObservableArrayList<FollowItemViewModel>) object, fieldId);
            case 1 :
                return onChangeFollowing((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModel((FollowListViewModel) object, fieldId);
            case 3 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeList(ObservableArrayList<FollowItemViewModel> List, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                            // Any list notification sets 0x1, and the whole list is re-sent to the
                            // recycler view.
                            mDirtyFlags |= 0x1L;
                        }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFollowing(ObservableBoolean Following, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                            mDirtyFlags |= 0x2L;
                        }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(FollowListViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                            mDirtyFlags |= 0x4L;
                        }
                return true;
            }
            // follow tab property
            case BR.followObservableBoolean: {
                // A new follow-tab property on the model sets the same bit as a flip inside the
                // boolean. Either way the title is recomputed, and the pass re-registers local id
                // 1 on the current boolean.
                synchronized(this) {
                            mDirtyFlags |= 0x2L;
                        }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                            mDirtyFlags |= 0x8L;
                        }
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so changes flagged during the pass are kept for the
            // next one.
            mDirtyFlags = 0;
        }
        FollowClickListener viewModelJavaLangObjectNull = null;
        ObservableArrayList<FollowItemViewModel> viewModelItems = null;
        FollowListViewModel viewModel = mViewModel;
        XRecyclerView.LoadingListener viewModelRefreshListener = null;
        String title = null;
        boolean viewModelFollowingGet = false;
        ObservableBoolean viewModelFollowing = null;
    
        // 0x17 is the union of the three masks below. A pass with only 0x8 set skips them all and
        // runs just the included binding.
        if ((dirtyFlags & 0x17L) != 0) {
            // With a null model, the click listener and refresh listener stay null. The back
            // button, exception view and recycler then receive nulls.
            if ((dirtyFlags & 0x14L) != 0 && viewModel != null) {
                        FollowClickListener clickListener;
                        if (mClickListenerSetViewModelAndJavaLangObjectNull == null) {
                            clickListener = new FollowClickListener();
                            mClickListenerSetViewModelAndJavaLangObjectNull = clickListener;
                        } else {
                            clickListener = mClickListenerSetViewModelAndJavaLangObjectNull;
                        }
                        // Returns the shared listener for a non-null model, now pointing at the
                        // current one.
                        viewModelJavaLangObjectNull = clickListener.setViewModel(viewModel);
                        // read viewModel.createRefreshListener()
                        viewModelRefreshListener = viewModel.createRefreshListener();
            }
            if ((dirtyFlags & 0x15L) != 0) {
                        // read viewModel.items
                        viewModelItems = viewModel != null ? viewModel.items : null;
                        // Moves local id 0 onto the current list, so later adds or removals set
                        // 0x1 and re-send the items.
                        updateRegistration(0, viewModelItems);
            }
            if ((dirtyFlags & 0x16L) != 0) {
                        // read viewModel.getFollowTab()
                        viewModelFollowing = viewModel != null ? viewModel.getFollowTab() : null;
                        updateRegistration(1, viewModelFollowing);
    
                        // read viewModel.getFollowTab().get()
                        viewModelFollowingGet = viewModelFollowing != null ? viewModelFollowing.get() : false;
                if((dirtyFlags & 0x16L) != 0) {
                    if(viewModelFollowingGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // Example: follow tab true gives the follow_title string. False, or no model,
                // gives the fans string.
                title = viewModelFollowingGet ? titleText.getResources().getString(R.string.follow_title) : titleText.getResources().getString(R.string.fans);
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Through the shared listener, a back tap calls onBackClick on the current model.
            this.backButton.setOnClickListener(viewModelJavaLangObjectNull);
                this.exceptionView.setPresenter(viewModel);
                BindingAdapters.bindLoadingListener(this.recyclerView, viewModelRefreshListener);
        }
        // Fixed colors, applied only on a full refresh because no observed value affects them.
        if ((dirtyFlags & 0x10L) != 0) {
                // 0xFFF2F2F2
                ViewBindingAdapter.setBackground(headerLayout, Converters.convertColorToDrawable(-855310));
                // 0xFFFD5567
                ViewBindingAdapter.setBackground(titleText, Converters.convertColorToDrawable(-174745));
                this.titleText.setTextColor(-1);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            BindingAdapters.setItems(this.recyclerView, viewModelItems);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Runs the included binding's pending pass after the presenter has been handed to it
        // above.
        executeBindingsOn(exceptionView);
    }
        /**
         * Forwards back-button clicks to the view model it last received.
         */
        public static class FollowClickListener implements android.view.View.OnClickListener{
            private FollowListViewModel value;
            public FollowClickListener setViewModel(FollowListViewModel value) {
                this.value = value;
                // Returning null for a null model lets the caller pass the result straight to
                // setOnClickListener.
                return (value == null) ? null : this;
            }
    
            @Override
            public void onClick(android.view.View arg0) {
                this.value.onBackClick(arg0);
            }
        }
    
    @NonNull
    public static FollowActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout tag. Any other tag throws and no binding is made.
        if ("layout/profile_follow_activity_0".equals(view.getTag())) {
            return new FollowActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
        static {
            sIncludes = new ViewDataBinding.IncludedLayouts(6);
            // Slot 3, the content layout, includes the exception_view layout, and its binding is
            // stored in slot 5.
            sIncludes.setIncludes(3, new String[]{"exception_view"}, new int[]{5}, new int[]{R.layout.exception_view});
            
            sViewsWithIds = null;
        }
    }
