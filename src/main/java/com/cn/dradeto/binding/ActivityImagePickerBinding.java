/*
 * Connects an ImagePickerViewModel to the image picker layout. The constructor finds the views,
 * creates three click callbacks and requests a full first bind. setViewModel and the change
 * callbacks only set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits and refreshes only the views whose bits are
 * set. The view model is observed in registration slot 1, and four of its observable members (two
 * lists and two string fields) in slots 0, 2, 3 and 4, so a change in any of them marks its own
 * bit. Clicks come back through _internalCallbackOnClick, which calls into whichever view model is
 * current.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.zenvenia.R;
import com.cn.dradeto.upload.ImageFolderViewModel;
import com.cn.dradeto.upload.ImageItemViewModel;
import com.cn.dradeto.upload.ImagePickerViewModel;

public class ActivityImagePickerBinding extends ViewDataBinding implements OnClickListener.Listener {
  @Nullable
  private static final IncludedLayouts sIncludes = null;
  /**
   * These views are located by resource id rather than by layout tag; each value is the view's
   * index in the array returned by mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.toolbar, 9);
    // The btn_back view lands at index 10 and is cast to btnBack in the constructor; it has no
    // binding expressions, so its tag is never cleared.
    sViewsWithIds.put(R.id.btn_back, 10);
  }
  // views
  @NonNull
  public final ImageView btnBack;
  @NonNull
  public final TextView tvTitle;
  @NonNull
  public final RecyclerView recyclerPictures;
  @NonNull
  public final RecyclerView recyclerAlbums;
  @NonNull
  public final RelativeLayout layoutBottom;
  @NonNull
  private final RelativeLayout layoutTop;
  @NonNull
  private final TextView tvCount;
  @NonNull
  private final TextView tvConfirm;
  @NonNull
  private final TextView tvHint;
  @NonNull
  public final RelativeLayout layoutAction;
  @NonNull
  public final RelativeLayout layoutEmpty;
  // variables
  @Nullable
  private ImagePickerViewModel mViewModel;
  // listeners
  @Nullable
  private final View.OnClickListener confirmClickListener;
  @Nullable
  private final View.OnClickListener submitClickListener;
  @Nullable
  private final View.OnClickListener actionClickListener;
  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with the
   * full-rebind bit 0x20. The other bits are 0x1 imageItems, 0x2 view model, 0x4 title, 0x8
   * countText and 0x10 folderItems.
   */
  private long mDirtyFlags = -1L;
  public ActivityImagePickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 5 is the number of observer slots available to updateRegistration, ids 0 to 4, matching
    // the cases dispatched in onFieldChange.
    super(bindingComponent, root, 5);
    // Walks the view tree once and returns 11 views indexed by binding position; indices 9 and 10
    // come from sViewsWithIds and the rest from layout tags.
    final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
    this.btnBack = (ImageView) bindings[10];
    this.tvTitle = (TextView) bindings[2];
    // The lookup tag is cleared once the view has been found; the root instead gets setRootTag,
    // which attaches this binding to it.
    this.tvTitle.setTag(null);
    this.recyclerPictures = (RecyclerView) bindings[5];
    this.recyclerPictures.setTag(null);
    this.recyclerAlbums = (RecyclerView) bindings[3];
    this.recyclerAlbums.setTag(null);
    this.layoutBottom = (RelativeLayout) bindings[6];
    this.layoutBottom.setTag(null);
    this.layoutTop = (RelativeLayout) bindings[0];
    this.layoutTop.setTag(null);
    this.tvCount = (TextView) bindings[1];
    this.tvCount.setTag(null);
    this.tvConfirm = (TextView) bindings[7];
    this.tvConfirm.setTag(null);
    this.tvHint = (TextView) bindings[8];
    this.tvHint.setTag(null);
    this.layoutAction = (RelativeLayout) bindings[4];
    this.layoutAction.setTag(null);
    this.layoutEmpty = (RelativeLayout) bindings[9];
    setRootTag(root);
    // Each generated OnClickListener carries an index that _internalCallbackOnClick switches on
    // when its view is clicked; here those indices are 3, 1 and 2.
    this.confirmClickListener = new OnClickListener(this, 3);
    this.submitClickListener = new OnClickListener(this, 1);
    this.actionClickListener = new OnClickListener(this, 2);
    // Must come after the listeners are created, because the full bind it schedules attaches them
    // to views.
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, leaving only 0x20; every mask tested in executeBindings
        // includes 0x20, so the next pass refreshes every view.
        mDirtyFlags = 32;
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
    // Any variable id other than BR.viewModel returns false, telling the caller the value was not
    // consumed.
    boolean variableSet = true;
      switch(variableId) {
        case BR.viewModel :
            setViewModel((ImagePickerViewModel) variable);
            break;
        default:
            variableSet = false;
            break;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ImagePickerViewModel ViewModel) {
    // Moves slot 1's observer to the new view model, or drops it on null, so notifications from
    // the previous instance stop reaching this binding.
    updateRegistration(1, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x2 is part of every data mask, so a new view model forces all four observables to
        // be re-read and re-registered on the next pass.
        mDirtyFlags |= 2;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Routes a notification by the slot its observable was registered in; a true result tells the
    // framework a rebind is required.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelImages((ObservableList<ImageItemViewModel>) object, fieldId);
        case 1 :
            return onChangeViewModel((ImagePickerViewModel) object, fieldId);
        case 2 :
            return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
        case 3 :
            return onChangeViewModelHint((ObservableField<String>) object, fieldId);
        case 4 :
            return onChangeViewModelItems((ObservableList<ImageFolderViewModel>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelImages(ObservableList<ImageItemViewModel> ViewModelImages, int fieldId) {
    // Only field id 0 marks the bit; every other id returns false and triggers no rebind.
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 1;
    }
    return true;
    }
    return false;
  }
  private boolean onChangeViewModel(ImagePickerViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 2;
    }
    return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 4;
    }
    return true;
    }
    return false;
  }
  private boolean onChangeViewModelHint(ObservableField<String> ViewModelHint, int fieldId) {
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 8;
    }
    return true;
    }
    return false;
  }
  private boolean onChangeViewModelItems(ObservableList<ImageFolderViewModel> ViewModelItems, int fieldId) {
    if (fieldId == 0) {
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    return true;
    }
    return false;
  }
  @Override
  protected void executeBindings() {
    // The flags are copied and cleared inside the lock. A change arriving while this pass runs
    // therefore sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String viewModelHintGet = null;
    java.lang.String viewModelTitleGet = null;
    com.cn.dradeto.upload.ImagePickerViewModel viewModel = mViewModel;
    android.databinding.ObservableList<com.cn.dradeto.upload.ImageItemViewModel> viewModelImages = null;
    android.databinding.ObservableField<java.lang.String> viewModelHint = null;
    android.databinding.ObservableList<com.cn.dradeto.upload.ImageFolderViewModel> viewModelItems = null;
    android.databinding.ObservableField<java.lang.String> viewModelTitle = null;

    // 0x3f is the union of all six bits, so the reads below are skipped only when nothing at all
    // is dirty.
    if ((dirtyFlags & 0x3fL) != 0) {

        // 0x23 is full bind, view model or imageItems. Example: replacing the view model sets 0x2,
        // so this block and the next three all run. A change inside imageItems sets only 0x1, so
        // only this block runs.
        if ((dirtyFlags & 0x23L) != 0) {
                if (viewModel != null) {
                    // read viewModel.imageItems
                    viewModelImages = viewModel.imageItems;
                }
                // Runs even when viewModelImages is null, so a list taken from a previous view
                // model is unregistered.
                updateRegistration(0, viewModelImages);
        }
        if ((dirtyFlags & 0x26L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                }
                updateRegistration(2, viewModelTitle);


                // With no view model or no title field, the text stays null and tvHint is given
                // null.
                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
        }
        if ((dirtyFlags & 0x2aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.countText;
                }
                updateRegistration(3, viewModelHint);


                if (viewModelHint != null) {
                    // read viewModel.hint.get()
                    viewModelHintGet = viewModelHint.get();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.folderItems;
                }
                updateRegistration(4, viewModelItems);
        }
    }
    // batch finished
    if ((dirtyFlags & 0x20L) != 0) {

        // These colours, layout managers and listeners depend on no observable. They are applied
        // only when 0x20 is set, which happens on the first bind or after invalidateAll.
        this.tvTitle.setOnClickListener(submitClickListener);
        this.tvTitle.setTextColor(0xffffffff);
        ViewBindingAdapter.setBackground(this.recyclerPictures, Converters.convertColorToDrawable(0xffffffff));
        BindingAdapters.bindLayoutManager(this.recyclerPictures, LayoutManagers.linearVertical());
        BindingAdapters.bindLayoutManager(this.recyclerAlbums, LayoutManagers.gridLayout(3));
        ViewBindingAdapter.setBackground(this.layoutBottom, Converters.convertColorToDrawable(0xff000000));
        ViewBindingAdapter.setBackground(this.layoutTop, Converters.convertColorToDrawable(0xff000000));
        this.tvCount.setTextColor(0xffffffff);
        this.tvConfirm.setOnClickListener(confirmClickListener);
        this.tvConfirm.setTextColor(0xffffffff);
        this.tvHint.setTextColor(0xffffffff);
        ViewBindingAdapter.setBackground(this.layoutAction, Converters.convertColorToDrawable(0x87000000));
        this.layoutAction.setOnClickListener(actionClickListener);
    }
    if ((dirtyFlags & 0x32L) != 0) {

        // Runs on 0x32 (full bind, view model or folderItems); with no view model the adapter
        // receives a null list.
        BindingAdapters.setItems(this.recyclerPictures, viewModelItems);
    }
    if ((dirtyFlags & 0x23L) != 0) {

        BindingAdapters.setItems(this.recyclerAlbums, viewModelImages);
    }
    if ((dirtyFlags & 0x2aL) != 0) {

        TextViewBindingAdapter.setText(this.tvConfirm, viewModelHintGet);
    }
    if ((dirtyFlags & 0x26L) != 0) {

        TextViewBindingAdapter.setText(this.tvHint, viewModelTitleGet);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int __internalMethodIndex, View callbackArg_0) {
    // mViewModel is read once into a local, so the null test and the call see the same instance
    // even if setViewModel runs meanwhile. A click with no view model does nothing.
    switch(__internalMethodIndex) {
      case 3: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.cn.dradeto.upload.ImagePickerViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onTitleClick();
        }
        break;
      }
      case 1: {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.cn.dradeto.upload.ImagePickerViewModel viewModel = mViewModel;


        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.confirmSelection();
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        // viewModel
        com.cn.dradeto.upload.ImagePickerViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onTitleClick();
        }
        break;
      }
    }
  }
  @NonNull
  public static ActivityImagePickerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root carrying this layout's tag is accepted; any other view, including one with no
    // tag, raises RuntimeException before construction.
    if (!"layout/activity_image_picker_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityImagePickerBinding(bindingComponent, view);
  }
}
