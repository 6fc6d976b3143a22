/*
 * Binds a BookItemViewModel to a grid card that shows a cover, the book name, a hot label, a
 * rating row and a status text. Setters and observer callbacks OR bits into dirtyFlags under the
 * lock and request a rebind; executeBindings() then takes and clears the bits and writes only the
 * views they cover. The bits are 0x1 for a replaced book, 0x2 for the item, 0x4 for the star
 * level, 0x8 for the book's name property and 0x10 for a full refresh. Observer slots 0, 1 and 2
 * watch the book, the item and the star level, and card clicks reach the item's openBook().
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableInt;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import binding.BindingAdapters;
import com.cn.daltelor.BookItemViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Book;

public class NovelGrid2ItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    //include 那几个元素
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Null, so mapBindings() gets no id-to-index map; all eight views come from the binding tags.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Only the one-time bindLayoutSize(486f, 273f) call in executeBindings() touches it here.
     */
    @NonNull
    public final SimpleDraweeView cover;
    /**
     * Root of the layout at bindings[0]; it carries the click listener installed on the
     * full-refresh pass.
     */
    @NonNull
    public final CardView cardView;
    /**
     * Its text comes from item.book.getName(), and its color is fixed to 0xFF333333 on the
     * full-refresh pass.
     */
    @NonNull
    public final TextView name;
    /**
     * Its rating is item.totalStar, and it is visible only when the star level is 2.
     */
    @NonNull
    public final RatingBar ratingBar;
    /**
     * Shows item.getDisplayInfo(), the same text as hotLabel, and shares the rating row's
     * visibility.
     */
    @NonNull
    public final TextView detailText;
    /**
     * Visible only when the star level is 1.
     */
    @NonNull
    public final TextView statusText;
    /**
     * Hidden when displayMode is 2; it gets a left icon only when displayMode is 5.
     */
    @NonNull
    private final TextView hotLabel;
    @NonNull
    private final LinearLayout ratingContainer;
    /**
     * Null binds as display mode 0, rating 0, null texts and hidden star views, and a click then
     * does nothing.
     */
    @Nullable
    private BookItemViewModel item;
    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces it with 0x10 and
     * schedules the first pass.
     */
    private long dirtyFlags = -1L;
    //响应trigger监听事件
    @Nullable
    private final View.OnClickListener clickListener;

    /**
     * Maps eight views by index: 0 card, 1 cover, 2 name, 3 hot label, 4 status text, 5 rating
     * row, 6 rating bar and 7 detail text, clearing each tag after mapping.
     */
    public NovelGrid2ItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 3 is the number of observer slots used by updateRegistration() and onFieldChange().
        super(bindingComponent, view, 3);
        Object[] bindings = mapBindings(bindingComponent, view, 8, includes, viewsWithIds);
        cover = (SimpleDraweeView) bindings[1];
        cover.setTag(null);
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        hotLabel = (TextView) bindings[3];
        hotLabel.setTag(null);
        ratingContainer = (LinearLayout) bindings[5];
        ratingContainer.setTag(null);
        name = (TextView) bindings[2];
        name.setTag(null);
        ratingBar = (RatingBar) bindings[6];
        ratingBar.setTag(null);
        detailText = (TextView) bindings[7];
        detailText.setTag(null);
        statusText = (TextView) bindings[4];
        statusText.setTag(null);
        setRootTag(view);
        // Built with this binding as its Listener and id 1; _internalCallbackOnClick() does not
        // use the id. It is created before invalidateAll() so the first pass has it to install.
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    //准备开始绑定
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings(), so this alone reruns all branches, including the
            // one-time setup.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    //是否有未执行的绑定
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    //设置variable值
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.item is accepted. Other ids return false and nothing is stored.
        if (BR.item == variableId) {
            setItem((BookItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Slot 1 now watches the new item, and 0x2 reruns every branch except the one-time setup. The
     * book and starLevel are registered in slots 0 and 2 during the next pass, not here.
     */
    public void setItem(@Nullable BookItemViewModel Item) {
        updateRegistration(1, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    /**
     * Dispatches by observer slot; an unknown slot returns false and sets no bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBook((Book) object, fieldId);
            case 1:
                return onChangeItem((BookItemViewModel) object, fieldId);
            case 2:
                return onChangeStatus((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 sets 0x1 and BR.name sets 0x8. Both bits meet only the 0x1b mask, so just the
     * name text is rewritten. Other property ids return false.
     */
    private boolean onChangeBook(Book book, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if(fieldId == BR.name) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 sets 0x2, the same bit setItem() uses; any other property id returns false and
     * triggers nothing.
     */
    private boolean onChangeItem(BookItemViewModel Item, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 sets 0x4, which lies only in the 0x16 mask, so a star level change redoes
     * visibility alone.
     */
    private boolean onChangeStatus(ObservableInt star, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock and the views are written outside it, so
        // a change that arrives mid-pass leaves fresh bits and hasPendingBindings() still reports
        // them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String nameString = null;
        float itemTotalStar = 0f;
        BookItemViewModel item = this.item;
        java.lang.String itemDisplayInfo = null;
        int ratingContainerVISIBLEGONE = 0;
        Drawable itemDisplayModeHotHotLabelAndroidDrawableDrawableDrawableAndroidDrawableDrawableDrawable = null;
        int hotLabelVISIBLEGONE = 0;
        int statusTextVISIBLEGONE = 0;
        // 0x1f covers every input bit; inside it, each sub-mask reads only the values its own
        // views need.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Runs for the item or a full refresh. With a null item, the rating, mode and info
            // stay 0, 0 and null.
            if ((dirtyFlags & 0x12L) != 0) {

                    int itemDisplayMode = 0;
                    if (item != null) {
                        // read item.totalStar
                        itemTotalStar = item.totalStar;
                        // read item.displayMode
                        itemDisplayMode = item.displayMode;
                        // read item.getDisplayInfo()
                        itemDisplayInfo = item.getDisplayInfo();
                    }
                    // Example: mode 5 gives the hot icon and a visible label; mode 2 hides the
                    // label; any other mode, including 0 from a null item, shows the label without
                    // an icon.
                    boolean itemDisplayModeHot = (itemDisplayMode) == (5);
                    boolean itemDisplayModeHot2 = (itemDisplayMode) != (2);
                    if ((dirtyFlags & 0x12L) != 0) {
                        if(itemDisplayModeHot) {
                            dirtyFlags |= 0x1000L;
                        }
                        else {
                            dirtyFlags |= 0x800L;
                        }
                    }
                    if ((dirtyFlags & 0x12L) != 0) {
                        if(itemDisplayModeHot2) {
                            dirtyFlags |= 0x400L;
                        }
                        else {
                            dirtyFlags |= 0x200L;
                        }
                    }


                    if(itemDisplayModeHot) {
                        itemDisplayModeHotHotLabelAndroidDrawableDrawableDrawableAndroidDrawableDrawableDrawable = getDrawableFromResource(hotLabel, R.drawable.icon_hot_read);
                    }

                    hotLabelVISIBLEGONE = (itemDisplayModeHot2) ? View.VISIBLE : View.GONE;
            }
            // Runs for book, item, name or full refresh. Slot 0 is pointed at the current book, so
            // later changes to that book arrive through onChangeBook().
            if ((dirtyFlags & 0x1bL) != 0) {

                    Book book = null;
                    if (item != null) {
                        // read item.book
                        book = item.book;
                    }
                    updateRegistration(0, book);


                    if (book != null) {
                        // read item.book.getName()
                        nameString = book.getName();
                    }
            }
            // Runs for item, star level or full refresh, and points slot 2 at the current
            // item.starLevel before reading it.
            if ((dirtyFlags & 0x16L) != 0) {

                    ObservableInt starLevel = null;
                    if (item != null) {
                        // read item.starLevel
                        starLevel = item.starLevel;
                    }
                    updateRegistration(2, starLevel);


                    int starLevelStarStatusValueOfStarLevelStarStatus = 0;
                    if (starLevel != null) {
                        // read item.starLevel.get()
                        starLevelStarStatusValueOfStarLevelStarStatus = starLevel.get();
                    }


                    // Value 1 shows only the status text. Value 2 shows the rating row, rating bar
                    // and detail text and hides the status text. Any other value, including 0 when
                    // starLevel is null, hides all four.
                    boolean starLevelStarStatus4 = (starLevelStarStatusValueOfStarLevelStarStatus) == (1);
                    boolean starLevelStarStatus2 = (starLevelStarStatusValueOfStarLevelStarStatus) == (2);
                    if ((dirtyFlags & 0x16L) != 0) {
                        if(starLevelStarStatus4) {
                            dirtyFlags |= 0x40L;
                        }
                        else {
                            dirtyFlags |= 0x20L;
                        }
                    }
                    if ((dirtyFlags & 0x16L) != 0) {
                        if(starLevelStarStatus2) {
                            dirtyFlags |= 0x100L;
                        }
                        else {
                            dirtyFlags |= 0x80L;
                        }
                    }

                    statusTextVISIBLEGONE = (starLevelStarStatus4) ? View.VISIBLE : View.GONE;
                    ratingContainerVISIBLEGONE = starLevelStarStatus2 ? View.VISIBLE : View.GONE;
            }
        }

        // Once the constructor has run, only invalidateAll() sets 0x10, so sizing, the listener
        // and the name color are written on the first pass and after each full invalidation, never
        // on data changes.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdapters.bindLayoutSize(this.cover, 486f, 273f);
            this.cardView.setOnClickListener(clickListener);
            this.name.setTextColor(0xFF333333);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, nameString);
        }
        // ratingBar and detailText take the values read in the 0x12 branch, so they refresh only
        // on an item change or a full refresh.
        if ((dirtyFlags & 0x12L) != 0) {
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, itemTotalStar);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, itemDisplayInfo);
        }
        // The rating bar and detail text follow their container, all driven by the star level 2
        // result.
        if ((dirtyFlags & 0x16L) != 0) {
            this.ratingContainer.setVisibility(ratingContainerVISIBLEGONE);
            this.ratingBar.setVisibility(ratingContainerVISIBLEGONE);
            this.detailText.setVisibility(ratingContainerVISIBLEGONE);
            this.statusText.setVisibility(statusTextVISIBLEGONE);
        }
        // A null drawable clears any hot icon set on an earlier pass.
        if ((dirtyFlags & 0x12L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.hotLabel, itemDisplayModeHotHotLabelAndroidDrawableDrawableDrawableAndroidDrawableDrawableDrawable);
            this.hotLabel.setVisibility(hotLabelVISIBLEGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hotLabel, itemDisplayInfo);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int localFieldId, android.view.View view) {
        // The item is read at click time, so after setItem(null) a click does nothing; otherwise
        // whatever item is bound at that moment opens.
        BookItemViewModel item = this.item;
        if (item != null) {
            item.openBook();
        }
    }
    /**
     * Accepts only a view tagged with this layout's marker string; any other tag, including null,
     * throws RuntimeException.
     */
    @NonNull
    public static NovelGrid2ItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/novel_grid2_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelGrid2ItemBinding(bindingComponent, view);
    }


}
