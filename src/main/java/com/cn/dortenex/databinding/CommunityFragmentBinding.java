/*
 * Data-binding class for the community_fragment layout, holding the root RelativeLayout, a
 * SlidingTabLayout and a ViewPager found by id. A dirty-flag word records pending work: bit 0x1
 * marks a whole-object change of the observed view model, and 0x2 is the value invalidateAll sets.
 * executeBindings only captures and clears the flags; it sets no view properties. bind checks the
 * root's layout tag before constructing.
 */
package com.cn.dortenex.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.dortenex.CommunityPostsViewModel;
import com.cn.zenvenia.R;
import com.flyco.tablayout.SlidingTabLayout;

public class CommunityFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tablayout, 1);
    sViewsWithIds.put(R.id.viewPager, 2);
  }
  // views
  @NonNull
  private final RelativeLayout relativeLayout;
  @NonNull
  public final SlidingTabLayout tablayout;
  @NonNull
  public final ViewPager viewPager;
  // variables
  @Nullable
  private CommunityPostsViewModel viewModel;
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  public CommunityFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The last argument declares one observable local field, which matches case 0 in
    // onFieldChange.
    super(bindingComponent, root, 1);
    // 3 is the number of views to collect: the root plus the two id entries.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.relativeLayout = (RelativeLayout) bindings[0];
    // The root's layout tag is cleared once lookup is done, and setRootTag then ties this binding
    // to the root.
    this.relativeLayout.setTag(null);
    this.tablayout = (SlidingTabLayout) bindings[1];
    this.viewPager = (ViewPager) bindings[2];
    setRootTag(root);
    invalidateAll();
  }
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment, not OR, so earlier pending bits are replaced; requestRebind schedules
        // executeBindings.
        mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Returns false for any id other than BR.viewModel, telling the caller the variable does not
    // belong to this layout.
    if (BR.viewModel == variableId) {
        setViewModel((CommunityPostsViewModel) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
    }

  public void setViewModel(@Nullable CommunityPostsViewModel viewModel) {
    // Stores the model only; no dirty bit is set and no rebind is requested.
    this.viewModel = viewModel;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 exists, so any other id reports no change.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((CommunityPostsViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(CommunityPostsViewModel ViewModel, int fieldId) {
    // field id 0 stands for a change of the whole object
    if (fieldId == 0) {
        synchronized(this) {
                // ORed so bits set by other changes stay pending until executeBindings() runs.
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are read and zeroed under the lock, so changes arriving during this pass set fresh
    // bits for the next one.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  @NonNull
  public static CommunityFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout tag "layout/community_fragment_0" identifies a root inflated from this layout;
    // any other view is rejected with a RuntimeException.
    if (!"layout/community_fragment_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new CommunityFragmentBinding(bindingComponent, view);
  }
}
