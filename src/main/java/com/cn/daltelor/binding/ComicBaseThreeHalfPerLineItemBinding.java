/*
 * Keeps a card with a cover image, book name and chapter subtitle in step with a BookViewModel.
 * setItem registers the model in slot 0; callbacks map model and Book changes to bits (0x1 item,
 * 0x2 book, 0x4 verticalImages, 0x8 isOnline, 0x10 name). executeBindings takes and clears those
 * bits under the lock and writes only views whose masks intersect them. Every pass with a dirty
 * bit re-reads Item.getBook() and registers it in slot 1, so observation follows the current book.
 * The full-rebind bit, set first by the constructor, also applies fixed sizes and text colors.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;
import model.Book;

public class ComicBaseThreeHalfPerLineItemBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Reused across passes; setValue retargets it to the current item.
   */
  private OnClickListenerImpl mOldListener;
  @NonNull
  private final CardView cardRoot;
  @NonNull
  private final SimpleDraweeView coverImage;
  @NonNull
  private final TextView subtitleText;
  @NonNull
  public final TextView nameText;

  @Nullable
  private BookViewModel mItem;
  // one bit per observed source; 0x20 requests a full rebind
  private long mDirtyFlags = -1L;

  public ComicBaseThreeHalfPerLineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // Two observable slots: 0 is the item and 1 is its Book, matching onFieldChange.
    super(bindingComponent, view, 2);
    // Four views mapped by index, with the root card at 0.
    final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
    this.cardRoot = (CardView) bindings[0];
    this.cardRoot.setTag(null);
    this.coverImage = (SimpleDraweeView) bindings[1];
    this.coverImage.setTag(null);
    this.subtitleText = (TextView) bindings[3];
    this.subtitleText.setTag(null);
    this.nameText = (TextView) bindings[2];
    this.nameText.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Assignment rather than OR: a full rebind recomputes every value, so earlier single bits
      // are not needed.
      mDirtyFlags = 0x20L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.item == variableId) {
        setItem((BookViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * A null item is allowed; the next pass then writes null texts, no image URL and clears the
   * card's click listener.
   */
  public void setItem(@Nullable BookViewModel Item) {
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((BookViewModel) object, fieldId);
      case 1 :
        return onChangeItemBook((Book) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItem(BookViewModel Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.book) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemBook(Book ItemBook, int fieldId) {
    // Field id 0 means the whole Book changed; 0x2 lies in both 0x2f and 0x33, refreshing the
    // cover and name.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.verticalImages) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.isOnline) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.name) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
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
    BookViewModel Item = mItem;
    String ItemBookName;
    String ItemChapterText;
    Integer ItemBookIsOnline;
    OnClickListenerImpl ItemOnReadClick;
    String ItemBookVerticalImages;


    // 0x3f is every observed bit plus the full-rebind bit 0x20.
    if ((dirtyFlags & 0x3fL) != 0) {
        // 0x21 is item change or full rebind; chapter text and the read-click listener depend only
        // on the item.
        if ((dirtyFlags & 0x21L) != 0 && Item != null) {
          // read Item.chapterText
          ItemChapterText = Item.getChapterText();
          OnClickListenerImpl listener;
          if (mOldListener == null) {
            listener = new OnClickListenerImpl();
            mOldListener = listener;
          }
          else {
            listener = mOldListener;
          }
          ItemOnReadClick = listener.setValue(Item);
        }
        else {
          ItemChapterText = null;
          ItemOnReadClick = null;
        }
        Book ItemBook;
        // Unlike the inner reads, the book is fetched and re-registered whenever any bit is dirty,
        // even when only the chapter text needs work.
        if (Item != null) {
          // read Item.book
          ItemBook = Item.getBook();
        }
        else {
          ItemBook = null;
        }
        updateRegistration(1, ItemBook);
        // Example: a name change sets 0x10, which is outside 0x2f, so the image keeps its URL and
        // only the 0x33 name write below runs.
        if ((dirtyFlags & 0x2fL) != 0 && ItemBook != null) {
          // read Item.book.isOnline
          ItemBookIsOnline = ItemBook.getIsOnline();
          // read Item.book.verticalImages
          ItemBookVerticalImages = ItemBook.getVerticalImages();
        }
        else {
          ItemBookVerticalImages = null;
          ItemBookIsOnline = null;
        }
        if ((dirtyFlags & 0x33L) != 0 && ItemBook != null) {
          // read Item.book.name
          ItemBookName = ItemBook.getName();
        }
        else {
          ItemBookName = null;
        }
    }
    else {
      ItemOnReadClick = null;
      ItemBookIsOnline = null;
      ItemBookName = null;
      ItemChapterText = null;
      ItemBookVerticalImages = null;
    }
    // Fixed width, cover size and ARGB text colors are applied only on a full rebind.
    if ((dirtyFlags & 0x20L) != 0) {
        BindingAdapters.bindLayoutWidth(this.cardRoot, 282f);
        BindingAdapters.bindLayoutSize(this.coverImage, 282f, 405f);
        this.subtitleText.setTextColor(0xFFFFFFFF);
        this.nameText.setTextColor(0xFFFFFFFF);
    }
    if ((dirtyFlags & 0x21L) != 0) {
        // A null listener from setValue clears the click handler when the item is null.
        this.cardRoot.setOnClickListener(ItemOnReadClick);
        TextViewBindingAdapter.setText(this.subtitleText, ItemChapterText);
    }
    if ((dirtyFlags & 0x2fL) != 0) {
        // The cover size passed here matches the size set by the full-rebind block above.
        ImageBindingAdapters.setImageSizedOnline(this.coverImage, ItemBookVerticalImages, 282, 405, ItemBookIsOnline);
    }
    if ((dirtyFlags & 0x33L) != 0) {
        TextViewBindingAdapter.setText(this.nameText, ItemBookName);
    }
  }
  @NonNull
  public static ComicBaseThreeHalfPerLineItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    if (!"layout/comic_base_three_half_per_line_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ComicBaseThreeHalfPerLineItemBinding(bindingComponent, view);
  }
  public static class OnClickListenerImpl implements View.OnClickListener{
        private BookViewModel value;
        public OnClickListenerImpl setValue(BookViewModel value) {
            this.value = value;
            // Null in gives null out, so the card's click listener is cleared instead of pointing
            // at no model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Clicks go to the stored item's onReadClick.
            this.value.onReadClick(view);
        }
    }
}
