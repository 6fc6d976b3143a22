/*
 * Binds a ComicExtensionVM to a screen with a title bar, a back button and a ToTopXRecyclerView.
 * The title sits in slot 0, the view model in slot 1 and its item list in slot 2; changes to these
 * set bits 0x1, 0x2 and 0x4 in mDirtyFlags, and invalidateAll sets 0x8. executeBindings takes and
 * clears the bits under the lock. It then sets the title text, hands the list to
 * BindingAdapters.setItems and attaches the back-click and loading listeners, each only when its
 * mask matches.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.solvilio.read.ComicExtensionVM;
import com.jcodecraeer.xrecyclerview.ToTopXRecyclerView;
import base.BaseViewModel;
import binding.BindingAdapters;

public class ComicExtensionActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @android.support.annotation.NonNull
    private final RelativeLayout mRoot;
    @android.support.annotation.NonNull
    public final TextView mTitleView;
    @android.support.annotation.NonNull
    public final ToTopXRecyclerView mRecyclerView;
    @android.support.annotation.NonNull
    public final ImageView mBackButton;
    // view listeners
    private ExtensionClickListener mListener;

    /**
     * Bits: 0x1 title, 0x2 view model, 0x4 item list, 0x8 full rebind. The masks below combine
     * them, for example 0xb for the title text, 0xe for the list and 0xa for the listeners.
     */
    private long mDirtyFlags = -1;

    public ComicExtensionActivityBinding(@android.support.annotation.NonNull DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Three observable slots, matching cases 0 to 2 of onFieldChange.
        super(bindingComponent, root, 3);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mBackButton = (android.widget.ImageView) bindings[2];
        this.mBackButton.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mRecyclerView = (com.jcodecraeer.xrecyclerview.ToTopXRecyclerView) bindings[3];
        this.mRecyclerView.setTag(null);
        this.mTitleView = (android.widget.TextView) bindings[1];
        this.mTitleView.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of every mask below. On its own, it also selects the fixed title-bar
            // background and text colour.
            mDirtyFlags = 0x8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted here. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.solvilio.read.ComicExtensionVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    private ComicExtensionVM mViewModel;

    public void setViewModel(@android.support.annotation.Nullable ComicExtensionVM ViewModel) {
        // Slot 1 now watches the new model, so its own property changes set 0x2.
        this.updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModel((com.cn.solvilio.read.ComicExtensionVM) object, fieldId);
            case 2:
                return onChangeViewModelList((android.databinding.ObservableArrayList<base.BaseViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(android.databinding.ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(com.cn.solvilio.read.ComicExtensionVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelList(android.databinding.ObservableArrayList<base.BaseViewModel> ViewModelList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ObservableField<String> viewModelTitle = null;
        ComicExtensionVM viewModel = mViewModel;
        String viewModelTitleGet = null;
        ToTopXRecyclerView.LoadingListener viewModelLoadingListener;
        ExtensionClickListener viewModelOnBackClick;
        ObservableArrayList<BaseViewModel> viewModelList;

        if ((dirtyFlags & 0xfL) != 0L) {
            if ((dirtyFlags & 0xbL) != 0L) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                }
                // Re-registering slot 0 on each pass keeps it on the current model's title.
                updateRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0L) {
                if (viewModel != null) {
                    viewModelList = viewModel.items;
                } else {
                    viewModelList = null;
                }
                // With the list in slot 2, adding or removing elements reaches
                // onChangeViewModelList with field id 0 and sets 0x4.
                updateRegistration(2, viewModelList);
            } else {
                viewModelList = null;
            }
            // Both listeners change only with the model itself or on a full rebind (0xa), so a
            // title or list change leaves them in place. createScrollListener is called again on
            // each such pass.
            if ((dirtyFlags & 0xaL) != 0L && viewModel != null) {
                viewModelLoadingListener = viewModel.createScrollListener();
                ExtensionClickListener listener;
                if (mListener == null) {
                    listener = new ExtensionClickListener();
                    mListener = listener;
                } else {
                    listener = mListener;
                }
                // The stub in mListener is reused and re-pointed at the current model.
                viewModelOnBackClick = listener.wrap(viewModel);
            } else {
                viewModelOnBackClick = null;
                viewModelLoadingListener = null;
            }
        } else {
            viewModelOnBackClick = null;
            viewModelTitleGet = null;
            viewModelList = null;
            viewModelLoadingListener = null;
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            this.mBackButton.setOnClickListener(viewModelOnBackClick);
            this.mRecyclerView.setLoadingListener(viewModelLoadingListener);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            BindingAdapters.setItems(this.mRecyclerView, viewModelList);
        }
        if ((dirtyFlags & 0x8L) != 0L) {
            // This is applied only on full rebinds: a fixed background colour and a fixed text
            // colour for the title.
            ViewBindingAdapter.setBackground(this.mTitleView, Converters.convertColorToDrawable(-174745));
            this.mTitleView.setTextColor(-1);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            TextViewBindingAdapter.setText(this.mTitleView, viewModelTitleGet);
        }
    }
    // Listener Stub Implementations
    public static class ExtensionClickListener implements android.view.View.OnClickListener {
        private ComicExtensionVM viewModel;

        public ExtensionClickListener wrap(ComicExtensionVM value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onBackClick(arg0);
        }
    }

    @android.support.annotation.NonNull
    public static ComicExtensionActivityBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable DataBindingComponent bindingComponent) {
        // The root must carry the comic_extension_activity layout tag. Any other tag, including
        // none, throws.
        if (!"layout/comic_extension_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicExtensionActivityBinding(bindingComponent, view);
    }

}
