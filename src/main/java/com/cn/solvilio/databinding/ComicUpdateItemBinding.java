/*
 * Binds one book card to a BookViewModel, observing both the view model in slot 1 and the Book it
 * returns from getBook in slot 0. Each observed property has its own bit in mDirtyFlags: 0x1 the
 * book itself, 0x2 the item, 0x4 images, 0x8 chapter update info, 0x10 name, 0x20 author name,
 * 0x40 introduction, 0x80 the appear flag and 0x100 a full invalidation. executeBindings reads the
 * book again and updates a view only when that view's own bit, the book bit, the item bit or the
 * full bit is set. A click on the card goes through a reused ComicUpdateItemClickListener to the
 * item's onDetailClick.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daltelor.BookViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;
import model.Book;

public class ComicUpdateItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
                sViewsWithIds = new SparseIntArray();
        // name_layout is found by its id instead of by a binding tag, and it lands at index 9 of
        // the ten mapped views.
        sViewsWithIds.put(R.id.name_layout, 9);
    }

    @Nullable
    private BookViewModel mItem;
    /**
     * Created on the first bind that has an item and reused afterwards; only the item it points at
     * changes.
     */
    private ComicUpdateItemClickListener mCallback;
    private long mDirtyFlags = -1;
    @NonNull
    public final TextView authorName;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final View divider;
    @NonNull
    private final CardView itemCard;
    @NonNull
    private final TextView updateInfo;
    @NonNull
    private final TextView subtitle;
    @NonNull
    private final TextView introduction;
    @NonNull
    private final ImageView appearIcon;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final LinearLayout nameLayout;

    public ComicUpdateItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: 0 for the Book and 1 for the BookViewModel.
        super(bindingComponent, root, 2);
        // Ten views are mapped: indexes 0 to 8 come from binding tags, and index 9 comes from the
        // id table above.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.authorName = (TextView) bindings[4];
        this.authorName.setTag(null);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.divider = (View) bindings[6];
        this.divider.setTag(null);
        this.itemCard = (CardView) bindings[0];
        this.itemCard.setTag(null);
        this.updateInfo = (TextView) bindings[2];
        this.updateInfo.setTag(null);
        this.subtitle = (TextView) bindings[5];
        this.subtitle.setTag(null);
        this.introduction = (TextView) bindings[7];
        this.introduction.setTag(null);
        this.appearIcon = (ImageView) bindings[8];
        this.appearIcon.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        // No tag is cleared here, because this view was found by its id, not by a binding tag.
        this.nameLayout = (LinearLayout) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x100 alone is enough, because every view mask in executeBindings includes it.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.cn.daltelor.BookViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable com.cn.daltelor.BookViewModel item) {
        // Slot 1 follows the new item; any property it notifies returns through onFieldChange as
        // case 1.
        updateRegistration(1, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBook((Book) object, fieldId);
            case 1 :
                return onChangeItem((com.cn.daltelor.BookViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBook(Book Book, int fieldId) {
        // fieldId 0 means the Book as a whole changed. It sets 0x1, which every per-field mask
        // includes, so all views that show book data are refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A named property sets only its own bit, so a change to one property refreshes only the
        // view that shows it.
        if (fieldId == BR.images) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.chapterUpdateInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        if (fieldId == BR.name) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == BR.authorName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == BR.introduction) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == BR.isAppear) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(com.cn.daltelor.BookViewModel ComicUpdateItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // A new book on the same item is treated like a whole-book change, bit 0x1, so the book is
        // read again and re-registered in slot 0.
        if (fieldId == BR.book) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock keeps changes that arrive during this
            // pass for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String ComicUpdateItemBook1Images = null;
        java.lang.String ComicUpdateItemRecommend = null;
        com.cn.daltelor.BookViewModel ComicUpdateItem = mItem;
        android.view.View.OnClickListener ComicUpdateItemRecommendAndroidViewViewCallback0 = null;
        java.lang.String ComicUpdateItemBook1AuthorName = null;
        boolean ComicUpdateItemRecommendBoolean0 = false;
        java.lang.String ComicUpdateItemBook1Name = null;
        int ComicUpdateItemBook1IsAppearInt10 = 0;
        java.lang.String ComicUpdateItemBook1ChapterUpdateInfo = null;
        boolean ComicUpdateItemBook1IsAppearInt1boolean0Boolean0 = false;
        int ComicUpdateItemRecommendBooleanInt0011 = 0;
        java.lang.String ComicUpdateItemBook1Introduction = null;
        model.Book ComicUpdateItemBook = null;

        // 0x1ff covers every bit from 0x1 to 0x100, so any pending change enters here and reads
        // the book again.
        if ((dirtyFlags & 0x1ffL) != 0) {

                    if (ComicUpdateItem != null) {
                        // read item.getBook()
                        ComicUpdateItemBook = ComicUpdateItem.getBook();
                    }
            // Keeps slot 0 observing whichever Book the item holds now; a null item or a null book
            // leaves nothing observed.
            updateRegistration(0, ComicUpdateItemBook);

            // 0x183 is the appear bit plus the book, item and full bits. A null book counts as 0,
            // so only an isAppear of exactly 1 hides the icon: 1 gives 8, and 0 or 2 gives 0.
            if((dirtyFlags & 0x183L) != 0) {


                    // read item.getBook().getIsAppear() == 1
                    ComicUpdateItemBook1IsAppearInt1boolean0Boolean0 = ((ComicUpdateItemBook != null) ? ComicUpdateItemBook.getIsAppear() : 0) == 1;
                if((dirtyFlags & 0x183L) != 0) {
                    if(ComicUpdateItemBook1IsAppearInt1boolean0Boolean0) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    // read item.getBook().getIsAppear() == 1 ? View.GONE : View.VISIBLE
                    ComicUpdateItemBook1IsAppearInt10 = ((ComicUpdateItemBook1IsAppearInt1boolean0Boolean0) ? (8) : (0));
            }
            // Each field's mask is its own bit plus 0x103. Example: the Book notifies BR.name,
            // which sets 0x10; 0x10 & 0x113 is non-zero, so the name is read, while 0x10 & 0x143
            // is 0 and the introduction is left alone. With a null book the value stays null and
            // is still written to the view.
            if ((dirtyFlags & 0x113L) != 0 && ComicUpdateItemBook != null) {
                    // read item.getBook().getName()
                    ComicUpdateItemBook1Name = ComicUpdateItemBook.getName();
            }
            if ((dirtyFlags & 0x143L) != 0 && ComicUpdateItemBook != null) {
                    // read item.getBook().getIntroduction()
                    ComicUpdateItemBook1Introduction = ComicUpdateItemBook.getIntroduction();
            }
            if ((dirtyFlags & 0x107L) != 0 && ComicUpdateItemBook != null) {
                    // read item.getBook().getImages()
                    ComicUpdateItemBook1Images = ComicUpdateItemBook.getImages();
            }
            if ((dirtyFlags & 0x10bL) != 0 && ComicUpdateItemBook != null) {
                    // read item.getBook().getChapterUpdateInfo()
                    ComicUpdateItemBook1ChapterUpdateInfo = ComicUpdateItemBook.getChapterUpdateInfo();
            }
            if ((dirtyFlags & 0x123L) != 0 && ComicUpdateItemBook != null) {
                    // read item.getBook().getAuthorName()
                    ComicUpdateItemBook1AuthorName = ComicUpdateItemBook.getAuthorName();
            }
            // 0x102 leaves out every book bit, because the category text and the click listener
            // depend only on the item. A book change never rebuilds them.
            if ((dirtyFlags & 0x102L) != 0) {

                    // The single listener instance is pointed at the current item on each pass
                    // instead of a new one being allocated.
                    if (ComicUpdateItem != null) {
                        // read item.getRecommend()
                        ComicUpdateItemRecommend = ComicUpdateItem.getCategoryText();
                        // read item::onDetailClick
                        ComicUpdateItemRecommendAndroidViewViewCallback0 = (((mCallback == null) ? (mCallback = new ComicUpdateItemClickListener()) : (mCallback)).setItem(ComicUpdateItem));
                    }
                    // read TextUtils.isEmpty(item.getRecommend())
                    ComicUpdateItemRecommendBoolean0 = ((TextUtils.isEmpty(ComicUpdateItemRecommend)));
                if((dirtyFlags & 0x102L) != 0) {
                    if(ComicUpdateItemRecommendBoolean0) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read TextUtils.isEmpty(item.getRecommend()) ? View.GONE : View.VISIBLE
                    ComicUpdateItemRecommendBooleanInt0011 = ((ComicUpdateItemRecommendBoolean0) ? (8) : (0));
            }
        }
        if ((dirtyFlags & 0x123L) != 0) {

            TextViewBindingAdapter.setText(this.authorName, ComicUpdateItemBook1AuthorName);
        }
        // Text colours, backgrounds and the cover size are constants, so they are applied only on
        // a full invalidation.
        if ((dirtyFlags & 0x100L) != 0) {

            this.authorName.setTextColor(0xff666666);
            BindingAdapters.bindLayoutSize(this.coverImage, 320.0F, 456.0F);
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(0xffe6e6e6));
            ViewBindingAdapter.setBackground(this.itemCard, Converters.convertColorToDrawable(0xffffffff));
            this.updateInfo.setTextColor(0xffffffff);
            this.subtitle.setTextColor(0xff666666);
            this.introduction.setTextColor(0xff999999);
            this.nameText.setTextColor(0xff333333);
        }
        if ((dirtyFlags & 0x107L) != 0) {

            // The cover image is requested with the same 320 by 456 numbers that bindLayoutSize
            // gave the view above.
            ImageBindingAdapters.setImageSized(this.coverImage, ComicUpdateItemBook1Images, 320, 456);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            // With a null item the callback variable stays null, so the card's click listener is
            // removed.
            this.itemCard.setOnClickListener(ComicUpdateItemRecommendAndroidViewViewCallback0);
            TextViewBindingAdapter.setText(this.subtitle, ComicUpdateItemRecommend);
            // An empty or null category text hides the subtitle with 8; any non-empty text shows
            // it with 0.
            this.subtitle.setVisibility(ComicUpdateItemRecommendBooleanInt0011);
        }
        if ((dirtyFlags & 0x10bL) != 0) {

            TextViewBindingAdapter.setText(this.updateInfo, ComicUpdateItemBook1ChapterUpdateInfo);
        }
        if ((dirtyFlags & 0x143L) != 0) {

            TextViewBindingAdapter.setText(this.introduction, ComicUpdateItemBook1Introduction);
        }
        if ((dirtyFlags & 0x183L) != 0) {

            // Applies the 8 or 0 computed from isAppear, so a book whose isAppear is 1 hides this
            // icon.
            this.appearIcon.setVisibility(ComicUpdateItemBook1IsAppearInt10);
        }
        if ((dirtyFlags & 0x113L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, ComicUpdateItemBook1Name);
        }
    }

    @NonNull
    public static ComicUpdateItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, or none, throws before any view is
        // mapped.
        if (!"layout/comic_update_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicUpdateItemBinding(bindingComponent, view);
    }

    /**
     * Forwards a view click to the BookViewModel it was last given, which lets one instance serve
     * every rebind of the card.
     */
    public static class ComicUpdateItemClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.BookViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Within executeBindings this listener is attached only after setItem received a
            // non-null item, so value is set whenever that path delivers a click.
            this.value.onDetailClick(arg0);
        }
        public ComicUpdateItemClickListener setItem(com.cn.daltelor.BookViewModel value) {
            this.value = value;
            // Returning null for a null item lets the result go straight to setOnClickListener,
            // which then clears the listener.
            return value == null ? null : this;
       }
    }
}
