/*
 * Keeps a grid cell with cover, name, an update tag and rating or count views in step with a
 * BookViewModel. Change callbacks for the item, its starState ObservableInt and its Book set bits
 * 0x1, 0x2 and 0x4, with 0x8, 0x10 and 0x20 for the Book's verticalImages, isOnline and name.
 * executeBindings takes and clears them under the lock and writes only views whose masks they
 * meet. displayMode decides the tag's visibility and icon; starState decides whether the rating
 * group or the count text shows. Book and starState are re-registered whenever their masks are
 * dirty, so observation follows the item's current objects.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;
import model.Book;

public class ComicBaseThreePerLineItemBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Shared by the cover and the card; created once, then retargeted through setValue.
   */
  private OnClickListenerImpl mOldListener;
  @NonNull
  public final SimpleDraweeView coverImage;
  @NonNull
  public final CardView cardRoot;
  @NonNull
  private final TextView tagText;
  @NonNull
  private final LinearLayout ratingContainer;
  @NonNull
  public final RatingBar ratingBar;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView readNumberText;
  @NonNull
  public final TextView countText;

  @Nullable
  private BookViewModel mItem;
  // one bit per observed source; 0x40 requests a full rebind
  private long mDirtyFlags = -1L;

  public ComicBaseThreePerLineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // Three observable slots: 0 item, 1 starState, 2 Book, matching the onFieldChange switch.
    super(bindingComponent, view, 3);
    // Eight views mapped by index, with the root card at 0.
    final Object[] bindings = mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds);
    this.coverImage = (SimpleDraweeView) bindings[1];
    this.coverImage.setTag(null);
    this.cardRoot = (CardView) bindings[0];
    this.cardRoot.setTag(null);
    this.tagText = (TextView) bindings[2];
    this.tagText.setTag(null);
    this.ratingContainer = (LinearLayout) bindings[4];
    this.ratingContainer.setTag(null);
    this.ratingBar = (RatingBar) bindings[5];
    this.ratingBar.setTag(null);
    this.nameText = (TextView) bindings[7];
    this.nameText.setTag(null);
    this.readNumberText = (TextView) bindings[6];
    this.readNumberText.setTag(null);
    this.countText = (TextView) bindings[3];
    this.countText.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Assignment rather than OR, because a full rebind recomputes every view.
      mDirtyFlags = 0x40L;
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
   * Registers the new item in slot 0; a null item leaves displayMode at 0, status at 0 and the
   * star rating at 0f on the next pass.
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
        return onChangeStatus((ObservableInt) object, fieldId);
      case 2 :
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
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeStatus(ObservableInt Status, int fieldId) {
    // Status changes set 0x2, which feeds only the 0x43 visibility mask.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemBook(Book ItemBook, int fieldId) {
    // Field id 0 means the whole Book changed; 0x4 lies in 0x7d, 0x5d and 0x65, so the cover and
    // name refresh.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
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
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    BookViewModel Item = this.mItem;
    Drawable tagDrawable = null;
    int ratingVisibility = 0;
    OnClickListenerImpl ItemOnCoverClick = null;
    // Stays 0 when the item is null, so the tag is then shown without the hot icon.
    int ItemDisplayMode = 0;
    int coverProportion = 0;
    Integer ItemBookIsOnline = null;
    int ItemSmallHeight;
    String ItemBookName;
    float ItemTotalStar;
    int countVisibility;
    String ItemBookVerticalImages;
    int tagVisibility;
    String ItemUpdateInfo;


    // 0x7f is every observed bit plus the full-rebind bit 0x40.
    if ((dirtyFlags & 0x7fL) != 0) {
        // 0x41 is item change or full rebind; update info, star total, listener and display mode
        // depend only on the item.
        if ((dirtyFlags & 0x41L) != 0) {
          if (Item != null) {
            // read Item.updateInfo
            ItemUpdateInfo = Item.getUpdateInfo();
            // read Item.totalStar
            ItemTotalStar = Item.totalStar;
            OnClickListenerImpl listener;
            if (mOldListener == null) {
              listener = new OnClickListenerImpl();
              mOldListener = listener;
            }
            else {
              listener = mOldListener;
            }
            ItemOnCoverClick = listener.setValue(Item);
            // read Item.displayMode
            ItemDisplayMode = Item.displayMode;
          }
          else {
            ItemOnCoverClick = null;
            ItemUpdateInfo = null;
            ItemTotalStar = 0f;
          }
          // Example: displayMode 2 hides the tag; 5 shows it with the hot-read icon; 0 or any
          // other value shows it with no icon.
          boolean tagShown = ItemDisplayMode != 2;
          boolean hotRead = ItemDisplayMode == 5;
          if((dirtyFlags & 0x41L) != 0) {
            if(tagShown) {
                dirtyFlags |= 0x1000L;
            }
            else {
                dirtyFlags |= 0x800L;
            }
          }
          if((dirtyFlags & 0x41L) != 0) {
            if(hotRead) {
                dirtyFlags |= 0x100L;
            }
            else {
                dirtyFlags |= 0x80L;
            }
          }
          tagVisibility = tagShown ? View.VISIBLE : View.GONE;
          // The drawable is loaded through the tag view's resources and drawn on its left side.
          tagDrawable = hotRead ? getDrawableFromResource(tagText, R.drawable.icon_hot_read) : null;
        }
        else {
          tagDrawable = null;
          ItemUpdateInfo = null;
          ItemTotalStar = 0f;
          tagVisibility = 0;
          ItemOnCoverClick = null;
        }
        // 0x43 is item change, status change or full rebind; starState is re-read and
        // re-registered in slot 1.
        if ((dirtyFlags & 0x43L) != 0) {
          ObservableInt ItemStatus;
          if (Item != null) {
            // read Item.status
            ItemStatus = Item.starState;
          }
          else {
            ItemStatus = null;
          }
          updateRegistration(1, ItemStatus);
          int status;
          if (ItemStatus != null) {
            status = ItemStatus.get();
          }
          else {
            status = 0;
          }
          // Example: status 1 shows the count and hides the rating group; 2 does the reverse; 0, a
          // null observable or any other value hides both.
          boolean statusIsOne = status == 1;
          boolean statusIsTwo = status == 2;
          if((dirtyFlags & 0x43L) != 0) {
            if(statusIsOne) {
                dirtyFlags |= 0x4000L;
            }
            else {
                dirtyFlags |= 0x2000L;
            }
          }
          if((dirtyFlags & 0x43L) != 0) {
            if(statusIsTwo) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }
          }
          countVisibility = statusIsOne ? View.VISIBLE : View.GONE;
          ratingVisibility = statusIsTwo ? View.VISIBLE : View.GONE;
        }
        else {
          countVisibility = 0;
        }
        // 0x7d is every bit except status; the Book is re-read and registered in slot 2.
        if ((dirtyFlags & 0x7dL) != 0) {
          Book ItemBook;
          if (Item != null) {
            // read Item.book
            ItemBook = Item.getBook();
          }
          else {
            ItemBook = null;
          }
          updateRegistration(2, ItemBook);
          if ((dirtyFlags & 0x5dL) != 0 && ItemBook != null) {
            // read Item.book.verticalImages
            ItemBookVerticalImages = ItemBook.getVerticalImages();
            // read Item.book.isOnline
            ItemBookIsOnline = ItemBook.getIsOnline();
          }
          else {
            ItemBookVerticalImages = null;
          }
          if ((dirtyFlags & 0x65L) != 0 && ItemBook != null) {
            // read Item.book.name
            ItemBookName = ItemBook.getName();
          }
          else {
            ItemBookName = null;
          }
        }
        else {
          ItemBookName = null;
          ItemBookVerticalImages = null;
        }
        // Shares the image mask 0x5d, so height and proportion are recomputed with the URL; a null
        // item leaves both at 0.
        if ((dirtyFlags & 0x5dL) != 0) {
          if (Item != null) {
            // read Item.smallHeight
            ItemSmallHeight = Item.smallHeight;
          }
          else {
            ItemSmallHeight = 0;
          }
          if (Item != null) {
            // read Item.proportion(Item.smallHeight,320,456)
            coverProportion = Item.proportion(ItemSmallHeight, 320, 456);
          }
        }
        else {
          ItemSmallHeight = 0;
        }
    }
    else {
      tagVisibility = 0;
      ItemBookVerticalImages = null;
      countVisibility = 0;
      ItemSmallHeight = 0;
      ItemBookName = null;
      ItemTotalStar = 0f;
      ItemUpdateInfo = null;
      ratingVisibility = 0;
    }
    // A fixed cover height and name color are applied only on a full rebind.
    if ((dirtyFlags & 0x40L) != 0) {
        BindingAdapters.bindLayoutHeight(this.coverImage, 456f);
        this.nameText.setTextColor(0xFF333333);
    }
    if ((dirtyFlags & 0x41L) != 0) {
        this.coverImage.setOnClickListener(ItemOnCoverClick);
        // The same listener is set on both the cover and the card, and a null item clears both.
        this.cardRoot.setOnClickListener(ItemOnCoverClick);
        TextViewBindingAdapter.setDrawableLeft(this.tagText, tagDrawable);
        TextViewBindingAdapter.setText(this.tagText, ItemUpdateInfo);
        this.tagText.setVisibility(tagVisibility);
        RatingBarBindingAdapter.setRating(this.ratingBar, ItemTotalStar);
        // The update info feeds both tagText and readNumberText.
        TextViewBindingAdapter.setText(this.readNumberText, ItemUpdateInfo);
    }
    if ((dirtyFlags & 0x5dL) != 0) {
        ImageBindingAdapters.setRatioImage(this.coverImage, ItemBookVerticalImages, 0.7f, ItemSmallHeight, coverProportion, ItemBookIsOnline);
    }
    if ((dirtyFlags & 0x43L) != 0) {
        // The rating container, bar and read-number text share one visibility, so they always show
        // or hide together.
        this.ratingContainer.setVisibility(ratingVisibility);
        this.ratingBar.setVisibility(ratingVisibility);
        this.readNumberText.setVisibility(ratingVisibility);
        this.countText.setVisibility(countVisibility);
    }
    if ((dirtyFlags & 0x65L) != 0) {
        TextViewBindingAdapter.setText(this.nameText, ItemBookName);
    }
  }
  @NonNull
  public static ComicBaseThreePerLineItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    if (!"layout/comic_base_three_per_line_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ComicBaseThreePerLineItemBinding(bindingComponent, view);
  }
  public static class OnClickListenerImpl implements View.OnClickListener{
        private BookViewModel value;
        public OnClickListenerImpl setValue(BookViewModel value) {
            this.value = value;
            // Returning null for a null model lets callers clear click listeners with the same
            // call.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Clicks go to the stored item's onCoverClick.
            this.value.onCoverClick(view);
        }
    }
}
