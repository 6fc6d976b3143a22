/*
 * Fills an image card from an ImageDetailPresenter: the picture and its scaled height, the
 * poster's avatar and nickname, the comment and praise counts, and a praise button. Five observed
 * slots form a chain: the presenter (3), its loading flag (1), its image holder (2), the Image in
 * it (0) and that image's User (4). Each change handler sets a bit, and executeBindings re-reads
 * the chain and updates only the views whose mask meets those bits. Bit 2048 comes from
 * invalidateAll and appears in every view mask, so a full rebind refreshes everything. Tapping the
 * praise button calls like on the presenter.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.BindingAdapters;
import com.cn.daltelor.ImageDetailPresenter;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sackcentury.shinebuttonlib.ShineButton;
import image2.ImageBindingAdapters;

import model.Image;
import model.User;

public class ImageListItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views listed here are found by resource id instead of by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final SimpleDraweeView imageView;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    private final TextView commentCountView;
    @NonNull
    private final View dividerView;
    @NonNull
    private final SimpleDraweeView avatarView;
    @NonNull
    private final TextView nicknameView;
    @NonNull
    private final ShineButton praiseButton;
    @NonNull
    private final TextView praiseCountView;
    @Nullable
    private final View.OnClickListener clickListener;
    @Nullable
    private ImageDetailPresenter mItem;

    static {
        // llayout_info goes to index 8 of the bindings array, which becomes infoLayout; for that
        // reason its tag is not reset below.
        sViewsWithIds.put(R.id.llayout_info, 8);
    }

    public ImageListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves five observed slots, ids 0 to 4, while mapBindings collects nine views at
        // indices 0 to 8.
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.imageView = (SimpleDraweeView)bindings[1];
        this.imageView.setTag(null);
        this.infoLayout = (LinearLayout)bindings[8];
        this.commentCountView = (TextView)bindings[2];
        this.commentCountView.setTag(null);
        this.dividerView = (View)bindings[3];
        this.dividerView.setTag(null);
        this.avatarView = (SimpleDraweeView)bindings[4];
        this.avatarView.setTag(null);
        this.nicknameView = (TextView)bindings[5];
        this.nicknameView.setTag(null);
        this.praiseButton = (ShineButton)bindings[6];
        this.praiseButton.setTag(null);
        this.praiseCountView = (TextView)bindings[7];
        this.praiseCountView.setTag(null);
        this.cardView = (CardView)bindings[0];
        this.cardView.setTag(null);
        this.setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. Earlier pending bits can be dropped because 2048 is in
            // every output mask.
            this.mDirtyFlags = 2048L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(BR.item == variableId) {
            this.setItem((ImageDetailPresenter)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setItem(@Nullable ImageDetailPresenter Item) {
        // Places the presenter in slot 3; its loading flag and image are registered later, by
        // executeBindings.
        this.updateRegistration(3, Item);
        this.mItem = Item;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeImage((Image)object, fieldId);
            case 1:
                return this.onChangeFlag((ObservableBoolean)object, fieldId);
            case 2:
                return this.onChangeImageField((ObservableField)object, fieldId);
            case 3:
                return this.onChangeItem((ImageDetailPresenter)object, fieldId);
            case 4:
                return this.onChangeUser((User)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each image field id sets only the bit that its output masks read. For example, BR.commentCount sets 64,
     * which of the output masks only the comment mask 2125 includes.
     */
    private boolean onChangeImage(Image Image, int fieldId) {
        // Field id 0 means the whole Image changed. It sets bit 1, which every mask that reads the
        // image includes.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if(fieldId == BR.images) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        } else if(fieldId == BR.commentCount) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        } else if(fieldId == BR.userIdInfo) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else if(fieldId == BR.isPraise) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        } else if(fieldId == BR.praiseCount) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeFlag(ObservableBoolean Flag, int fieldId) {
        // The loading flag only feeds setPraised, so bit 2 appears only in mask 2191.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeImageField(ObservableField<Image> ImageField, int fieldId) {
        // Bit 4 marks the holder's value as replaced. The holder also relays some image property
        // ids, mapped to the same bits that onChangeImage uses.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if(fieldId == BR.commentCount) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        } else if(fieldId == BR.userIdInfo) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else if(fieldId == BR.praiseCount) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeItem(ImageDetailPresenter Item, int fieldId) {
        // Bit 8 is in every output mask besides the styling-only 2048, so replacing the presenter
        // refreshes all data-driven views.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeUser(User User, int fieldId) {
        // A new user object sets 16, the same bit as userIdInfo, so both nickname and avatar
        // reload. An avatar or nickname change alone sets 512 or 1024.
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else if(fieldId == BR.avatar) {
            synchronized(this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        } else if(fieldId == BR.nickname) {
            synchronized(this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears in one locked step. The local dirtyFlags then also gains branch bits
        // that never reach the field.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        boolean ItemLoading = false;
        boolean imageIsPraised = false;
        String userGetNickname = null;
        String imageImages = null;
        ObservableBoolean Flag = null;
        ImageDetailPresenter Item = this.mItem;
        String userGetAvatar = null;
        int imagePraiseCount = 0;
        boolean praiseCountIsZero = false;
        int imageCommentCount = 0;
        boolean commentCountIsZero = false;
        int imageHeight = 0;
        int itemWidth = 0;
        ObservableField<Image> ImageField = null;
        // 4095 covers all twelve change bits. When none is set, every value keeps its default and
        // no view is touched.
        if((dirtyFlags & 4095L) != 0L) {
            // The loading flag is read only when setPraised will run, so slot 1 is re-registered
            // only on those passes.
            if((dirtyFlags & 2191L) != 0L) {
                if(Item != null) {
                    Flag = Item.loading;
                }

                this.updateRegistration(1, Flag);
                if(Flag != null) {
                    ItemLoading = Flag.get();
                }
            }

            // The image holder and the image inside it are read and re-registered on every pass
            // that has any change bit set.
            if(Item != null) {
                ImageField = Item.image;
            }

            this.updateRegistration(2, ImageField);
            Image image = null;
            if(ImageField != null) {
                image = ImageField.get();
            }

            this.updateRegistration(0, image);
            // Bits above 0xfff record which branch each conditional text takes.
            if((dirtyFlags & 2317L) != 0L) {
                if(image != null) {
                    imagePraiseCount = image.getPraiseCount();
                }

                // A null image leaves the count at 0, so it counts as zero. For example, a count
                // of 5 sets branch bit 16384 and later yields the text "5", while 0 sets 32768.
                praiseCountIsZero = imagePraiseCount == 0;
                if((dirtyFlags & 2317L) != 0L) {
                    if(praiseCountIsZero) {
                        dirtyFlags |= 32768L;
                    } else {
                        dirtyFlags |= 16384L;
                    }
                }
            }

            if((dirtyFlags & 2093L) != 0L && image != null) {
                imageImages = image.getImages();
            }

            // The user is fetched and slot 4 re-pointed whenever anything that can swap the user
            // changed, even if only one of avatar or nickname is read after.
            if((dirtyFlags & 3613L) != 0L) {
                User user = null;
                if(image != null) {
                    user = image.getUserIdInfo();
                }

                this.updateRegistration(4, user);
                if((dirtyFlags & 3101L) != 0L && user != null) {
                    userGetNickname = user.getNickname();
                }

                if((dirtyFlags & 2589L) != 0L && user != null) {
                    userGetAvatar = user.getAvatar();
                }
            }

            if((dirtyFlags & 2125L) != 0L) {
                if(image != null) {
                    imageCommentCount = image.getCommentCount();
                }

                // Follows the same pattern as praise: 4096 marks a nonzero count and 8192 a zero
                // one.
                commentCountIsZero = imageCommentCount == 0;
                if((dirtyFlags & 2125L) != 0L) {
                    if(commentCountIsZero) {
                        dirtyFlags |= 8192L;
                    } else {
                        dirtyFlags |= 4096L;
                    }
                }
            }

            if((dirtyFlags & 2191L) != 0L) {
                // A null image counts as isPraise 0; only the value 1 counts as praised.
                imageIsPraised = (image != null ? image.getIsPraise() : 0) == 1;
                if((dirtyFlags & 2191L) != 0L) {
                    if(imageIsPraised) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }
            }

            // Mask 2093 contains both bits of 2056, so imageHeight is set whenever bindScaleHeight
            // below uses it.
            if((dirtyFlags & 2093L) != 0L && Item != null) {
                imageHeight = Item.getImageHeight();
                itemWidth = Item.getItemWidth();
            }
        }

        // Branch bits are set only inside the matching count block, so each count text is built
        // only when its count is nonzero and its mask was hit.
        String praiseCountText = (dirtyFlags & 16384L) != 0L ? String.valueOf(imagePraiseCount) : null;
        String commentCountText = (dirtyFlags & 4096L) != 0L ? String.valueOf(imageCommentCount) : null;
        // A zero comment count shows an empty string rather than "0". Outside mask 2125 the value
        // is null and unused.
        String commentText = (dirtyFlags & 2125L) != 0L ? (commentCountIsZero ? "" : commentCountText) : null;
        String praiseText = (dirtyFlags & 2317L) != 0L ? (praiseCountIsZero ? "" : praiseCountText) : null;
        if((dirtyFlags & 2056L) != 0L) {
            // Runs only when the presenter is replaced or on a full rebind, not when the image
            // alone changes.
            BindingAdapters.bindScaleHeight(this.imageView, imageHeight);
        }

        if((dirtyFlags & 2093L) != 0L) {
            // Passes the image URL and the presenter's target width and height to the loader
            // together.
            ImageBindingAdapters.setImageSized(this.imageView, imageImages, itemWidth, imageHeight);
        }

        if((dirtyFlags & 2125L) != 0L) {
            TextViewBindingAdapter.setText(this.commentCountView, commentText);
        }

        // Fixed colors, the divider and placeholder drawables, the praise click listener and the
        // card background are applied only on full rebinds.
        if((dirtyFlags & 2048L) != 0L) {
            this.commentCountView.setTextColor(-3355444);
            ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(-1644826));
            this.nicknameView.setTextColor(-10066330);
            this.praiseButton.setOnClickListener(this.clickListener);
            ImageViewBindingAdapter.setImageDrawable(this.praiseButton, Converters.convertColorToDrawable(-3355444));
            this.praiseCountView.setTextColor(-3355444);
            this.cardView.setCardBackgroundColor(-1);
        }

        if((dirtyFlags & 2589L) != 0L) {
            // The avatar is always requested at 45 by 45, and a null avatar string is passed
            // through as is.
            ImageBindingAdapters.setAvatarImage(this.avatarView, userGetAvatar, 45, 45);
        }

        if((dirtyFlags & 3101L) != 0L) {
            TextViewBindingAdapter.setText(this.nicknameView, userGetNickname);
        }

        if((dirtyFlags & 2191L) != 0L) {
            // Praise state and the loading flag are passed together, so toggling loading redraws
            // the button without touching the counts.
            BindingAdapters.setPraised(this.praiseButton, imageIsPraised, ItemLoading);
        }

        if((dirtyFlags & 2317L) != 0L) {
            TextViewBindingAdapter.setText(this.praiseCountView, praiseText);
        }

    }

    @Override
    public final void _internalCallbackOnClick(int flag, View view) {
        boolean itemNotNull = false;
        ImageDetailPresenter Item = this.mItem;
        itemNotNull = Item != null;
        if(itemNotNull) {
            Item.like();
        }

    }

    @NonNull
    public static ImageListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a mismatch throws with the found tag.
        if(!"layout/image_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ImageListItemBinding(bindingComponent, view);
        }
    }
}
