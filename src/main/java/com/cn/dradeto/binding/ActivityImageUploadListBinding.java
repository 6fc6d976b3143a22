/*
 * Connects an ImageListViewModel to a list screen that contains an included exception view
 * binding. The view model (slot 0) supplies the list items (slot 1) and a refresh listener for the
 * XRecyclerView, and is also handed to the included binding as its presenter. The included binding
 * is driven together with the parent. invalidateAll and hasPendingBindings cover both bindings,
 * and executeBindings ends by running the child's pending bindings.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.ImageDetailPresenter;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.dradeto.upload.ImageListViewModel;

public class ActivityImageUploadListBinding extends ViewDataBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = new IncludedLayouts(5);
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes.setIncludes(2, new String[] {"exception_view"},
        new int[] {4},
        new int[] {R.layout.exception_view});
    sViewsWithIds = null;
  }
  // views
  @Nullable
  public final ExceptionViewBinding includedExceptionView;
  @NonNull
  private final RelativeLayout layoutRoot;
  @NonNull
  private final RelativeLayout layoutContent;
  @NonNull
  public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
  @NonNull
  public final Toolbar toolbar;
  // variables
  @Nullable
  private ImageListViewModel mViewModel;
  /**
   * Bits are 0x1 view model, 0x2 items, 0x4 exception view and 0x8 full rebind.
   */
  private long mDirtyFlags = -1L;
  public ActivityImageUploadListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Three observer slots, ids 0 to 2, as dispatched in onFieldChange.
    super(bindingComponent, root, 3);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.includedExceptionView = (ExceptionViewBinding) bindings[4];
    // Records this binding as the container of the included binding.
    setContainedBinding(this.includedExceptionView);
    this.layoutRoot = (RelativeLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.layoutContent = (RelativeLayout) bindings[2];
    this.layoutContent.setTag(null);
    this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[3];
    this.recyclerView.setTag(null);
    this.toolbar = (Toolbar) bindings[1];
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 8;
    }
    // Also fully invalidates the include, so a full rebind of the screen rebinds the exception
    // view as well.
    this.includedExceptionView.invalidateAll();
    requestRebind();
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Reports pending work if either this binding or the included one has any.
    if (includedExceptionView.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      switch(variableId) {
        case BR.viewModel :
            setViewModel((ImageListViewModel) variable);
            break;
        default:
            variableSet = false;
            break;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ImageListViewModel ViewModel) {
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x1 is in masks 0xb and 0x9, so a new view model refreshes the items, the presenter
        // and the loading listener.
        mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((ImageListViewModel) object, fieldId);
        case 1 :
            return onChangeViewModelItems((ObservableList<ImageDetailPresenter>) object, fieldId);
        case 2 :
            return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ImageListViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 1;
    }
    return true;
    }
    return false;
  }
  private boolean onChangeViewModelItems(ObservableList<ImageDetailPresenter> ViewModelItems, int fieldId) {
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 2;
    }
    return true;
    }
    return false;
  }
  private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 4;
    }
    return true;
    }
    return false;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.databinding.ObservableList<com.cn.daltelor.ImageDetailPresenter> viewModelItems = null;
    com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener viewModelRefreshListener = null;
    com.cn.dradeto.upload.ImageListViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0xbL) != 0) {

                // The refresh listener is fetched only on a new view model or a full bind (0x9).
                // An items change alone (0x2) passes the outer 0xb test but re-reads only the
                // items list.
                if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
                    // read viewModel.refreshListener
                    viewModelRefreshListener = viewModel.getRefreshListener();
                }

                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                }
                // Called even with null, so a list from a previous view model is unregistered.
                updateRegistration(1, viewModelItems);
    }
    // batch finished
    if ((dirtyFlags & 0x9L) != 0) {

        // Runs on 0x9. The current view model becomes the include's presenter and supplies the
        // loading listener, and with no view model both receive null.
        this.includedExceptionView.setPresenter(viewModel);
        BindingAdapters.bindLoadingListener(this.recyclerView, viewModelRefreshListener);
    }
    if ((dirtyFlags & 0xbL) != 0) {

        BindingAdapters.setItems(this.recyclerView, viewModelItems);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // The layout manager and toolbar colours depend on no observable, so they are applied only
        // on a full bind (0x8).
        BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
        ViewBindingAdapter.setBackground(this.toolbar, Converters.convertColorToDrawable(0xfffd5567));
        this.toolbar.setTitleTextColor(0xffffffff);
    }
    // Runs last, so the include's pending bindings, including the presenter just set, are executed
    // within this same pass.
    executeBindingsOn(includedExceptionView);
  }
  @NonNull
  public static ActivityImageUploadListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    if (!"layout/activity_image_upload_list_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityImageUploadListBinding(bindingComponent, view);
  }
}
