/*
 * Binds a BookViewModel to a book card: a category label, a click handler, the cover height, the
 * name, a chapter text, and a badge and indicator color chosen by priority. Slot 1 observes the
 * view model and slot 0 the Book it returns. executeBindings re-registers slot 0 on each pass, so
 * replacing the item or its book moves the observer to the new Book. Callbacks only OR bits into
 * mDirtyFlags (0x1 book, 0x2 item, 0x4 priority, 0x8 name, 0x10 chapter count, 0x20 full rebind).
 * executeBindings then derives values and writes only to the views whose masks match.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import model.Book;

public class ComicRecommendCollectItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The cover layout has an id but no expression, so it is located through this table at
        // index 8.
        sViewsWithIds.put(R.id.rl_cover, 8);
    }

    private long mDirtyFlags = -1;
    @NonNull
    public final SimpleDraweeView cover;
    @NonNull
    public final TextView label;
    @NonNull
    private final ImageView badge;
    @NonNull
    private final TextView chapterCount;
    @NonNull
    private final View indicator;
    @NonNull
    public final TextView bookName;
    @NonNull
    public final RelativeLayout coverLayout;
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView caption;
    // variables
    @Nullable
    private BookViewModel mItem;
    // listeners
    private ClickListenerImpl mOldListener;

    public ComicRecommendCollectItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observer slots: 0 for the Book and 1 for the BookViewModel.
        super(bindingComponent, root, 2);
        // 9 is the array size, covering indices 0 to 8, including the id-only cover layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.label = (TextView) bindings[4];
        this.label.setTag(null);
        this.cover = (SimpleDraweeView) bindings[1];
        this.cover.setTag(null);
        this.badge = (ImageView) bindings[2];
        this.badge.setTag(null);
        this.chapterCount = (TextView) bindings[6];
        this.chapterCount.setTag(null);
        this.indicator = (View) bindings[7];
        this.indicator.setTag(null);
        this.bookName = (TextView) bindings[3];
        this.bookName.setTag(null);
        // Unlike the other views, its tag is not cleared, because it is found by id rather than
        // through a binding tag.
        this.coverLayout = (RelativeLayout) bindings[8];
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.caption = (TextView) bindings[5];
        this.caption.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies in every view mask below, including the priority mask 0x27. Setting only
            // this bit therefore refreshes every view and both priority branches.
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
        // BR.item is the variable id for item in this class. Other ids return false, and a value of the
        // wrong type throws ClassCastException.
        if (BR.item == variableId) {
            setItem((BookViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable BookViewModel item) {
        // Here the item uses slot 1 and bit 0x2, while slot 0 and bit 0x1 belong to the Book.
        updateRegistration(1, item);
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false for other slots or fields leaves the flags untouched.
        switch (localFieldId) {
            case 0:
                return onChangeBook((Book) object, fieldId);
            case 1:
                return onChangeItem((BookViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBook(Book Book, int fieldId) {
        // For example, a name change sets 0x8, which lies only in the name mask 0x2b, so only
        // bookName is rewritten. A whole-Book notification sets 0x1, which is in the chapter, name
        // and priority masks.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.priority) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == BR.chapterCount) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(BookViewModel Item, int fieldId) {
        // A change to the item's book property sets the book bit 0x1, not 0x2, so the category
        // label and click listener are not touched. The next pass re-reads getBook() and moves
        // slot 0 to the new Book.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.book) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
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
        java.lang.String itemCategoryText = null;
        java.lang.String bookName = null;
        Book book = null;
        java.lang.String bookChapterCount = null;
        com.cn.daltelor.BookViewModel item = mItem;
        ComicRecommendCollectItemBinding.ClickListenerImpl itemReadClickKotlinJvmFunctionsFunction0View = null;

        int bookPriority = 0;
        boolean bookPriorityEquals0 = false;
        int indicatorColor = 0;
        Drawable badgeDrawable = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x22L) != 0)) {

                    if (item != null) {
						// read item.categoryText
						itemCategoryText = item.getCategoryText();

                        // read item::onReadClick(...)
                        if (mOldListener == null) {
                            mOldListener = new ComicRecommendCollectItemBinding.ClickListenerImpl();
                        }
                        // The single listener is re-pointed at the current item; a null item never
                        // reaches this line, so the card's listener becomes null.
                        itemReadClickKotlinJvmFunctionsFunction0View = mOldListener.setItem(item);

                    }
            }

                    // No sub-mask guards this read: any pending bit re-reads the book and
                    // re-registers slot 0. A null item or a null book therefore releases the
                    // previous Book's observer.
                    if (item != null) {
						// read item.book
						book = item.getBook();
                    }
                updateRegistration(0, book);


                if ((dirtyFlags & 0x33L) != 0) {

                    // A null book shows a count of 0. The text is the R.string.no resource, then
                    // the number, then the R.string.chapter resource; for example, a count of 12
                    // puts 12 between the two strings.
                    int chapterCountValue = 0;
					if (book != null) {
						// read item.book.getChapterCount()
						chapterCountValue = book.getChapterCount();
					}
                    java.lang.String chapterCountPrefix = this.chapterCount.getResources().getString(R.string.no) + chapterCountValue;
                    bookChapterCount = chapterCountPrefix + this.chapterCount.getResources().getString(R.string.chapter);
                }


                if (((dirtyFlags & 0x2bL) != 0)) {

                        if (book != null) {
							// read item.book::getName()
							bookName = book.getName();
						}
                }


                if (((dirtyFlags & 0x27L) != 0)) {


                        if (book != null) {
							// read item.book::getPriority()
							bookPriority = book.getPriority();
                        }


						// read (item.book::getPriority()) == (0)
						bookPriorityEquals0 = bookPriority == 0;
					// Exactly one pair is set: 0x800 and 0x2000 for priority 0, or 0x400 and
					// 0x1000 otherwise. So the block below runs only for a non-zero priority.
					if((dirtyFlags & 0x27L) != 0) {
						if(bookPriorityEquals0) {
								dirtyFlags |= 0x800L;
									dirtyFlags |= 0x2000L;
						}
						else {
								dirtyFlags |= 0x400L;
									dirtyFlags |= 0x1000L;
						}
					}
                }
        }
        // priority 0 uses the first badge and color, 1 the second, anything else the third
        if ((dirtyFlags & 0x1400L) != 0) {

            boolean bookPriorityEquals1 = bookPriority == 1;
			if((dirtyFlags & 0x1000L) != 0) {
				if(bookPriorityEquals1) {
						dirtyFlags |= 0x80L;
				}
				else {
						dirtyFlags |= 0x40L;
				}
			}
			if((dirtyFlags & 0x400L) != 0) {
				if(bookPriorityEquals1) {
						dirtyFlags |= 0x200L;
				}
				else {
						dirtyFlags |= 0x100L;
				}
			}

            // Trace for priority 2: equals0 is false, which sets 0x400 and 0x1000; equals1 is
            // false, so both ternaries pick the third badge and the third color. Priority 1 picks
            // the second ones.
            if (((dirtyFlags & 0x1000L) != 0)) {
                badgeDrawable = bookPriorityEquals1 ? getDrawableFromResource(badge, R.drawable.icon_second_home) : getDrawableFromResource(badge, R.drawable.icon_third_home);
            }

            if (((dirtyFlags & 0x400L) != 0)) {
                indicatorColor = bookPriorityEquals1 ? getColorFromResource(indicator, R.color.collect_second) : getColorFromResource(indicator, R.color.collect_third);
            }
        }
        // Priority 0 gets its first badge and color here, while non-zero priorities were assigned
        // above. When 0x27 is clear, the writes below are skipped too, so the reset values in the
        // else branch never reach the views.
        if ((dirtyFlags & 0x27L) != 0) {
            if (bookPriorityEquals0) {
                indicatorColor = getColorFromResource(indicator, R.color.collect_first);
            }
            if (bookPriorityEquals0) {
                badgeDrawable = getDrawableFromResource(badge, R.drawable.icon_first_home);
            }
        } else {
            badgeDrawable = null;
            indicatorColor = 0;
        }

        if ((dirtyFlags & 0x22L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, itemCategoryText);
            this.card.setOnClickListener(itemReadClickKotlinJvmFunctionsFunction0View);
        }
        // The fixed text colors and the cover height 378.0f use no model value, so they are set
        // only on a full rebind.
        if ((dirtyFlags & 0x20L) != 0) {

            this.label.setTextColor(-6710887);
            binding.BindingAdapters.bindLayoutHeight(this.cover, 378.0f);
            this.chapterCount.setTextColor(-174745);
            this.bookName.setTextColor(-13421773);
            this.caption.setTextColor(-10066330);
        }
        // Both the badge and the indicator use mask 0x27, so they are recomputed together on any
        // priority, book, item or full change.
        if ((dirtyFlags & 0x27L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.badge, badgeDrawable);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.indicator, android.databinding.adapters.Converters.convertColorToDrawable(indicatorColor));
        }
        if ((dirtyFlags & 0x33L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.chapterCount, bookChapterCount);
        }
        if ((dirtyFlags & 0x2bL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bookName, bookName);
        }

    }

    @NonNull
    public static ComicRecommendCollectItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker string throws instead of being bound with
        // the wrong view indices.
        if (!"layout/comic_recommend_collect_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicRecommendCollectItemBinding(bindingComponent, view);
    }
    public static class ClickListenerImpl implements View.OnClickListener{
        private BookViewModel item;
        public ClickListenerImpl setItem(BookViewModel item) {
            this.item = item;
            // Returning null for a null item lets the caller clear the card's click listener
            // directly.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Relies on the listener being attached only after a non-null setItem, because item is
            // used here without a null check.
            this.item.onReadClick(view);
        }
    }
}
