/*
 * Binds one image-detail header layout to an ImageHeadViewModel held in mDetail, reaching through
 * it to its parentViewModel, that object's Image and the Image's User. Each observable read during
 * executeBindings is registered in one of eight numbered slots, and each change reported through
 * onFieldChange sets a bit in mDirtyFlags. The next executeBindings pass takes and clears those
 * bits, recomputes only the values whose mask matches, and pushes them into the views. Clicks
 * reach the view model either through the four reusable ClickListener classes or through the two
 * numbered callbacks routed into _internalCallbackOnClick.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.zenvenia.R;

import image2.ImageBindingAdapters;

public class ImageItemHeadBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The two ids listed here give slots 13 and 14 in the bindings array, so the constructor
        // can fetch llayoutInfo and tagFlowLayout; no expression in executeBindings writes to
        // either view.
        sViewsWithIds.put(R.id.llayout_info, 13);
        sViewsWithIds.put(R.id.flowLayout, 14);
    }
    
    /**
     * The public views are exposed to callers, while the private ones below are reached only by
     * executeBindings.
     */
    public final widget.flowlayout.TagFlowLayout tagFlowLayout;
        public final com.facebook.drawee.view.SimpleDraweeView avatarView;
        public final android.widget.LinearLayout llayoutInfo;
        public final android.widget.TextView praiseCountView;
        public final android.widget.TextView commentView;
    private final android.widget.LinearLayout rootLayout;
        private final android.widget.TextView infoBar;
        private final android.widget.RelativeLayout actionBar;
        private final android.support.v7.widget.RecyclerView imageList;
        private final android.widget.ImageView moreView;
        private final android.widget.TextView labelView;
        private final com.facebook.drawee.view.SimpleDraweeView coverView;
        private final android.view.View dividerView;
        private final android.widget.TextView nicknameView;
        private final android.widget.TextView praiseView;
    /**
     * Numbered click callbacks: mCallback1 (id 1) is put on praiseView and mCallback2 (id 2) on
     * moreView, and both lead into _internalCallbackOnClick with that id.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    // listeners
    private ClickListenerA mListenerA;
    /**
     * Listener instances are created lazily on the first bind with a non-null detail and then
     * reused, with setDetail swapping the target view model.
     */
    private ClickListenerB mListenerB;
    private ClickListenerC mListenerC;
    private ClickListenerD mListenerD;

    /**
     * The 8 passed to super is the number of observable slots, matching cases 0 to 7 in
     * onFieldChange; mapBindings fills a 15-element array indexed as in the layout, with 13 and 14
     * coming from sViewsWithIds.
     */
    public ImageItemHeadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.tagFlowLayout = (widget.flowlayout.TagFlowLayout) bindings[14];
        this.avatarView = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        // Each bound view has its tag cleared here after mapBindings has used it.
        this.avatarView.setTag(null);
        this.llayoutInfo = (android.widget.LinearLayout) bindings[13];
        this.praiseCountView = (android.widget.TextView) bindings[10];
        this.praiseCountView.setTag(null);
        this.commentView = (android.widget.TextView) bindings[11];
        this.commentView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.infoBar = (android.widget.TextView) bindings[12];
        this.infoBar.setTag(null);
        this.coverView = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.coverView.setTag(null);
        this.nicknameView = (android.widget.TextView) bindings[3];
        this.nicknameView.setTag(null);
        this.labelView = (android.widget.TextView) bindings[4];
        this.labelView.setTag(null);
        this.dividerView = (android.view.View) bindings[5];
        this.dividerView.setTag(null);
        this.praiseView = (android.widget.TextView) bindings[6];
        this.praiseView.setTag(null);
        this.moreView = (android.widget.ImageView) bindings[7];
        this.moreView.setTag(null);
        this.actionBar = (android.widget.RelativeLayout) bindings[8];
        this.actionBar.setTag(null);
        this.imageList = (android.support.v7.widget.RecyclerView) bindings[9];
        this.imageList.setTag(null);
        // The callbacks are built after every view field is assigned, and invalidateAll comes last
        // so the first pass runs with all views in place.
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }
    /**
     * Bit map for the dirty flags: 0x1 likeMode, 0x2 praiseText, 0x4 User (also Image.userIdInfo),
     * 0x8 parentViewModel, 0x10 detail, 0x20 Image, 0x40 isLongImage, 0x80 relatedImages, 0x100
     * avatar, 0x200 nickname, 0x400 images, 0x800 isPraise, 0x1000 praiseCount and 0x2000 full
     * refresh. Higher bits are set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Setting only the full-refresh bit 0x2000 is enough because every mask in executeBindings
     * includes it, so each view gets rewritten on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }
    /**
     * Reports true while any dirty bit, including the full-refresh bit, is still waiting for
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.detail is the only variable id this layout accepts. Returning false for any other id tells
        // the caller the value was not taken.
        if (BR.detail == variableId) {
            setDetail((com.cn.dradeto.detail.ImageHeadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Slot 4 is re-registered with the new model before bit 0x10 is set, so field-0 changes on the
     * new model also mark 0x10 and the old model stops triggering rebinds.
     */
    public void setDetail(@Nullable com.cn.dradeto.detail.ImageHeadViewModel detail) {
        updateRegistration(4, detail);
        this.mDetail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.detail);
        super.requestRebind();
    }

    /**
     * The slot number picks the handler: 0 likeMode, 1 praiseText, 2 User, 3 parentViewModel, 4
     * detail, 5 Image, 6 isLongImage, 7 relatedImages. Every handler returns true only when it set
     * a bit, and an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDetailVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeDetailTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUser((model.User) object, fieldId);
            case 3 :
                return onChangeDetailInfo((com.cn.dradeto.detail.ImagePageViewModel) object, fieldId);
            case 4 :
                return onChangeDetail((com.cn.dradeto.detail.ImageHeadViewModel) object, fieldId);
            case 5 :
                return onChangeImage((model.Image) object, fieldId);
            case 6 :
                return onChangeDetailLabel((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeDetailList((android.databinding.ObservableList<com.cn.dradeto.detail.RelatedImageViewModel>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole observable changed; here it marks bit 0x1, which drives the text
     * colours of praiseCountView and commentView.
     */
    private boolean onChangeDetailVisible(android.databinding.ObservableBoolean DetailVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDetailTitle(android.databinding.ObservableField<java.lang.String> DetailTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    /**
     * A whole-object change marks 0x4, while BR.avatar marks only 0x100 and BR.nickname marks only
     * 0x200, so changing one User property rewrites just coverView or nicknameView.
     */
    private boolean onChangeUser(model.User User, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        else if (fieldId == BR.avatar) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                return true;
            }
        }
        else if (fieldId == BR.nickname) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDetailInfo(com.cn.dradeto.detail.ImagePageViewModel DetailInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDetail(com.cn.dradeto.detail.ImageHeadViewModel Detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
    /**
     * Each Image property maps to its own bit, so a praiseCount change (0x1000) touches only
     * praiseView's text, and isPraise (0x800) only its left drawable.
     */
    private boolean onChangeImage(model.Image Image, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                return true;
            }
        }
        else if (fieldId == BR.images) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
                return true;
            }
        }
        else if (fieldId == BR.userIdInfo) {
            // A change of BR.userIdInfo reuses bit 0x4, so the User is fetched again and slot 2 is
            // re-registered against the new object.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        else if (fieldId == BR.isPraise) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
                return true;
            }
        }
        else if (fieldId == BR.praiseCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDetailLabel(android.databinding.ObservableBoolean DetailLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDetailList(android.databinding.ObservableList<com.cn.dradeto.detail.RelatedImageViewModel> DetailList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * Read once at the start of executeBindings and of each click callback; it stays null until
     * setDetail or setVariable supplies a model.
     */
    private com.cn.dradeto.detail.ImageHeadViewModel mDetail;

    /**
     * Every view write sits behind a mask check, so one pass only touches views whose inputs
     * changed. For example, a praiseCount change sets 0x1000, which matches the 0x3038 text mask
     * but not the 0x2838 drawable mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int detailSizeScaledHeight = 0;
        android.databinding.ObservableBoolean detailLikeMode = null;
        int commentTextColor = 0;
        ClickListenerA detailImageItemImageClickDetail = null;
        java.lang.String detailImageGetImages = null;
        ClickListenerB detailImageItemAvatarViewDetail = null;
        int detailSizeScreenWidth = 0;
        com.cn.dradeto.detail.ImageHeadViewModel detail = mDetail;
        ClickListenerC detailImageItemCommentDetail = null;
        java.lang.String detailCreateDate = null;
        java.lang.String detailImageUserNickname = null;
        java.lang.String detailPraiseTextGet = null;
        int praiseCountTextColor = 0;
        ClickListenerD detailImageItemPraiseDetail = null;
        java.lang.String detailImageUserAvatar;
        boolean detailImagePraiseCountZero;
        android.graphics.drawable.Drawable praiseDrawable;
        int infoBarVisibility;
        android.databinding.ObservableList<com.cn.dradeto.detail.RelatedImageViewModel> detailRelatedImages;
        int detailImagePraiseCount;

        // 0x3fff covers every input bit; when none is set, the else branch gives all the locals
        // neutral defaults.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // The size values stay 0 when detail is null, and both setImageSized and
            // bindLayoutHeight then receive 0.
            if ((dirtyFlags & 0x2438L) != 0 && detail != null) {
                detailSizeScaledHeight = detail.getScaledHeight();
                detailSizeScreenWidth = detail.getScreenWidth();
            }

            if ((dirtyFlags & 0x2011L) != 0) {
                if (detail != null) {
                    detailLikeMode = detail.likeMode;
                }
                // Re-registering on each pass moves slot 0 to the current likeMode observable; a
                // null observable still goes through and reads as false.
                updateRegistration(0, detailLikeMode);
                boolean detailLikeModeGet;
                if (detailLikeMode != null) {
                    detailLikeModeGet = detailLikeMode.get();
                } else {
                    detailLikeModeGet = false;
                }
                // The bits set here are branch markers on the local copy only; nothing later in
                // the pass tests them.
                if((dirtyFlags & 0x2011L) != 0) {
                    if(detailLikeModeGet) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                    }
                }
                // likeMode true gives commentView dark grey 0xFF333333 and praiseCountView light
                // grey 0xFF999999; false swaps the two colours.
                commentTextColor = detailLikeModeGet ? 0xFF333333 : 0xFF999999;
                praiseCountTextColor = detailLikeModeGet ? 0xFF999999 : 0xFF333333;
            }

            // The listener and label values are fetched only when detail is non-null; otherwise
            // all four stay null, and setOnClickListener with null removes any earlier listener.
            if ((dirtyFlags & 0x2010L) != 0 && detail != null) {
                if (mListenerA == null) {
                    mListenerA = new ClickListenerA();
                }
                // setDetail returns the listener itself for a non-null model, so the same instance
                // goes back on the view with its target updated.
                detailImageItemImageClickDetail = mListenerA.setDetail(detail);
                if (mListenerB == null) {
                    mListenerB = new ClickListenerB();
                }
                detailImageItemAvatarViewDetail = mListenerB.setDetail(detail);
                if (mListenerC == null) {
                    mListenerC = new ClickListenerC();
                }
                detailImageItemCommentDetail = mListenerC.setDetail(detail);
                detailCreateDate = detail.getCreateDate();
                if (mListenerD == null) {
                    mListenerD = new ClickListenerD();
                }
                detailImageItemPraiseDetail = mListenerD.setDetail(detail);
            }

            // praiseText is written into commentView; a null observable or a null value leaves
            // detailPraiseTextGet null.
            if ((dirtyFlags & 0x2012L) != 0) {
                android.databinding.ObservableField<java.lang.String> detailPraiseText;
                if (detail != null) {
                    detailPraiseText = detail.praiseText;
                } else {
                    detailPraiseText = null;
                }
                updateRegistration(1, detailPraiseText);
                if (detailPraiseText != null) {
                    detailPraiseTextGet = detailPraiseText.get();
                }
            }

            // The chain detail → parentViewModel → Image → User is walked in order, and each link
            // is registered in its slot (3, 5, 2) so a change at any level marks the right bit; a
            // null link makes every later value null or 0.
            if ((dirtyFlags & 0x3f3cL) != 0) {
                com.cn.dradeto.detail.ImagePageViewModel detailInfo;
                if (detail != null) {
                    detailInfo = detail.parentViewModel;
                } else {
                    detailInfo = null;
                }
                updateRegistration(3, detailInfo);
                model.Image detailImage;
                if (detailInfo != null) {
                    detailImage = detailInfo.image;
                } else {
                    detailImage = null;
                }
                updateRegistration(5, detailImage);
                if ((dirtyFlags & 0x2438L) != 0 && detailImage != null) {
                    detailImageGetImages = detailImage.getImages();
                }
                // The User is fetched only when a bit that can affect nicknameView or coverView is
                // set; avatar is read under 0x213c and nickname under 0x223c, so a nickname-only
                // change leaves the avatar null and skips the cover write.
                if ((dirtyFlags & 0x233cL) != 0) {
                    model.User detailImageUser;
                    if (detailImage != null) {
                        detailImageUser = detailImage.getUserIdInfo();
                    } else {
                        detailImageUser = null;
                    }
                    updateRegistration(2, detailImageUser);
                    if ((dirtyFlags & 0x223cL) != 0 && detailImageUser != null) {
                        detailImageUserNickname = detailImageUser.getNickname();
                    }
                    if ((dirtyFlags & 0x213cL) != 0 && detailImageUser != null) {
                        detailImageUserAvatar = detailImageUser.getAvatar();
                    } else {
                        detailImageUserAvatar = null;
                    }
                } else {
                    detailImageUserAvatar = null;
                }
                // Example: praiseCount 0 makes detailImagePraiseCountZero true; praiseCount 5
                // makes it false and sets 0x10000, which the praiseText step below uses to turn
                // the count into "5". A missing Image counts as 0.
                if ((dirtyFlags & 0x3038L) != 0) {
                    if (detailImage != null) {
                        detailImagePraiseCount = detailImage.getPraiseCount();
                    } else {
                        detailImagePraiseCount = 0;
                    }
                    detailImagePraiseCountZero = detailImagePraiseCount == 0;
                    if((dirtyFlags & 0x3038L) != 0) {
                        if(detailImagePraiseCountZero) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                } else {
                    detailImagePraiseCountZero = false;
                    detailImagePraiseCount = 0;
                }
                if ((dirtyFlags & 0x2838L) != 0) {
                    // Only getIsPraise() == 1 counts as praised; any other value, or a missing
                    // Image, gives the gray icon.
                    boolean detailImageIsPraised = (detailImage != null ? detailImage.getIsPraise() : 0) == 1;
                    if((dirtyFlags & 0x2838L) != 0) {
                        if(detailImageIsPraised) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }
                    // The drawable is loaded from praiseView's resources each time isPraise, the
                    // Image chain or detail changes.
                    praiseDrawable = detailImageIsPraised ? getDrawableFromResource(praiseView, R.drawable.icon_favorite_small_red)
                            : getDrawableFromResource(praiseView, R.drawable.icon_favorite_small_gray);
                } else {
                    praiseDrawable = null;
                }
            } else {
                detailImagePraiseCountZero = false;
                detailImageUserAvatar = null;
                praiseDrawable = null;
                detailImagePraiseCount = 0;
            }

            // isLongImage true shows infoBar and false hides it with GONE; a null observable
            // counts as false.
            if ((dirtyFlags & 0x2050L) != 0) {
                android.databinding.ObservableBoolean detailIsLongImage;
                if (detail != null) {
                    detailIsLongImage = detail.isLongImage;
                } else {
                    detailIsLongImage = null;
                }
                updateRegistration(6, detailIsLongImage);
                boolean detailIsLongImageGet;
                if (detailIsLongImage != null) {
                    detailIsLongImageGet = detailIsLongImage.get();
                } else {
                    detailIsLongImageGet = false;
                }
                if((dirtyFlags & 0x2050L) != 0) {
                    if(detailIsLongImageGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                infoBarVisibility = detailIsLongImageGet ? android.view.View.VISIBLE : android.view.View.GONE;
            } else {
                infoBarVisibility = 0;
            }

            if ((dirtyFlags & 0x2090L) != 0) {
                if (detail != null) {
                    detailRelatedImages = detail.relatedImages;
                } else {
                    detailRelatedImages = null;
                }
                // Slot 7 tracks the related-images list itself, so field-0 changes on it mark 0x80
                // and setItems receives the same list again.
                updateRegistration(7, detailRelatedImages);
            } else {
                detailRelatedImages = null;
            }
        } else {
            infoBarVisibility = 0;
            detailImagePraiseCountZero = false;
            detailImageUserAvatar = null;
            praiseDrawable = null;
            detailImagePraiseCount = 0;
            detailRelatedImages = null;
        }

        // an empty text is shown while nobody has praised the image
        java.lang.String praiseText = (dirtyFlags & 0x10000L) != 0 ? java.lang.String.valueOf(detailImagePraiseCount) : null;
        // The text depends on two bits: 0x10000 (count not zero) gives String.valueOf(count), and
        // under 0x3038 a zero count becomes "". Example: count 3 → "3", count 0 → "", no matching
        // bit → null, and in that case praiseView's text is not written at all.
        if ((dirtyFlags & 0x3038L) != 0) {
            if (detailImagePraiseCountZero) {
                praiseText = "";
            }
        } else {
            praiseText = null;
        }

        // These writes follow detail alone, so swapping the model rebinds every click target and
        // the date label. Here avatarView also gets its height from getScaledHeight.
        if ((dirtyFlags & 0x2010L) != 0) {
            this.avatarView.setOnClickListener(detailImageItemAvatarViewDetail);
            BindingAdapters.bindLayoutHeight(this.avatarView, detailSizeScaledHeight);
            this.praiseCountView.setOnClickListener(detailImageItemPraiseDetail);
            this.commentView.setOnClickListener(detailImageItemCommentDetail);
            this.coverView.setOnClickListener(detailImageItemImageClickDetail);
            TextViewBindingAdapter.setText(this.labelView, detailCreateDate);
        }
        if ((dirtyFlags & 0x2438L) != 0) {

            // avatarView receives the Image's images string sized to the screen width and scaled
            // height taken from detail.
            ImageBindingAdapters.setImageSized(this.avatarView, detailImageGetImages, detailSizeScreenWidth, detailSizeScaledHeight);
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            this.praiseCountView.setTextColor(praiseCountTextColor);
            this.commentView.setTextColor(commentTextColor);
        }
        if ((dirtyFlags & 0x2012L) != 0) {

            TextViewBindingAdapter.setText(this.commentView, detailPraiseTextGet);
        }
        // Values that never change are written only on a full refresh; this is also where
        // praiseView and moreView get their numbered callbacks and imageList gets a 4-column grid
        // layout manager.
        if ((dirtyFlags & 0x2000L) != 0) {

            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(android.graphics.Color.WHITE));
            this.infoBar.setTextColor(0xFF666666);
            this.nicknameView.setTextColor(0xFF666666);
            this.labelView.setTextColor(0xFFCCCCCC);
            ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(0xFFE6E6E6));
            this.praiseView.setOnClickListener(mCallback1);
            this.praiseView.setTextColor(0xFFFD5567);
            this.moreView.setOnClickListener(mCallback2);
            ViewBindingAdapter.setBackground(this.actionBar, Converters.convertColorToDrawable(0xFFF2F2F2));
            BindingAdapters.bindLayoutManager(this.imageList, LayoutManagers.gridLayout(4));
        }
        if ((dirtyFlags & 0x2050L) != 0) {

            this.infoBar.setVisibility(infoBarVisibility);
        }
        // coverView gets the User's avatar through setAvatarImageUri whenever the User chain or
        // BR.avatar changes.
        if ((dirtyFlags & 0x213cL) != 0) {

            ImageBindingAdapters.setAvatarImageUri(this.coverView, detailImageUserAvatar);
        }
        if ((dirtyFlags & 0x223cL) != 0) {

            TextViewBindingAdapter.setText(this.nicknameView, detailImageUserNickname);
        }
        if ((dirtyFlags & 0x2838L) != 0) {

            TextViewBindingAdapter.setDrawableLeft(this.praiseView, praiseDrawable);
        }
        if ((dirtyFlags & 0x3038L) != 0) {

            TextViewBindingAdapter.setText(this.praiseView, praiseText);
        }
        // The list is handed to BindingAdapters.setItems whenever detail or the relatedImages list
        // changes.
        if ((dirtyFlags & 0x2090L) != 0) {

            BindingAdapters.setItems(this.imageList, detailRelatedImages);
        }
    }
    /**
     * Both ids read mDetail at click time and do nothing while it is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg) {
        boolean detailLikeModeJavaLangObjectNull;
        switch(sourceId) {
            // Id 1 comes from praiseView and calls praise().
            case 1: {
                com.cn.dradeto.detail.ImageHeadViewModel detail = mDetail;
                detailLikeModeJavaLangObjectNull = (detail) != (null);
                if(detailLikeModeJavaLangObjectNull) {
                    detail.praise();
                }
                break;
            }
            // Id 2 comes from moreView and calls downloadImages().
            case 2: {
                com.cn.dradeto.detail.ImageHeadViewModel detail = mDetail;
                detailLikeModeJavaLangObjectNull = (detail) != (null);
                if(detailLikeModeJavaLangObjectNull) {
                    detail.downloadImages();
                }
                break;
            }
        }
    }
    @NonNull
    public static ImageItemHeadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the layout tag that matches this binding; any other tag,
        // including null, ends in a RuntimeException before any view is looked up.
        if (!"layout/image_item_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ImageItemHeadBinding(bindingComponent, view);
    }
    /**
     * Attached to praiseCountView; a click calls onCommentTabClick on the stored model.
     */
    public static class ClickListenerD implements android.view.View.OnClickListener{
        private com.cn.dradeto.detail.ImageHeadViewModel mDetail;
        /**
         * Each listener class uses this same pattern: returning null for a null model makes the
         * view drop its listener, so onClick only runs with a model set.
         */
        public ClickListenerD setDetail(com.cn.dradeto.detail.ImageHeadViewModel value) {
            this.mDetail = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            mDetail.onCommentTabClick(arg0);
        }
    }
    /**
     * Attached to commentView; a click calls onLikeTabClick.
     */
    public static class ClickListenerC implements android.view.View.OnClickListener{
        private com.cn.dradeto.detail.ImageHeadViewModel mDetail;
        public ClickListenerC setDetail(com.cn.dradeto.detail.ImageHeadViewModel value) {
            this.mDetail = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            mDetail.onLikeTabClick(arg0);
        }
    }
    /**
     * Attached to avatarView; a click calls onImageClick.
     */
    public static class ClickListenerB implements android.view.View.OnClickListener{
        private com.cn.dradeto.detail.ImageHeadViewModel mDetail;
        public ClickListenerB setDetail(com.cn.dradeto.detail.ImageHeadViewModel value) {
            this.mDetail = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            mDetail.onImageClick(arg0);
        }
    }
    /**
     * Attached to coverView; a click calls openAuthorPage.
     */
    public static class ClickListenerA implements android.view.View.OnClickListener{
        private com.cn.dradeto.detail.ImageHeadViewModel mDetail;
        public ClickListenerA setDetail(com.cn.dradeto.detail.ImageHeadViewModel value) {
            this.mDetail = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            mDetail.openAuthorPage(arg0);
        }
    }
}
