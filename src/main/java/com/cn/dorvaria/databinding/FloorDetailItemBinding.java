/*
 * Binds one comment-floor row. A CommentItem and the Comment it holds drive the avatar, name,
 * badge icons, reply time and content text of nine mapped views. setItem and property changes on
 * either observable set bits in dirtyFlags and ask for a rebind. executeBindings then takes and
 * clears those bits and updates only the views whose masks they hit. Bit 0x80, set by
 * invalidateAll, is part of every mask, so a full pass redoes every view and also applies the
 * fixed colours and the click listener; a click on rootLayout comes back through
 * _internalCallbackOnClick to the current item.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daltelor.CommentItem;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import utils.DateUtils;

/**
 * Implements OnClickListener.Listener so that clickListener, built with source id 1, calls back
 * into this binding.
 */
public class FloorDetailItemBinding extends ViewDataBinding implements OnClickListener.Listener {


    /**
     * There are no included layouts and no id-only views: every view is found through the tag that
     * mapBindings reads, and the constructor then clears that tag.
     */
    @Nullable

    private static final IncludedLayouts includes = null;

    @Nullable

    private static final SparseIntArray viewsWithIds = null;

    @NonNull

    public final FrameLayout rootLayout;

    @NonNull

    public final SimpleDraweeView avatarView;

    @NonNull

    private final LinearLayout floorLayout;

    @NonNull

    private final ImageView writerIcon;

    @NonNull

    private final TextView nameView;

    @NonNull

    private final ImageView officialIcon;

    @NonNull

    private final TextView tagView;

    @NonNull

    private final View dividerView;

    @NonNull

    public final TextView contentView;

    /**
     * Current row data, null until setItem is called; a null item leaves every item-driven value
     * at its empty default and makes clicks do nothing.
     */
    @Nullable

    private CommentItem item;

    /**
     * Created once in the constructor and attached to rootLayout only during a full pass.
     */
    @Nullable

    private final View.OnClickListener clickListener;

    /**
     * Pending-change bits: 0x1 whole comment, 0x2 item, 0x4 avatar, 0x8 user type, 0x10 name, 0x20
     * identity, 0x40 reply time, and 0x80 full refresh. The starting value -1 marks everything
     * dirty until the constructor's invalidateAll replaces it.
     */
    private long dirtyFlags = -1L;

    public FloorDetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // 2 is the number of observable slots: slot 0 watches item.comment and slot 1 watches the
        // item itself, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);

        // Collects the nine views by their tags into an array whose indexes are fixed by the
        // layout; index 0 is the outer LinearLayout, not rootLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);

        rootLayout = (FrameLayout) bindings[1];

        // Each tag is cleared once the view is found, because the tag only served to locate the
        // view.
        rootLayout.setTag(null);

        avatarView = (SimpleDraweeView) bindings[2];

        avatarView.setTag(null);

        floorLayout = (LinearLayout) bindings[0];

        floorLayout.setTag(null);

        writerIcon = (ImageView) bindings[3];

        writerIcon.setTag(null);

        nameView = (TextView) bindings[4];

        nameView.setTag(null);

        officialIcon = (ImageView) bindings[5];

        officialIcon.setTag(null);

        tagView = (TextView) bindings[6];

        tagView.setTag(null);

        dividerView = (View) bindings[8];

        dividerView.setTag(null);

        contentView = (TextView) bindings[7];

        contentView.setTag(null);

        setRootTag(root);

        // Source id 1 is the value _internalCallbackOnClick receives; it is the only click source
        // here, so that method does not check the id.
        clickListener = new OnClickListener(this, 1);

