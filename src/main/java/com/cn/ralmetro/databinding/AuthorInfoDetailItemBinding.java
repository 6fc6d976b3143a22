/*
 * Binds an AuthorRelationViewModel to a layout made of a root LinearLayout, an empty-state
 * TextView and a RecyclerView. Each setter or observed change ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits, then pushes only the
 * affected values into the views. The view model is watched in observable slot 1 and its bookItems
 * list in slot 0. Replacing the model or changing the list both end with the list handed to the
 * RecyclerView and the empty text shown or hidden.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.BookViewModel;
import com.cn.ralmetro.AuthorRelationViewModel;

public class AuthorInfoDetailItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Bit 1 marks the book list as changed, bit 2 the view model and bit 4 a full invalidation.
     * Starting at -1 sets every bit, so the binding reports pending work before its first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private AuthorRelationViewModel viewModel;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView emptyText;

    public AuthorInfoDetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Two observable slots are reserved: slot 0 for the book list and slot 1 for the view
        // model.
        super(bindingComponent, view, 2);
        Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // mapBindings finds these three views by their layout tags, and each tag is then reset to
        // null.
        this.rootLayout.setTag(null);
        this.emptyText = (TextView) bindings[1];
        this.emptyText.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 rather than ORing it replaces any other bits. Bit 4 alone still passes
            // the 7 mask in executeBindings, so everything is rebound, including the one-time
            // background and layout manager.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            this.setViewModel((AuthorRelationViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable AuthorRelationViewModel ViewModel) {
        // Moving the slot-1 registration to the new model stops change callbacks from the previous
        // one. Passing null simply empties the slot.
        this.updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // These slot numbers must match the ones passed to updateRegistration: 0 is the
                // book list and 1 the view model.
                return this.onChangeItems((ObservableArrayList<BookViewModel>) object, fieldId);
            case 1:
                return this.onChangeViewModel((AuthorRelationViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItems(ObservableArrayList<BookViewModel> ObservableArrayL, int fieldId) {
        // List changes arrive with field id 0, the whole-object notification, and set bit 1. Any
        // other id is ignored and reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(AuthorRelationViewModel AuthorViewModel, int fieldId) {
        // Only the whole-object notification marks the model dirty. Property-specific
        // notifications from the model are not handled here.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean ViewModelItemsSizeEQ0 = false;
        int ViewModelItemsSizeEQ0EmptyTextVisibleGONE = 0;
        ObservableArrayList ViewModelItems = null;
        AuthorRelationViewModel ViewModel = this.viewModel;
        // Any of the three bits means the list must be read again. For example, after setViewModel
        // the flags are 2, and 2 & 7 is nonzero, so bookItems is fetched again.
        if ((dirtyFlags & 7L) != 0L) {
            ViewModelItems = ViewModel != null ? ViewModel.bookItems : null;
            // Registering the current list in slot 0 replaces the list watched before. Later
            // additions or removals then set bit 1 and bring control back here.
            this.updateRegistration(0, ViewModelItems);
            // A null model or a null list counts as size 0, i.e. empty. With three books this is
            // false and emptyText ends up GONE.
            ViewModelItemsSizeEQ0 = (ViewModelItems != null ? ViewModelItems.size() : 0) == 0;
            if ((dirtyFlags & 7L) != 0L) {
                if (ViewModelItemsSizeEQ0) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }

            // emptyText is VISIBLE (0) when the list is empty and GONE (8) when it has
            // items.
            ViewModelItemsSizeEQ0EmptyTextVisibleGONE = ViewModelItemsSizeEQ0 ? 0 : 8;
        }

        if ((dirtyFlags & 7L) != 0L) {
            this.emptyText.setVisibility(ViewModelItemsSizeEQ0EmptyTextVisibleGONE);
            BindingAdapters.setItems(this.recyclerView, ViewModelItems);
        }

        // Bit 4 comes only from invalidateAll, which the constructor calls. The background color
        // and the vertical linear layout manager are therefore applied on the first bind, not on
        // each list change.
        if ((dirtyFlags & 4L) != 0L) {
            ViewBindingAdapter.setBackground(this.recyclerView, Converters.convertColorToDrawable(-855310));
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
        }

    }

    @NonNull
    public static AuthorInfoDetailItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag. Any other tag, or none, throws a
        // RuntimeException before a binding is built.
        if (!"layout/author_info_detail_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new AuthorInfoDetailItemBinding(bindingComponent, view);
        }
    }
}
