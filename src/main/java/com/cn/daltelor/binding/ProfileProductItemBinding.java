/*
 * Keeps one product row in step with a ProductViewModel: its bonus text, price, points, currency
 * icon and limit badge, plus a background that follows the busy flag. setItem and onFieldChange OR
 * bits into mDirtyFlags (0x1 item, 0x2 isBusy, 0x4 currencyIcon, 0x8 Product, 0x10 to 0x40 the
 * product's limit, point and price, 0x80 full rebind). executeBindings takes those bits, re-reads
 * the item, re-registers its nested observables on slots 1 to 3, and redraws only the views whose
 * mask matches. Row clicks go through a reused ProductItemClickListener to the item's onItemClick.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.ProductViewModel;
import com.cn.zenvenia.R;

import model.Product;

public class ProfileProductItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id; mapBindings finds all six by their layout tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Every bit stays set until invalidateAll() in the constructor replaces them.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView productImage;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final ImageView limitBadge;
    @NonNull
    private final TextView priceText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView pointsText;
    /**
     * A null item gives null bonus text, no click listener, the grey background, a null image, a 0
     * price, 0 points and a hidden limit badge.
     */
    @Nullable
    private ProductViewModel item;
    /**
     * Created on the first pass with a non-null item and re-pointed at each later item.
     */
    private ProductItemClickListener clickListener;

    public ProfileProductItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observable slots, matching cases 0 to 3 in onFieldChange; the six
        // views come back by index.
        super(bindingComponent, root, 4);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.productImage = (ImageView) bindings[2];
        this.productImage.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.limitBadge = (ImageView) bindings[1];
        this.limitBadge.setTag(null);
        this.priceText = (TextView) bindings[5];
        this.priceText.setTag(null);
        this.nameText = (TextView) bindings[4];
        this.nameText.setTag(null);
        this.pointsText = (TextView) bindings[3];
        this.pointsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings() includes 0x80, so this one bit redraws the whole row, fixed
            // colours included.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.item is taken; any other id returns false.
        if (BR.item == variableId) {
            setItem((ProductViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable ProductViewModel item) {
        // Slot 0 watches the item itself. Bit 0x1 is in every item-derived mask, so a new item
        // re-reads and re-registers isBusy, currencyIcon and product.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the first argument of updateRegistration. A true result asks for a pass,
        // and false, for an unknown slot or property, ignores the change.
        switch (localFieldId) {
            case 0:
                return onChangeItem((ProductViewModel) object, fieldId);
            case 1:
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeImage((ObservableField<Drawable>) object, fieldId);
            case 3:
                return onChangeProduct((Product) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(ProductViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(ObservableBoolean Selected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * A new drawable in currencyIcon sets 0x4, which redraws only productImage.
     */
    private boolean onChangeImage(ObservableField<Drawable> ImageField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each tracked Product property has its own bit: limit 0x10 redraws only limitBadge, point
     * 0x20 only pointsText and price 0x40 only priceText. Other ids return false.
     */
    private boolean onChangeProduct(Product Product, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.product_limit) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.product_point) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.product_price) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the flags under the lock lets a change that arrives mid-pass
        // schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable itemImageDrawable = null;
        final ProductViewModel item = this.item;
        Drawable containerBackgroundDrawable = null;
        ProductItemClickListener itemOnItemClickAndroidViewViewOnClickListener = null;
        String priceStr;
        String productPoint;
        String itemBonusTextJavaLangString;
        int limitBadgeVisibility;
        // 0xff covers every tracked bit; if none is set, the pass writes nothing.
        if ((dirtyFlags & 0xffL) != 0) {
            // Bonus text and the click listener depend only on the item reference, so they refresh
            // on 0x1 or a full rebind.
            if ((dirtyFlags & 0x81L) != 0 && item != null) {
                itemBonusTextJavaLangString = item.getBonusText();
                if (clickListener == null) {
                    clickListener = new ProductItemClickListener();
                }
                itemOnItemClickAndroidViewViewOnClickListener = clickListener.setItem(item);
            } else {
                itemBonusTextJavaLangString = null;
                itemOnItemClickAndroidViewViewOnClickListener = null;
            }

            if ((dirtyFlags & 0x83L) != 0) {
                ObservableBoolean isBusyBoolean;
                if (item != null) {
                    isBusyBoolean = item.isBusy;
                } else {
                    isBusyBoolean = null;
                }
                // Re-registering slot 1 makes a later change of isBusy come back as bit 0x2.
                updateRegistration(1, isBusyBoolean);
                boolean isBusyBoolean1;
                if (isBusyBoolean != null) {
                    isBusyBoolean1 = isBusyBoolean.get();
                } else {
                    isBusyBoolean1 = false;
                }

                if ((dirtyFlags & 0x83L) != 0) {
                    if (isBusyBoolean1) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // Example: isBusy true gives the button_solid_cc_bg_stoke_red drawable; false, or
                // a missing flag, gives button_solid_cc_bg_stoke_grey.
                containerBackgroundDrawable = isBusyBoolean1 ? getDrawableFromResource(container, R.drawable.button_solid_cc_bg_stoke_red)
                        : getDrawableFromResource(container, R.drawable.button_solid_cc_bg_stoke_grey);
            }

            if ((dirtyFlags & 0x85L) != 0) {
                ObservableField<Drawable> imageField;
                if (item != null) {
                    imageField = item.currencyIcon;
                } else {
                    imageField = null;
                }
                // Slot 2 follows the current item's currencyIcon, so a new drawable set there
                // comes back as bit 0x4.
                updateRegistration(2, imageField);
                if (imageField != null) {
                    itemImageDrawable = imageField.get();
                }
            }

            if ((dirtyFlags & 0xf9L) != 0) {
                Product product;
                if (item != null) {
                    product = item.product;
                } else {
                    product = null;
                }
                // Slot 3 watches the Product, so its limit, point and price property changes land
                // in onChangeProduct.
                updateRegistration(3, product);
                if ((dirtyFlags & 0xc9L) != 0) {
                    // The price is divided by 100 before it is shown
                    int productPriceJavaLangStringIntValue100 = (product != null ? product.getProduct_price() : 0) / 100;
                    // Example: a price of 650 gives 6, with 50 dropped by integer division, shown
                    // after the R.string.yuan text; a missing product shows 0.
                    priceStr = priceText.getResources().getString(R.string.yuan) + productPriceJavaLangStringIntValue100;
                } else {
                    priceStr = null;
                }
                if ((dirtyFlags & 0xa9L) != 0) {
                    // Example: 120 points shows 120 followed by the R.string.currency text; a
                    // missing product shows 0.
                    productPoint = (product != null ? product.getProduct_point() : 0) + pointsText.getResources().getString(R.string.currency);
                } else {
                    productPoint = null;
                }
                if ((dirtyFlags & 0x99L) != 0) {
                    int productLimitIntValue1;
                    // Only a limit of exactly 1 shows the badge; anything else hides it with
                    // View.GONE.
                    if ((product != null ? product.getProduct_limit() : 0) == 1) {
                        productLimitIntValue1 = 1;
                    } else {
                        productLimitIntValue1 = 0;
                    }
                    if ((dirtyFlags & 0x99L) != 0) {
                        if (productLimitIntValue1 != 0) {
                            dirtyFlags |= 0x200L;
                        } else {
                            dirtyFlags |= 0x100L;
                        }
                    }
                    limitBadgeVisibility = productLimitIntValue1 != 0 ? View.VISIBLE : View.GONE;
                } else {
                    limitBadgeVisibility = 0;
                }
            } else {
                productPoint = null;
                priceStr = null;
                limitBadgeVisibility = 0;
            }
        } else {
            // Nothing is dirty, so none of these defaults reaches a view.
            containerBackgroundDrawable = null;
            productPoint = null;
            priceStr = null;
            itemImageDrawable = null;
            itemBonusTextJavaLangString = null;
            limitBadgeVisibility = 0;
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // With a null item or an empty currencyIcon, the image is set to null.
            ImageViewBindingAdapter.setImageDrawable(this.productImage, itemImageDrawable);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            ViewBindingAdapter.setBackground(this.container, containerBackgroundDrawable);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // The listener and the text both follow bit 0x1, so a null item also removes the row's
            // click handler.
            this.container.setOnClickListener(itemOnItemClickAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.nameText, itemBonusTextJavaLangString);
        }
        if ((dirtyFlags & 0x99L) != 0) {
            this.limitBadge.setVisibility(limitBadgeVisibility);
        }
        if ((dirtyFlags & 0xc9L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceStr);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Fixed colours are written only on a full rebind, since no observed value changes
            // them.
            this.priceText.setTextColor(0xff999999);
            this.nameText.setTextColor(0xfffd5567);
            this.pointsText.setTextColor(0xff333333);
        }
        if ((dirtyFlags & 0xa9L) != 0) {
            TextViewBindingAdapter.setText(this.pointsText, productPoint);
        }
    }

    @NonNull
    public static ProfileProductItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the root's tag is not this row layout's tag.
        if (!"layout/profile_product_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileProductItemBinding(bindingComponent, view);
    }

    /**
     * setItem returns null for a null item, so no listener is attached; otherwise onClick passes
     * the clicked view to the item's onItemClick.
     */
    public static class ProductItemClickListener implements View.OnClickListener {
        private ProductViewModel item;

        public ProductItemClickListener setItem(ProductViewModel item) {
            this.item = item;
            if (item == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.item.onItemClick(view);
        }
    }
}
