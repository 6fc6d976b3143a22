/*
 * Captures the views of a rank screen (back button, title, sliding tab layout and ViewPager) for
 * use by its host, with no variables or observed fields to bind. Its one dirty bit only records
 * whether a pass is pending. executeBindings clears it and sets no view properties.
 */
package com.cn.solvilio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cn.solvilio.R;

public class ComicRankBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.flyco.tablayout.SlidingTabLayout tabLayout;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.support.v4.view.ViewPager viewPager;
    // 0x1 initial bind
    private long dirtyFlags = -1;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Four views are found by id rather than by binding tag and fill slots 1 through 4. The
        // title's id comes from this package's R, while the other three come from
        // com.cn.zenvenia.R.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.cn.zenvenia.R.id.back, 2);
        sViewsWithIds.put(com.cn.zenvenia.R.id.tabLayout, 3);
        sViewsWithIds.put(com.cn.zenvenia.R.id.viewPager, 4);
    }

    public ComicRankBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are zero observable slots, so nothing is ever registered for change tracking.
        super(bindingComponent, root, 0);
        // The five slots are the root at 0 plus the four views mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.back = (android.widget.ImageView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (com.flyco.tablayout.SlidingTabLayout) bindings[3];
        this.title = (android.widget.TextView) bindings[1];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[4];
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single bit makes hasPendingBindings return true until the next
                // executeBindings clears it.
                dirtyFlags = 0x1L;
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
            return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is ever registered, so there is no change to turn into a dirty bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags under the lock is the whole pass, and this is what lets
        // hasPendingBindings turn false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }


    @NonNull
    public static ComicRankBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Rejects a root whose tag does not name the rank layout.
        if (!"layout/activity_comic_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRankBinding(component, view);
    }
}
