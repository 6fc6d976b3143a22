/*
 * Binds one AlbumViewModel to a four-view layout: a cover image and a page image whose heights
 * follow an observable int, and a praise icon whose drawable and touch listener come from the
 * model. Setting the item, or a change in any observable it exposes, ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits under the lock, reads
 * the model, re-registers each observable it touches, and pushes values only to views whose inputs
 * changed. Bits above 0x20 are added to a local copy during one pass to record which branch of the
 * icon choice applies.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import binding.BindingAdapters;
import com.cn.daltelor.AlbumViewModel;
import com.cn.zenvenia.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Views are looked up once in the constructor; callers get an instance through bind, which checks
 * the root's layout tag first.
 */
public class ComicReadLastItemBinding extends ViewDataBinding {

    /**
     * Both stay null and are handed to mapBindings, so there are no included layouts or id-only
     * views to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final SubsamplingScaleImageView pageImage;
    /**
     * Private, unlike the other views; only executeBindings sets its drawable and touch listener.
     */
    @NonNull
    private final ImageView praiseIcon;
    @NonNull
    public final LinearLayout container;
    /**
     * Last model passed to setItem; executeBindings copies it into a local so one pass works on
     * one reference. Null leaves every observable read at its default.
     */
    @Nullable
    private AlbumViewModel item;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Every bit set until the constructor's invalidateAll narrows it to 0x20, so nothing reads as
     * clean before the first bind.
     */
    private long mDirtyFlags = -1L;

