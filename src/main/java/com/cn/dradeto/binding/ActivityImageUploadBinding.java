/*
 * Connects an ImageUploadViewModel to the upload screen. The view model's previewPath field drives
 * the preview image, and clicks on the submit text call the view model's submit. The remaining
 * views only receive fixed colours. The view model is observed in slot 0 and previewPath in slot
 * 1. setViewModel and the change callbacks mark bits in mDirtyFlags and request a rebind, and
 * executeBindings consumes those bits to decide what to refresh.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.dradeto.upload.ImageUploadViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import widget.flowlayout.TagFlowLayout;

public class ActivityImageUploadBinding extends ViewDataBinding implements OnClickListener.Listener {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  /**
   * btn_back and flowLayout are found by id at indices 6 and 7; they carry no binding expressions,
   * so the constructor neither clears their tags nor updates them later.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btn_back, 6);
    sViewsWithIds.put(R.id.flowLayout, 7);
  }
  // views
  @NonNull
  public final ImageView btnBack;
  @NonNull
  public final TextView tvSubmit;
  @NonNull
  public final EditText etDescription;
  @NonNull
  public final TagFlowLayout flowLayout;
  @NonNull
  public final SimpleDraweeView ivPreview;
  @NonNull
  private final LinearLayout layoutRoot;
  @NonNull
  private final TextView tvTitle;
  @NonNull
  private final LinearLayout layoutBottom;
  // variables
  @Nullable
  private ImageUploadViewModel mViewModel;
  // listeners
  @Nullable
  private final View.OnClickListener clickListener;
  /**
   * Bits are 0x1 view model, 0x2 previewPath and 0x4 full rebind; the all-ones start value is
   * replaced with 0x4 by the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;
  public ActivityImageUploadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two observer slots: 0 for the view model and 1 for its previewPath field.
    super(bindingComponent, root, 2);
    // Returns 8 views indexed by binding position; indices 6 and 7 come from sViewsWithIds.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.btnBack = (ImageView) bindings[6];
    this.tvSubmit = (TextView) bindings[2];
    this.tvSubmit.setTag(null);
    this.etDescription = (EditText) bindings[5];
    this.etDescription.setTag(null);
    this.flowLayout = (TagFlowLayout) bindings[7];
    this.ivPreview = (SimpleDraweeView) bindings[3];
    this.ivPreview.setTag(null);
    this.layoutRoot = (LinearLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.tvTitle = (TextView) bindings[1];
    this.tvTitle.setTag(null);
    this.layoutBottom = (LinearLayout) bindings[4];
    this.layoutBottom.setTag(null);
    setRootTag(root);
    // This is the only callback, so _internalCallbackOnClick never needs to examine the index 1
    // given here.
    this.clickListener = new OnClickListener(this, 1);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // Only 0x4 remains, and both masks in executeBindings include it, so the next pass applies
        // the fixed styling and reloads the preview.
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
            setViewModel((ImageUploadViewModel) variable);
            break;
        default:
            variableSet = false;
            break;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ImageUploadViewModel ViewModel) {
    // Moves slot 0's observer to the new view model, or drops it on null.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 1;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((ImageUploadViewModel) object, fieldId);
        case 1 :
            return onChangeViewModelPreviewPath((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ImageUploadViewModel ViewModel, int fieldId) {
    // Only field id 0 marks the bit; other ids return false and cause no rebind.
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 1;
    }
    return true;
    }
    return false;
  }
  private boolean onChangeViewModelPreviewPath(ObservableField<String> ViewModelPreviewPath, int fieldId) {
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
    synchronized(this) {
        // The flags are snapshotted and cleared under the lock, so changes made during this pass
        // schedule another pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    com.cn.dradeto.upload.ImageUploadViewModel viewModel = mViewModel;
    java.lang.String viewModelPreviewPath = null;
    android.databinding.ObservableField<java.lang.String> viewModelPreviewPath1 = null;

    // 0x7 covers every bit. Example: previewPath.set(...) marks 0x2, and 0x2 & 0x7 is nonzero, so
    // the new string is read and passed to setLocalImage. A new view model (0x1) takes the same
    // route.
    if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // read viewModel.previewPath
                viewModelPreviewPath1 = viewModel.previewPath;
            }
            // Called even with null, so a field taken from a previous view model stops notifying
            // this binding.
            updateRegistration(1, viewModelPreviewPath1);

            // With no view model or no field, the path stays null and setLocalImage is called with
            // null.
            if (viewModelPreviewPath1 != null) {
                // read viewModel.previewPath.get()
                viewModelPreviewPath = viewModelPreviewPath1.get();
            }
    }
    // batch finished
    if ((dirtyFlags & 0x4L) != 0) {

        // The colours and click listener depend on no observable, so they are set only on a full
        // bind (0x4).
        this.tvSubmit.setOnClickListener(clickListener);
        this.tvSubmit.setTextColor(0xffffffff);
        this.etDescription.setTextColor(0xffffffff);
        this.etDescription.setHighlightColor(0xff999999);
        this.etDescription.setHintTextColor(0xff999999);
        ViewBindingAdapter.setBackground(this.layoutRoot, Converters.convertColorToDrawable(0xff000000));
        this.tvTitle.setTextColor(0xffffffff);
        ViewBindingAdapter.setBackground(this.layoutBottom, Converters.convertColorToDrawable(0xff444444));
    }
    if ((dirtyFlags & 0x7L) != 0) {

        ImageBindingAdapters.setLocalImage(this.ivPreview, viewModelPreviewPath);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int __internalMethodIndex, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.cn.dradeto.upload.ImageUploadViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel is copied into a local first, so the null test and the submit call use the
        // same instance; a click with no view model does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.submit();
        }
  }
  @NonNull
  public static ActivityImageUploadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // A root without exactly this layout's tag, including an untagged one, raises
    // RuntimeException.
    if (!"layout/activity_image_upload_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityImageUploadBinding(bindingComponent, view);
  }
}
