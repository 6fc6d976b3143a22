/*
 * Holds direct references to the root and the nineteen id-mapped views of the novel_read_vip
 * layout, so that calling code can fill and wire them itself. It declares no variables and
 * observes no objects. A binding pass therefore only clears the dirty flags and never writes to a
 * view. bind accepts only a root tagged for this layout.
 */
package com.cn.daltelor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

import widget.SmoothSwitch;

public class NovelReadVipBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each entry tells mapBindings which slot receives the view with that id. Slots 1 to 19
        // come from these ids, and slot 0, the root, comes from its binding tag.
        sViewsWithIds.put(R.id.vipLayout, 1);
        sViewsWithIds.put(R.id.mVipTitle, 2);
        sViewsWithIds.put(R.id.mVipTip, 3);
        sViewsWithIds.put(R.id.currencyLayout, 4);
        sViewsWithIds.put(R.id.image_currency, 5);
        sViewsWithIds.put(R.id.currency, 6);
        sViewsWithIds.put(R.id.balance_of_currency, 7);
        sViewsWithIds.put(R.id.pointLayout, 8);
        sViewsWithIds.put(R.id.image_point, 9);
        sViewsWithIds.put(R.id.point, 10);
        sViewsWithIds.put(R.id.balance_of_point, 11);
        sViewsWithIds.put(R.id.unsupport_of_point, 12);
        sViewsWithIds.put(R.id.mBuyBtn, 13);
        sViewsWithIds.put(R.id.mBuyTip, 14);
        sViewsWithIds.put(R.id.free_layout, 15);
        sViewsWithIds.put(R.id.mAutoBuyTip, 16);
        sViewsWithIds.put(R.id.mAutoBuyCheck, 17);
        sViewsWithIds.put(R.id.smooth_switch, 18);
        sViewsWithIds.put(R.id.mBtnGetPoint, 19);
    }

    // views
    @NonNull
    public final TextView balanceOfCurrency;

    @NonNull
    public final TextView balanceOfPoint;

    @NonNull
    public final CheckBox mAutoBuyCheck;

    @NonNull
    public final TextView mAutoBuyTip;

    @NonNull
    public final TextView mBtnGetPoint;

    @NonNull
    public final LinearLayout mBuyBtn;

    @NonNull
    public final TextView mBuyTip;

    @NonNull
    public final TextView mVipTip;

    @NonNull
    public final TextView mVipTitle;

    @NonNull
    public final TextView currency;

    @NonNull
    public final LinearLayout currencyLayout;

    @NonNull
    public final RelativeLayout freeLayout;

    @NonNull
    public final ImageView imageCurrency;

    @NonNull
    public final ImageView imagePoint;

    @NonNull
    private final RelativeLayout mboundView0;

    @NonNull
    public final TextView point;

    @NonNull
    public final LinearLayout pointLayout;

    @NonNull
    public final SmoothSwitch smoothSwitch;

    @NonNull
    public final TextView unsupportOfPoint;

    @NonNull
    public final LinearLayout vipLayout;


    // runtime
    private long mDirtyFlags = -1;
    public NovelReadVipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots are reserved, since nothing is ever registered. That is why
        // onFieldChange can return false for every call.
        super(bindingComponent, root, 0);
        // Twenty slots hold the root plus the nineteen mapped ids. The casts below must agree with
        // the view types in the layout, or construction fails with ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.balanceOfCurrency = (android.widget.TextView) bindings[7];
        this.balanceOfPoint = (android.widget.TextView) bindings[11];
        this.currency = (android.widget.TextView) bindings[6];
        this.currencyLayout = (android.widget.LinearLayout) bindings[4];
        this.freeLayout = (android.widget.RelativeLayout) bindings[15];
        this.imageCurrency = (android.widget.ImageView) bindings[5];
        this.imagePoint = (android.widget.ImageView) bindings[9];
        this.mAutoBuyCheck = (android.widget.CheckBox) bindings[17];
        this.mAutoBuyTip = (android.widget.TextView) bindings[16];
        this.mBtnGetPoint = (android.widget.TextView) bindings[19];
        this.mBuyBtn = (android.widget.LinearLayout) bindings[13];
        this.mBuyTip = (android.widget.TextView) bindings[14];
        this.mVipTip = (android.widget.TextView) bindings[3];
        this.mVipTitle = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Only the root was found by binding tag, so only its tag is cleared before setRootTag
        // attaches this binding to root.
        this.mboundView0.setTag(null);
        this.point = (android.widget.TextView) bindings[10];
        this.pointLayout = (android.widget.LinearLayout) bindings[8];
        this.smoothSwitch = (widget.SmoothSwitch) bindings[18];
        this.unsupportOfPoint = (android.widget.TextView) bindings[12];
        this.vipLayout = (android.widget.LinearLayout) bindings[1];
        setRootTag(root);
        // runtime
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // 1L is the only flag this class ever sets. Its only effect is that hasPendingBindings() reports a
                // pending pass.
                mDirtyFlags = 1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, every id is reported as set and the passed value is
        // discarded.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is ever registered, so no field change can reach this method with work to do.
        return false;
    }
    @Override
    protected void executeBindings() {
        // The pass consists only of clearing the flags. That is what makes hasPendingBindings turn
        // false after the first rebind.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static NovelReadVipBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the novel_read_vip binding tag. Any other view, including an
        // untagged one, throws a RuntimeException.
        if (!"layout/novel_read_vip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelReadVipBinding(bindingComponent, view);
    }
}