    public ComicReadLastItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of observable slots, matching local field ids 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        // Resolves the layout's four tagged views into an array indexed 0 to 3, with index 0 as
        // the root container.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.pageImage = (SubsamplingScaleImageView) bindings[2];
        this.pageImage.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.praiseIcon = (ImageView) bindings[3];
        this.praiseIcon.setTag(null);
        setRootTag(root);
        // Forces a first full pass so the views reflect the model before any change notification
        // arrives.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 alone passes every group mask in executeBindings
            // (0x2f, 0x28, 0x38, 0x3f), so every view is refreshed.
            mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            // BR.item is the same id that setItem passes to notifyPropertyChanged; any other id is
            // reported as not set.
            case BR.item:
                setItem((AlbumViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable AlbumViewModel item) {
        // Slot 3 watches the model itself, so its change notices reach onChangeItem; registering
        // replaces any earlier item in that slot.
        updateRegistration(3, item);
        this.item = item;
        synchronized (this) {
            // 0x8 lies in the 0x2f, 0x28 and 0x38 masks, so a new item refreshes the icon, its
            // touch listener and both image heights.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 autoBuyEnabled, 1
        // showAlbumTitle, 2 showAlbumInfo, 3 the item, 4 albumHeight. Returning true reports that
        // the binding needs a rebind.
        switch (localFieldId) {
            case 0:
                return onChangePlainLastIcon((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeIsLast((ObservableBoolean) object, fieldId);
            case 2:
                return onChangePraised((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeItem((AlbumViewModel) object, fieldId);
            case 4:
                return onChangeCount((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole observable changed; any other id is ignored and reports no change.
     * Bit 0x1 lies in 0x2f, so this reruns the icon choice.
     */
    private boolean onChangePlainLastIcon(ObservableBoolean PlainLastIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x2 lies in 0x2f, so a change of isLast recomputes the icon drawable.
     */
    private boolean onChangeIsLast(ObservableBoolean IsLast, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x4 lies in 0x2f, so a praised change reruns the whole icon choice, rereading isLast as
     * well.
     */
    private boolean onChangePraised(ObservableBoolean Praised, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(AlbumViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x10 is only in the 0x38 and 0x3f masks, so a count change resizes the two images without
     * touching the praise icon.
     */
    private boolean onChangeCount(ObservableInt Count, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock; changes arriving during the pass set
        // fresh bits for a later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean isLastObservable = null;

        int count = 0;
        AlbumViewModel item = this.item;

        android.view.View.OnTouchListener androidViewViewOnTouchListener = null;

        boolean last = false;
        // 0x3f covers every bit that setItem, invalidateAll and the onChange methods can set;
        // higher bits are only added below within this pass.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x2fL) != 0) {

                if (item != null) {
                    // read item.isLast
                    isLastObservable = item.showAlbumTitle;
                }
                // Re-registering each pass moves the listener to the current item's observable, or
                // drops it when the item is null.
                updateRegistration(1, isLastObservable);


                if (isLastObservable != null) {
                    // read item.isLast.get()
                    last = isLastObservable.get();
                }
                // Exactly one of 0x8000 (last page) or 0x4000 (not last) is set here. Example:
                // item bit 0x8 with showAlbumTitle false gives 0x4000, so only the plain praise
                // pair is loaded.
                if ((dirtyFlags & 0x2fL) != 0) {
                    if (last) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
            }

            // The listener depends only on which item is bound, hence the item bit plus the
            // full-invalidate bit.
            if ((dirtyFlags & 0x28L) != 0) {

                // read item.getOnTouchListener()
                if (item != null) {
                    androidViewViewOnTouchListener = item.getTouchListener();
                }
            }

            // A null item or null observable leaves count at 0.
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableInt countObservable = null;

                if (item != null) {
                    // read item.count
                    countObservable = item.albumHeight;
                }
                updateRegistration(4, countObservable);

                if (countObservable != null) {
                    // read item.count.get()
                    count = countObservable.get();
                }
            }
        }

        // isLast selects the last-page icons, plainLastIcon the variant without "_h", praised the praised state
        boolean plainLastIcon = false;

        ObservableBoolean praisedObservable = null;
        boolean praised = false;
        Drawable androidDrawablePraisedBooleanHComicReadPraisedComicReadPraise = null;
        // Only reached when isLast was evaluated in this pass; otherwise no icon drawable is
        // chosen.
        if ((dirtyFlags & 0xc000L) != 0) {


            if ((dirtyFlags & 0x8000L) != 0) {
                ObservableBoolean plainLastIconObservable = null;

                if (item != null) {
                    // read item.plainLastIcon
                    plainLastIconObservable = item.autoBuyEnabled;
                }
                // Slot 0 is updated only when last is true.
                updateRegistration(0, plainLastIconObservable);


                if (plainLastIconObservable != null) {
                    // read item.plainLastIcon.get()
                    plainLastIcon = plainLastIconObservable.get();
                }
                // 0x80 selects the plain last-page pair, 0x40 the "_h" pair.
                if ((dirtyFlags & 0x8000L) != 0) {
                    if (plainLastIcon) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
            }

            if ((dirtyFlags & 0x4000L) != 0) {

                if (item != null) {
                    // read item.praised
                    praisedObservable = item.showAlbumInfo;
                }
                // A null observable reads as not praised.
                updateRegistration(2, praisedObservable);
                // read item.praised.get()
                praised = praisedObservable != null ? praisedObservable.get() : false;
                if ((dirtyFlags & 0x4000L) != 0) {
                    if (praised) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x40L) != 0) {
                    if (praised) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x80L) != 0) {
                    if (praised) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }


                // read item.praised.get() ? @drawable/comic_read_praised : @drawable/comic_read_praise
                androidDrawablePraisedBooleanHComicReadPraisedComicReadPraise = praised ? getDrawableFromResource(praiseIcon, R.drawable.comic_read_praised) : getDrawableFromResource(praiseIcon, R.drawable.comic_read_praise);
            }
        }

        Drawable androidDrawableLastPraisedBooleanHComicReadLastPraisedHComicReadLastPraiseH = null;
        Drawable androidDrawableLastPraisedBooleanComicReadLastPraisedComicReadLastPraise = null;
        // Reached only on last pages (0x40 or 0x80 set above); praised is read again here because
        // the 0x4000 branch did not run.
        if ((dirtyFlags & 0xc0L) != 0) {

            if (item != null) {
                // read item.praised
                praisedObservable = item.showAlbumInfo;
            }
            updateRegistration(2, praisedObservable);
            if (praisedObservable != null) {
                // read item.praised.get()
                praised = praisedObservable.get();
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                if (praised) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x40L) != 0) {
                if (praised) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x80L) != 0) {
                if (praised) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }


            // read item.praised.get() ? @drawable/comic_read_last_praised_h : @drawable/comic_read_last_praise_h
            androidDrawableLastPraisedBooleanHComicReadLastPraisedHComicReadLastPraiseH = (dirtyFlags & 0x40L) != 0 ? (praised ? getDrawableFromResource(praiseIcon, R.drawable.comic_read_last_praised_h) : getDrawableFromResource(praiseIcon, R.drawable.comic_read_last_praise_h)) : null;
            // read item.praised.get() ? @drawable/comic_read_last_praised : @drawable/comic_read_last_praise
            androidDrawableLastPraisedBooleanComicReadLastPraisedComicReadLastPraise = (dirtyFlags & 0x80L) != 0 ? (praised ? getDrawableFromResource(praiseIcon, R.drawable.comic_read_last_praised) : getDrawableFromResource(praiseIcon, R.drawable.comic_read_last_praise)) : null;
        }

        // On a last page with plainLastIcon false the "_h" drawable replaces the plain one; with
        // 0x8000 unset the result is cleared before the not-last case below.
        if ((dirtyFlags & 0x8000L) != 0) {
            if (!plainLastIcon) {
                androidDrawableLastPraisedBooleanComicReadLastPraisedComicReadLastPraise = androidDrawableLastPraisedBooleanHComicReadLastPraisedHComicReadLastPraiseH;
            }
        } else {
            androidDrawableLastPraisedBooleanComicReadLastPraisedComicReadLastPraise = null;
        }
        // For non-last pages the plain praise drawable wins. Example: last false, praised true
        // gives comic_read_praised; last true, plainLastIcon false, praised false gives
        // comic_read_last_praise_h.
        if ((dirtyFlags & 0x2fL) != 0) {
            if (!last) {
                androidDrawableLastPraisedBooleanComicReadLastPraisedComicReadLastPraise = androidDrawablePraisedBooleanHComicReadPraisedComicReadPraise;
            }
        } else {
            androidDrawableLastPraisedBooleanComicReadLastPraisedComicReadLastPraise = null;
        }

        if ((dirtyFlags & 0x38L) != 0) {

            // Both images receive the same count value.
            BindingAdapters.bindScaleHeight(this.coverImage, count);
            BindingAdapters.bindScaleHeight(this.pageImage, count);
        }
        if ((dirtyFlags & 0x2fL) != 0) {

            // Applied whenever any input of the icon choice changed; null is passed through when
            // no drawable was chosen.
            ImageViewBindingAdapter.setImageDrawable(this.praiseIcon, androidDrawableLastPraisedBooleanComicReadLastPraisedComicReadLastPraise);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // The listener goes on the praise icon, not the container; null is passed when no item
            // is bound.
            BindingAdapters.bindOnTouchListener(this.praiseIcon, androidViewViewOnTouchListener);
        }
    }
    @NonNull
    public static ComicReadLastItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other tag, null included, throws instead of
        // binding a different layout.
        if (!"layout/comic_read_last_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicReadLastItemBinding(bindingComponent, view);
    }

}
