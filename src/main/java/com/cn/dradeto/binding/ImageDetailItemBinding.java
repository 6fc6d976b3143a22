/*
 * Connects an ImagePageViewModel to one page of an image detail view. The view model's isLongImage
 * flag decides which of two image views is shown. Its item height and a click handler are applied
 * to both views. The view model is observed in slot 1 and isLongImage in slot 0; their changes set
 * bits and request a rebind, which executeBindings consumes. Clicks on either image go through a
 * single DetailClickHandler that this binding creates once and repoints at the current view model
 * on each rebind.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;

import com.cn.zenvenia.R;
import com.cn.dradeto.detail.ImagePageViewModel;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds ImagePageViewModel to a detail item. Dirty bits: 0x1 isLongImage, 0x2 view model, 0x4
 * full rebind.
 */
public class ImageDetailItemBinding extends ViewDataBinding {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  /**
   * imageLayout is found by id at index 3; it has no binding expressions, so its tag is not
   * cleared.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.imageLayout, 3);
  }
  // views
  @NonNull
  public final SubsamplingScaleImageView imageView;
  @NonNull
  public final SimpleDraweeView thumbnailView;
  @NonNull
  public final RelativeLayout imageLayout;
  @NonNull
  private final NestedScrollView scrollView;
  // variables
  @Nullable
  private ImagePageViewModel mViewModel;
  // listeners
  private DetailClickHandler mClickHandler;
  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
   */
  private long mDirtyFlags = -1L;
  public ImageDetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two observer slots: 0 for isLongImage and 1 for the view model.
    super(bindingComponent, root, 2);
    // Returns 4 views indexed by binding position, with index 3 taken from sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.imageView = (SubsamplingScaleImageView) bindings[2];
    this.imageView.setTag(null);
    this.thumbnailView = (SimpleDraweeView) bindings[1];
    this.thumbnailView.setTag(null);
    this.imageLayout = (RelativeLayout) bindings[3];
    this.scrollView = (NestedScrollView) bindings[0];
    this.scrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 4;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      switch(variableId) {
        case BR.viewModel :
            setViewModel((ImagePageViewModel) variable);
            break;
        default:
            variableSet = false;
            break;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ImagePageViewModel ViewModel) {
    // Moves slot 1's observer to the new view model, or drops it on null.
    updateRegistration(1, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 2;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelVisible((ObservableBoolean) object, fieldId);
        case 1 :
            return onChangeViewModel((ImagePageViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelVisible(ObservableBoolean ViewModelVisible, int fieldId) {
    // Only field id 0 marks the bit; other ids return false.
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 1;
    }
    return true;
    }
    return false;
  }
  private boolean onChangeViewModel(ImagePageViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 2;
    }
    return true;
    }
    return false;
  }
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are snapshotted and cleared under the lock, so changes made during this pass
    // schedule another pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    android.databinding.ObservableBoolean viewModelVisible = null;
    int viewModelGetImageItemHeight = 0;
    int viewModelVisibleInt8View0 = 0;
    int viewModelVisibleInt8View = 0;
    com.cn.dradeto.binding.ImageDetailItemBinding.DetailClickHandler viewModelClickHandler = null;
    com.cn.dradeto.detail.ImagePageViewModel viewModel = mViewModel;
    boolean viewModelVisibleGet = false;

    // 0x7 is every input bit, so visibility is recomputed on a flag change, a new view model or a
    // full bind.
    if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isLongImage
                    viewModelVisible = viewModel.isLongImage;
                }
                // Called even with null, so a flag taken from a previous view model stops
                // notifying this binding.
                updateRegistration(0, viewModelVisible);


                // With no view model or no flag, viewModelVisibleGet stays false and the page is
                // laid out as a normal image.
                if (viewModelVisible != null) {
                    // read viewModel.isLongImage.get()
                    viewModelVisibleGet = viewModelVisible.get();
                }
            // Bits 0x8 to 0x40 are added only to the local copy, recording which side of the two
            // ternaries applies; they never reach mDirtyFlags. Example: isLongImage true gives
            // imageView VISIBLE and thumbnailView GONE, and false gives the reverse, so exactly
            // one of the two is visible.
            if ((dirtyFlags & 0x7L) != 0) {
                if(viewModelVisibleGet) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
                // read viewModel.isLongImage.get() ? View.VISIBLE : View.GONE
                viewModelVisibleInt8View = ((viewModelVisibleGet) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.isLongImage.get() ? View.GONE : View.VISIBLE
                viewModelVisibleInt8View0 = ((viewModelVisibleGet) ? (View.GONE) : (View.VISIBLE));
        // Height and click handler depend only on the view model, so they are recomputed on 0x6
        // (new view model or full bind), not when only isLongImage changes. With no view model the
        // block is skipped, leaving height 0 and a null listener.
        if ((dirtyFlags & 0x6L) != 0 && viewModel != null) {
                // read viewModel.getImageItemHeight()
                viewModelGetImageItemHeight = viewModel.getImageItemHeight();

            // The handler is created on first need and reused afterwards; each rebind only swaps
            // the view model it points to.
            if (mClickHandler == null) {
                mClickHandler = new DetailClickHandler();
            }
            // read clickHandler = clickHandler.withViewModel(viewModel)
            viewModelClickHandler = mClickHandler.withViewModel(viewModel);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {

        // Both views share the same handler, so a click on either one reports through the same
        // view model.
        this.imageView.setOnClickListener(viewModelClickHandler);
        BindingAdapters.bindScaleHeight(this.imageView, viewModelGetImageItemHeight);
        this.thumbnailView.setOnClickListener(viewModelClickHandler);
        BindingAdapters.bindScaleHeight(this.thumbnailView, viewModelGetImageItemHeight);
    }
    if ((dirtyFlags & 0x7L) != 0) {

        // Each view takes the opposite value computed above, so switching isLongImage swaps which
        // view is shown.
        this.imageView.setVisibility(viewModelVisibleInt8View);
        this.thumbnailView.setVisibility(viewModelVisibleInt8View0);
    }
  }
  // Listener Stub Implementations
  public static class DetailClickHandler implements android.view.View.OnClickListener{
        private ImagePageViewModel viewModel;
        /**
         * Stores the value even when null but returns null in that case, so the views get a null
         * listener rather than one whose onClick would dereference null.
         */
        public DetailClickHandler withViewModel(ImagePageViewModel value) {
            this.viewModel = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view itself to the view model.
            this.viewModel.finishWithPosition(arg0);
        }
    }
  @NonNull
  public static ImageDetailItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A root without exactly this layout's tag, including an untagged one, raises
    // RuntimeException.
    if (!"layout/image_detail_item_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ImageDetailItemBinding(bindingComponent, view);
  }
}
