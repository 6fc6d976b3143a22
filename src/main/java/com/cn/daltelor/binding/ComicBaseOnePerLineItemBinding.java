/*
 * Keeps the views of one list item in step with a BookViewModel. setItem stores the model, and the
 * observer callbacks turn changes of the model, its Book and its selected flag into bits of
 * mDirtyFlags. executeBindings takes and clears those bits under the lock, then writes only to
 * views whose masks meet a dirty bit. Bits: 0x1 book, 0x2 selected, 0x4 item, 0x8 verticalImages,
 * 0x10 isOnline, 0x20 name, 0x40 introduction, 0x80 readQuantity. Unless the selected bit is the
 * only one dirty, a rebind re-reads Item.getBook() and registers it as observed slot 0, so
 * replacing the book moves observation to the new one.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.Book;
import utils.NumberUtils;

public class ComicBaseOnePerLineItemBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * One listener instance is created on first need and reused on later rebinds; setValue points it
   * at the current item instead of allocating a new one.
   */
  private OnClickListenerImpl mOldListener;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final SimpleDraweeView coverImage;
  @NonNull
  public final TextView introText;
  @NonNull
  private final CardView cardRoot;
  @NonNull
  private final TextView subtitleText;
  @NonNull
  private final View divider;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView readQuantityText;

  @Nullable
  private BookViewModel mItem;
  // one bit per observed source; 0x100 requests a full rebind
  private long mDirtyFlags = -1L;

  public ComicBaseOnePerLineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // Three observable slots, matching the onFieldChange switch: 0 is the Book, 1 is the selected
    // ObservableBoolean and 2 is the item itself.
    super(bindingComponent, view, 3);
    // Eight views are mapped by index; index 0 is the root card, which receives the click
    // listener.
    final Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
    this.titleText = (TextView) bindings[3];
    this.titleText.setTag(null);
    this.coverImage = (SimpleDraweeView) bindings[1];
    this.coverImage.setTag(null);
    this.introText = (TextView) bindings[4];
    this.introText.setTag(null);
    this.cardRoot = (CardView) bindings[0];
    this.cardRoot.setTag(null);
    this.subtitleText = (TextView) bindings[6];
    this.subtitleText.setTag(null);
    this.divider = (View) bindings[7];
    this.divider.setTag(null);
    this.nameText = (TextView) bindings[2];
    this.nameText.setTag(null);
    this.readQuantityText = (TextView) bindings[5];
    this.readQuantityText.setTag(null);
    setRootTag(view);
    // Replaces the initial all-ones flags with just the full-rebind bit and schedules the first
    // pass, which applies the fixed colors and every item-derived value.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Assignment, not OR, because a full rebind recomputes everything and makes any pending
      // single bits redundant.
      mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True while any dirty bit remains, whether from invalidateAll, setItem or an observer
      // callback.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only id BR.item is accepted. Any other id returns false and leaves the binding unchanged.
      if (BR.item == variableId) {
        setItem((BookViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Registers the new model in slot 2 so its own change events reach onChangeItem, then sets 0x4.
   * With a null item the next pass shows nulls, the category subtitle GONE and the divider
   * VISIBLE.
   */
  public void setItem(@Nullable BookViewModel Item) {
    updateRegistration(2, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemBook((Book) object, fieldId);
      case 1 :
        return onChangeItemIsFree((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeItem((BookViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemBook(Book ItemBook, int fieldId) {
    // Field id 0 means the whole Book changed; 0x1 is in every book-derived mask (0x105, 0x11d,
    // 0x125, 0x145, 0x185), so all book views refresh.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.verticalImages) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.isOnline) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.name) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.introduction) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == BR.readQuantity) {
      synchronized(this) {
        mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemIsFree(ObservableBoolean ItemIsFree, int fieldId) {
    // Bit 0x2 feeds only the 0x106 mask, which controls the divider's visibility.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItem(BookViewModel Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.book) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    String ItemAuthorUpdateInfo = null;
    int readQuantityVisibility = 0;
    String ItemBookIntroduction = null;
    String ItemCategoryText = null;
    OnClickListenerImpl ItemOnCoverClick = null;
    String ItemBookVerticalImages = null;
    Integer ItemBookIsOnline = null;
    BookViewModel Item = mItem;
    int ItemLargeHeight;
    int coverProportion;
    String ItemBookName;
    int dividerVisibility;
    String ItemBookReadQuantityText;
    int categoryVisibility;


    // 0x1ff is every observed bit plus the full-rebind bit 0x100, so any pending change enters
    // this block.
    if ((dirtyFlags & 0x1ffL) != 0) {
        // 0x104 means the item was set or changed (0x4) or a full rebind (0x100); author info,
        // category text and the listener depend only on the item.
        if ((dirtyFlags & 0x104L) != 0) {
          if (Item != null) {
            // read Item.authorUpdateInfo
            ItemAuthorUpdateInfo = Item.getAuthorUpdateInfo();
            // read Item.categoryText
            ItemCategoryText = Item.getCategoryText();
            OnClickListenerImpl listener;
            if (mOldListener == null) {
              listener = new OnClickListenerImpl();
              mOldListener = listener;
            }
            else {
              listener = mOldListener;
            }
            ItemOnCoverClick = listener.setValue(Item);
          }
          boolean categoryEmpty = TextUtils.isEmpty(ItemCategoryText);
          if((dirtyFlags & 0x104L) != 0) {
            if(categoryEmpty) {
                dirtyFlags |= 0x4000L;
            }
            else {
                dirtyFlags |= 0x2000L;
            }
          }
          // Example: a null or empty category text gives GONE and "Action" gives VISIBLE; a null
          // item leaves the text null, so the subtitle is hidden.
          categoryVisibility = categoryEmpty ? View.GONE : View.VISIBLE;
        }
        else {
          // These defaults exist for Java's definite assignment; the writes below use the same
          // 0x104 mask, so they never reach the views.
          categoryVisibility = 0;
          ItemOnCoverClick = null;
          ItemCategoryText = null;
          ItemAuthorUpdateInfo = null;
        }
        // 0x1fd is every bit except selected (0x2). Example: a name change sets 0x20, which passes
        // here and 0x125 but not 0x105, 0x145, 0x11d or 0x185, so only nameText is written.
        if ((dirtyFlags & 0x1fdL) != 0) {
          Book ItemBook;
          if (Item != null) {
            // read Item.book
            ItemBook = Item.getBook();
          }
          else {
            ItemBook = null;
          }
          // Registering on every book-related pass keeps slot 0 on whatever Item.getBook() returns
          // now, so later Book property events go to onChangeItemBook.
          updateRegistration(0, ItemBook);
          if ((dirtyFlags & 0x105L) != 0) {
            boolean bookReadable = NumberUtils.isBookReadable(ItemBook);
            if((dirtyFlags & 0x105L) != 0) {
              if(bookReadable) {
                  dirtyFlags |= 0x400L;
              }
              else {
                  dirtyFlags |= 0x200L;
              }
            }
            // A readable book shows the read-quantity text; otherwise it is GONE.
            readQuantityVisibility = bookReadable ? View.VISIBLE : View.GONE;
          }
          if ((dirtyFlags & 0x145L) != 0 && ItemBook != null) {
            // read Item.book.introduction
            ItemBookIntroduction = ItemBook.getIntroduction();
          }
          if ((dirtyFlags & 0x11dL) != 0 && ItemBook != null) {
            // read Item.book.verticalImages
            ItemBookVerticalImages = ItemBook.getVerticalImages();
            // read Item.book.isOnline
            ItemBookIsOnline = ItemBook.getIsOnline();
          }
          if ((dirtyFlags & 0x185L) != 0) {
            // The read quantity is formatted even when the book is null, with null passed as the
            // count.
            ItemBookReadQuantityText = NumberUtils.formatCountWithUnit(ItemBook != null ? ItemBook.getReadQuantity() : null);
          }
          else {
            ItemBookReadQuantityText = null;
          }
          if ((dirtyFlags & 0x125L) != 0 && ItemBook != null) {
            // read Item.book.name
            ItemBookName = ItemBook.getName();
          }
          else {
            ItemBookName = null;
          }
        }
        else {
          ItemBookName = null;
          ItemBookReadQuantityText = null;
          ItemBookIsOnline = null;
          ItemBookVerticalImages = null;
          ItemBookIntroduction = null;
          readQuantityVisibility = 0;
        }
        // 0x106 is item (0x4), selected (0x2) or full rebind; the ObservableBoolean is re-read and
        // re-registered in slot 1 so toggling it only sets 0x2.
        if ((dirtyFlags & 0x106L) != 0) {
          ObservableBoolean ItemSelected;
          if (Item != null) {
            // read Item.selected
            ItemSelected = Item.selected;
          }
          else {
            ItemSelected = null;
          }
          updateRegistration(1, ItemSelected);
          boolean selected;
          if (ItemSelected != null) {
            selected = ItemSelected.get();
          }
          else {
            selected = false;
          }
          if((dirtyFlags & 0x106L) != 0) {
            if(selected) {
                dirtyFlags |= 0x1000L;
            }
            else {
                dirtyFlags |= 0x800L;
            }
          }
          // Selected hides the divider; a null item or null observable counts as not selected, so
          // the divider shows.
          dividerVisibility = selected ? View.GONE : View.VISIBLE;
        }
        else {
          dividerVisibility = 0;
        }
        // Shares the image mask 0x11d, so the cover's height and proportion are recomputed with
        // its URL; with a null item both are 0.
        if ((dirtyFlags & 0x11dL) != 0) {
          if (Item != null) {
            // read Item.largeHeight
            ItemLargeHeight = Item.largeHeight;
          }
          else {
            ItemLargeHeight = 0;
          }
          if (Item != null) {
            // read Item.proportion(Item.largeHeight,100,144)
            coverProportion = Item.proportion(ItemLargeHeight, 100, 144);
          }
          else {
            coverProportion = 0;
          }
        }
        else {
          coverProportion = 0;
          ItemLargeHeight = 0;
        }
    }
    else {
      ItemBookName = null;
      coverProportion = 0;
      ItemBookIsOnline = null;
      readQuantityVisibility = 0;
      ItemBookReadQuantityText = null;
      ItemCategoryText = null;
      ItemBookVerticalImages = null;
      dividerVisibility = 0;
      ItemAuthorUpdateInfo = null;
      ItemOnCoverClick = null;
      categoryVisibility = 0;
      ItemLargeHeight = 0;
      ItemBookIntroduction = null;
    }
    // Each write uses the same mask that computed its value, so a value left at a default by a
    // skipped branch is never applied.
    if ((dirtyFlags & 0x104L) != 0) {
        TextViewBindingAdapter.setText(this.titleText, ItemAuthorUpdateInfo);
        this.cardRoot.setOnClickListener(ItemOnCoverClick);
        TextViewBindingAdapter.setText(this.subtitleText, ItemCategoryText);
        this.subtitleText.setVisibility(categoryVisibility);
    }
    // Fixed ARGB text colors and the divider background are applied only on a full rebind.
    if ((dirtyFlags & 0x100L) != 0) {
        this.titleText.setTextColor(0xFF666666);
        this.introText.setTextColor(0xFF999999);
        this.subtitleText.setTextColor(0xFF999999);
        ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(0xFFE6E6E6));
        this.nameText.setTextColor(0xFF333333);
        this.readQuantityText.setTextColor(0xFFFD5567);
    }
    if ((dirtyFlags & 0x11dL) != 0) {
        // The image call receives the URL, the fixed 0.69f factor, the item height, the computed
        // proportion and the online flag.
        ImageBindingAdapters.setRatioImage(this.coverImage, ItemBookVerticalImages, 0.69f, ItemLargeHeight, coverProportion, ItemBookIsOnline);
    }
    if ((dirtyFlags & 0x145L) != 0) {
        TextViewBindingAdapter.setText(this.introText, ItemBookIntroduction);
    }
    if ((dirtyFlags & 0x106L) != 0) {
        this.divider.setVisibility(dividerVisibility);
    }
    if ((dirtyFlags & 0x125L) != 0) {
        TextViewBindingAdapter.setText(this.nameText, ItemBookName);
    }
    if ((dirtyFlags & 0x185L) != 0) {
        TextViewBindingAdapter.setText(this.readQuantityText, ItemBookReadQuantityText);
    }
    if ((dirtyFlags & 0x105L) != 0) {
        this.readQuantityText.setVisibility(readQuantityVisibility);
    }
  }
  @NonNull
  public static ComicBaseOnePerLineItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    if (!"layout/comic_base_one_per_line_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ComicBaseOnePerLineItemBinding(bindingComponent, view);
  }
  public static class OnClickListenerImpl implements View.OnClickListener{
        private BookViewModel value;
        /**
         * Returning null for a null model makes setOnClickListener clear the card's listener
         * rather than set one pointing at nothing.
         */
        public OnClickListenerImpl setValue(BookViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Forwards the click to whichever item setValue last stored.
            this.value.onCoverClick(view);
        }
    }
}
