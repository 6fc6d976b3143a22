/*
 * Styles a guide layout with no data: three texts, three arrow views, a dotted line and a menu
 * area. The constructor maps nine views, two of them by id through sViewsWithIds, and then
 * invalidateAll sets bit 1 so that the next executeBindings paints fixed backgrounds and text
 * colors. setVariable stores nothing and onFieldChange handles nothing, so invalidateAll is the
 * only source of a dirty bit.
 */
package com.cn.daltelor.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

import widget.DottedLineView;

public class LayoutReadGuideBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    @NonNull
    public final DottedLineView guideHint;
    @NonNull
    public final View leftArrow;
    @NonNull
    public final View rightArrow;
    @NonNull
    public final View middleArrow;
    @NonNull
    public final RelativeLayout guideArea;
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView firstText;
    @NonNull
    private final TextView secondText;
    @NonNull
    private final TextView thirdText;

    static {
        // rlayout_menu fills index 7, which becomes guideArea, and rightLine fills index 8, which
        // becomes guideHint as a DottedLineView.
        sViewsWithIds.put(R.id.rlayout_menu, 7);
        sViewsWithIds.put(R.id.rightLine, 8);
    }

    public LayoutReadGuideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves no observed slots; mapBindings still collects nine views at indices 0 to 8.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.container = (LinearLayout)bindings[0];
        this.container.setTag((Object)null);
        this.firstText = (TextView)bindings[1];
        this.firstText.setTag((Object)null);
        this.secondText = (TextView)bindings[5];
        this.secondText.setTag((Object)null);
        this.thirdText = (TextView)bindings[6];
        this.thirdText.setTag((Object)null);
        // guideHint and guideArea come from sViewsWithIds, so their tags are not reset.
        this.guideHint = (DottedLineView)bindings[8];
        this.guideArea = (RelativeLayout)bindings[7];
        this.leftArrow = (View)bindings[3];
        this.leftArrow.setTag((Object)null);
        this.middleArrow = (View)bindings[2];
        this.middleArrow.setTag((Object)null);
        this.rightArrow = (View)bindings[4];
        this.rightArrow.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Uses a single bit, so the assignment drops no other pending work.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id, though nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so there is no change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Runs only after invalidateAll. Each color goes through Converters.convertColorToDrawable
        // to become a background drawable.
        if((dirtyFlags & 1L) != 0L) {
            ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(-620756992));
            this.firstText.setTextColor(-1);
            this.secondText.setTextColor(-1);
            this.thirdText.setTextColor(-1);
            // The three arrows share one color value.
            ViewBindingAdapter.setBackground(this.leftArrow, Converters.convertColorToDrawable(-17129));
            ViewBindingAdapter.setBackground(this.middleArrow, Converters.convertColorToDrawable(-17129));
            ViewBindingAdapter.setBackground(this.rightArrow, Converters.convertColorToDrawable(-17129));
        }

    }

    @NonNull
    public static LayoutReadGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws when the root lacks this layout's tag, naming the tag it found.
        if(!"layout/layout_read_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new LayoutReadGuideBinding(bindingComponent, view);
        }
    }
}
