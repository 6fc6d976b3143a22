/*
 * Keeps the collect-style recommend layout in step with a RecommendModuleVM, using the same
 * flag-then-bind scheme as the base recommend binding but without a list. Observer slots 0 to 2
 * watch the item, its recommend object and its hasClickUrl boolean. setItem and the callbacks only
 * OR bits into mDirtyFlags. executeBindings takes those bits, re-registers slots 1 and 2 against
 * the current item's objects, and rewrites only the views whose masks match.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.RecommendModuleVM;

import model.Recommend;

/**
 * Binds a RecommendModuleVM to the comic_recommend_collect layout. Dirty bits: 0x1 item, 0x2
 * recommend, 0x4 hasClickUrl, 0x8 recommend field 388, 0x10 recommend field 174, 0x20 full rebind.
 * Every mask tested in executeBindings() includes 0x20.
 */
public class ComicRecommendCollectBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Holds pending bits between passes. After construction it only ever holds 0x1 to 0x20; the
     * constructor's invalidateAll immediately replaces the initial all-ones value.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout root;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    @NonNull
    private final TextView introduction;
    // variables
    @Nullable
    private RecommendModuleVM mItem;
    // listeners
    private ClickListenerImpl mOldListener;

    public ComicRecommendCollectBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 equals the local field ids 0 to 2 dispatched in onFieldChange; keep the two in
        // step.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // The LinearLayout at index 4 only has its tag cleared here; executeBindings writes
        // nothing to it.
        this.root = (LinearLayout) bindings[4];
        this.root.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.introduction = (TextView) bindings[2];
        this.introduction.setTag(null);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        // Here root is the constructor's View parameter, which shadows the LinearLayout field of
        // the same name. The field is reached only as this.root.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 is in every mask in executeBindings().
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // The item variable id is BR.item here, not the 27 used by the base binding.
        if (BR.item == variableId) {
            setItem((RecommendModuleVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable RecommendModuleVM item) {
        // Moves slot 0 to the new item before storing it, so notifications from a replaced item
        // stop setting bits here.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots are 0 item, 1 recommend and 2 hasClickUrl. An unknown slot returns false and sets
        // no bit.
        switch (localFieldId) {
            case 0:
                return onChangeItem((RecommendModuleVM) object, fieldId);
            case 1:
                return onChangeRecommend((Recommend) object, fieldId);
            case 2:
                return onChangeCollected((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(RecommendModuleVM Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeRecommend(Recommend Recommend, int fieldId) {
        // Bit mapping: whole object 0x2, title 0x8, introduction 0x10. For example, an
        // introduction change sets 0x10, which lies in the introduction mask 0x33 but not in the
        // title mask 0x2b, so only the introduction text is rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.introduction) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCollected(ObservableBoolean Collected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock means a change made during this pass sets a new
            // bit and schedules another pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemRecommendTitle = null;
        Recommend item_Recommend = null;
        java.lang.String itemRecommendIntroduction = null;
        boolean itemCollectedGet = false;
        android.databinding.ObservableBoolean item_Collected = null;
        RecommendModuleVM item = mItem;
        ComicRecommendCollectBinding.ClickListenerImpl itemClickMoreKotlinJvmFunctionsFunction1View = null;

        int itemCollectedBooleanViewVISIBLEViewGONE = 0;

        // 0x3f is the union of every bit that can be pending, so the model is read whenever some
        // view below will be written.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x21L) != 0)) {

                    // A null item leaves the listener local null, so the container's click
                    // listener is cleared below.
                    if (item != null) {
                        // read recommendModuleVM::onMoreClick(...)
                        if (mOldListener == null) {
                            mOldListener = new ComicRecommendCollectBinding.ClickListenerImpl();
                        }
                        itemClickMoreKotlinJvmFunctionsFunction1View = mOldListener.setItem(item);

                    }
            }

            // 0x3b is item, recommend, title, introduction and full rebind. A change to
            // hasClickUrl alone (0x4) skips reading recommend.
            if (((dirtyFlags & 0x3bL) != 0)) {

                    if (item != null) {
                        // read recommendModuleVM.recommend
                        item_Recommend = item.recommend;
                    }
                // Called for a null recommend too, so slot 1 is released from the old object when
                // the item or its recommend goes away.
                updateRegistration(1, item_Recommend);


				if (item_Recommend != null) {
					if ((dirtyFlags & 0x2bL) != 0) {
						// read recommend.title
						itemRecommendTitle = item_Recommend.getTitle();
					}
					if ((dirtyFlags & 0x33L) != 0) {
						// read recommend.introduction
						itemRecommendIntroduction = item_Recommend.getIntroduction();
					}
				}
            }

            if (((dirtyFlags & 0x25L) != 0)) {

                    if (item != null) {
						// read recommendModuleVM.hasClickUrl
						item_Collected = item.hasClickUrl;
                    }
                // Re-pointing slot 2 on each matching pass keeps the visibility tied to the
                // current item's boolean, not to a replaced one.
                updateRegistration(2, item_Collected);


                if (item_Collected != null) {
					// read recommendModuleVM.hasClickUrl.get()
					itemCollectedGet = item_Collected.get();
                }
					if((dirtyFlags & 0x25L) != 0) {
						if(itemCollectedGet) {
								dirtyFlags |= 0x80L;
						}
						else {
								dirtyFlags |= 0x40L;
						}
					}

                        // read recommendModuleVM.hasClickUrl.get() ? View.VISIBLE : View.GONE
                        itemCollectedBooleanViewVISIBLEViewGONE = itemCollectedGet ? View.VISIBLE : View.GONE;
            }
        }
        // Fixed colors and the background use no model value, so they are written only on a full
        // rebind.
        if ((dirtyFlags & 0x20L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.container, android.databinding.adapters.Converters.convertColorToDrawable(-1));

            this.introduction.setTextColor(-13421773);
            this.title.setTextColor(-13421773);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Uses mask 0x21, so the listener is re-attached only when the item changes or on a
            // full rebind.
            this.container.setOnClickListener(itemClickMoreKotlinJvmFunctionsFunction1View);
        }
        if ((dirtyFlags & 0x33L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.introduction, itemRecommendIntroduction);
        }

        if ((dirtyFlags & 0x25L) != 0) {

            // For example, a false hasClickUrl or a null item gives View.GONE, so the icon takes
            // no space in the layout.
            this.icon.setVisibility(itemCollectedBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2bL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemRecommendTitle);
        }

    }

    @NonNull
    public static ComicRecommendCollectBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker string throws instead of being bound with
        // the wrong view indices.
        if (!"layout/comic_recommend_collect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRecommendCollectBinding(bindingComponent, view);
    }
    public static class ClickListenerImpl implements View.OnClickListener{
        private RecommendModuleVM item;
        public ClickListenerImpl setItem(RecommendModuleVM item) {
            this.item = item;
            // A null item yields null, so setOnClickListener removes the listener rather than
            // attaching one that would dereference null.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            // item is not checked for null here. This relies on executeBindings attaching the
            // listener only for a non-null item.
            this.item.onMoreClick(view);
        }
    }
}
