/*
 * Binds a feedback screen's back button, list view and submit label to a FeedbackViewModel and its
 * observable item list. Changes to the list or to the view model set bits in mDirtyFlags through
 * onFieldChange, and executeBindings takes and clears those bits. It then passes the current items
 * and refresh listener to the XRecyclerView through BindingAdapters and re-points the back
 * listener at the view model. The first pass, started by invalidateAll from the constructor, also
 * sets fixed background and text colors.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.FeedbackItemViewModel;
import com.cn.ralmetro.FeedbackViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import binding.BindingAdapters;
import widget.emoticon.EmoticonKeyboard;

public class ProfileFeedbackActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * While this is null, executeBindings passes null items, a null refresh listener and no back
     * handler.
     */
    @Nullable
    private FeedbackViewModel mViewModel;
    /**
     * Created lazily and kept for later passes; setValue re-points it at the current view model.
     */
    private FeedbackClickListener listener;
    // Bit 0x1 marks the item list, 0x2 the view model, 0x4 the first full bind
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final EmoticonKeyboard keyboard;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final XRecyclerView rvFeedback;
    @NonNull
    public final TextView tvSubmit;

    static {
        // mKeyboard is looked up by id at index 4, which is why keyboard gets no setTag(null)
        // below.
        sViewsWithIds.put(R.id.mKeyboard, 4);
    }

    public ProfileFeedbackActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 2 is the number of observable slots (0 for items, 1 for the view model); 5 below is the
        // number of view indexes.
        super(bindingComponent, view, 2);
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        ivBack = (ImageView) bindings[2];
        ivBack.setTag(null);
        keyboard = (EmoticonKeyboard) bindings[4];
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        rvFeedback = (XRecyclerView) bindings[3];
        rvFeedback.setTag(null);
        tvSubmit = (TextView) bindings[1];
        tvSubmit.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is included in every mask in executeBindings, so all views are rebound and
                // the fixed colors are applied.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Any other id returns false and the value is ignored.
        if (BR.viewModel == variableId) {
            setViewModel((FeedbackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable FeedbackViewModel viewModel) {
        // Observes the view model under id 1, so its whole-object notifications set 0x2. A new
        // view model rebinds the listeners and the list.
        updateRegistration(1, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids match updateRegistration: 0 for the item list, 1 for the view model. Other ids
        // return false and cause no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItems((ObservableArrayList<FeedbackItemViewModel>) object, fieldId);
            case 1 :
                return onChangeViewModel((FeedbackViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(ObservableArrayList<FeedbackItemViewModel> viewModelItems, int fieldId) {
        // Only fieldId 0 marks the list dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(FeedbackViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        XRecyclerView.LoadingListener loadingListener = null;
        long dirtyFlags;
        // Copying and clearing the flags under the lock means changes that arrive mid-pass set
        // fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        FeedbackViewModel viewModel = mViewModel;
        ObservableArrayList<FeedbackItemViewModel> viewModelItems;
        FeedbackClickListener backListener;
        // Any bit causes items to be read again and re-registered under id 0, so swapping the view
        // model moves the list listener to the new list.
        if ((dirtyFlags & 0x7L) != 0L) {
            // 0x6 means a new view model or a full bind. A null view model leaves both listeners
            // null, which removes the back handler and the loading listener.
            if ((dirtyFlags & 0x6L) != 0L && viewModel != null) {
                FeedbackClickListener clickListener;
                if (listener == null) {
                    clickListener = new FeedbackClickListener();
                    listener = clickListener;
                } else {
                    clickListener = listener;
                }
                backListener = clickListener.setValue(viewModel);
                // A refresh listener is requested from the view model on each such pass and handed
                // to the XRecyclerView.
                loadingListener = viewModel.createRefreshListener();
            } else {
                loadingListener = null;
                backListener = null;
            }
            if (viewModel != null) {
                viewModelItems = viewModel.items;
            } else {
                viewModelItems = null;
            }
            updateRegistration(0, viewModelItems);
        } else {
            viewModelItems = null;
            backListener = null;
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            this.ivBack.setOnClickListener(backListener);
            BindingAdapters.bindLoadingListener(this.rvFeedback, loadingListener);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(-855310));
            ViewBindingAdapter.setBackground(this.tvSubmit, Converters.convertColorToDrawable(-174745));
            this.tvSubmit.setTextColor(-1);
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            // The list is handed over again on every change, including a change to the list alone
            // (0x1). With a null view model, null is passed.
            BindingAdapters.setItems(this.rvFeedback, viewModelItems);
        }
    }

    @NonNull
    public static ProfileFeedbackActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binding only proceeds when the root view carries this layout's tag; any other view
        // throws a RuntimeException.
        if (!"layout/profile_feedback_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileFeedbackActivityBinding(bindingComponent, view);
    }

    /**
     * Forwards back taps to onBackClick. setValue returns null for a null view model, so ivBack
     * then gets no click handler.
     */
    public static class FeedbackClickListener implements View.OnClickListener {
        private FeedbackViewModel value;
        public FeedbackClickListener setValue(FeedbackViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onBackClick(arg0);
        }
    }
}
