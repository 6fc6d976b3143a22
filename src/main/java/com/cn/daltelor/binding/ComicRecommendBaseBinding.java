/*
 * Keeps the views of the recommend-module layout in step with a RecommendModuleVM. setItem and the
 * observer callbacks only OR bits into mDirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits, reads the model, and writes only to views whose mask matches. The
 * item, its recommend object, its hasClickUrl boolean and its items list each hold one observer
 * slot, numbered 0 to 3, and onFieldChange maps each slot back to a bit. Every pass re-registers
 * slots 1 to 3 against the objects the current item holds, so replacing the item moves those
 * observers to the new objects.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.RecommendModuleVM;

import model.Recommend;

/**
 * Binds a RecommendModuleVM to the comic_recommend_base layout. Dirty bits: 0x1 item, 0x2
 * recommend, 0x4 hasClickUrl, 0x8 items, 0x10 recommend field 388, 0x20 recommend field 174, 0x40
 * full rebind. Every mask tested in executeBindings() includes 0x40, so a full rebind refreshes every view.
 */
public class ComicRecommendBaseBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it at once with the
     * full-rebind bit. Bits 0x80 and above are only ever set on the local copy in executeBindings.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final RecyclerView recyclerView;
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

    public ComicRecommendBaseBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 equals the local field ids 0 to 3 dispatched in onFieldChange; keep the two in
        // step.
        super(bindingComponent, root, 4);
        // mapBindings returns 5 views indexed by their position in the layout. There are no
        // included layouts and no id-only views, so every slot is a bound view whose tag is
        // cleared after the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.recyclerView = (RecyclerView) bindings[4];
        this.recyclerView.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.introduction = (TextView) bindings[2];
        this.introduction.setTag(null);
        this.icon = (ImageView) bindings[3];
        this.icon.setTag(null);
        this.title = (TextView) bindings[1];
        this.title.setTag(null);
        // invalidateAll marks everything dirty, so the first pass fills every view even before
        // setItem is called. With a null item, both texts become null, the icon becomes GONE, and
        // the container gets no click listener.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x40 is in every mask in executeBindings() and so already stands
            // for all the other bits.
            mDirtyFlags = 0x40L;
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
        // BR.item is the variable id for item in this class; any other id is ignored and reports false.
        // A value that is not a RecommendModuleVM throws ClassCastException.
        if (BR.item == variableId) {
            setItem((RecommendModuleVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable RecommendModuleVM item) {
        // Moves slot 0 from the previous item to the new one, or drops it for null, before the
        // field is replaced. Property changes on a replaced item then no longer dirty this
        // binding.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized (this) {
            // 0x1 is in every mask in executeBindings() except the full-rebind-only one, so a new item refreshes
            // every item-derived view.
            mDirtyFlags |= 0x1L;
        }
        // Same id as the one accepted in setVariable.
        notifyPropertyChanged(BR.item);
        // Only schedules executeBindings. Several setItem or property changes before that pass
        // runs merge into one pass, because the bits are ORed together.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers must match the updateRegistration slots: 0 item, 1 recommend, 2
        // hasClickUrl, 3 items. Returning false for an unknown slot or field means no bit is set.
        switch (localFieldId) {
            case 0:
                return onChangeItem((RecommendModuleVM) object, fieldId);
            case 1:
                return onChangeRecommend((Recommend) object, fieldId);
            case 2:
                return onChangeCollected((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeList((ObservableArrayList<BookViewModel>) object, fieldId);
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
        // A whole-object notification sets 0x2, which is in both the title mask 0x53 and the
        // introduction mask 0x63. A title-only change sets 0x10, which matches 0x53 but not 0x63,
        // so only the title text is rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.introduction) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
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

    private boolean onChangeList(ObservableArrayList<BookViewModel> List, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are copied and cleared under the same lock that the setters use. A change
            // arriving while this pass runs sets a fresh bit and is handled by the next pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemRecommendTitle = null;
        Recommend item_Recommend = null;
        java.lang.String itemRecommendIntroduction = null;
        boolean itemCollectedGet = false;
        android.databinding.ObservableBoolean item_Collected = null;
        RecommendModuleVM item = mItem;
        ComicRecommendBaseBinding.ClickListenerImpl itemClickMoreKotlinJvmFunctionsFunction1View = null;
        binding.LayoutManagers.LayoutManagerFactory itemCreateLayoutManager = null;
        android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel> item_Items = null;

        int itemCollectedBooleanViewVISIBLEViewGONE = 0;

        // 0x7f covers every bit that invalidateAll and the callbacks can set. Every apply mask
        // below also needs one of those bits, so model values are read whenever any view will be
        // written.
        if ((dirtyFlags & 0x7fL) != 0) {


            if (((dirtyFlags & 0x41L) != 0)) {

                    // With a null item the listener local stays null, so the container's click
                    // listener is removed and bindLayoutManager receives null.
                    if (item != null) {
                        // read recommendModuleVM::onMoreClick(...)
                        if (mOldListener == null) {
                            mOldListener = new ComicRecommendBaseBinding.ClickListenerImpl();
                        }
                        // One ClickListenerImpl is kept per binding and re-pointed at the current
                        // item, so rebinding reuses it instead of allocating a new one.
                        itemClickMoreKotlinJvmFunctionsFunction1View = mOldListener.setItem(item);

                        itemCreateLayoutManager = item.createLayoutManager();
                    }
            }

            if (((dirtyFlags & 0x73L) != 0)) {

                    if (item != null) {
                        // read recommendModuleVM.recommend
                        item_Recommend = item.recommend;
                    }
                // Runs even when item or recommend is null, so that slot 1 is released from the
                // previous recommend object. A non-null recommend starts being watched for title
                // and introduction changes.
                updateRegistration(1, item_Recommend);


				if (item_Recommend != null) {
					if ((dirtyFlags & 0x53L) != 0) {
						// read recommend.title
						itemRecommendTitle = item_Recommend.getTitle();
					}
					if ((dirtyFlags & 0x63L) != 0) {
						// read recommend.introduction
						itemRecommendIntroduction = item_Recommend.getIntroduction();
					}
				}
            }

            if (((dirtyFlags & 0x45L) != 0)) {

                    if (item != null) {
						// read recommendModuleVM.hasClickUrl
						item_Collected = item.hasClickUrl;
                    }
                // As with slot 1, this runs for a null item too, which stops a replaced item's
                // hasClickUrl from setting bit 0x4.
                updateRegistration(2, item_Collected);


                if (item_Collected != null) {
					// read recommendModuleVM.hasClickUrl.get()
					itemCollectedGet = item_Collected.get();
                }
					if((dirtyFlags & 0x45L) != 0) {
						if(itemCollectedGet) {
								dirtyFlags |= 0x100L;
						}
						else {
								dirtyFlags |= 0x80L;
						}
					}

                        // read recommendModuleVM.hasClickUrl.get() ? View.VISIBLE : View.GONE
                        itemCollectedBooleanViewVISIBLEViewGONE = itemCollectedGet ? View.VISIBLE : View.GONE;
            }

            if (((dirtyFlags & 0x49L) != 0)) {

                    if (item != null) {
						// read recommendModuleVM.items
						item_Items = item.items;
                    }
                // Slot 3 follows the current list. A mutation of that list sets 0x8, which matches
                // only mask 0x49, so only the list items are rebound.
                updateRegistration(3, item_Items);


			}
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // Runs only when the item changes or on a full rebind. A layout manager is therefore
            // created once per item, not on every title, visibility or list update.
            binding.BindingAdapters.bindLayoutManager(this.recyclerView, itemCreateLayoutManager);
            this.container.setOnClickListener(itemClickMoreKotlinJvmFunctionsFunction1View);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            binding.BindingAdapters.bindItemsWithDecoration(this.recyclerView, item_Items, ((int) (2)));
        }
        // The background and text colors depend on no model value, so they are written only on a
        // full rebind.
        if ((dirtyFlags & 0x40L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.container, android.databinding.adapters.Converters.convertColorToDrawable(-1));

            this.introduction.setTextColor(-13421773);
            this.title.setTextColor(-13421773);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.introduction, itemRecommendIntroduction);
        }

        if ((dirtyFlags & 0x45L) != 0) {

            this.icon.setVisibility(itemCollectedBooleanViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x53L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemRecommendTitle);
        }

    }

    @NonNull
    public static ComicRecommendBaseBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must equal this layout's exact marker string. A view inflated from any other
        // layout throws instead of being bound with the wrong view indices.
        if (!"layout/comic_recommend_base_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRecommendBaseBinding(bindingComponent, view);
    }
    public static class ClickListenerImpl implements View.OnClickListener{
        private RecommendModuleVM item;
        public ClickListenerImpl setItem(RecommendModuleVM item) {
            this.item = item;
            // Returning null for a null item lets the result go straight into setOnClickListener
            // and clear the listener.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Relies on this listener being attached only after setItem was given a non-null item,
            // because item is dereferenced here without a check.
            this.item.onMoreClick(view);
        }
    }
}
