/*
 * Binds a search-result card, with cover, author line and title, to a BookViewModel and the Book
 * it exposes. The model is registered under local id 1 and its current book under local id 0. Each
 * onChange method turns a property id into one dirty bit, and executeBindings tests masks of those
 * bits to choose which getters to call and which views to rewrite. Bit 0x40, set by invalidateAll,
 * lies in every mask, so a full invalidate refreshes all views. The card's click goes through one
 * reused handler that forwards to the model.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Book;

public class ComicThreePerLineSearchItemBinding extends ViewDataBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final SimpleDraweeView cover;
  @NonNull
  public final CardView cardView;
  @NonNull
  private final TextView authorName;
  @NonNull
  public final TextView title;
  @Nullable
  private BookViewModel viewModel;

  /**
   * One handler reused across passes. It is created on the first pass that has a non-null model
   * and then only has its model swapped.
   */
  private ThreePerLineClickHandler clickListener;

  // update flags
  private long mDirtyFlags = -1;

  public ComicThreePerLineSearchItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 matches the two local ids dispatched in onFieldChange, 0 for the book and 1 for
    // the view model. Indices 0 to 3 read below match the 4.
    super(bindingComponent, root, 2);
    final Object[] bindings =
        mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.cover = (SimpleDraweeView) bindings[1];
    this.cover.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.authorName = (TextView) bindings[2];
    this.authorName.setTag(null);
    this.title = (TextView) bindings[3];
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Only 0x40 is set, but every mask in executeBindings() includes 0x40, so replacing any pending bits loses
   * nothing. The next pass rewrites all views, including the fixed title color.
   */
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((BookViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable BookViewModel viewModel) {
    // Local id 1 must stay in step with case 1 in onFieldChange.
    updateRegistration(1, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    // This must be the same id, BR.viewModel, that setVariable accepts.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeBook((Book) object, fieldId);
      case 1 :
        return onChangeViewModel((BookViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Field id 0, the book as a whole, marks 0x1. verticalImages, isOnline and authorName mark 0x4,
   * 0x8 and 0x10. Any other id returns false and schedules nothing.
   */
  private boolean onChangeBook(Book Book, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.verticalImages) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.isOnline) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.authorName) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  /**
   * A whole-model change marks 0x2, a new book marks 0x1 and searchKeyword marks 0x20. For
   * example, a keyword change alone sets 0x20, which meets only mask 0x73, so only the author line
   * is rewritten.
   */
  private boolean onChangeViewModel(BookViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.book) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.searchKeyword) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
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
      mDirtyFlags = 0;
    }
    String keyword = null;
    Book book = null;
    com.cn.daltelor.BookViewModel viewModel = this.viewModel;
    String verticalImages = null;
    SpannableStringBuilder highlightedName = null;
    java.lang.String authorNameAuthorName = null;
    Integer isOnline = null;
    int smallHeight = 0;
    int viewModelProportionSmallHeight320456 = 0;
    com.cn.daltelor.binding.ComicThreePerLineSearchItemBinding.ThreePerLineClickHandler viewModelOnComicThreePerLineClickAndroidVa = null;

    // 0x7f is the union of bits 0x1 to 0x40, so this block is skipped only when nothing is
    // pending.
    if ((dirtyFlags & 0x7fL) != 0) {


        // 0x73 is the set of bits that affect the author line: book, model, authorName, keyword
        // and invalidate. The keyword is read only when that line will be rewritten.
        if ((dirtyFlags & 0x73L) != 0) {

                if (viewModel != null) {
                    // read viewModel.keyword
                    keyword = viewModel.getKeyword();
                }
        }
        // The book is read on every dirty pass, not only under a sub-mask. updateRegistration(0, book) is therefore
        // always called with the current book, or with null when there is no view model.
        if (viewModel != null) {
            // read viewModel.book
            book = viewModel.getBook();
        }
        // Registering under id 0 on every pass moves the listener from any earlier book to the
        // current one, so property changes of a newly returned book reach onChangeBook.
        updateRegistration(0, book);

        // Example: an isOnline change sets 0x8. 0x8 & 0x4f is non-zero, so the image inputs are
        // read, while 0x8 & 0x42 is zero, so the title and the click listener are left alone.
        if ((dirtyFlags & 0x4fL) != 0) {


                if (book != null) {
                    // read viewModel.book.verticalImages
                    verticalImages = book.getVerticalImages();
                    // read viewModel.book.isOnline
                    isOnline = book.getIsOnline();
                }
        }
        if ((dirtyFlags & 0x73L) != 0) {


                if (book != null) {
                    // read viewModel.book.authorName
                    authorNameAuthorName = book.getAuthorName();
                }
        }
        // The title and the listener depend only on the model bit 0x2 or a full invalidate. A book
        // change (0x1) does not make highlightedName get read again.
        if ((dirtyFlags & 0x42L) != 0) {


                if (viewModel != null) {
                    // read viewModel.highlightedName
                    highlightedName = viewModel.getHighlightedName();
                }
                // viewModel::onCoverClick
                if (viewModel != null) {

                    if (clickListener == null) {

                        clickListener = new ThreePerLineClickHandler();
                    }
                    // With a null model the local stays null, so the later setOnClickListener
                    // removes the card's listener.
                    viewModelOnComicThreePerLineClickAndroidVa = clickListener.setViewModel(viewModel);
                }
        }
        if ((dirtyFlags & 0x4fL) != 0) {


                if (viewModel != null) {
                    // read viewModel.smallHeight
                    smallHeight = viewModel.smallHeight;
                }


                // read viewModel.proportion(smallHeight,320,456)
                if (viewModel != null) {
                    // proportion receives smallHeight and the constants 320 and 456. With a null
                    // model both smallHeight and this result stay 0.
                    viewModelProportionSmallHeight320456 = viewModel.proportion(smallHeight, 320, 456);
                }
        }
    }
    if ((dirtyFlags & 0x4fL) != 0) {

            // setRatioImage gets the image string, a fixed 0.7f, the small height, the proportion
            // result and isOnline. With no book the string and isOnline are passed as null.
            image2.ImageBindingAdapters.setRatioImage(this.cover, verticalImages, (float) 0.7, smallHeight, viewModelProportionSmallHeight320456, isOnline);
    }
    if ((dirtyFlags & 0x42L) != 0) {

            this.cardView.setOnClickListener(viewModelOnComicThreePerLineClickAndroidVa);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, highlightedName);
    }
    if ((dirtyFlags & 0x73L) != 0) {

            // The author text and the keyword go together to setTextWithKeyword. Either may be
            // null when the model or the book is absent.
            binding.BindingAdapters.setTextWithKeyword(this.authorName, authorNameAuthorName, keyword);
    }
    if ((dirtyFlags & 0x40L) != 0) {

            // The fixed title color is applied only on a full-invalidate pass.
            this.title.setTextColor(0xff333333);
    }
  }

  @NonNull
  public static ComicThreePerLineSearchItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root tagged for this layout is accepted; any other tag throws a RuntimeException.
    if (!"layout/comic_base_three_per_line_search_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ComicThreePerLineSearchItemBinding(bindingComponent, view);
  }

  // Listener Stub Implementations
  public static class ThreePerLineClickHandler implements View.OnClickListener{
      private BookViewModel viewModel;
      public ThreePerLineClickHandler setViewModel(BookViewModel viewModel) {
          // Returns this for a non-null model and null otherwise, so a null model clears the
          // card's listener.
          this.viewModel = viewModel;
          return viewModel == null ? null : this;
      }
      @Override
      public void onClick(View arg0) {
          // Passes the clicked view to the stored model's onCoverClick.
          viewModel.onCoverClick(arg0);
      }
  }
}
