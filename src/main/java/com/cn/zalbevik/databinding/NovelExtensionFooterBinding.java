/*
 * Binds a footer to a BookViewModel and switches between a collapsed and an expanded layout from
 * the model's checked flag. setViewModel observes the model as slot 0; executeBindings reads
 * checked, observes that ObservableBoolean as slot 1, and sets each layout's visibility from its
 * value, so flipping the flag alone re-shows the footer. Two click listeners, one per clickable
 * view, carry source ids 1 and 2 into _internalCallbackOnClick, which calls the matching method on
 * the model bound at click time.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zalbevik.read.BookViewModel;

/**
 * Dirty bits: 0x1 model set or changed, 0x2 checked flag changed, 0x4 full refresh.
 */
public class NovelExtensionFooterBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    // bit mask of pending binding updates
    private long dirtyFlags = -1L;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout collapsedLayout;
    @NonNull
    public final LinearLayout expandedLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView label;
    @NonNull
    public final TextView moreText;
    
    public NovelExtensionFooterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 the view model, 1 its checked flag.
        super(bindingComponent, root, 2);
        // Seven tagged views, taken by position from 0 (root) to 6 (more text).
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.actionButton = (Button) bindings[3];
        this.actionButton.setTag(null);
        this.divider = (View) bindings[5];
        this.divider.setTag(null);
        this.collapsedLayout = (LinearLayout) bindings[1];
        this.collapsedLayout.setTag(null);
        this.expandedLayout = (LinearLayout) bindings[4];
        this.expandedLayout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.label = (TextView) bindings[2];
        this.label.setTag(null);
        this.moreText = (TextView) bindings[6];
        this.moreText.setTag(null);
        setRootTag(root);
        // Source id 2 belongs to the more text and id 1 to the action button; both listeners are
        // attached during the 0x4 pass.
        mCallback73 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback72 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
    
    @Override public void invalidateAll() {
        synchronized (this) {
            // Both masks tested in executeBindings, 0x7 and 0x4, include 0x4, so this bit redoes
            // everything.
            dirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((BookViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    
    public void setViewModel(@Nullable BookViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((BookViewModel) object, fieldId);
            case 1:
                return onChangeFlag((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BookViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFlag(ObservableBoolean Flag, int fieldId) {
        // A change to the ObservableBoolean arrives as fieldId 0, which marks the visibility
        // dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the lock so a flag flip during binding schedules another
            // pass.
            this.dirtyFlags = 0;
        }
        int flagIntValue = 0;
        int flagGetIntValue = 0;
        BookViewModel viewModel = this.viewModel;
        boolean flagGet = false;
        ObservableBoolean flag = null;
        
        // 0x7 covers every bit, so any change re-reads checked and re-registers slot 1 on the
        // current flag.
        if ((dirtyFlags & 0x7L) != 0) {
            
                    
                    
                    if (viewModel != null) {
                        // read viewModel.checked
                        flag = viewModel.checked;
                    }
                updateRegistration(1, flag);
                
                // No model or no flag reads as false, which shows the collapsed layout.
                flagGet = flag != null ? flag.get() : false;
            if ((dirtyFlags & 0x7L) != 0) {
                if (flagGet) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // 0 is View.VISIBLE and 8 is View.GONE. Example: checked true gives expanded 0 and
            // collapsed 8; false gives the reverse, so exactly one layout shows.
            flagIntValue = flagGet ? 8 : 0;
            flagGetIntValue = flagGet ? 0 : 8;
        }
        // 0x4 is set only by invalidateAll: one-time static setup
        if ((dirtyFlags & 0x4L) != 0) {
            // Listeners, divider background and label colour are fixed and applied only on the 0x4
            // pass.
            this.actionButton.setOnClickListener(mCallback72);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            this.label.setTextColor(-6710887);
            this.moreText.setOnClickListener(mCallback73);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.collapsedLayout.setVisibility(flagGetIntValue);
            this.expandedLayout.setVisibility(flagIntValue);
        }
    }
    @Nullable
    private BookViewModel viewModel;
    // Click listeners that dispatch to a(int, View) by source id
    private final View.OnClickListener mCallback73;
    private final View.OnClickListener mCallback72;
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source 1 is the action button and source 2 the more text, as wired in the constructor.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                BookViewModel viewModel = this.viewModel;
                // Each case re-reads the model and does nothing when none is bound.
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    
                    
                    viewModel.openGroupPage();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                BookViewModel viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    
                    
                    viewModel.openPostEditPage();
                }
                break;
            }
            default:
                break;
        }
    }
    @NonNull
    public static NovelExtensionFooterBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root whose tag does not name this layout, so views are never taken from the
        // wrong positions.
        if (!"layout/novel_extension_footer_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new NovelExtensionFooterBinding(bindingComponent, root);
    }
}
