/*
 * Keeps the pay screen's views in step with a RechargeViewModel and the observables it holds.
 * Change callbacks reach onFieldChange, which routes them by slot to a handler that ORs one bit
 * into mDirtyFlags. executeBindings later takes and clears those bits under the lock, re-reads the
 * model, re-registers the nested observables it finds, and writes only to the views whose masks
 * match. Three nested listener classes are reused across passes and forward clicks to the model's
 * close, choosePayType and pay methods. bind() checks the root view's layout tag before building a
 * binding.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.BindingAdapters;

import com.cn.daltelor.ProductViewModel;
import com.cn.daltelor.RechargeViewModel;
import com.cn.zenvenia.R;

import model.Product;
import model.Recharge;

/**
 * Binds the pay screen layout to a RechargeViewModel. Each observed source owns one bit of
 * mDirtyFlags: 0x1 payType, 0x2 the selected Product, 0x4 the Recharge, 0x8 the product list, 0x10
 * the recharge field, 0x20 the selected-product field, 0x40 agreementChecked and 0x80 the view
 * model. Bits 0x100 to 0x800 are single property changes, and 0x1000 is a full rebind. executeBindings() redraws
 * a view only when one of that view's bits is set.
 */
public class ProfilePayActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.tip to binding index 11, so mapBindings finds that view by its id rather than by a
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tip, 11);
    }

    /**
     * Starts with every bit set; invalidateAll() in the constructor replaces it with the single
     * full-rebind bit before any pass runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final ImageView backButton;
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    private final TextView remarkText;
    @NonNull
    private final TextView payTypeText;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final ImageView limitIcon;
    @NonNull
    public final TextView payButton;
    @NonNull
    public final TextView payOptionButton;
    @NonNull
    public final RecyclerView productList;
    @NonNull
    public final LinearLayout payOptionsLayout;
    @NonNull
    public final TextView tipText;
    @NonNull
    public final TextView payNowButton;
    /**
     * A null model leaves title and remark null, the limit icon GONE and the pay button disabled.
     * The button shows a price of 0, the type text shows R.string.recgarge_type_alipay, and no
     * view has a click listener.
     */
    @Nullable
    private RechargeViewModel viewModel;
    /**
     * Each of these is created on the first pass that has a view model, then re-pointed at every
     * later model, so one instance of each kind serves this binding.
     */
    private PayProductClickListener payProductListener;
    private PayRechargeClickListener payRechargeListener;
    private PayOptionClickListener payOptionListener;

    public ProfilePayActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the number of observable slots, matching cases 0 to 7 in onFieldChange;
        // mapBindings returns the 12 views by index.
        super(bindingComponent, root, 8);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[2];
        this.backButton.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.remarkText = (TextView) bindings[10];
        this.remarkText.setTag(null);
        this.payTypeText = (TextView) bindings[4];
        this.payTypeText.setTag(null);
        this.titleText = (TextView) bindings[6];
        this.titleText.setTag(null);
        this.limitIcon = (ImageView) bindings[7];
        this.limitIcon.setTag(null);
        this.payButton = (TextView) bindings[9];
        this.payButton.setTag(null);
        this.payOptionButton = (TextView) bindings[3];
        this.payOptionButton.setTag(null);
        this.productList = (RecyclerView) bindings[8];
        this.productList.setTag(null);
        this.payOptionsLayout = (LinearLayout) bindings[5];
        this.payOptionsLayout.setTag(null);
        // Index 11 comes from sViewsWithIds, so unlike the other views its tag is not set to null
        // here.
        this.tipText = (TextView) bindings[11];
        this.payNowButton = (TextView) bindings[1];
        this.payNowButton.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first pass can write to all of
        // them.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing. Every mask in executeBindings() includes 0x1000, so this single bit
            // redraws every view, fixed colours included.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True for any set bit, including a lone property bit such as 0x800 for the remark.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false and leaves the binding
        // untouched. A value that is not a RechargeViewModel fails the cast with
        // ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((RechargeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RechargeViewModel ViewModel) {
        // Slot 7 watches the view model itself. Bit 0x80 is in every mask in executeBindings(), so a new view
        // model redraws every bound view and re-registers every child observable.
        updateRegistration(7, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that its viewModel changed; the redraw itself comes from
        // requestRebind below.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are the first arguments given to updateRegistration. A true result means a
        // dirty bit was set and the change needs a pass; false means the change is ignored.
        switch (localFieldId) {
            case 0:
                return onChangePayType((ObservableInt) object, fieldId);
            case 1:
                return onChangeProduct((Product) object, fieldId);
            case 2:
                return onChangeRecharge((Recharge) object, fieldId);
            case 3:
                return onChangeProductList((ObservableArrayList<ProductViewModel>) object, fieldId);
            case 4:
                return onChangeRechargeField((ObservableField<Recharge>) object, fieldId);
            case 5:
                return onChangeProductField((ObservableField<Product>) object, fieldId);
            case 6:
                return onChangePayEnabled((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeViewModel((RechargeViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangePayType(ObservableInt PayType, int fieldId) {
        // fieldId 0 means the whole observable changed, which is how a set() on the ObservableInt
        // arrives.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProduct(Product Product, int fieldId) {
        // Price is the only Product value this screen shows, so BR.product_price is the only
        // property id tracked; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.product_price) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each Recharge property has its own bit, so a title change redraws only titleText, a limit
     * change only limitIcon and a remark change only remarkText.
     */
    private boolean onChangeRecharge(Recharge Recharge, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.recharge_title) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BR.recharge_limit) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == BR.remark) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProductList(ObservableArrayList<ProductViewModel> ProductList, int fieldId) {
        // Bit 0x8 re-runs BindingAdapters.setItems on productList.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRechargeField(ObservableField<Recharge> RechargeField, int fieldId) {
        // A new Recharge put into the field sets 0x10, which is in every Recharge mask. Title,
        // limit icon and remark are all re-read, and the new object is registered on slot 2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeProductField(ObservableField<Product> ProductField, int fieldId) {
        // A new selection sets 0x20, which redraws the pay button text and registers the new
        // Product on slot 1.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePayEnabled(ObservableBoolean PayEnabled, int fieldId) {
        // Bit 0x40 affects only whether the pay button is enabled.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(RechargeViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags under the lock means a change that arrives during this
        // pass sets fresh bits for another pass instead of being cleared unseen.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableInt payType = null;
        PayRechargeClickListener viewModelChoosePayTypeAndroidViewViewOnClickListener = null;
        PayOptionClickListener viewModelCloseAndroidViewViewOnClickListener = null;
        int payTypeValue = 0;
        final RechargeViewModel viewModel = this.viewModel;
        int viewModelRechargeRechargeLimitBooleanViewVISIBLEViewGONE;
        String viewModelRechargeRechargeTitleJavaLangString;
        boolean viewModelAgreementCheckedBoolean;
        ObservableArrayList<ProductViewModel> viewModelProducts;
        int typeQQFlag;
        PayProductClickListener viewModelPayAndroidViewViewOnClickListener;
        String payButtonText;
        String viewModelRechargeRemarkJavaLangString;
        // 0x1fff covers bits 0x1 to 0x1000; when none is set, every local keeps its default and no
        // view is written.
        if ((dirtyFlags & 0x1fffL) != 0) {
            if ((dirtyFlags & 0x1081L) != 0) {
                if (viewModel != null) {
                    payType = viewModel.payType;
                }
                // Registering slot 0 on each pass keeps the watched ObservableInt matched to the
                // current model's field; with a null model the slot holds nothing.
                updateRegistration(0, payType);
                if (payType != null) {
                    payTypeValue = payType.get();
                }
                // Example: payType 3 sets typeQQFlag and local bit 0x4000. Any other value, or a
                // missing payType read as 0, sets 0x2000, which later chooses between the wechat
                // and alipay strings.
                if (payTypeValue == 3) {
                    typeQQFlag = 1;
                } else {
                    typeQQFlag = 0;
                }
                if ((dirtyFlags & 0x1081L) != 0) {
                    if (typeQQFlag != 0) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            } else {
                typeQQFlag = 0;
            }
            // The three listeners are refreshed only on a full or view-model change. With a null
            // model all three stay null, so the views lose their click handlers.
            if ((dirtyFlags & 0x1080L) != 0 && viewModel != null) {
                viewModelPayAndroidViewViewOnClickListener = (payProductListener == null ? (payProductListener = new PayProductClickListener()) : payProductListener).setViewModel(viewModel);
                viewModelChoosePayTypeAndroidViewViewOnClickListener = (payRechargeListener == null ? (payRechargeListener = new PayRechargeClickListener()) : payRechargeListener).setViewModel(viewModel);
                viewModelCloseAndroidViewViewOnClickListener = (payOptionListener == null ? (payOptionListener = new PayOptionClickListener()) : payOptionListener).setViewModel(viewModel);
            } else {
                viewModelPayAndroidViewViewOnClickListener = null;
            }
            if ((dirtyFlags & 0x1088L) != 0) {
                if (viewModel != null) {
                    viewModelProducts = viewModel.products;
                } else {
                    viewModelProducts = null;
                }
                updateRegistration(3, viewModelProducts);
            } else {
                viewModelProducts = null;
            }
            // The field and the Recharge inside it are both re-registered, on slots 4 and 2, so
            // swapping the field's value and editing the object both lead back here.
            if ((dirtyFlags & 0x1e94L) != 0) {
                ObservableField<Recharge> recharge;
                if (viewModel != null) {
                    recharge = viewModel.recharge;
                } else {
                    recharge = null;
                }
                updateRegistration(4, recharge);
                Recharge recharge1;
                if (recharge != null) {
                    recharge1 = recharge.get();
                } else {
                    recharge1 = null;
                }
                updateRegistration(2, recharge1);
                if ((dirtyFlags & 0x1894L) != 0 && recharge1 != null) {
                    viewModelRechargeRemarkJavaLangString = recharge1.getRemark();
                } else {
                    viewModelRechargeRemarkJavaLangString = null;
                }
                if ((dirtyFlags & 0x1494L) != 0) {
                    int rechargeLimitFlag;
                    // Only a limit of exactly 1 shows the icon; any other value, or a missing
                    // Recharge read as 0, gives View.GONE.
                    if ((recharge1 != null ? recharge1.getRecharge_limit() : 0) == 1) {
                        rechargeLimitFlag = 1;
                    } else {
                        rechargeLimitFlag = 0;
                    }
                    if ((dirtyFlags & 0x1494L) != 0) {
                        if (rechargeLimitFlag != 0) {
                            dirtyFlags |= 0x10000L;
                        } else {
                            dirtyFlags |= 0x8000L;
                        }
                    }
                    if (rechargeLimitFlag != 0) {
                        viewModelRechargeRechargeLimitBooleanViewVISIBLEViewGONE = View.VISIBLE;
                    } else {
                        viewModelRechargeRechargeLimitBooleanViewVISIBLEViewGONE = View.GONE;
                    }
                } else {
                    // This 0 is never applied, because limitIcon is written only under 0x1494,
                    // which is clear on this path.
                    viewModelRechargeRechargeLimitBooleanViewVISIBLEViewGONE = 0;
                }
                if ((dirtyFlags & 0x1294L) != 0 && recharge1 != null) {
                    viewModelRechargeRechargeTitleJavaLangString = recharge1.getRecharge_title();
                } else {
                    viewModelRechargeRechargeTitleJavaLangString = null;
                }
            } else {
                viewModelRechargeRechargeLimitBooleanViewVISIBLEViewGONE = 0;
                viewModelRechargeRechargeTitleJavaLangString = null;
                viewModelRechargeRemarkJavaLangString = null;
            }
            // Re-reads selectedProduct and the Product in it, registering them on slots 5 and 1,
            // whenever the selection, the price or the model changes.
            if ((dirtyFlags & 0x11a2L) != 0) {
                ObservableField<Product> selectedProduct;
                if (viewModel != null) {
                    selectedProduct = viewModel.selectedProduct;
                } else {
                    selectedProduct = null;
                }
                updateRegistration(5, selectedProduct);
                Product product;
                if (selectedProduct != null) {
                    product = selectedProduct.get();
                } else {
                    product = null;
                }
                updateRegistration(1, product);
                // The price is divided by 100 before it is shown
                int productPriceYuan = (product != null ? product.getProduct_price() : 0) / 100;
                // Example: a price of 4999 gives 49 because integer division drops the rest, so
                // the text is R.string.recharge_pay, then 49, then R.string.yuan1. A missing
                // product shows 0.
                String payPrefix = payButton.getResources().getString(R.string.recharge_pay) + productPriceYuan;
                payButtonText = payPrefix + payButton.getResources().getString(R.string.yuan1);
            } else {
                payButtonText = null;
            }
            if ((dirtyFlags & 0x10c0L) != 0) {
                ObservableBoolean agreementChecked;
                if (viewModel != null) {
                    agreementChecked = viewModel.agreementChecked;
                } else {
                    agreementChecked = null;
                }
                updateRegistration(6, agreementChecked);
                if (agreementChecked != null) {
                    viewModelAgreementCheckedBoolean = agreementChecked.get();
                } else {
                    // A missing agreementChecked counts as unchecked, so the pay button ends up
                    // disabled.
                    viewModelAgreementCheckedBoolean = false;
                }
            } else {
                viewModelAgreementCheckedBoolean = false;
            }
        } else {
            // Nothing is dirty, so none of these defaults is written to a view.
            viewModelRechargeRechargeLimitBooleanViewVISIBLEViewGONE = 0;
            payTypeValue = 0;
            viewModelRechargeRechargeTitleJavaLangString = null;
            viewModelAgreementCheckedBoolean = false;
            viewModelCloseAndroidViewViewOnClickListener = null;
            viewModelRechargeRemarkJavaLangString = null;
            viewModelChoosePayTypeAndroidViewViewOnClickListener = null;
            viewModelProducts = null;
            viewModelPayAndroidViewViewOnClickListener = null;
            typeQQFlag = 0;
            payButtonText = null;
        }
        String payTypeStr;
        // 0x2000 is set above only when payType was read and is not 3. Example: payType 2 picks
        // R.string.recgarge_type_wechat, and 0, 1 or any other value picks
        // R.string.recgarge_type_alipay.
        if ((dirtyFlags & 0x2000L) != 0) {
            int typeWechatFlag;
            if (payTypeValue == 2) {
                typeWechatFlag = 1;
            } else {
                typeWechatFlag = 0;
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                if (typeWechatFlag != 0) {
                    dirtyFlags = 0x40000L | dirtyFlags;
                } else {
                    dirtyFlags = 0x20000L | dirtyFlags;
                }
            }
            payTypeStr = typeWechatFlag != 0 ? payTypeText.getResources().getString(R.string.recgarge_type_wechat)
                    : payTypeText.getResources().getString(R.string.recgarge_type_alipay);
        } else {
            payTypeStr = null;
        }
        // For payType 3, payTypeStr is still null here and receives R.string.recgarge_type_qq; for
        // other values the string chosen under 0x2000 is kept.
        if ((dirtyFlags & 0x1081L) != 0) {
            if (typeQQFlag != 0) {
                payTypeStr = payTypeText.getResources().getString(R.string.recgarge_type_qq);
            }
        } else {
            payTypeStr = null;
        }
        if ((dirtyFlags & 0x1080L) != 0) {
            // backButton closes, payButton pays and payOptionButton opens the pay-type choice,
            // each through the model.
            this.backButton.setOnClickListener(viewModelCloseAndroidViewViewOnClickListener);
            this.payButton.setOnClickListener(viewModelPayAndroidViewViewOnClickListener);
            this.payOptionButton.setOnClickListener(viewModelChoosePayTypeAndroidViewViewOnClickListener);
        }
        // Fixed colours are written only on a full rebind, since no observed value changes them.
        if ((dirtyFlags & 0x1000L) != 0) {
            ViewBindingAdapter.setBackground(this.scrollView, Converters.convertColorToDrawable(0xfff2f2f2));
            this.remarkText.setTextColor(0xff999999);
            this.payTypeText.setTextColor(0xff999999);
            this.titleText.setTextColor(0xff333333);
            ViewBindingAdapter.setBackground(this.payOptionButton, Converters.convertColorToDrawable(0xffffffff));
            this.payOptionButton.setTextColor(0xff333333);
            ViewBindingAdapter.setBackground(this.productList, Converters.convertColorToDrawable(0xffffffff));
            ViewBindingAdapter.setBackground(this.payOptionsLayout, Converters.convertColorToDrawable(0xffffffff));
            ViewBindingAdapter.setBackground(this.payNowButton, Converters.convertColorToDrawable(0xfffd5567));
            this.payNowButton.setTextColor(0xffffffff);
        }
        if ((dirtyFlags & 0x1894L) != 0) {
            // Each write below runs only when its mask matches; for example, a remark edit (0x800)
            // changes remarkText and nothing else.
            TextViewBindingAdapter.setText(this.remarkText, viewModelRechargeRemarkJavaLangString);
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            TextViewBindingAdapter.setText(this.payTypeText, payTypeStr);
        }
        if ((dirtyFlags & 0x1294L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelRechargeRechargeTitleJavaLangString);
        }
        if ((dirtyFlags & 0x1494L) != 0) {
            this.limitIcon.setVisibility(viewModelRechargeRechargeLimitBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10c0L) != 0) {
            // The pay button is enabled exactly when agreementChecked holds true.
            this.payButton.setEnabled(viewModelAgreementCheckedBoolean);
        }
        if ((dirtyFlags & 0x11a2L) != 0) {
            TextViewBindingAdapter.setText(this.payButton, payButtonText);
        }
        if ((dirtyFlags & 0x1088L) != 0) {
            // setItems receives null when the model or its product list is null.
            BindingAdapters.setItems(this.productList, viewModelProducts);
        }
    }

    @NonNull
    public static ProfilePayActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the root's tag is not this layout's tag, so a view
        // inflated from another layout is rejected before any field is mapped.
        if (!"layout/profile_pay_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfilePayActivityBinding(bindingComponent, view);
    }

    /**
     * setViewModel returns null for a null model, so executeBindings attaches no listener in that
     * case; otherwise clicks go to the model's close method.
     */
    public static class PayOptionClickListener implements View.OnClickListener {
        private RechargeViewModel viewModel;

        public PayOptionClickListener setViewModel(RechargeViewModel set) {
            this.viewModel = set;
            if (set == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.close(arg0);
        }
    }

    /**
     * Same pattern as PayOptionClickListener; clicks on payOptionButton go to the model's
     * choosePayType with the clicked view.
     */
    public static class PayRechargeClickListener implements View.OnClickListener {
        private RechargeViewModel viewModel;

        public PayRechargeClickListener setViewModel(RechargeViewModel viewmodel) {
            this.viewModel = viewmodel;
            if (viewmodel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.choosePayType(view);
        }
    }

    /**
     * Same pattern again; clicks on payButton go to the model's pay with the clicked view.
     */
    public static class PayProductClickListener implements View.OnClickListener {
        private RechargeViewModel viewModel;

        public PayProductClickListener setViewModel(RechargeViewModel viewModel) {
            this.viewModel = viewModel;
            if (viewModel == null) {
                return null;
            }
            return this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.pay(view);
        }
    }
}
