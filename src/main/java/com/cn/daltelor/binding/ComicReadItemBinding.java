/*
 * Binds a LinearLayout holding a SimpleDraweeView and a SubsamplingScaleImageView to an
 * AlbumViewModel and sizes both images from the model's albumHeight ObservableInt. Two observables
 * are tracked: the model under local id 1 (bit 0x2) and its albumHeight under local id 0 (bit
 * 0x1). invalidateAll sets bit 0x4. On any of these bits executeBindings reads albumHeight again,
 * registers it again and passes its value to bindScaleHeight for both views.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.daltelor.AlbumViewModel;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ComicReadItemBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final SimpleDraweeView cover;
  @NonNull
  public final SubsamplingScaleImageView imageView;
  @NonNull
  public final LinearLayout container;
  @Nullable
  private AlbumViewModel viewModel;

  // update flags
  private long mDirtyFlags = -1;

  public ComicReadItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the number of local ids: 0 for the height observable and 1 for the model.
    super(bindingComponent, root, 2);
    final Object[] bindings =
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.cover = (SimpleDraweeView) bindings[1];
    this.cover.setTag(null);
    this.imageView = (SubsamplingScaleImageView) bindings[2];
    this.imageView.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // 0x4 falls inside both masks, 0x7 and 0x4, so one full pass also sets the background.
      mDirtyFlags = 0x4L;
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
    // Uses local id 1, matching case 1 in onFieldChange. Id 0 stays reserved for the albumHeight
    // observable registered in executeBindings.
    updateRegistration(1, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFlag((ObservableInt) object, fieldId);
      case 1 :
        return onChangeViewModel((AlbumViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFlag(ObservableInt Flag, int fieldId) {
    // A set on the ObservableInt arrives as field id 0. It marks 0x1, so the next pass reads the
    // new height.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(AlbumViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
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
      mDirtyFlags = 0;
    }
    com.cn.daltelor.AlbumViewModel viewModel = this.viewModel;
    int albumHeight = 0;
    ObservableInt flag = null;

    // 0x7 is any bit, so the height is read again after a model change, a height change or a full
    // invalidate.
    if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.albumHeight
                flag = viewModel.albumHeight;
            }
            // Registering on every pass moves the listener to whatever ObservableInt the current
            // model holds. When there is no model, null is registered and the height stays 0.
            updateRegistration(0, flag);


            if (flag != null) {
                // read viewModel.albumHeight.get()
                albumHeight = flag.get();
            }
    }
    if ((dirtyFlags & 0x7L) != 0) {

            // Both views receive the same height. For example, with a null model or a null
            // albumHeight both get 0.
            binding.BindingAdapters.bindScaleHeight(this.cover, albumHeight);
            binding.BindingAdapters.bindScaleHeight(this.imageView, albumHeight);
    }
    if ((dirtyFlags & 0x4L) != 0) {

            // The background is set only on a full-invalidate pass (0x4), not when the height
            // changes.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.container, android.databinding.adapters.Converters.convertColorToDrawable(0xff000000));
    }
  }

  @NonNull
  public static ComicReadItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root tagged for this layout is accepted; any other tag throws a RuntimeException.
    if (!"layout/comic_read_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ComicReadItemBinding(bindingComponent, view);
  }
}
