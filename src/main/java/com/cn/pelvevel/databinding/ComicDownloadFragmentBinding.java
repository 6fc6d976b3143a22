/*
 * Binds the comic download screen to a ComicDownloadViewModel: a RecyclerView fed from the model's
 * items, a placeholder shown while showEmptyView is true, and an included exception_view binding
 * given the model as presenter. Changes to the model, its flag or its list set bits in dirtyFlags
 * via onFieldChange. executeBindings applies only the parts their masks hit, then runs the
 * included binding's pending work. invalidateAll and hasPendingBindings both reach into the
 * included binding, so the two refresh and report together.
 */
package com.cn.pelvevel.databinding;

import com.cn.pelvevel.BR;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import binding.BindingAdapters;
import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.myshelf.ComicDownloadViewModel;
import com.cn.daltelor.binding.ExceptionViewBinding;

public class ComicDownloadFragmentBinding extends ViewDataBinding {

    /**
     * One include: inside the root at index 0, the exception_view layout sits at bindings index 3,
     * which the constructor casts to ExceptionViewBinding.
     */
    private static final IncludedLayouts includes =
            new IncludedLayouts(4);

    private static final SparseIntArray viewsWithIds = null;

    static {
        includes.setIncludes(0, new String[]{"exception_view"}, new int[]{3}, new int[]{R.layout.exception_view});
    }

    @NonNull
    public final RecyclerView recyclerView;

    private final View placeholderView;

    public final ExceptionViewBinding exceptionView;

    @NonNull
    private final RelativeLayout rootLayout;

    @Nullable
    private ComicDownloadViewModel viewModel;

    /**
     * Bits: 0x1 showEmptyView, 0x2 items, 0x4 exceptionView, 0x8 viewModel, 0x10 full refresh. The
     * constructor's invalidateAll replaces -1 with 0x10.
     */
    private long dirtyFlags = -1L;

    public ComicDownloadFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observer slots, 0 to 3, match the cases in onFieldChange; mapBindings likewise
        // returns four views.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[3];
        // Marks the included binding as contained in this one. Its bindings are run at the end of
        // executeBindings through executeBindingsOn.
        setContainedBinding(this.exceptionView);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.placeholderView = (View) bindings[2];
        this.placeholderView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        // The included layout is invalidated too, so a full refresh also redraws the exception
        // view.
        exceptionView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also reports true while the included binding has work pending, since that work runs from
        // this binding's executeBindings.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id BR.viewModel (viewModel) belongs to this layout; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ComicDownloadViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ComicDownloadViewModel viewModel) {
        // Moves slot 3 to the new model. 0x8 is in every mask below except the full-refresh-only
        // 0x10 block, so every model-derived view updates.
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // Slots: 0 showEmptyView, 1 items list, 2 exceptionView, 3 viewModel. Each handler sets
        // its bit only for fieldId 0, the whole-object notice.
        switch (localFieldId) {
            case 0:
                return onChangeEmptyFlag((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelList((ObservableArrayList) object, fieldId);
            case 2:
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
            case 3:
                return onChangeViewModel((ComicDownloadViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeEmptyFlag(ObservableBoolean EmptyFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelList(ObservableArrayList ViewModelList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ComicDownloadViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        ComicDownloadViewModel viewModel = this.viewModel;
        int placeholderViewShowEmptyViewVISIBLEViewGONE = 0;
        boolean arg0 = false;
        ObservableArrayList<BookshelfItemVM> viewModelItems = null;

        if ((dirtyFlags & 0x1b) != 0) {


            // showEmptyView defaults to false when the model or flag is null, leaving the
            // placeholder GONE. For example, true gives VISIBLE.
            if ((dirtyFlags & 0x19) != 0) {
                    ObservableBoolean viewModelShowEmptyView = null;
                    if (viewModel != null) {
                        // read viewModel.showEmptyView
                        viewModelShowEmptyView = viewModel.showEmptyView;
                    }
                    updateRegistration(0, viewModelShowEmptyView);
                    if (viewModelShowEmptyView != null) {
                        arg0 = viewModelShowEmptyView.get();
                    }
                if((dirtyFlags & 0x19) != 0) {
                    if(arg0) {
                            dirtyFlags |= 0x40;
                    }
                    else {
                            dirtyFlags |= 0x20;
                    }
                }
                    // read viewModel.showEmptyView ? View.VISIBLE : View.GONE
                placeholderViewShowEmptyViewVISIBLEViewGONE = (arg0) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x1a) != 0) {

                    if (viewModel != null) {
                        // read viewModel.items
                        viewModelItems = viewModel.items;
                    }
                    // Slot 1 follows the current list, so a whole-list notice sets 0x2 and the
                    // list is handed to the RecyclerView again.
                    updateRegistration(1, viewModelItems);
            }
        }
        if ((dirtyFlags & 0x18) != 0) {

            // The exception view gets the model as presenter on a model change or a full refresh.
            // A null model is passed as null.
            this.exceptionView.setPresenter(viewModel);
        }
        if ((dirtyFlags & 0x10) != 0) {

            // Set only on a full refresh; the background does not depend on the model.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.placeholderView, android.databinding.adapters.Converters.convertColorToDrawable(-1));
        }
        if ((dirtyFlags & 0x19) != 0) {

            this.placeholderView.setVisibility(placeholderViewShowEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1a) != 0) {

            // The list is null when the model is null, and it is passed on as is.
            BindingAdapters.bindItemsWithDecoration(this.recyclerView, viewModelItems, 2);
        }
        // Runs the included binding last, after its presenter has been set earlier in this pass.
        executeBindingsOn(exceptionView);
    }
    @NonNull
    public static ComicDownloadFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws a RuntimeException that includes the tag it found.
        if (!"layout/comic_download_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicDownloadFragmentBinding(bindingComponent, view);
    }
}
