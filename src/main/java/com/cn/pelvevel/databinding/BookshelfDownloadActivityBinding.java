/*
 * Binds the download-shelf screen layout to a ShelfDownloadVM. The constructor maps the layout's
 * 14 views by index, then asks for a full rebind. Changes to the view model or to its mode,
 * allSelected and editing observables set bits in mDirtyFlags. executeBindings reads and clears
 * those bits, then updates only the views that depend on the changed values. Four small listener
 * classes forward the back, edit, select-all and delete clicks to the view model's handlers.
 */
package com.cn.pelvevel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.pelvevel.BR;
import com.cn.pelvevel.R;
import com.cn.pelvevel.myshelf.ShelfDownloadVM;
import com.flyco.tablayout.SlidingTabLayout;

import widget.WrapContentHeightViewPager;

public class BookshelfDownloadActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views have ids but no binding expressions, so they are mapped to indexes 10-13
        // after the tagged views 0-9.
        sViewsWithIds.put(R.id.appbar, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.tabLayout, 12);
        sViewsWithIds.put(R.id.viewPager, 13);
    }

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ImageView editButton;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final WrapContentHeightViewPager viewPager;
    private EditClickListener editListener;
    private CancelClickListener cancelListener;
    private SelectAllClickListener selectAllListener;
    private DeleteClickListener deleteListener;
    @Nullable
    private ShelfDownloadVM viewModel;
    /**
     * Bits: 0x1 mode, 0x2 viewModel, 0x4 allSelected, 0x8 editing, 0x10 full rebind; the starting
     * -1 is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ImageView backButton;
    @NonNull
    private final View divider;
    @NonNull
    private final RelativeLayout bottomLeftLayout;
    @NonNull
    private final TextView selectAllText;
    @NonNull
    private final RelativeLayout bottomRightLayout;
    @NonNull
    private final TextView deleteText;
    @NonNull
    public final TextView titleText;

    public BookshelfDownloadActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots, local ids 0-3, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[10];
        this.bottomBar = (LinearLayout) bindings[4];
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clearing the tags that mapBindings used to find the views leaves them free for other
        // use; the root gets its own tag from setRootTag.
        this.coordinatorLayout.setTag(null);
        this.editButton = (ImageView) bindings[3];
        this.editButton.setTag(null);
        this.tabLayout = (SlidingTabLayout) bindings[12];
        this.toolbar = (Toolbar) bindings[11];
        this.viewPager = (WrapContentHeightViewPager) bindings[13];
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.divider = (View) bindings[5];
        this.divider.setTag(null);
        this.bottomLeftLayout = (RelativeLayout) bindings[6];
        this.bottomLeftLayout.setTag(null);
        this.selectAllText = (TextView) bindings[7];
        this.selectAllText.setTag(null);
        this.bottomRightLayout = (RelativeLayout) bindings[8];
        this.bottomRightLayout.setTag(null);
        this.deleteText = (TextView) bindings[9];
        this.deleteText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.bottomBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the 0x10 bit, but every mask in executeBindings includes 0x10, so all sections
     * run, including the constant colors.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the id this layout uses for viewModel, and setViewModel sends the same id to
        // notifyPropertyChanged. Any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((ShelfDownloadVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ShelfDownloadVM viewModel) {
        // Moves observation of slot 1 to the new view model, so changes from the old one no longer
        // mark this binding dirty.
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
            case 0:
                return onChangeSelectedCount((ObservableInt) object, fieldId);
            case 1:
                return onChangeViewModel((ShelfDownloadVM) object, fieldId);
            case 2:
                return onChangeSelectAll((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeArrange((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only a BR._all change marks bit 0x1; other field ids return false, and nothing is rebound.
     */
    private boolean onChangeSelectedCount(ObservableInt SelectedCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Property-specific notifications from the view model are ignored here; only BR._all sets bit
     * 0x2.
     */
    private boolean onChangeViewModel(ShelfDownloadVM ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelectAll(ObservableBoolean SelectAll, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeArrange(ObservableBoolean Arrange, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means changes that arrive while binding
        // set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean draweeIsUser = false;
        android.databinding.ObservableInt viewModelSelectedCount = null;
        ShelfDownloadVM viewModel = this.viewModel;
        boolean viewModelArrangeBoolean1 = false;
        android.graphics.drawable.Drawable viewModelArrangeDrawable1 = null;
        android.graphics.drawable.Drawable selectAllTextDrawableAndTextValueSelectAllNameSelectAllTextViewResourcesGe = null;
        com.cn.pelvevel.databinding.BookshelfDownloadActivityBinding.SelectAllClickListener viewModelSelectAllBookshelfDownloadActivityBindingSelectAllListener = null;
        android.databinding.ObservableBoolean viewModelArrange = null;
        android.databinding.ObservableBoolean viewModelSelectAll = null;
        com.cn.pelvevel.databinding.BookshelfDownloadActivityBinding.EditClickListener viewModelArrangeBookshelfDownloadActivityBindingEditListener = null;
        int viewModelArrangeViewVISIBLEViewGONE = 0;
        com.cn.pelvevel.databinding.BookshelfDownloadActivityBinding.CancelClickListener viewModelCancelBookshelfDownloadActivityBindingCancelListener = null;
        boolean viewModelIsDrawableInt7 = false;
        java.lang.String selectAllTextDrawableAndTextValueSelectAllNameSelectAllTextViewResourcesGetStringR = null;
        com.cn.pelvevel.databinding.BookshelfDownloadActivityBinding.DeleteClickListener viewModelSelectedCountBookshelfDownloadActivityBindingDeleteListener = null;

        // 0x1f is any of the five tracked bits; the sub-masks each add 0x2 and 0x10, so a new view
        // model or full rebind refreshes every section.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x13: mode, viewModel or full rebind; re-reading viewModel.mode also re-registers
            // slot 0 on the current observable.
            if ((dirtyFlags & 0x13L) != 0) {

                if (viewModel != null) {
                    viewModelSelectedCount = viewModel.mode;
                }
                updateRegistration(0, viewModelSelectedCount);

                // A mode of 1 shows btn_edit, and anything else shows btn_cancel_edit; a null view
                // model counts as mode 0.
                viewModelIsDrawableInt7 = ((viewModelSelectedCount != null) ? viewModelSelectedCount.get() : 0) == 1;
                if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModelIsDrawableInt7) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }

                if ((dirtyFlags & 0x13L) != 0) {

                    viewModelArrangeDrawable1 = viewModelIsDrawableInt7 ? getDrawableFromResource(this.editButton, R.drawable.btn_edit) : getDrawableFromResource(this.editButton, R.drawable.btn_cancel_edit);
                }
            }
            if ((dirtyFlags & 0x12L) != 0) {

                // Listener objects are created once and reused; with a null view model the locals
                // stay null, and the views get null click listeners.
                if (viewModel != null) {
                    // read viewModel::selectAllClick
                    if (selectAllListener == null) {
                        selectAllListener = new SelectAllClickListener();
                    }
                    viewModelSelectAllBookshelfDownloadActivityBindingSelectAllListener = selectAllListener.setViewModel(viewModel);
                    // read viewModel::deleteClick
                    if (deleteListener == null) {
                        deleteListener = new DeleteClickListener();
                    }
                    viewModelSelectedCountBookshelfDownloadActivityBindingDeleteListener = deleteListener.setViewModel(viewModel);
                    // read viewModel::cancelClick
                    if (cancelListener == null) {
                        cancelListener = new CancelClickListener();
                    }
                    viewModelCancelBookshelfDownloadActivityBindingCancelListener = cancelListener.setViewModel(viewModel);
                    // read viewModel::editClick
                    if (editListener == null) {
                        editListener = new EditClickListener();
                    }
                    viewModelArrangeBookshelfDownloadActivityBindingEditListener = editListener.setViewModel(viewModel);
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                viewModelSelectAll = (viewModel != null) ? viewModel.allSelected : null;
                updateRegistration(2, viewModelSelectAll);

                // true shows the cancel-select-all text with icon_content_small, while false or a
                // null observable shows select-all with icon_all_selected.
                draweeIsUser = (viewModelSelectAll != null) ? viewModelSelectAll.get() : false;
                if ((dirtyFlags & 0x16L) != 0) {
                    if (draweeIsUser) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                    }
                }
                selectAllTextDrawableAndTextValueSelectAllNameSelectAllTextViewResourcesGetStringR = draweeIsUser ? selectAllText.getResources().getString(R.string.download_cancel_select_all)
                        : selectAllText.getResources().getString(R.string.download_select_all);

                if ((dirtyFlags & 0x16L) != 0) {

                    selectAllTextDrawableAndTextValueSelectAllNameSelectAllTextViewResourcesGe = draweeIsUser ? getDrawableFromResource(this.selectAllText,
                            R.drawable.icon_content_small) : getDrawableFromResource(this.selectAllText, R.drawable.icon_all_selected);
                }
            }
            // 0x1a: editing, viewModel or full rebind; the bottom bar is visible only while
            // editing is true and is gone for false or a null view model.
            if ((dirtyFlags & 0x1aL) != 0) {

                viewModelArrange = (viewModel != null) ?
                        viewModel.editing : null;
                updateRegistration(3, viewModelArrange);

                viewModelArrangeBoolean1 = (viewModelArrange != null) ? viewModelArrange.get() : false;
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModelArrangeBoolean1) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                viewModelArrangeViewVISIBLEViewGONE = ((viewModelArrangeBoolean1) ?
                        (View.VISIBLE) : (View.GONE));
            }
        }
        // Listeners are applied only when the view model or a full rebind is pending, not on
        // observable changes.
        if ((dirtyFlags & 0x12L) != 0) {
            this.backButton.setOnClickListener(viewModelCancelBookshelfDownloadActivityBindingCancelListener);
            this.bottomLeftLayout.setOnClickListener(viewModelSelectAllBookshelfDownloadActivityBindingSelectAllListener);
            this.bottomRightLayout.setOnClickListener(viewModelSelectedCountBookshelfDownloadActivityBindingDeleteListener);
            this.editButton.setOnClickListener(viewModelArrangeBookshelfDownloadActivityBindingEditListener);
        }
        // Fixed colors are set only on a full rebind, because no observable affects them.
        if ((dirtyFlags & 0x10L) != 0) {
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(0xffe6e6e6));
            this.selectAllText.setTextColor(0xff999999);
            this.deleteText.setTextColor(0xff999999);
            this.titleText.setTextColor(0xffffffff);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.selectAllText, selectAllTextDrawableAndTextValueSelectAllNameSelectAllTextViewResourcesGe);
            TextViewBindingAdapter.setText(this.selectAllText, selectAllTextDrawableAndTextValueSelectAllNameSelectAllTextViewResourcesGetStringR);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.bottomBar.setVisibility(viewModelArrangeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.editButton, viewModelArrangeDrawable1);
        }
    }

    @NonNull
    public static BookshelfDownloadActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is written on the root of this layout when it is inflated through data binding;
        // any other view throws with its actual tag in the message.
        if (!"layout/bookshelf_download_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookshelfDownloadActivityBinding(bindingComponent, view);
    }

    /**
     * executeBindings attaches this only when the view model is non-null, because setViewModel
     * returns null otherwise, so onClick can dereference it.
     */
    public static class EditClickListener implements View.OnClickListener {
        private ShelfDownloadVM viewModel;

        public EditClickListener setViewModel(ShelfDownloadVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onToggleEdit(view);
        }
    }

    /**
     * Forwards the back button's click to onBackClick.
     */
    public static class CancelClickListener implements View.OnClickListener {
        private ShelfDownloadVM viewModel;

        public CancelClickListener setViewModel(ShelfDownloadVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onBackClick(view);
        }
    }

    /**
     * Attached to the right half of the bottom bar, so a tap anywhere there calls onDeleteClick.
     */
    public static class DeleteClickListener implements View.OnClickListener {
        private ShelfDownloadVM viewModel;

        public DeleteClickListener setViewModel(ShelfDownloadVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onDeleteClick(view);
        }
    }

    /**
     * Attached to the bottom-left layout rather than the text, so the whole left area toggles
     * select-all.
     */
    public static class SelectAllClickListener implements View.OnClickListener {
        private ShelfDownloadVM viewModel;

        public SelectAllClickListener setViewModel(ShelfDownloadVM viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onToggleSelectAll(view);
        }
    }
}
