/*
 * Binds a two-per-line comic card to a BookViewModel, its Book and its starState ObservableInt.
 * The card holds a cover, a hot label, a badge, a rating bar, a subtitle and a title. starState is
 * tracked under local id 0 (bit 0x1), the book under 1 (bit 0x2) and the model under 2 (bit 0x4).
 * Book property changes add 0x8, 0x10 and 0x20, and invalidateAll sets 0x40. executeBindings reads
 * each group of values only when its mask is hit, derives visibilities from starState and
 * displayMode, and writes views under matching masks: starState 1 shows the badge, and 2 shows the
 * rating bar and the subtitle.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Book;

public class ComicTwoPerLineItemBinding extends ViewDataBinding {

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
  private final TextView hotView;
  @NonNull
  private final TextView subtitleView;
  @NonNull
  public final TextView title;
  @NonNull
  public final RatingBar ratingBar;
  @NonNull
  public final TextView badgeView;
  @Nullable
  private BookViewModel viewModel;

  /**
   * One click handler reused across passes. It is created lazily and only has its model swapped
   * later.
   */
  private TwoPerLineClickHandler clickListener;

  // update flags
  private long mDirtyFlags = -1;

  public ComicTwoPerLineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 matches local ids 0 (starState), 1 (book) and 2 (view model) in onFieldChange.
    // Indices 0 to 6 read below match the 7.
    super(bindingComponent, root, 3);
    final Object[] bindings =
        mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.cover = (SimpleDraweeView) bindings[1];
    this.cover.setTag(null);
    this.cardView = (CardView) bindings[0];
    this.cardView.setTag(null);
    this.hotView = (TextView) bindings[2];
    this.hotView.setTag(null);
    this.subtitleView = (TextView) bindings[5];
    this.subtitleView.setTag(null);
    this.title = (TextView) bindings[6];
    this.title.setTag(null);
    this.ratingBar = (RatingBar) bindings[4];
    this.ratingBar.setTag(null);
    this.badgeView = (TextView) bindings[3];
    this.badgeView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Only 0x40 is set, and every mask in executeBindings() includes it, so the next pass rewrites every view.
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
    // Only id BR.viewModel is accepted. Other ids return false and set nothing.
    if (BR.viewModel == variableId) {
      setViewModel((BookViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable BookViewModel viewModel) {
    // Local id 2 must stay in step with case 2 in onFieldChange.
    updateRegistration(2, viewModel);
    this.viewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    // This must be the same id, BR.viewModel, that setVariable accepts.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFlag((ObservableInt) object, fieldId);
      case 1 :
        return onChangeBook((Book) object, fieldId);
      case 2 :
        return onChangeViewModel((BookViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * A set on the starState ObservableInt arrives as field id 0 and marks 0x1. Of the view masks
   * only 0x45 contains it, so just the badge, rating bar and subtitle visibilities are redone.
   */
  private boolean onChangeFlag(ObservableInt Flag, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Book field BR.verticalImages maps to 0x8, 181 to 0x10 and 223 to 0x20. Unknown ids return false.
   */
  private boolean onChangeBook(Book Book, int fieldId) {
    // Field id 0, the book as a whole, marks 0x2. That is the same bit onChangeViewModel sets when
    // the model reports a new book, so either path makes the book get read and registered again.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.verticalImages) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.isOnline) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.name) {
      synchronized (this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * A whole-model change marks 0x4, which every model-derived mask contains. A BR.book change
   * marks 0x2, which makes executeBindings fetch and register the new book. Other ids return
   * false.
   */
  private boolean onChangeViewModel(BookViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.book) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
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
    // Every derived value starts at 0, null or false, so views still receive a defined value when
    // the model, the book or the flag is absent.
    int flagIntValue = 0;
    String updateInfo = null;
    com.cn.daltelor.BookViewModel viewModel = this.viewModel;
    java.lang.String verticalImages = null;
    java.lang.String name = null;
    boolean viewModelFlagIntGet2 = false;
    int flagFlagAutoboxIntegerValueVisibleGone = 0;
    boolean viewModelFlagIntGet1 = false;
    int flagFlagIntValueVisibleGone = 0;
    Drawable hotViewAndroidDatabindingViewsBDrawableIconHotRead = null;
    ObservableInt flag = null;
    Book book = null;
    java.lang.Integer isOnline = null;
    float viewModelTotalStar = 0;
    int viewModelMediumHeight = 0;
    int viewModelDisplayMode = 0;
    boolean viewModelDisplayMode5 = false;
    boolean viewModelDisplayModeNot2 = false;
    int viewModelDisplayModeVisibility = 0;
    int viewModelProportionMediumHeight17884 = 0;
    com.cn.daltelor.binding.ComicTwoPerLineItemBinding.TwoPerLineClickHandler viewModelOnComicTwoPerLineClickAndroidVa = null;


    if ((dirtyFlags & 0x7fL) != 0) {


            // 0x45 is model, starState or invalidate. A book change alone skips reading starState.
            if ((dirtyFlags & 0x45L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.starState
                        flag = viewModel.starState;
                    }

                    // Registering on every pass keeps the listener on the ObservableInt the
                    // current model holds. With no model, null is registered.
                    updateRegistration(0, flag);


                    // Example: with no model or no flag, flagIntValue stays 0. Both comparisons
                    // are then false, and the badge, rating bar and subtitle all become GONE.
                    if (flag != null) {
                        // read flag.get()
                        flagIntValue = flag.get();
                    }


                    // read flag.get() == 1
                    viewModelFlagIntGet1 = (flagIntValue) == (1);
                    // read flag.get() == 2
                    viewModelFlagIntGet2 = (flagIntValue) == (2);
            if((dirtyFlags & 0x45L) != 0) {
                if(viewModelFlagIntGet1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x45L) != 0) {
                if(viewModelFlagIntGet2) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read flag.get() == 1 ? View.VISIBLE : View.GONE
                flagFlagIntValueVisibleGone = ((viewModelFlagIntGet1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read flag.get() == 2 ? View.VISIBLE : View.GONE
                flagFlagAutoboxIntegerValueVisibleGone = ((viewModelFlagIntGet2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x7e is every bit except 0x1, so the book is fetched unless starState alone changed.
            if ((dirtyFlags & 0x7eL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.book
                        book = viewModel.getBook();
                    }

                    // Registering under id 1 moves the listener to the current book, so its
                    // property changes reach onChangeBook.
                    updateRegistration(1, book);


                    // 0x5e covers the image inputs. An isOnline change (0x10) hits it, while a
                    // name change (0x20) does not.
                    if ((dirtyFlags & 0x5eL) != 0) {
                        if (book != null) {
                            // read viewModel.book.verticalImages
                            verticalImages = book.getVerticalImages();
                            // read viewModel.book.isOnline
                            isOnline = book.getIsOnline();
                        }
                    }
                    // 0x66 covers the title. A name change (0x20) hits it, while a verticalImages
                    // change (0x8) does not.
                    if ((dirtyFlags & 0x66L) != 0) {
                        if (book != null) {
                            // read viewModel.book.name
                            name = book.getName();
                        }
                    }
            }
            // updateInfo, displayMode, totalStar and the click handler are plain reads with no
            // registration of their own. Only the model bit 0x4 or invalidateAll makes them get
            // read again.
            if ((dirtyFlags & 0x44L) != 0) {


                    // Example: displayMode 5 gives hotView the icon_hot_read drawable and VISIBLE,
                    // and 2 gives no drawable and GONE. Any other value, including 0 for a null
                    // model, gives no drawable and VISIBLE.
                    if (viewModel != null) {
                        // read viewModel.updateInfo
                        updateInfo = viewModel.getUpdateInfo();
                        // read viewModel.displayMode
                        viewModelDisplayMode = viewModel.displayMode;
                        // read viewModel.totalStar
                        viewModelTotalStar = viewModel.totalStar;
                    }


                    // read viewModel.displayMode == 5
                    viewModelDisplayMode5 = (viewModelDisplayMode) == (5);
                    // read viewModel.displayMode != 2
                    viewModelDisplayModeNot2 = (viewModelDisplayMode) != (2);
                    // viewModel::onCoverClick
                    if (viewModel != null) {

                        if (clickListener == null) {

                            clickListener = (new TwoPerLineClickHandler());
                        }
                        // A null model leaves this null, so the later setOnClickListener removes
                        // the card's listener.
                        viewModelOnComicTwoPerLineClickAndroidVa = ((clickListener).setViewModel(viewModel));
                    }
            if((dirtyFlags & 0x44L) != 0) {
                if(viewModelDisplayMode5) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x44L) != 0) {
                if(viewModelDisplayModeNot2) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read viewModel.displayMode == 5 ? @drawable/icon_hot_read : null
                hotViewAndroidDatabindingViewsBDrawableIconHotRead = ((viewModelDisplayMode5) ? (getDrawableFromResource(hotView, R.drawable.icon_hot_read)) : (null));
                // read viewModel.displayMode != 2 ? View.VISIBLE : View.GONE
                viewModelDisplayModeVisibility = ((viewModelDisplayModeNot2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x5eL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.mediumHeight
                        viewModelMediumHeight = viewModel.mediumHeight;
                    }


                    // read viewModel.proportion(mediumHeight,178,84)
                    if (viewModel != null) {
                        // proportion receives mediumHeight and the constants 178 and 84. With a
                        // null model both stay 0.
                        viewModelProportionMediumHeight17884 = viewModel.proportion(viewModelMediumHeight, 178, 84);
                    }
            }
    }
    if ((dirtyFlags & 0x5eL) != 0) {

            // Besides the fixed 2.12f, setRatioImage gets mediumHeight, its proportion result and
            // the book's image string and isOnline, which are null when there is no book.
            image2.ImageBindingAdapters.setRatioImage(this.cover, verticalImages, 2.12F, viewModelMediumHeight, viewModelProportionMediumHeight17884, isOnline);
    }
    if ((dirtyFlags & 0x44L) != 0) {

            this.cardView.setOnClickListener(viewModelOnComicTwoPerLineClickAndroidVa);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.hotView, hotViewAndroidDatabindingViewsBDrawableIconHotRead);
            // hotView and subtitleView show the same updateInfo text, and the rating bar takes the
            // model's totalStar.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.hotView, updateInfo);
            this.hotView.setVisibility(viewModelDisplayModeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, updateInfo);
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, viewModelTotalStar);
    }
    // The badge follows starState == 1, and the subtitle and rating bar follow starState == 2. So
    // at most one group is visible, and neither is for any other value.
    if ((dirtyFlags & 0x45L) != 0) {

            this.subtitleView.setVisibility(flagFlagAutoboxIntegerValueVisibleGone);
            this.ratingBar.setVisibility(flagFlagAutoboxIntegerValueVisibleGone);
            this.badgeView.setVisibility(flagFlagIntValueVisibleGone);
    }
    if ((dirtyFlags & 0x66L) != 0) {

            // The title text follows the book's name and is null when there is no book.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, name);
    }
    if ((dirtyFlags & 0x40L) != 0) {

            // The fixed title color is applied only on a full-invalidate pass.
            this.title.setTextColor(0xff333333);
    }
  }

  @NonNull
  public static ComicTwoPerLineItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Only a root tagged for this layout is accepted; any other tag throws a RuntimeException.
    if (!"layout/comic_base_two_per_line_item_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ComicTwoPerLineItemBinding(bindingComponent, view);
  }

  // Listener Stub Implementations
  public static class TwoPerLineClickHandler implements View.OnClickListener{
      private BookViewModel viewModel;
      /**
       * Returns this for a non-null model and null otherwise, so the result can go straight to
       * setOnClickListener.
       */
      public TwoPerLineClickHandler setViewModel(BookViewModel viewModel) {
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
