/*
 * Binds one download option, a ClickableItemViewModel, to a RelativeLayout row that holds a
 * CheckBox. Setters and observer callbacks only OR bits into dirtyFlags under the binding's lock
 * and ask for a rebind. executeBindings() later takes those bits and writes just the views they
 * cover. Bit 0x1 means option.selected changed, 0x2 means the option was replaced or changed, and
 * 0x4 forces a full pass. Selection drives the background, check state and text color, while the
 * option drives the click listener and title; observer slot 0 watches selected and slot 1 watches
 * the option, both reporting through onFieldChange().
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableBoolean;
import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.cn.daltelor.ClickableItemViewModel;
import com.cn.zenvenia.R;

public class DownloadOptionBinding extends ViewDataBinding {
    /**
     * Both tables are null, so mapBindings() gets no included layouts and no id-to-index map; only
     * the two tagged views are mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    //view层次结构上最顶层的对象
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Shows the option's title and checked state, and its text color follows the selection.
     */
    @NonNull
    private final CheckBox checkBox;
    /**
     * Null is allowed: it binds as unselected, with the normal background, grey text, a null title
     * and no click listener.
     */
    @Nullable
    private ClickableItemViewModel option;
    /**
     * Created on the first pass that has a non-null option and reused afterwards; each pass points
     * it at the current option.
     */
    private DownloadOptionClickListener clickListener;
    //脏标志位，避免重复执行绑定
    private long dirtyFlags = -1L;

    /**
     * Maps bindings[0] to the root row and bindings[1] to the CheckBox, then clears their tags.
     */
    public DownloadOptionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The 2 is the number of observer slots: 0 for option.selected and 1 for the option,
        // matching the cases in onFieldChange().
        super(bindingComponent, view, 2);
        Object[] bindings = mapBindings(bindingComponent, view, 2, includes, viewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        checkBox = (CheckBox) bindings[1];
        checkBox.setTag(null);
        setRootTag(view);
        // dirtyFlags starts at -1, but that alone schedules nothing; invalidateAll() narrows it to
        // 0x4 and requests the first pass.
        invalidateAll();
    }

    /**
     * Sets only 0x4. That bit lies inside both the 0x7 and 0x6 masks in executeBindings(), so every view is
     * rewritten on the next pass.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    //是否有未执行的绑定
    @Override
    public boolean hasPendingBindings() {
        // Stays true while any bit is set. executeBindings() clears all bits at once.
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    //设置变量的值
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id BR.option is accepted. Any other id returns false and leaves the state
        // untouched.
        boolean variableSet = true;
        if (BR.option == variableId) {
            setOption((ClickableItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setOption(@Nullable ClickableItemViewModel Option) {
        // Local field id 1 matches the onChangeOption case below. The 0x2 bit makes executeBindings() redo the
        // background, check state, title and listener.
        updateRegistration(1, Option);
        this.option = Option;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.option);
        super.requestRebind();
    }

    /**
     * Dispatches an observer callback by slot. An unknown slot returns false and sets no bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSelected((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOption((ClickableItemViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 is handled and sets 0x1; other property ids return false. 0x1 lies only
     * inside the 0x7 mask, so a toggle redraws the background, check state and color but leaves
     * the title and listener alone.
     */
    private boolean onChangeSelected(android.databinding.ObservableBoolean Selected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 sets 0x2, the same bit setOption() uses, so both branches of executeBindings()
     * run; other property ids return false.
     */
    private boolean onChangeOption(ClickableItemViewModel Option, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Take and clear the flags under the lock, then bind outside it. A change that arrives
        // mid-pass sets fresh bits, which hasPendingBindings() still reports.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean selected = null;
        // Read once into a local, so the whole pass uses one option even if setOption() runs
        // meanwhile.
        ClickableItemViewModel option = this.option;
        boolean OptionSelected = false;
        int cBoxTextColor = 0;
        Drawable rootLayoutDrawable = null;
        DownloadOptionClickListener optionOnClickAndroidViewViewOnClickListener = null;
        java.lang.String optionTitle = null;

        if ((dirtyFlags & 0x7L) != 0) {


                // selected is re-read on every 0x7 pass and slot 0 is pointed at it, so replacing
                // option.selected with another ObservableBoolean moves the observer too.
                if (option != null) {
                    // read option.selected
                    selected = option.selected;
                }
                //注册监听，属性变化时重新绑定
                updateRegistration(0, selected);


                if (selected != null) {
                    // read option.selected.get()
                    OptionSelected = selected.get();
                }
            if ((dirtyFlags & 0x7L) != 0) {
                if(OptionSelected) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                }
            }


                // Example: with option null, selected stays null and OptionSelected false, so the
                // row gets the normal shape and 0xFF666666 text; when checked it gets the checked
                // shape and 0xFFFD5567.
                if(OptionSelected) {
                    rootLayoutDrawable = getDrawableFromResource(rootLayout, R.drawable.shape_download_option_checked);
                }
                else {
                    rootLayoutDrawable = getDrawableFromResource(rootLayout, R.drawable.shape_download_option_normal);
                }

                if(OptionSelected) {
                    cBoxTextColor = 0xFFFD5567;
                }
                else {
                    cBoxTextColor = 0xFF666666;
                }

        }
        // 这个if分支里面执行的是点击事件和标题的绑定
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null option the listener stays null, so setOnClickListener(null) below
                // drops any earlier handler, and the title becomes null.
                if (option != null) {
                    // read (option::onClick)
                    if (clickListener == null) {
                        clickListener = new DownloadOptionClickListener();
                    }
                    // setOption() returns the listener itself for a non-null option, so one
                    // instance serves every pass.
                    optionOnClickAndroidViewViewOnClickListener = clickListener.setOption(option);
                }


                if (option != null) {
                    // read option.title
                    optionTitle = option.title;
                }
        }
        // The writes reuse the read masks, so a pass caused only by 0x1 never touches the title or
        // the listener.
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, rootLayoutDrawable);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, OptionSelected);
            this.checkBox.setTextColor(cBoxTextColor);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.rootLayout.setOnClickListener(optionOnClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.checkBox, optionTitle);
        }
    }

    /**
     * Accepts only a view whose tag equals this layout's marker string; any other tag, including
     * null, throws RuntimeException before construction.
     */
    @NonNull
    public static DownloadOptionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/novel_download_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DownloadOptionBinding(bindingComponent, view);
    }

    /**
     * One instance per binding forwards row clicks to the option it was last given.
     */
    public static class DownloadOptionClickListener implements android.view.View.OnClickListener{
        private ClickableItemViewModel option;

        /**
         * Stores the option and returns this for a non-null option, or null so the caller installs
         * no listener.
         */
        public DownloadOptionClickListener setOption(ClickableItemViewModel option) {
            this.option = option;
            return this.option == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            option.onClick(view);
        }
    }
}
