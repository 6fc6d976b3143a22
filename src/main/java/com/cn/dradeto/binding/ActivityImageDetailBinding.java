/*
 * Connects the image detail screen to an ImageDetailViewModel: it shows the model's indicator text
 * in the page counter and sends taps on the button row to the model. Model and text changes only
 * set bits in mDirtyFlags and request a rebind, and executeBindings applies them later in one
 * pass. Fixed styling and the click listener are applied only on a full refresh, which the
 * constructor requests so the first pass always sets them up.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.community.image.detail.ImageDetailViewModel;

/**
 * Binds the image detail layout to an ImageDetailViewModel held as variable 158. Dirty bits are
 * 0x1 for detail, 0x2 for detail.indicatorText and 0x4 for a full refresh.
 */
public class ActivityImageDetailBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout buttonLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    public final TextView pageCountView;
    @NonNull
    public final ViewPager viewPager;
    @Nullable
    private ImageDetailViewModel detail;
    /**
     * Made once in the constructor and reused; it reports each click as source id 1 to
     * _internalCallbackOnClick.
     */
    @Nullable
    private final View.OnClickListener buttonLayoutClickListener;
    /**
     * All bits set until the constructor's invalidateAll replaces them with the full-refresh bit
     * alone.
     */
    private long mDirtyFlags = -1L;

    
    static {
        sIncludes = null;
        // No included layouts and no id-only views: every bound view carries a binding tag, so
        // mapBindings finds all five by tag.
        sViewsWithIds = null;
    }

    public ActivityImageDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two observable slots: 0 is detail and 1 is detail.indicatorText.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Each setTag(null) removes the marker mapBindings used to find that view.
        this.rootLayout.setTag(null);
        this.buttonLayout = (LinearLayout) bindings[3];
        this.buttonLayout.setTag(null);
        this.titleView = (TextView) bindings[4];
        this.titleView.setTag(null);
        this.pageCountView = (TextView) bindings[2];
        this.pageCountView.setTag(null);
        this.viewPager = (ViewPager) bindings[1];
        this.viewPager.setTag(null);
        
        
        setRootTag(root);
        // listeners
        buttonLayoutClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Marks a full refresh so the first binding pass attaches the listener made just above and
        // applies the fixed styling.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any partial bits with the full-refresh bit, which every block in
                // executeBindings tests for.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.detail must stay equal to the id passed to notifyPropertyChanged in setDetail.
        if (BR.detail == variableId) {
            setDetail((ImageDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDetail(@Nullable ImageDetailViewModel detail) {
        // Moves slot 0's listener from the old model to the new one, or drops it when the model is
        // null.
        updateRegistration(0, detail);
        this.detail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.detail);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetail((ImageDetailViewModel) object, fieldId);
            case 1 :
                return onChangeDetailText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDetail(ImageDetailViewModel Detail, int fieldId) {
        // Only whole-object changes (field id 0) mark the binding dirty; other ids return false
        // and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailText(ObservableField<String> DetailText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String detailTextGet = null;
        android.databinding.ObservableField<java.lang.String> detailText = null;

        synchronized(this) {
            // Snapshot and clear under the lock; a change during binding sets a new bit and
            // another rebind rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.zenvenia.community.image.detail.ImageDetailViewModel detail = this.detail;
        // 0x7 is every bit, so the text is reread on any change, including a model swap or a full
        // refresh.
        if ((dirtyFlags & 0x7L) != 0) {



                if (detail != null) {
                    // read detail.indicatorText
                    detailText = detail != null ? detail.indicatorText : null;
                }
                // Points slot 1 at the current model's text field so later set calls on it reach
                // onChangeDetailText; with no model the slot is cleared and the page counter gets
                // null text.
                updateRegistration(1, detailText);


                if (detailText != null) {
                    // read detail.indicatorText.get()
                    detailTextGet = detailText.get();
                }
        }
        // Only on a full refresh: the click listener, the text colours and the pager background
        // are set once rather than on each text change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.buttonLayout.setOnClickListener(this.buttonLayoutClickListener);
            this.titleView.setTextColor(android.graphics.Color.WHITE);
            this.pageCountView.setTextColor(android.graphics.Color.WHITE);
            // The ARGB colour is turned into a drawable because the background setter takes a
            // drawable.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewPager, android.databinding.adapters.Converters.convertColorToDrawable(0xff000000));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.pageCountView, detailTextGet);
        }
    }
    /**
     * Handles taps from buttonLayoutClickListener; sourceId is not checked because that listener
     * is the only one routed here.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // detail
        com.cn.zenvenia.community.image.detail.ImageDetailViewModel detail = this.detail;
        // detail != null
        boolean detailJavaLangObjectNull = false;



        // The field was copied into a local first so a setDetail on another thread cannot null it
        // between this check and the call; a tap with no model does nothing.
        detailJavaLangObjectNull = (detail) != (null);
        if (detailJavaLangObjectNull) {


            detail.downloadCurrentImage();
        }
    }

    @NonNull
    public static ActivityImageDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root not tagged for this layout before the constructor casts the mapped views.
        if (!"layout/activity_image_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): detail
        flag 1 (0x2L): detail.indicatorText
        flag 2 (0x4L): all
    flag mapping end*/
}
