package com.cn.daltelor.binding;

import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.daltelor.AlbumViewModel;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Dirty bits: 0x1 albumHeight value, 0x2 view model replaced, 0x4 full refresh. The 0x7 mask
 * covers all three.
 */
public class ComicReadItemBinding extends android.databinding.o {

  @Nullable
  private static final android.databinding.o.b_2 sIncludes = null;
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

  public ComicReadItemBinding(@NonNull android.databinding.d bindingComponent, @NonNull View root) {
    // The 2 matches local ids 0 (albumHeight) and 1 (view model). Indices 0 to 2 match the 3.
    super(bindingComponent, root, 2);
    final Object[] bindings =
        a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.cover = (SimpleDraweeView) bindings[1];
    this.cover.setTag(null);
    this.imageView = (SubsamplingScaleImageView) bindings[2];
    this.imageView.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    a(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Only 0x4 is set, and it is included in the 0x7 mask as well as the background check.
      mDirtyFlags = 0x4L;
    }
    e();
  }

  @Override
  public boolean c() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean a(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 307 is accepted, and it must match notifyPropertyChanged below.
    if (307 == variableId) {
      setViewModel((AlbumViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable AlbumViewModel viewModel) {
    // Local id 1 must match case 1, onChangeViewModel.
    a(1, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(307);
    super.e();
  }

  @Override
  protected boolean a(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFlag((ObservableInt) object, fieldId);
      case 1 :
        return onChangeViewModel((AlbumViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeFlag(ObservableInt Flag, int fieldId) {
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
  protected void b() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so changes made during the pass are kept
      // for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cn.daltelor.AlbumViewModel viewModel = this.viewModel;
    int albumHeight = 0;
    ObservableInt flag = null;

    // Any bit re-reads the height, because a new view model and a new height value both change it.
    if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.albumHeight
                flag = viewModel.albumHeight;
            }
            // Local id 0 must match case 0, onChangeFlag. It is called with null when there is no
            // view model.
            a(0, flag);


            // A null view model or null albumHeight gives 0, which is still passed to both views.
            if (flag != null) {
                // read viewModel.albumHeight.get()
                albumHeight = flag.get();
            }
    }
    // cover and imageView always receive the same height in the same pass.
    if ((dirtyFlags & 0x7L) != 0) {

            binding.BindingAdapters.bindScaleHeight(this.cover, albumHeight);
            binding.BindingAdapters.bindScaleHeight(this.imageView, albumHeight);
    }
    // The background is a constant and is set only on a full refresh.
    if ((dirtyFlags & 0x4L) != 0) {

            android.databinding.a.g.a(this.container, android.databinding.a.b_2.a(0xff000000));
    }
  }

  @NonNull
  public static ComicReadItemBinding bind(@NonNull View view, @Nullable android.databinding.d bindingComponent) {
    // A null or different tag fails the equals check and throws.
    if (!"layout/comic_read_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ComicReadItemBinding(bindingComponent, view);
  }
}
