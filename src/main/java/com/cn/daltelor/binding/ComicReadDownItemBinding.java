/*
 * Binds a RelativeLayout with a title TextView, a Button and an icon ImageView to an
 * AlbumViewModel. setViewModel registers the model under local id 0 and sets dirty bit 0x1, while
 * invalidateAll sets bit 0x2. executeBindings takes and clears those bits. Under 0x2 it applies
 * fixed colors, and under either bit it points the button's click listener at a shared handler
 * that forwards to the model. bind checks the root view's tag before constructing.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.AlbumViewModel;
import com.cn.zenvenia.R;

public class ComicReadDownItemBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Maps the icon's id to slot 3, so mapBindings places it at bindings[3], where the constructor
    // reads downIcon.
    sViewsWithIds.put(R.id.iv_has_down, 3);
  }
  // views
  @NonNull
  public final ImageView downIcon;
  @NonNull
  private final RelativeLayout rootLayout;
  @NonNull
  private final Button actionButton;
  @NonNull
  public final TextView titleView;
  @Nullable
  private AlbumViewModel viewModel;

  /**
   * A single handler kept across passes and created lazily the first time a non-null model is
   * bound.
   */
  private ReadDownClickHandler clickListener;

  // update flags
  private long mDirtyFlags = -1;

  public ComicReadDownItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 matches the single local id 0 handled in onFieldChange.
    super(bindingComponent, root, 1);
    final Object[] bindings =
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.downIcon = (ImageView) bindings[3];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.actionButton = (Button) bindings[2];
    this.actionButton.setTag(null);
    this.titleView = (TextView) bindings[1];
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Assigns 0x2 rather than OR-ing it in. 0x2 falls inside both masks tested in
      // executeBindings (0x3 and 0x2), so the next pass rewrites every view anyway.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id BR.viewModel is accepted, and it must match notifyPropertyChanged below.
    if (BR.viewModel == variableId) {
      setViewModel((AlbumViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable AlbumViewModel viewModel) {
    // Registration under local id 0 routes the model's change notifications to case 0 of
    // onFieldChange.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((AlbumViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(AlbumViewModel ViewModel, int fieldId) {
    // Only field id 0, a change of the model as a whole, marks 0x1. Other property ids return
    // false and trigger no rebind, because no single property of the model is bound here.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // The flags are copied and cleared under the lock, so bits set by another thread while this
      // pass runs stay for the next pass.
      mDirtyFlags = 0;
    }
    com.cn.daltelor.AlbumViewModel viewModel = this.viewModel;
    com.cn.daltelor.binding.ComicReadDownItemBinding.ReadDownClickHandler viewModelOnCoverClickAndroidVa = null;

    // 0x3 covers both the model bit 0x1 and the full-invalidate bit 0x2.
    if ((dirtyFlags & 0x3L) != 0) {


        // viewModel::onCoverClick
        if (viewModel != null) {

            if (clickListener == null) {

                clickListener = new ReadDownClickHandler();
            }
            // For a non-null model setViewModel returns the handler itself. With a null model the
            // local stays null, and the later setOnClickListener removes the button's listener.
            viewModelOnCoverClickAndroidVa = clickListener.setViewModel(viewModel);
        }
    }
    if ((dirtyFlags & 0x2L) != 0) {

            // The fixed colors are applied only when 0x2 is pending, that is after invalidateAll.
            // A model change alone (0x1) leaves them untouched.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xff000000));
            this.actionButton.setTextColor(0xffffffff);
            this.titleView.setTextColor(0xff999999);
    }
    if ((dirtyFlags & 0x3L) != 0) {

            this.actionButton.setOnClickListener(viewModelOnCoverClickAndroidVa);
    }
  }

  @NonNull
  public static ComicReadDownItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root carrying this layout's tag is accepted. Any other tag, including null, throws a
    // RuntimeException that shows the tag it found.
    if (!"layout/comic_read_down_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ComicReadDownItemBinding(bindingComponent, view);
  }

  // Listener Stub Implementations
  public static class ReadDownClickHandler implements View.OnClickListener{
      private AlbumViewModel viewModel;
      /**
       * Returns this for a non-null model and null otherwise, so the result can go straight to
       * setOnClickListener.
       */
      public ReadDownClickHandler setViewModel(AlbumViewModel viewModel) {
          this.viewModel = viewModel;
          return viewModel == null ? null : this;
      }
      @Override
      public void onClick(View arg0) {
          // Passes the clicked view to the stored model's onCatalogueClick.
          viewModel.onCatalogueClick(arg0);
      }
  }
}
