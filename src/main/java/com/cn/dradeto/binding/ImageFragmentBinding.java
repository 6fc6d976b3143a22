/*
 * Binds the image screen to an ImageFragmentViewModel: three label lists, the main image list, the
 * search-content and history visibility, the load listener, and the presenter of an included
 * exception view. The view model and each observable it exposes sit in their own slot, and a
 * field-id-0 notification on slot n sets that slot's dirty bit through onFieldChange.
 * executeBindings() takes and clears the bits under the lock, rereads only the fields whose mask
 * matches, re-registers each reread observable, and then pushes values to views under the same
 * masks. A click on btnBack calls toggleSearchBar() on the current view model.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.ImageDetailPresenter;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.dradeto.ImageFragmentViewModel;
import com.cn.dradeto.ImageLabelItemViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Each observable owns one dirty bit: 0x1 historyItems, 0x2 suggestionItems, 0x4
 * suggestionsVisible, 0x8 the view model itself, 0x10 topLabelItems, 0x20 historyEmpty, 0x40
 * exceptionView, 0x80 images. 0x100 is the full-rebind bit set by invalidateAll().
 */
public class ImageFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 17 binding entries: the included exception_view layout sits in the view at index 5 and
        // its binding fills index 15, and the view with id btn_search fills index 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(5, new String[]{"exception_view"}, new int[]{15}, new int[]{ R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_search, 16);
    }

    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final ImageView btnSearch;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final EditText searchInput;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView firstSectionTitle;


    @NonNull
    private final RecyclerView firstSectionList;


    @NonNull
    private final TextView secondSectionTitle;


    @NonNull
    private final RecyclerView secondSectionList;


    @NonNull
    private final RecyclerView gridList;


    @NonNull
    private final View divider;


    @NonNull
    private final RelativeLayout emptyLayout;


    @NonNull
    public final XRecyclerView mainList;


    @NonNull
    public final RelativeLayout headerLayout;


    @NonNull
    public final NestedScrollView scrollView;


    @Nullable
    private ImageFragmentViewModel mViewModel;

    @NonNull
    private final RelativeLayout sectionLayout;

    @Nullable
    private final View.OnClickListener mCallback;

    public ImageFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the observable slot count, matching onFieldChange cases 0 to 7.
        super(bindingComponent, root, 8);
        mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[2];
        this.btnBack.setTag(null);
        this.btnSearch = (ImageView) bindings[16];
        // This must be assigned before invalidateAll() runs at the end of the constructor, because invalidateAll()
        // dereferences exceptionView.
        this.exceptionView = (ExceptionViewBinding) bindings[15];
        // Registers the included binding as contained in this one.
        setContainedBinding(this.exceptionView);
        this.contentLayout = (LinearLayout) bindings[10];
        this.contentLayout.setTag(null);
        this.searchInput = (EditText) bindings[9];
        this.searchInput.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstSectionTitle = (TextView) bindings[11];
        this.firstSectionTitle.setTag(null);
        this.firstSectionList = (RecyclerView) bindings[12];
        this.firstSectionList.setTag(null);
        this.secondSectionTitle = (TextView) bindings[13];
        this.secondSectionTitle.setTag(null);
        this.secondSectionList = (RecyclerView) bindings[14];
        this.secondSectionList.setTag(null);
        this.gridList = (RecyclerView) bindings[3];
        this.gridList.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.emptyLayout = (RelativeLayout) bindings[5];
        this.emptyLayout.setTag(null);
        this.sectionLayout = (RelativeLayout) bindings[8];
        this.sectionLayout.setTag(null);
        this.mainList = (XRecyclerView) bindings[6];
        this.mainList.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[7];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Source id 1; this listener is attached only to btnBack, and only during a full rebind.
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }


    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed. 0x100 alone is enough because every read and apply mask in executeBindings()
            // includes it.
            mDirtyFlags = 0x100;
        }
        // The included layout is invalidated as well, and executeBindingsOn at the end of
        // executeBindings() runs its pass.
        exceptionView.invalidateAll();
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no dirty bits of its own, pending work in the included layout still makes this
        // return true.
        return exceptionView.hasPendingBindings();
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id BR.viewModel is accepted. Other ids return false.
        if (BR.viewModel == variableId) {
            setViewModel((ImageFragmentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ImageFragmentViewModel ViewModel) {
        // Slot 3 carries the view model's own notifications, which set the same 0x8 bit through
        // onChangeViewModel.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;

        synchronized (this) {
            // Every per-field mask in executeBindings() contains 0x8, so replacing the view model rereads all of
            // its fields.
            mDirtyFlags |= 0x8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case number matches the first argument used with that field in executeBindings(), and each case
        // sets exactly one dirty bit.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelList(
                        (ObservableArrayList<ImageLabelItemViewModel>) object
                        , fieldId);
            case 1:
                return onChangeViewModelItems(
                        (android.databinding.ObservableList<ImageLabelItemViewModel>) object
                        , fieldId);
            case 2:
                return onChangeViewModelFlag((ObservableBoolean) object
                        , fieldId);
            case 3:
                return onChangeViewModel((ImageFragmentViewModel) object
                        , fieldId);
            case 4:
                return onChangeItemsAlt((android.databinding.ObservableList<ImageLabelItemViewModel>) object
                        , fieldId);
            case 5:
                return onChangeLoadingFlag((ObservableBoolean) object
                        , fieldId);
            case 6:
                return onChangeExceptionView((ExceptionViewBinding) object
                        , fieldId);
            case 7:
                return onChangeTitleItems((android.databinding.ObservableList<ImageDetailPresenter>) object
                        , fieldId);
        }
        return false;
    }

    /**
     * Each handler below marks its single bit only for field id 0 and returns true; any other
     * field id returns false and marks nothing.
     */
    private boolean onChangeViewModelList(ObservableArrayList<ImageLabelItemViewModel> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelItems(android.databinding.ObservableList<ImageLabelItemViewModel> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFlag(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(ImageFragmentViewModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemsAlt(android.databinding.ObservableList<ImageLabelItemViewModel> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoadingFlag(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 is in none of the masks in executeBindings(), so when it is the only bit set no
     * field is reread and no view of this binding is updated.
     */
    private boolean onChangeExceptionView(ExceptionViewBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleItems(android.databinding.ObservableList<ImageDetailPresenter> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80;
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
        ObservableArrayList<ImageLabelItemViewModel> viewModelHistoryItems = null;
        // Read once into a local so every read in this pass uses the same view model even if
        // setViewModel runs meanwhile.
        ImageFragmentViewModel viewModel = mViewModel;
        int viewModelSuggestionsVisibleViewGONEViewVISIBLE = 0;
        android.databinding.ObservableList<ImageLabelItemViewModel> viewModelTopLabelItems = null;
        android.databinding.ObservableList<ImageDetailPresenter> viewModelImages = null;
        android.databinding.ObservableList<ImageLabelItemViewModel> viewModelSuggestionItems;
        int viewModelHistoryEmptyViewGONEViewVISIBLE;
        XRecyclerView.LoadingListener viewModelCreateLoadListener;

        // 0x1bf is every bit except 0x40. Inside, each read block uses the same mask as its apply
        // block further down, so a local left null or 0 by a skipped read is never pushed to a
        // view.
        if ((dirtyFlags & 0x1bf) != 0) {


            if ((dirtyFlags & 0x109) != 0) {

                if (viewModel != null) {
                    // read ViewModel.historyItems
                    viewModelHistoryItems = viewModel.historyItems;
                }
                // Re-registering slot 0 moves the listener onto whichever list the view model now
                // holds, or to null when there is no view model.
                updateRegistration(0, viewModelHistoryItems);
            } else {
                viewModelHistoryItems = null;
            }
            if ((dirtyFlags & 0x10a) != 0) {

                if (viewModel != null) {
                    // read ViewModel.suggestionItems
                    viewModelSuggestionItems = viewModel.suggestionItems;
                } else {
                    viewModelSuggestionItems = null;
                }
                updateRegistration(1, viewModelSuggestionItems);
            } else {
                viewModelSuggestionItems = null;
            }
            // Example: suggestionsVisible flips to true, so onChangeViewModelFlag sets 0x4. Here
            // 0x10c matches, the boolean is reread and slot 2 re-registered, giving View.GONE; the
            // 0x109, 0x10a, 0x108, 0x118, 0x128 and 0x188 tests fail, so only contentLayout's
            // visibility changes.
            if ((dirtyFlags & 0x10c) != 0) {

                ObservableBoolean viewModelSuggestionsVisible;
                if (viewModel != null) {
                    // read ViewModel.suggestionsVisible
                    viewModelSuggestionsVisible = viewModel.suggestionsVisible;
                } else {
                    viewModelSuggestionsVisible = null;
                }
                updateRegistration(2, viewModelSuggestionsVisible);
                boolean viewModelSuggestionsVisibleGet;
                // A null observable counts as false, which maps to VISIBLE.
                if (viewModelSuggestionsVisible != null) {
                    viewModelSuggestionsVisibleGet = viewModelSuggestionsVisible.get();
                } else {
                    viewModelSuggestionsVisibleGet = false;
                }
                // This repeats the outer test, so exactly one of 0x400 or 0x200 is set; both go
                // only into the local copy and never reach mDirtyFlags.
                if ((dirtyFlags & 0x10c) != 0) {
                    if (viewModelSuggestionsVisibleGet) {
                        dirtyFlags |= 0x400;
                    } else {
                        dirtyFlags |= 0x200;
                    }
                }
                // read ViewModel.suggestionsVisible.get() ? View.GONE : View.VISIBLE
                viewModelSuggestionsVisibleViewGONEViewVISIBLE = viewModelSuggestionsVisibleGet ? View.GONE : View.VISIBLE;
            }
            // createLoadListener() is called on every pass matching 0x108, that is after
            // setViewModel, a view-model notification or a full rebind; with no view model the
            // listener is null.
            if ((dirtyFlags & 0x108) != 0 && viewModel != null) {
                // read ViewModel.createLoadListener()
                viewModelCreateLoadListener = viewModel.createLoadListener();
            } else {
                viewModelCreateLoadListener = null;
            }
            if ((dirtyFlags & 0x118) != 0) {

                if (viewModel != null) {
                    // read ViewModel.topLabelItems
                    viewModelTopLabelItems = viewModel.topLabelItems;
                } else {
                    viewModelTopLabelItems = null;
                }
                updateRegistration(4, viewModelTopLabelItems);
            }
            if ((dirtyFlags & 0x128) != 0) {

                ObservableBoolean viewModelHistoryEmpty;
                if (viewModel != null) {
                    // read ViewModel.historyEmpty
                    viewModelHistoryEmpty = viewModel.historyEmpty;
                } else {
                    viewModelHistoryEmpty = null;
                }
                updateRegistration(5, viewModelHistoryEmpty);
                boolean viewModelHistoryEmptyGet;
                // A null historyEmpty counts as false; true hides the first section's title and
                // list.
                if (viewModelHistoryEmpty != null) {
                    viewModelHistoryEmptyGet = viewModelHistoryEmpty.get();
                } else {
                    viewModelHistoryEmptyGet = false;
                }
                if ((dirtyFlags & 0x128) != 0) {
                    if (viewModelHistoryEmptyGet) {
                        dirtyFlags |= 0x1000;
                    } else {
                        dirtyFlags |= 0x800;
                    }
                }
                // read ViewModel.historyEmpty.get() ? View.GONE : View.VISIBLE
                viewModelHistoryEmptyViewGONEViewVISIBLE = viewModelHistoryEmptyGet ? View.GONE : View.VISIBLE;
            } else {
                viewModelHistoryEmptyViewGONEViewVISIBLE = 0;
            }
            // Slot 7 tracks the images list that feeds mainList.
            if ((dirtyFlags & 0x188) != 0) {

                if (viewModel != null) {
                    // read ViewModel.images
                    viewModelImages = viewModel.images;
                } else {
                    viewModelImages = null;
                }
                updateRegistration(7, viewModelImages);
            }
        } else {
            viewModelSuggestionsVisibleViewGONEViewVISIBLE = 0;
            viewModelSuggestionItems = null;
            viewModelCreateLoadListener = null;
            viewModelHistoryEmptyViewGONEViewVISIBLE = 0;
            viewModelHistoryItems = null;
        }
        // Fixed settings applied only on a full rebind: the back-button listener, text and
        // background colors, and layout managers for the three grid lists, built with arguments 3,
        // 3 and 5.
        if ((dirtyFlags & 0x100) != 0) {

            this.btnBack.setOnClickListener(mCallback);
            this.searchInput.setTextColor(0xff999999);
            this.searchInput.setHighlightColor(0xffcccccc);
            this.searchInput.setHintTextColor(0xffcccccc);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.firstSectionTitle, android.databinding.adapters.Converters.convertColorToDrawable(0xffffeff1));
            this.firstSectionTitle.setTextColor(0xfffd5567);
            BindingAdapters.bindLayoutManager(this.firstSectionList, LayoutManagers.gridLayout(3));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.secondSectionTitle, android.databinding.adapters.Converters.convertColorToDrawable(0xffffeff1));
            this.secondSectionTitle.setTextColor(0xfffd5567);
            BindingAdapters.bindLayoutManager(this.secondSectionList, LayoutManagers.gridLayout(3));
            BindingAdapters.bindLayoutManager(this.gridList, LayoutManagers.gridLayout(5));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.sectionLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xfff2f2f2));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.headerLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.scrollView, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
        }
        // A new view model becomes the included exception view's presenter, and mainList gets the
        // freshly created load listener or null.
        if ((dirtyFlags & 0x108) != 0) {

            this.exceptionView.setPresenter(viewModel);
            BindingAdapters.bindLoadingListener(this.mainList, viewModelCreateLoadListener);
        }
        if ((dirtyFlags & 0x10c) != 0) {

            // The visibility is inverted: suggestionsVisible true hides contentLayout.
            this.contentLayout.setVisibility(viewModelSuggestionsVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x128) != 0) {

            this.firstSectionTitle.setVisibility(viewModelHistoryEmptyViewGONEViewVISIBLE);
            this.firstSectionList.setVisibility(viewModelHistoryEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x109) != 0) {

            BindingAdapters.setItems(this.firstSectionList, viewModelHistoryItems);
        }
        if ((dirtyFlags & 0x10a) != 0) {

            BindingAdapters.setItems(this.secondSectionList, viewModelSuggestionItems);
        }
        if ((dirtyFlags & 0x118) != 0) {

            BindingAdapters.setItems(this.gridList, viewModelTopLabelItems);
        }
        if ((dirtyFlags & 0x188) != 0) {

            BindingAdapters.setItems(this.mainList, viewModelImages);
        }
        // Runs after setPresenter above, and on every pass, even when none of this binding's masks
        // matched.
        executeBindingsOn(this.exceptionView);
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ImageFragmentViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;


        // sourceId is not checked; with no view model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.toggleSearchBar();
        }
    }

    @NonNull
    public static ImageFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag string is accepted; otherwise a RuntimeException
        // shows the actual tag.
        if (!"layout/image_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageFragmentBinding(bindingComponent, view);
    }
}
