/*
 * Fills one category row from a CategoryItemViewModel while watching three observables: the view
 * model itself, its isEven flag and its Category. setItemViewModel or setVariable stores the model
 * and sets bit 0x2, and onFieldChange maps callbacks from each observable slot to dirty bits.
 * executeBindings takes and clears the bits, uses masks to re-read only what changed, then writes
 * the image, texts, divider visibility and click listener. Each model change re-registers the flag
 * and Category slots, so the listeners follow the objects the current model holds. Fixed sizes and
 * colours are applied only on the invalidateAll pass.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cn.zenvenia.comic.category.CategoryItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Category;

/**
 * Binds a CategoryItemViewModel into one category row. Dirty bits: 0x1 checked flag, 0x2 view model, 0x4
 * whole Category, 0x8 Category field 170, 0x10 Category field 62, 0x20 invalidateAll.
 */
public class CategoryItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x20.
     */
    private long dirtyFlags = -1L;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final android.view.View divider;
    @NonNull
    private final android.widget.RelativeLayout container;
    @NonNull
    private final android.widget.TextView nameText;
    @NonNull
    private final android.view.View overlay;
    @NonNull
    public final android.widget.TextView categoryText;

    public CategoryItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View view) {
        // Three observable slots, 0 the flag, 1 the view model and 2 the Category; six bound views
        // are mapped, with the root at index 0.
        super(bindingComponent, view, 3);

        final Object[] bindings = this.mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.divider = (android.view.View) bindings[5];
        this.divider.setTag(null);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.nameText = (android.widget.TextView) bindings[3];
        this.nameText.setTag(null);
        this.overlay = (android.view.View) bindings[4];
        this.overlay.setTag(null);
        this.categoryText = (android.widget.TextView) bindings[2];
        this.categoryText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        // Schedules a binding pass rather than running it now.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.itemViewModel is the only accepted variable id; any other returns false and changes nothing.
        if (BR.itemViewModel == variableId) {
            setItemViewModel((CategoryItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemViewModel(@Nullable CategoryItemViewModel ItemViewModel) {
        // Registering before assigning moves slot 1's listener off the previous model, so a model
        // no longer shown cannot mark this row dirty.
        updateRegistration(1, ItemViewModel);
        this.itemViewModel = ItemViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.itemViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls; true asks the base class to rebind, and
        // unknown slots return false.
        switch (localFieldId) {
            case 0:
                return onChangeSelected((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeItemViewModel((CategoryItemViewModel) object, fieldId);
            case 2:
                return onChangeCategory((Category) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSelected(android.databinding.ObservableBoolean selected, int fieldId) {
        // Field id 0 means the flag object reported a new value.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemViewModel(CategoryItemViewModel ItemViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCategory(Category category, int fieldId) {
        // A whole-Category change and the images and cname properties each set their own bit, so
        // only the affected view is rewritten; other property ids return false and cause no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.images) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.cname) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * One listener per row, created lazily and retargeted at whichever view model is current, so a
     * rebind does not allocate a new listener.
     */
    private ItemClickListener listener;
    @Nullable
    private CategoryItemViewModel itemViewModel;

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes during binding set bits for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String miniVerticalImagesCategory = null;
        android.databinding.ObservableBoolean selected = null;
        boolean selectedGet = false;
        ItemClickListener itemViewModelOnItemClickAndroidViewViewOnClickListener = null;
        java.lang.String countText = null;
        java.lang.String itemTitleCategory = null;
        com.cn.zenvenia.comic.category.CategoryItemViewModel itemViewModel = this.itemViewModel;
        model.Category category = null;
        int dividerViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x22 means the model was replaced or everything was invalidated; only then are the
            // click target and count text read.
            if ((dirtyFlags & 0x22L) != 0) {


                // With a null model the local listener stays null, so the container below gets a
                // null click listener.
                if (itemViewModel != null) {
                    // read itemViewModel::onItemClick
                    if (listener == null) {
                        listener = new ItemClickListener();
                    }
                    itemViewModelOnItemClickAndroidViewViewOnClickListener = listener.setItem(itemViewModel);
                    // read itemViewModel.countText
                    countText = itemViewModel.getCountText();
                }
            }
            // 0x23 adds bit 0x1, so a toggle of the flag alone re-reads it without touching the
            // Category.
            if ((dirtyFlags & 0x23L) != 0) {


                if (itemViewModel != null) {
                    // read itemViewModel.checked
                    selected = itemViewModel.isEven;
                }
                // Runs even when selected is null, so slot 0 follows the flag object of the
                // current model.
                updateRegistration(0, selected);



                if (selected != null) {
                    // read itemViewModel.checked.get()
                    selectedGet = selected.get();
                }
                if ((dirtyFlags & 0x23L) != 0) {
                    if (selectedGet) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }


                // read itemViewModel.checked.get() ? View.VISIBLE : View.GONE
                dividerViewVISIBLEViewGONE = ((selectedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x3e covers the model, the Category, both Category properties and full invalidation,
            // so any of them re-reads the Category and re-registers slot 2.
            if ((dirtyFlags & 0x3eL) != 0) {


                if (itemViewModel != null) {
                    // read itemViewModel.category
                    category = itemViewModel.category;
                }
                updateRegistration(2, category);


                // 0x2e leaves out 0x10, so a cname change does not re-read or reload the image;
                // likewise 0x36 leaves out 0x8.
                if ((dirtyFlags & 0x2eL) != 0) {


                    if (category != null) {
                        // read itemViewModel.category.images
                        miniVerticalImagesCategory = category.getImages();
                    }
                }
                if ((dirtyFlags & 0x36L) != 0) {


                    if (category != null) {
                        // read itemViewModel.category.cname
                        itemTitleCategory = category.getCname();
                    }
                }
            }
        }
        // For example, if only the images property changed, dirtyFlags is 0x8; 0x8 & 0x2e is
        // non-zero while 0x8 & 0x36 and 0x8 & 0x22 are zero, so only the cover is reloaded at 240
        // by 240.
        if ((dirtyFlags & 0x2eL) != 0) {

            image2.ImageBindingAdapters.setImageSized(this.coverImage, miniVerticalImagesCategory, 240, 240);
        }
        // These sizes and colours depend on nothing observable, so they are written only on the
        // full pass.
        if ((dirtyFlags & 0x20L) != 0) {

            binding.BindingAdapters.bindLayoutSize(this.coverImage, 240.0F, 240.0F);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(((int) (0xffe6e6e6L))));
            binding.BindingAdapters.bindLayoutSize(this.divider, 2.0F, 240.0F);
            this.nameText.setTextColor(0xff999999);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.overlay, android.databinding.adapters.Converters.convertColorToDrawable(((int) (0xffe6e6e6L))));
            this.categoryText.setTextColor(0xff333333);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.divider.setVisibility(dividerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // A null listener here leaves the row with no click handler.
            this.container.setOnClickListener(itemViewModelOnItemClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, countText);
        }
        if ((dirtyFlags & 0x36L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.categoryText, itemTitleCategory);
        }
    }

    @NonNull
    public static CategoryItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // only a view inflated from comic_category_item carries this tag
        if (!"layout/comic_category_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CategoryItemBinding(bindingComponent, view);
    }


    public static class ItemClickListener implements android.view.View.OnClickListener {
        private com.cn.zenvenia.comic.category.CategoryItemViewModel item;

        /**
         * Returns null for a null item, so the caller installs no listener rather than one without
         * a target.
         */
        public ItemClickListener setItem(com.cn.zenvenia.comic.category.CategoryItemViewModel item) {
            this.item = item;
            return this.item == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the click, with the clicked view, to the item set last.
            item.onItemClick(view);
        }
    }
}