        // Starts with a full pass so that every view, including the fixed colours, is set before
        // first display.
        invalidateAll();

    }

    @Override

    public void invalidateAll() {

        synchronized (this) {

            // Assigned rather than OR-ed, because 0x80 is in every mask of executeBindings and so
            // already covers any bits it overwrites.
            dirtyFlags = 0x80L;

        }

        requestRebind();

    }

    @Override

    public boolean hasPendingBindings() {

        synchronized (this) {

            return dirtyFlags != 0;

        }

    }

    @Override

    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;

        // BR.item is the id of the item variable. Any other id returns false so the caller knows it
        // was not taken.
        if (BR.item == variableId) {

            // A value of another type here throws ClassCastException.
            setItem((CommentItem) variable);

        } else {

            variableSet = false;

        }

        return variableSet;

    }

    public void setItem(@Nullable CommentItem item) {

        // Moves the slot 1 listener to the new item, or drops it for null, so later changes on the
        // item reach onChangeItem.
        updateRegistration(1, item);

        this.item = item;

        synchronized (this) {

            // 0x2 is in every data mask, so a new item refreshes all item-dependent views, and the
            // comment is re-read and re-registered.
            dirtyFlags |= 0x2L;

        }

        notifyPropertyChanged(BR.item);

        super.requestRebind();

    }

    @Override

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // localFieldId is the slot given to updateRegistration: 0 for the comment and 1 for the
        // item; any other slot is ignored.
        switch (localFieldId) {

    case 0 :

        return onChangeComment((model.Comment) object, fieldId);

    case 1 :

        return onChangeItem((com.cn.daltelor.CommentItem) object, fieldId);

}

        return false;

    }

    private boolean onChangeComment(model.Comment Comment, int fieldId) {

        // fieldId 0 is the whole-object notification and sets 0x1, which every comment-driven mask
        // contains. Each named property sets only its own bit, so a fromUserName change (0x10)
        // reaches only the name mask 0x93.
        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x1L;

                }

            return true;

        }

        else if (fieldId == BR.fromUserAvatar) {

            synchronized (this) {

                    dirtyFlags |= 0x4L;

                }

            return true;

        }

        else if (fieldId == BR.fromUserType) {

            synchronized (this) {

                    dirtyFlags |= 0x8L;

                }

            return true;

        }

        else if (fieldId == BR.fromUserName) {

            synchronized (this) {

                    dirtyFlags |= 0x10L;

                }

            return true;

        }

        else if (fieldId == BR.identity) {

            synchronized (this) {

                    dirtyFlags |= 0x20L;

                }

            return true;

        }

        else if (fieldId == BR.replyTime) {

            synchronized (this) {

                    dirtyFlags |= 0x40L;

                }

            return true;

        }

        return false;

    }
    private boolean onChangeItem(CommentItem Item, int fieldId) {

        // Only a whole-object change on the item counts; notifications for single item properties
        // return false and cause no rebind.
        if (fieldId == 0) {

            synchronized (this) {

                    dirtyFlags |= 0x2L;

                }

            return true;

        }

        return false;

    }

    @Override

    protected void executeBindings() {

        // The bits are copied and reset under the lock so that changes arriving while views are
        // being updated are kept for the next pass instead of being lost.
        long dirtyFlags = 0;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;

        }

        int fromUserType = 0;

        java.lang.String fromUserName = null;

        java.lang.String fromUserAvatar = null;

        boolean isWriter = false;

        java.lang.String replyTimeText = null;

        com.cn.daltelor.CommentItem item = this.item;

        int officialIconVisibility = 0;

        SpannableStringBuilder itemGetContentSpanned = null;

        model.Comment itemComment = null;

        // Nothing is read from the model unless some bit in the low byte is set.
        if ((dirtyFlags & 0xffL) != 0) {

            if (item != null) {

                // read item.comment

                itemComment = item.comment;

            }

            // Slot 0 is re-registered on every pass, so the listener follows the item if it now
            // holds a different comment or none.
            updateRegistration(0, itemComment);

            if ((dirtyFlags & 0x93L) != 0) {

                if (itemComment != null) {

                    // read item.comment.fromUserName

                    fromUserName = itemComment.getFromUserName();

                }

            }

            // Mask 0xc3 is 0x80|0x40|0x2|0x1: a full refresh, a reply-time change, a new item or a
            // whole-comment change.
            if ((dirtyFlags & 0xc3L) != 0) {

                // read item.comment.replyTime, formatted even when there is no comment

                replyTimeText = DateUtils.formatFriendlyTime(itemComment != null ? itemComment.getReplyTime() : null);

            }

            if ((dirtyFlags & 0x87L) != 0) {

                if (itemComment != null) {

                    // read item.comment.fromUserAvatar

                    fromUserAvatar = itemComment.getFromUserAvatar();

                }

            }

            // safeUnbox turns a null type, from a missing comment or a missing value, into 0, so
            // such rows match neither type 1 nor type 2 below.
            if ((dirtyFlags & 0x8bL) != 0) {

                // read item.comment.fromUserType

                fromUserType = DynamicUtil.safeUnbox(itemComment != null ? itemComment.getFromUserType() : null);

                // Type 1 picks the icon_writer_corn drawable further down; every other value sets
                // 0x400 and 0x1000 so that the 0x1400 block runs.
                isWriter = fromUserType == 1;

                if ((dirtyFlags & 0x8bL) != 0) {

                    if (isWriter) {

                            dirtyFlags |= 0x800L | 0x2000L;

                    }

                    else {

                            dirtyFlags |= 0x400L | 0x1000L;

                    }

                }

            }

            if ((dirtyFlags & 0xa3L) != 0) {

                // read item.comment.identity

                boolean isOfficial = (itemComment != null ? itemComment.getIdentity() : 0) == 1;

                if ((dirtyFlags & 0xa3L) != 0) {

                    if (isOfficial) {

                            dirtyFlags |= 0x8000L;

                    }

                    else {

                            dirtyFlags |= 0x4000L;

                    }

                }

                officialIconVisibility = isOfficial ? android.view.View.VISIBLE : android.view.View.GONE;

            }

            if ((dirtyFlags & 0x82L) != 0) {

                if (item != null) {

                    // read item.getContent()

                    itemGetContentSpanned = item.buildContentText();

                }

            }

        }

        boolean showWriterIcon = false;

        Drawable writerIconDrawable = null;

        // Entered only for rows that are not type 1. Type 2 sets showWriterIcon and gives
        // writerIcon the icon_official drawable; any other type leaves showWriterIcon false.
        if ((dirtyFlags & 0x1400L) != 0) {

            showWriterIcon = fromUserType == 2;

            if ((dirtyFlags & 0x1000L) != 0) {

                if (showWriterIcon) {

                        dirtyFlags |= 0x20000L;

                }

                else {

                        dirtyFlags |= 0x10000L;

                }

            }

            if ((dirtyFlags & 0x1000L) != 0) {

                writerIconDrawable = showWriterIcon ? getDrawableFromResource(this.writerIcon, R.drawable.icon_official) : getDrawableFromResource(this.writerIcon, R.drawable.icon_official);

            }

        }

        int writerIconVisibility = 0;

        // Worked cases: type 1 gives icon_writer_corn and VISIBLE; type 2 gives icon_official and
        // VISIBLE; 0 or any other value gives GONE.
        if ((dirtyFlags & 0x8bL) != 0) {

            if (isWriter) {

                    showWriterIcon = true;

            }

            if (isWriter) {

                    writerIconDrawable = getDrawableFromResource(this.writerIcon, R.drawable.icon_writer_corn);

            }

            if ((dirtyFlags & 0x8bL) != 0) {

                if (showWriterIcon) {

                        dirtyFlags |= 0x200L;

                }

                else {

                        dirtyFlags |= 0x100L;

                }

            }

            writerIconVisibility = showWriterIcon ? android.view.View.VISIBLE : android.view.View.GONE;

        } else {

            writerIconDrawable = null;

        }

        // Fixed setup that depends on no model value and runs only on a full pass: the click
        // listener, background and text colours, and clickable spans in the content text.
        if ((dirtyFlags & 0x80L) != 0) {

            this.rootLayout.setOnClickListener(this.clickListener);

            ViewBindingAdapter.setBackground(this.floorLayout, Converters.convertColorToDrawable(0xfff2f2f2));

            this.nameView.setTextColor(0xff666666);

            this.tagView.setTextColor(0xffcccccc);

            ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(0xffe6e6e6));

            this.contentView.setTextColor(0xff666666);

            binding.TextViewBindingAdapters.setSpanClickable(this.contentView, true);

        }

        // The avatar view gets a null URI when the comment or its avatar is missing.
        if ((dirtyFlags & 0x87L) != 0) {

            image2.ImageBindingAdapters.setAvatarImageUri(this.avatarView, fromUserAvatar);

        }

        // Drawable and visibility are applied together under the same mask as the type read, so
        // they always come from the same pass.
        if ((dirtyFlags & 0x8bL) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.writerIcon, writerIconDrawable);

            this.writerIcon.setVisibility(writerIconVisibility);

        }

        if ((dirtyFlags & 0x93L) != 0) {

            TextViewBindingAdapter.setText(this.nameView, fromUserName);

        }

        if ((dirtyFlags & 0xa3L) != 0) {

            this.officialIcon.setVisibility(officialIconVisibility);

        }

        if ((dirtyFlags & 0xc3L) != 0) {

            TextViewBindingAdapter.setText(this.tagView, replyTimeText);

        }

        // Content follows only the item bit and a full refresh; changes to comment properties do
        // not rebuild it.
        if ((dirtyFlags & 0x82L) != 0) {

            TextViewBindingAdapter.setText(this.contentView, itemGetContentSpanned);

        }

    }

    @Override

    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // item != null

        com.cn.daltelor.CommentItem item = this.item;

        boolean itemNotNul1l = false;

        itemNotNul1l = (item != null ? true : false);
        // A click while no item is set is ignored; the source id and the clicked view are not
        // used.
        if (itemNotNul1l) {

            item.onItemClick();

        }

    }

    @NonNull

    public static FloorDetailItemBinding bind(@NonNull View view,

                                              @Nullable DataBindingComponent bindingComponent) {

        // The layout root must carry this tag, so a view inflated from any other layout is
        // rejected before any view is cast.
        if (!"layout/floor_detail_item_0".equals(view.getTag())) {

            throw new RuntimeException(

                    "view tag isn't correct on view:" + view.getTag());

        }

        return new FloorDetailItemBinding(bindingComponent, view);

    }

}
