/*
 * Binds the exception_view layout to a nullable BaseViewModel presenter. The retry text gets a
 * click listener that forwards to the presenter's exceptionClick, the root layout is passed to
 * ViewAdapter.bindPresenter, and fixed colours are applied on a full invalidation. setPresenter,
 * or setVariable with BR.presenter, stores the presenter, registers it in observed slot 0 and sets
 * bit 0, while invalidateAll sets bit 1. executeBindings snapshots and clears the bits, rebinds
 * presenter state if either bit is set, and repaints colours only for bit 1.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseViewModel;
import binding.ViewAdapter;

import com.cn.zenvenia.R;

public class ExceptionViewBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView retryText;
    @NonNull
    public final ImageView exceptionImage;
    @NonNull
    public final RelativeLayout exceptionLayout;
    @NonNull
    public final TextView exceptionText;
    @NonNull
    public final RelativeLayout rootLayout;
    @Nullable
    private BaseViewModel presenter;
    private ExceptionClickListener clickListener;
    // bit 0: presenter changed, bit 1: full rebind
    private long dirtyFlags = -1;

    public ExceptionViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument, 1, reserves one observed field slot, which the presenter uses
        // through updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.retryText = (TextView) bindings[2];
        this.retryText.setTag(null);
        this.exceptionImage = (ImageView) bindings[4];
        this.exceptionLayout = (RelativeLayout) bindings[3];
        this.exceptionText = (TextView) bindings[1];
        this.exceptionText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.exception_layout, 3);
        sViewsWithIds.put(R.id.exception_image, 4);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean true_before = true;
        // BR.presenter is the presenter's variable id. Any other id returns false.
        if (BR.presenter == variableId) {
            setPresenter((BaseViewModel) variable);
        } else {
            true_before = false;
        }
        return true_before;
    }

    public void setPresenter(@Nullable BaseViewModel Presenter) {
        // Registration moves the observer from any previous presenter to this one, so its change
        // events reach onFieldChange with localFieldId 0.
        updateRegistration(0, Presenter);
        this.presenter = Presenter;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.presenter);
        // Bit 0 triggers only the presenter block on the next pass; the colours are not reapplied.
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, but bit 1 alone still covers the presenter block
            // because executeBindings tests mask 3.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePresenter((BaseViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangePresenter(BaseViewModel presenter, int fieldId) {
        // Only fieldId 0 marks the presenter dirty; any other property id returns false and
        // schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseViewModel presenter = this.presenter;
        ExceptionClickListener bindPresenterClickListener = null;
        // For example, after setPresenter(vm) the flags are 1, so (1 & 3) != 0, and vm is
        // non-null. The lazily created, reused listener is pointed at vm and returned. With a null
        // presenter the local stays null.
        if (!((dirtyFlags & 3) == 0 || presenter == null)) {
            if (this.clickListener == null) {
                this.clickListener = new ExceptionClickListener();
            }
            bindPresenterClickListener = this.clickListener.setPresenter(presenter);
        }
        if ((dirtyFlags & 3) != 0) {
            // A null listener here clears any earlier click handler, so retry does nothing while
            // no presenter is set.
            this.retryText.setOnClickListener(bindPresenterClickListener);
            ViewAdapter.bindPresenter(this.rootLayout, presenter);
        }
        // Only invalidateAll sets bit 1, so the fixed colours are painted on the constructor's
        // first pass and after later invalidations.
        if ((2 & dirtyFlags) != 0) {
            this.retryText.setTextColor(-1);
            this.exceptionText.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(-328966));
        }
    }

    @NonNull
    public static ExceptionViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/exception_view_0".equals(view.getTag())) {
            return new ExceptionViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static class ExceptionClickListener implements View.OnClickListener {
        private BaseViewModel presenter;

        public ExceptionClickListener setPresenter(BaseViewModel value) {
            this.presenter = value;
            // Returning null for a null presenter lets the caller install no listener, rather than
            // one with nothing to forward to.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.presenter.exceptionClick(view);
        }
    }
}
