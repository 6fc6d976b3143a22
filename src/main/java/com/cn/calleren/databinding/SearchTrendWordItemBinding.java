/*
 * Binds one trend-word row, a single TextView, to a TrendWordItem: the item's word becomes the
 * text and a click on the row is passed to the item's own onClick. Bit 0x1 marks a new or changed
 * item and bit 0x2 a full invalidate. executeBindings reads and clears both, refreshes the text
 * and click handler on either bit, and sets the fixed text colour only on 0x2.
 */
package com.cn.calleren.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

@SuppressWarnings("unchecked,deprecation")
public class SearchTrendWordItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final TextView wordText;
    // variables
    @Nullable
    private com.cn.calleren.TrendWordItem word;
    // listeners
    private TrendWordClickListener clickListener;
    private long dirtyFlags = -1L;
    public SearchTrendWordItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used for the bound item.
        super(bindingComponent, root, 1);
        // The layout has a single bound view, at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.wordText = (TextView) bindings[0];
        this.wordText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is inside mask 0x3, so a full invalidate rebinds the text and click handler as
            // well as the colour.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.trendWord is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.trendWord == variableId) {
            setTrendWord((com.cn.calleren.TrendWordItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setTrendWord(@Nullable com.cn.calleren.TrendWordItem TrendWord) {
        // Slot 0 follows the item, so its field-0 notifications reach onChangeWord.
        updateRegistration(0, TrendWord);
        this.word = TrendWord;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.trendWord);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWord((com.cn.calleren.TrendWordItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWord(com.cn.calleren.TrendWordItem TrendWord, int fieldId) {
        // Only field id 0 counts; a notification for a single property of the item returns false
        // and is not rebound.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        String wordWord = null;
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a change raised during binding is kept for the
        // next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.cn.calleren.TrendWordItem trendWord = this.word;
        TrendWordClickListener wordOnClickAndroidViewViewTrendWordClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item both the listener and the text stay null, and null is what gets
            // passed to setOnClickListener and setText below.
            if ((trendWord) != (null)) {
                // The listener is created once per binding and then re-pointed at each new item
                // through withWord.
                if (clickListener == null) {
                    clickListener = new TrendWordClickListener();
                }
                wordOnClickAndroidViewViewTrendWordClickListener = clickListener.withWord(trendWord);
                wordWord = trendWord.word;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.wordText.setOnClickListener(wordOnClickAndroidViewViewTrendWordClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(wordText, wordWord);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Fixed colour, set only on a full invalidate because it depends on no data.
            this.wordText.setTextColor(-6710887);
        }
    }
    @NonNull
    public static SearchTrendWordItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this row layout's tag; any other root is rejected with a
        // RuntimeException that names the tag it found.
        if (!"layout/search_trend_word_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new SearchTrendWordItemBinding(bindingComponent, root);
    }
    // Listener Stub Implementations
    public static class TrendWordClickListener implements View.OnClickListener{
        private com.cn.calleren.TrendWordItem value;
        /**
         * Returns null for a null item, so setOnClickListener receives null rather than a listener
         * without an item.
         */
        public TrendWordClickListener withWord(com.cn.calleren.TrendWordItem value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Delegates to the bound item's own onClick, passing the clicked view.
            value.onClick(arg0);
        }
    }
}
