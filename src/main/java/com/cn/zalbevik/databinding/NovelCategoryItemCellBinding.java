/*
 * Binds a clickable category cell (cover image, title and count text between two dividers) to a
 * CategoryItemViewModel. setCategory observes the model as slot 0; executeBindings reads its
 * category object, observes that as slot 1, and pushes its images into the SimpleDraweeView and
 * its cname into the title, while the model's count text goes to the subtitle. Property
 * notifications land in onFieldChange, which sets dirty bits chosen by property id so
 * executeBindings refreshes just the affected views. Clicks on the root layout run through a
 * callback listener into _internalCallbackOnClick, which calls openCategory on the model bound at
 * click time.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zalbevik.category.CategoryItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

import model.Category;

/**
 * Dirty bits: 0x1 model set or changed, 0x2 category object changed, 0x4 its images property, 0x8
 * its cname property, 0x10 full refresh. Implementing the callback Listener lets the click
 * listener route back into this binding.
 */
public class NovelCategoryItemCellBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    private static final IncludedLayouts sIncludes = null;
    /**
     * contentLayout is listed by id, not binding tag, so mapBindings finds it by id at position 6
     * and the constructor never clears its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.contentLayout, 6);
    }
    
    // bit mask of pending binding updates
    private long dirtyFlags = -1L;
    @NonNull
    public final View topDivider;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final SimpleDraweeView coverImage;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    public final View bottomDivider;
    
    public NovelCategoryItemCellBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 the view model, 1 its category object.
        super(bindingComponent, root, 2);
        // Seven views are collected, positions 0 to 5 by tag and 6 by id; the fields then take
        // them by position.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.topDivider = (View) bindings[5];
        this.topDivider.setTag(null);
        this.contentLayout = (LinearLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.bottomDivider = (View) bindings[4];
        this.bottomDivider.setTag(null);
        setRootTag(root);
        // Source id 1 is what _internalCallbackOnClick receives for root-layout clicks; the
        // listener is attached only during the 0x10 pass.
        mCallback64 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
    
    @Override public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings contains 0x10, so this single bit makes the next pass
            // redo all views.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.category == variableId) {
            setCategory((CategoryItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setCategory(@Nullable CategoryItemViewModel Category) {
        // Swaps slot 0 to the new model so the old one no longer triggers rebinds.
        updateRegistration(0, Category);
        this.category = Category;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.category);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCategory((CategoryItemViewModel) object, fieldId);
            case 1:
                return onChangeCategoryInfo((Category) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategory(CategoryItemViewModel Category, int fieldId) {
        // Only an all-properties change (fieldId 0) is handled, so a single named property change
        // on the model does not refresh the subtitle.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCategoryInfo(Category CategoryInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.images) {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        else if (fieldId == BR.cname) {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock so changes during binding schedule another pass
            // instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String categoryCount = null;
        String categoryInfoImages = null;
        com.cn.zalbevik.category.CategoryItemViewModel Category = this.category;
        String categoryInfoCname = null;
        Category CategoryInfo = null;
        
        // When any bit is set, the category object is read and slot 1 re-registered, so
        // observation follows the model's current category even if only a property bit was set.
        if ((dirtyFlags & 0x1fL) != 0) {
            
            
                    if (Category != null) {
                        // read Category.category
                        CategoryInfo = Category.category;
                    }
                updateRegistration(1, CategoryInfo);
                
                // 0x1b = 0x10|0x8|0x2|0x1 gates the title and 0x17 = 0x10|0x4|0x2|0x1 gates the
                // image; a null category leaves both values null.
                if ((dirtyFlags & 0x1bL) != 0 && CategoryInfo != null) {
                    // read Category.category.cname
                    categoryInfoCname = CategoryInfo.getCname();
                }
                if ((dirtyFlags & 0x17L) != 0 && CategoryInfo != null) {
                    // read Category.category.images
                    categoryInfoImages = CategoryInfo.getImages();
                }
            // 0x11 means the count text depends only on the model itself, so category-object
            // changes (0x2, 0x4, 0x8) never refresh the subtitle.
            if ((dirtyFlags & 0x11L) != 0) {
                    
                    
                    if (Category != null) {
                        // read Category.count
                        categoryCount = Category.getCountText();
                    }
            }
        }
        // 0x10 is set only by invalidateAll: one-time static setup
        if ((dirtyFlags & 0x10L) != 0) {
            // Divider backgrounds, text colours and the click listener are fixed and applied only
            // when 0x10 is set.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.topDivider, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            this.rootLayout.setOnClickListener(mCallback64);
            this.titleText.setTextColor(-10066330);
            this.subtitleText.setTextColor(-6710887);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.bottomDivider, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
        }
        if ((dirtyFlags & 0x17L) != 0) {
            // Passes the images value, possibly null, with fixed size arguments 180 and 180.
            ImageBindingAdapters.setImageSized(this.coverImage, categoryInfoImages, 180, 180);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, categoryInfoCname);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, categoryCount);
        }
    }
    @Nullable
    private CategoryItemViewModel category;
    // Click listener that dispatches to a(int, View)
    private final View.OnClickListener mCallback64;
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        CategoryItemViewModel category = this.category;
        // The model is read once into a local and checked, so a click with no model bound does
        // nothing.
        boolean categoryJavaLangObjectNull = (category) != (null);
        if (categoryJavaLangObjectNull) {
            
            
            category.openCategory();
        }
    }
    @NonNull
    public static NovelCategoryItemCellBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root whose tag does not name this layout, so views are never taken from the
        // wrong positions.
        if (!"layout/novel_category_item_cell_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NovelCategoryItemCellBinding(bindingComponent, root);
    }
}
