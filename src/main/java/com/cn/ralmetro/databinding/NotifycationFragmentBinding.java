/*
 * Binds the notification list screen to a NotificationViewModel. The view model's items list feeds
 * the XRecyclerView, its load-more listener is attached to the same view, and the view model
 * itself is handed to an included exception view as its presenter. Three registration slots watch
 * the view model, its items list and the included binding, and their callbacks set bits in
 * dirtyFlags. executeBindings applies only the updates those bits require, then runs the included
 * binding's own pending updates.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cn.zenvenia.R;
import com.cn.ralmetro.NotifyItemVM;
import com.cn.ralmetro.NotificationViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import binding.BindingAdapters;

public class NotifycationFragmentBinding extends android.databinding.ViewDataBinding {
  /**
   * Declares that the root at index 0 includes the exception_view layout, whose binding is placed
   * at index 2 of the bindings array.
   */
  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[] {"exception_view"},
        new int[] {2},
        new int[] {R.layout.exception_view});
    sViewsWithIds = null;
  }
  // views
  @Nullable
  public final com.cn.daltelor.binding.ExceptionViewBinding exceptionView;
  @NonNull
  private final android.widget.RelativeLayout root;
  @NonNull
  public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
  // variables
  @Nullable
  private NotificationViewModel viewModel;
  // runtime
  private long dirtyFlags = -1L;

  public NotifycationFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
    // Three observable slots: the view model, its items list and the included exception view
    // binding.
    super(bindingComponent, root, 3);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.exceptionView = (com.cn.daltelor.binding.ExceptionViewBinding) bindings[2];
    setContainedBinding(this.exceptionView);
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[1];
    this.recyclerView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // 0x8 marks a full rebind
    synchronized(this) {
        dirtyFlags = 0x8L;
    }
    // The included binding is invalidated too, so a full rebind also refreshes the exception view.
    exceptionView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included binding counts as pending for this one.
    if (exceptionView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    switch(variableId) {
        case BR.viewModel :
            setViewModel((NotificationViewModel) variable);
            return true;
    }
    return false;
  }

  public void setViewModel(@Nullable NotificationViewModel viewModel) {
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((NotificationViewModel) object, fieldId);
        case 1 :
            return onChangeViewModelItems((android.databinding.ObservableArrayList<NotifyItemVM>) object, fieldId);
        case 2 :
            return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole object changed
  private boolean onChangeViewModel(NotificationViewModel viewModel, int fieldId) {
      if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x1L;
          }
          return true;
      }
    return false;
  }
  /**
   * List mutations arrive with field id 0 and set 0x2, which reaches only the setItems call (mask
   * 0xb), not the presenter or loading listener (mask 0x9).
   */
  private boolean onChangeViewModelItems(android.databinding.ObservableArrayList<NotifyItemVM> viewModelItems, int fieldId) {
      if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x2L;
          }
          return true;
      }
    return false;
  }
  private boolean onChangeExceptionView(com.cn.daltelor.binding.ExceptionViewBinding exceptionView, int fieldId) {
      if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x4L;
          }
          return true;
      }
    return false;
  }

  @Override
  protected void executeBindings() {
    XRecyclerView.LoadingListener loadingListener = null;
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    NotificationViewModel viewModel = this.viewModel;
    ObservableArrayList<NotifyItemVM> viewModelItems;
    // Masks: 0x1 view model, 0x2 items list, 0x8 full rebind; so 0xb drives the items update and
    // 0x9 the presenter and loading listener, meaning a new view model refreshes both while a list
    // change only resends the items.
    if ((dirtyFlags & 0xbL) != 0) {
        if (viewModel != null) {
            viewModelItems = viewModel.items;
        } else {
            viewModelItems = null;
        }
        // Re-points slot 1 at the current list, so mutations of a list that was replaced no longer
        // trigger rebinds.
        updateRegistration(1, viewModelItems);
        if ((dirtyFlags & 0x9L) != 0 && viewModel != null) {
            // A new listener is requested only on a view-model change or a full rebind, never on a
            // list change.
            loadingListener = viewModel.createLoadMoreListener();
        }
    } else {
        viewModelItems = null;
    }
    if ((dirtyFlags & 0x9L) != 0) {
        this.exceptionView.setPresenter(viewModel);
        BindingAdapters.bindLoadingListener(this.recyclerView, loadingListener);
    }
    if ((dirtyFlags & 0xbL) != 0) {
        BindingAdapters.setItems(this.recyclerView, viewModelItems);
    }
    // Runs the exception view's pending bindings after it has received the presenter above.
    executeBindingsOn(this.exceptionView);
  }
  @NonNull
  public static NotifycationFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Rejects any view not inflated from this layout's tagged root by throwing a RuntimeException
    // that names the tag found.
    if ("layout/profile_notifycation_fragment_0".equals(view.getTag())) {
        return new NotifycationFragmentBinding(bindingComponent, view);
    }
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
}
