/*
 * Binds a ranking list screen to a RankListVM. Its items list fills an XRecyclerView, its refresh
 * listener and back-click handler are wired to the recycler and the back button, and the view
 * model is passed to an included exception view. The view model and its list are registered under
 * local ids 0 and 1 and the included binding under 2, and onFieldChange turns their notifications
 * into bits 0x1, 0x2 and 0x4. executeBindings clears the bits, recomputes what matches, then runs
 * the included binding.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.ralmetro.RankItemVM;
import com.cn.ralmetro.RankListVM;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ProfileRankListActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(5);
    // exception_view is included in the root and placed in slot 4; no view is found by id only, so
    // sViewsWithIds is null.
    sIncludes.setIncludes(0, new String[] { "exception_view" }, new int[] { 4 }, new int[] { R.layout.exception_view });
    sViewsWithIds = null;
  }

  @Nullable
  public final ExceptionViewBinding exceptionView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  private final RelativeLayout mRootLayout;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView tvTitle;

  private long mDirtyFlags = -1l;

  private ProfileRankListClickHandler mClickHandler;

  @Nullable
  private RankListVM mViewModel;

  public ProfileRankListActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 3 local observable ids and 5 view slots: root 0, tvTitle 1, ivBack 2, recyclerView
    // 3, exception view 4.
    super(bindingComponent, root, 3);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.ivBack = (ImageView) bindings[2];
    this.ivBack.setTag(null);
    this.exceptionView = (ExceptionViewBinding) bindings[4];
    setContainedBinding(this.exceptionView);
    this.mRootLayout = (RelativeLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.recyclerView = (XRecyclerView) bindings[3];
    this.recyclerView.setTag(null);
    this.tvTitle = (TextView) bindings[1];
    this.tvTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is in every mask in executeBindings(), so this pass redoes everything.
        mDirtyFlags = 0x8L;
    }
    // Invalidating the included binding too makes a full refresh cover the exception view.
    exceptionView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (exceptionView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.viewModel == variableId) {
        setViewModel((RankListVM) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  public void setViewModel(@Nullable RankListVM ViewModel) {
    // Local id 0 follows the view model itself; bit 0x1 is in both data masks, so a new view model
    // redoes every data binding.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((RankListVM) object, fieldId);
      case 1 :
        return onChangeRecords((ObservableArrayList<RankItemVM>) object, fieldId);
      case 2 :
        return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(RankListVM ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeRecords(ObservableArrayList<RankItemVM> Records, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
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
    XRecyclerView.LoadingListener viewModelLoadingListener = null;
    ObservableArrayList<RankItemVM> recordsInt1 = null;
    ProfileRankListClickHandler viewModelInt2 = null;
    RankListVM viewModel = mViewModel;

    // 0xb is the view model, the list and full invalidation; a list-only change (0x2) re-reads
    // items without recreating the listener or click handler, because 0x9 lacks 0x2.
    if ((dirtyFlags & 0xbL) != 0) {

        if ((dirtyFlags & 0x9L) != 0) {

            // createRefreshListener is called again on every pass flagged with 0x1 or 0x8.
            if (viewModel != null) {
                // read viewModel.getLoadingListener()
                viewModelLoadingListener = viewModel.createRefreshListener();

                if (mClickHandler == null) {
                    mClickHandler = new ProfileRankListClickHandler();
                }
                viewModelInt2 = mClickHandler.bindViewModel(viewModel);
            }
        }


            if (viewModel != null) {
                // read viewModel.records
                recordsInt1 = viewModel.items;
            }
            // Re-registering under id 1 moves the list listener to the current items list, or
            // drops it when the view model is null.
            updateRegistration(1, recordsInt1);
    }
    if ((dirtyFlags & 0x9L) != 0) {

        // With a null view model, the back button, the exception view's presenter and the loading
        // listener all receive null.
        this.ivBack.setOnClickListener(viewModelInt2);
        this.exceptionView.setPresenter(viewModel);
        BindingAdapters.bindLoadingListener(this.recyclerView, viewModelLoadingListener);
    }
    if ((dirtyFlags & 0x8L) != 0) {

        // Fixed colors, applied only on a full invalidation (0x8).
        android.databinding.adapters.ViewBindingAdapter.setBackground(this.mRootLayout, android.databinding.adapters.Converters.convertColorToDrawable(-855310));
        android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvTitle, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
        this.tvTitle.setTextColor(-1);
    }
    if ((dirtyFlags & 0xbL) != 0) {

        BindingAdapters.setItems(this.recyclerView, recordsInt1);
    }
    // The included binding's pending work runs last.
    executeBindingsOn(this.exceptionView);
  }
  @NonNull
  public static ProfileRankListActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root tag must name this layout; any other tag, or none, throws.
    if (!"layout/profile_rank_list_activity_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ProfileRankListActivityBinding(bindingComponent, view);
  }
  public static class ProfileRankListClickHandler implements View.OnClickListener {
    private RankListVM viewModel;

    public ProfileRankListClickHandler bindViewModel(RankListVM value) {
        this.viewModel = value;
        // Returns null for a null view model, so no listener is set.
        return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Forwards the back button click to the view model bound last.
      viewModel.onBackClick(arg0);
    }
  }
}
