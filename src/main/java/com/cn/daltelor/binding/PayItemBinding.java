/*
 * Binds an AlbumViewModel to a payment item layout: it maps the layout's views once, watches the
 * view model plus ten observables reached from it, and pushes prices, visibilities, images,
 * backgrounds and click listeners onto the views. setData and onFieldChange only OR a bit into
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits in one locked
 * step and updates only the views whose mask matches. The price text is picked through extra high
 * bits set during that pass, so the support, login and point checks run in a fixed order. Four
 * small listener classes hold the current view model and forward clicks to it.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.AlbumViewModel;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;
import binding.SwitchBindingAdapters;
import image2.ImageBindingAdapters;
import model.Chapter;

import widget.SmoothCompoundButton;
import widget.SmoothSwitch;

public class PayItemBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Null because the layout has no included layouts, so mapBindings has nothing extra to
     * resolve.
     */
    @Nullable
    private static final IncludedLayouts INCLUDES = null;

    /**
     * Gives slots 19 to 22 of the bindings array to views that have an id but no binding
     * expression, so mapBindings can still find them.
     */
    @Nullable
    private static final SparseIntArray VIEW_ID_SPARSE_ARRAY = new SparseIntArray();

    static {
        VIEW_ID_SPARSE_ARRAY.put(R.id.ll_images, 19);
        VIEW_ID_SPARSE_ARRAY.put(R.id.image_vip, 20);
        VIEW_ID_SPARSE_ARRAY.put(R.id.way_of_pay_layout, 21);
        VIEW_ID_SPARSE_ARRAY.put(R.id.auto_buy_layout, 22);
    }

    /**
     * Public view fields are reachable by callers; the private ones are written only by
     * executeBindings.
     */
    @NonNull
    public final LinearLayout autoBuyLayout;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout payLayout;
    @NonNull
    public final RelativeLayout vipLayout;
    @NonNull
    public final ImageView vipImage;
    @NonNull
    public final LinearLayout imagesLayout;
    @NonNull
    private final RelativeLayout containerLayout;
    @NonNull
    private final ImageView pointImage;
    @NonNull
    private final TextView descriptionText;
    @NonNull
    private final TextView priceText;
    @NonNull
    private final TextView noSpaceText;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView pointClickText;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView statusText;
    @NonNull
    public final LinearLayout buyLayout;
    @NonNull
    public final RelativeLayout selectedRow;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final SimpleDraweeView bookImage;
    @NonNull
    public final SmoothSwitch smoothSwitch;
    @NonNull
    public final TextView pointsText;
    @NonNull
    public final TextView actionText;
    @NonNull
    public final LinearLayout wayOfPayLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with the single
     * full-refresh bit 0x100000 before any binding pass.
     */
    private long dirtyFlags = -1L;
    /**
     * The four listener fields are created lazily in executeBindings and reused on later passes;
     * each is rebound to the current view model rather than replaced.
     */
    private ItemClickListener itemClickListener;
    private PointClickListener pointClickListener;
    private BuyClickListener buyClickListener;
    private RootClickListener rootClickListener;


    /**
     * The one click callback on vipLayout; it routes to _internalCallbackOnClick with source id 1.
     */
    @Nullable
    private final View.OnClickListener vipClickListener;
    @Nullable
    private AlbumViewModel data;

    public PayItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The 11 is the number of local observable ids, 0 to 10, that onFieldChange dispatches on
        // and updateRegistration uses.
        super(bindingComponent, view, 11);
        // 23 slots covers the highest index read below (22): indices 0 to 18 are views with
        // binding expressions and 19 to BR.balanceOfCurrency are id-only views.
        final Object[] bindings = mapBindings(bindingComponent, view, 23, INCLUDES, VIEW_ID_SPARSE_ARRAY);
        this.autoBuyLayout = (LinearLayout) bindings[22];
        this.rootLayout = (RelativeLayout) bindings[13];
        // Each mapped view's tag is cleared after mapBindings has used it to find the view,
        // leaving the tag free for other uses.
        this.rootLayout.setTag(null);
        this.payLayout = (LinearLayout) bindings[6];
        this.payLayout.setTag(null);
        this.vipLayout = (RelativeLayout) bindings[15];
        this.vipLayout.setTag(null);
        this.vipImage = (ImageView) bindings[20];
        this.imagesLayout = (LinearLayout) bindings[19];
        this.containerLayout = (RelativeLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.pointImage = (ImageView) bindings[10];
        this.pointImage.setTag(null);
        this.descriptionText = (TextView) bindings[11];
        this.descriptionText.setTag(null);
        this.priceText = (TextView) bindings[12];
        this.priceText.setTag(null);
        this.noSpaceText = (TextView) bindings[14];
        this.noSpaceText.setTag(null);
        this.titleText = (TextView) bindings[17];
        this.titleText.setTag(null);
        this.pointClickText = (TextView) bindings[18];
        this.pointClickText.setTag(null);
        this.nameText = (TextView) bindings[7];
        this.nameText.setTag(null);
        this.statusText = (TextView) bindings[8];
        this.statusText.setTag(null);
        this.buyLayout = (LinearLayout) bindings[9];
        this.buyLayout.setTag(null);
        this.selectedRow = (RelativeLayout) bindings[3];
        this.selectedRow.setTag(null);
        this.coverImage = (SimpleDraweeView) bindings[1];
        this.coverImage.setTag(null);
        this.bookImage = (SimpleDraweeView) bindings[2];
        this.bookImage.setTag(null);
        this.smoothSwitch = (SmoothSwitch) bindings[16];
        this.smoothSwitch.setTag(null);
        this.pointsText = (TextView) bindings[5];
        this.pointsText.setTag(null);
        this.actionText = (TextView) bindings[4];
        this.actionText.setTag(null);
        this.wayOfPayLayout = (LinearLayout) bindings[21];
        // Tags the root view with this binding so it can be found from the view later; this must
        // come after mapping and before the first rebind.
        setRootTag(view);
        vipClickListener = new OnClickListener(this, 1);
        // Schedules the first full pass, so every view gets its static setup and initial values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x100000 is included in every mask in executeBindings, so
            // this one bit makes every block run and makes stale bits redundant.
            dirtyFlags = 0x100000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including a lone full-refresh bit, counts as pending work.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.data is the id of the data variable. Any other id returns false, so the caller can tell
        // the variable is not part of this layout.
        if (BR.data == variableId) {
            setData((AlbumViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Swaps the bound view model and marks only bit 0x20, which every data-dependent mask in
     * executeBindings includes.
     */
    public void setData(@Nullable AlbumViewModel Data) {
        // Registers the view model as local id 5 before storing it, so its property notifications
        // reach onChangeData; passing a new object or null drops the listener on the previous one.
        updateRegistration(5, Data);
        this.data = Data;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        // Lets observers of this binding's own data property see the swap.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemIndex((ObservableInt) object, fieldId);
            case 1:
                return onChangeCoverUri((ObservableField<Uri>) object, fieldId);
            case 2:
                return onChangeImageUri((ObservableField<Uri>) object, fieldId);
            case 3:
                return onChangeVipVisible((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeImageVisible((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeData((AlbumViewModel) object, fieldId);
            case 6:
                return onChangeChapter((Chapter) object, fieldId);
            case 7:
                return onChangeSwitchChecked((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeImageWidth((ObservableInt) object, fieldId);
            case 9:
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeCoverSize((ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Each single-value handler reacts only to fieldId 0, which is what ObservableInt,
     * ObservableBoolean and ObservableField send on set, and maps it to its own dirty bit from 0x1
     * to 0x400.
     */
    private boolean onChangeItemIndex(ObservableInt ItemIndex, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCoverUri(ObservableField<Uri> CoverUri, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageUri(ObservableField<Uri> ImageUri, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVipVisible(ObservableBoolean VipVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageVisible(ObservableBoolean ImageVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps each view model property to its own bit so only the views that use it refresh; for
     * example a BR.priceOfCurrency notice sets 0x1000, which matches only the nameText mask
     * 0x101020.
     */
    private boolean onChangeData(AlbumViewModel Data, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.needPay) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == BR.priceOfCurrency) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == BR.balanceOfCurrency) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == BR.supportScorePay) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == BR.priceOfPoint) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == BR.isLogined) {
            synchronized (this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        } else if (fieldId == BR.isPointEnough) {
            synchronized (this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == BR.balanceOfPoint) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 means the chapter object changed as a whole (0x40); BR.name sets 0x80000, and
     * either one re-reads the name shown in actionText through mask 0x180060.
     */
    private boolean onChangeChapter(Chapter Chapter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSwitchChecked(ObservableBoolean SwitchChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageWidth(ObservableInt ImageWidth, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSelected(ObservableBoolean Selected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCoverSize(ObservableInt CoverSize, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change that arrives mid-pass sets fresh bits
        // for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableInt itemIndexField = null;
        boolean supportPointPay = false;
        String nameTextValue = null;
        Uri imageUri = null;
        int noSpaceTextVisibility = 0;
        String descriptionTextValue = null;
        int imageWidth = 0;
        ObservableField<Uri> imageUriField = null;
        boolean hasSpace = false;
        Uri coverUri = null;
        int itemIndex = 0;
        AlbumViewModel data = this.data;
        int descriptionTextVisibility = 0;
        int coverSize = 0;
        ItemClickListener itemClick;
        BuyClickListener buyClick;
        SmoothCompoundButton.OnCheckedChangeListener checkedChangeListener;
        int vipLayoutVisibility;
        Drawable buyLayoutBackground;
        boolean switchChecked;
        int bookImageVisibility;
        Drawable pointImageDrawable;
        String chapterName;
        String statusTextValue;
        Drawable payLayoutBackground;
        PointClickListener pointClick;
        RootClickListener rootClick;
        int selectedRowVisibility;
        // 0x1fffff covers bits 0x1 to 0x100000, every bit the handlers and invalidateAll can set;
        // with none set the else branch gives defaults and no view write below matches.
        if ((dirtyFlags & 0x1fffffL) != 0L) {
            // Mask 0x100125 is full refresh, screenWidth, data, secondCoverUri and
            // secondAlbumHeight; all of these feed the bookImage height and image load at the end.
            if ((dirtyFlags & 0x100125L) != 0L) {
                if (data != null) {
                    itemIndexField = data.secondAlbumHeight;
                    imageUriField = data.secondCoverUri;
                }
                // Re-registers even when data is null, passing null, so listeners on the old view
                // model's observables are dropped.
                updateRegistration(0, itemIndexField);
                updateRegistration(2, imageUriField);
                if (itemIndexField != null) {
                    itemIndex = itemIndexField.get();
                }
                if (imageUriField != null) {
                    imageUri = imageUriField.get();
                }
            }
            // Mask 0x100522 is full refresh, albumHeight, screenWidth, data and coverUri, which
            // are the inputs of the coverImage load.
            if ((dirtyFlags & 0x100522L) != 0L) {
                ObservableField<Uri> coverUriField;
                ObservableInt coverSizeField;
                if (data != null) {
                    coverUriField = data.coverUri;
                    coverSizeField = data.albumHeight;
                } else {
                    coverSizeField = null;
                    coverUriField = null;
                }
                updateRegistration(1, coverUriField);
                updateRegistration(10, coverSizeField);
                if (coverUriField != null) {
                    coverUri = coverUriField.get();
                }
                if (coverSizeField != null) {
                    coverSize = coverSizeField.get();
                }
            }
            // Mask 0x174020 collects every input of the price text: supportScorePay, isLogined,
            // isPointEnough, balanceOfPoint, data and full refresh.
            if ((dirtyFlags & 0x174020L) != 0L) {
                if (data != null) {
                    supportPointPay = data.supportsScorePay();
                }
                // High bits above 0x100000 are never set by handlers; they record which branch
                // this pass took, so later checks in the same pass can ask for that branch.
                if ((dirtyFlags & 0x104020L) != 0L) {
                    if (supportPointPay) {
                        dirtyFlags = 0x1000000000L | dirtyFlags | 0x4000000000L;
                    } else {
                        dirtyFlags = 0x800000000L | dirtyFlags | 0x2000000000L;
                    }
                }
                if ((dirtyFlags & 0x174020L) != 0L) {
                    // 0x10000000000 means point pay is supported and unlocks the login check at
                    // the next stage of the price text.
                    if (supportPointPay) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // Mask 0x104020 (supportScorePay, data, full refresh) drives the point icon and
                // descriptionText visibility: 0 shows it, 8 hides it (View.VISIBLE and View.GONE).
                if ((dirtyFlags & 0x104020L) != 0L) {
                    if (supportPointPay) {
                        descriptionTextVisibility = 0;
                    } else {
                        descriptionTextVisibility = 8;
                    }
                    pointImageDrawable = supportPointPay ? getDrawableFromResource(pointImage, R.drawable.image_point) : getDrawableFromResource(pointImage, R.drawable.image_point_gray);
                } else {
                    pointImageDrawable = null;
                }
            } else {
                pointImageDrawable = null;
            }
            // nameText shows the currency price and is refreshed on BR.priceOfCurrency (0x1000).
            if ((dirtyFlags & 0x101020L) != 0L && data != null) {
                nameTextValue = data.getPriceOfCurrencyText();
            }
            // descriptionText content is refreshed on the BR.priceOfPoint bit 0x8000, not on
            // BR.balanceOfCurrency.
            if ((dirtyFlags & 0x108020L) != 0L && data != null) {
                descriptionTextValue = data.getBalanceText();
            }
            // The login state is read into hasSpace; noSpaceText is hidden when it is true and
            // shown when false.
            if ((dirtyFlags & 0x110020L) != 0L) {
                if (data != null) {
                    hasSpace = data.isUserLoggedIn();
                }
                if ((dirtyFlags & 0x110020L) != 0L) {
                    if (hasSpace) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // When point pay is supported and the user is logged in, 0x40000000000 enables the
                // point-sufficiency check below.
                if ((dirtyFlags & 0x10000000000L) != 0L) {
                    if (hasSpace) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                noSpaceTextVisibility = hasSpace ? 8 : 0;
            }
            // The click listeners depend only on the view model itself, so they are rebuilt only
            // when it is swapped or on full refresh; a null view model gives null listeners, which
            // removes the clicks.
            if ((dirtyFlags & 0x100020L) != 0L && data != null) {
                RootClickListener r;
                if (rootClickListener == null) {
                    r = new RootClickListener();
                    rootClickListener = r;
                } else {
                    r = rootClickListener;
                }
                rootClick = r.bind(data);
                checkedChangeListener = data.getAutoBuyListener();
                BuyClickListener bb;
                if (buyClickListener == null) {
                    bb = new BuyClickListener();
                    buyClickListener = bb;
                } else {
                    bb = buyClickListener;
                }
                buyClick = bb.bind(data);
                ItemClickListener i;
                if (itemClickListener == null) {
                    i = new ItemClickListener();
                    itemClickListener = i;
                } else {
                    i = itemClickListener;
                }
                itemClick = i.bind(data);
                PointClickListener pb;
                if (pointClickListener == null) {
                    pb = new PointClickListener();
                    pointClickListener = pb;
                } else {
                    pb = pointClickListener;
                }
                pointClick = pb.bind(data);
            } else {
                pointClick = null;
                itemClick = null;
                buyClick = null;
                checkedChangeListener = null;
                rootClick = null;
            }
            // vipLayout is shown only while insufficientBalance is true; with no view model it
            // reads false and the layout is hidden.
            if ((dirtyFlags & 0x100028L) != 0L) {
                ObservableBoolean vipVisibleField;
                if (data != null) {
                    vipVisibleField = data.insufficientBalance;
                } else {
                    vipVisibleField = null;
                }
                updateRegistration(3, vipVisibleField);
                boolean vipVisible;
                if (vipVisibleField != null) {
                    vipVisible = vipVisibleField.get();
                } else {
                    vipVisible = false;
                }
                if ((dirtyFlags & 0x100028L) != 0L) {
                    if (vipVisible) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                vipLayoutVisibility = vipVisible ? 0 : 8;
            } else {
                vipLayoutVisibility = 0;
            }
            // bookImage is shown only while showSecondAlbum is true.
            if ((dirtyFlags & 0x100030L) != 0L) {
                ObservableBoolean imageVisibleField;
                if (data != null) {
                    imageVisibleField = data.showSecondAlbum;
                } else {
                    imageVisibleField = null;
                }
                updateRegistration(4, imageVisibleField);
                boolean imageVisible;
                if (imageVisibleField != null) {
                    imageVisible = imageVisibleField.get();
                } else {
                    imageVisible = false;
                }
                if ((dirtyFlags & 0x100030L) != 0L) {
                    if (imageVisible) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                bookImageVisibility = imageVisible ? 0 : 8;
            } else {
                bookImageVisibility = 0;
            }
            if ((dirtyFlags & 0x180060L) != 0L) {
                Chapter chapter;
                if (data != null) {
                    chapter = data.chapter;
                } else {
                    chapter = null;
                }
                // The Chapter is registered as local id 6, so BR.name notices from it reach
                // onChangeChapter.
                updateRegistration(6, chapter);
                if (chapter != null) {
                    chapterName = chapter.getName();
                } else {
                    chapterName = null;
                }
            } else {
                chapterName = null;
            }
            if ((dirtyFlags & 0x1000a0L) != 0L) {
                ObservableBoolean switchCheckedField;
                if (data != null) {
                    switchCheckedField = data.autoBuy;
                } else {
                    switchCheckedField = null;
                }
                updateRegistration(7, switchCheckedField);
                if (switchCheckedField != null) {
                    switchChecked = switchCheckedField.get();
                } else {
                    switchChecked = false;
                }
            } else {
                switchChecked = false;
            }
            // screenWidth is read whenever either image reloads, since both setUriImageWithRetry
            // calls take it as their width.
            if ((dirtyFlags & 0x100527L) != 0L) {
                ObservableInt imageWidthField;
                if (data != null) {
                    imageWidthField = data.screenWidth;
                } else {
                    imageWidthField = null;
                }
                updateRegistration(8, imageWidthField);
                imageWidth = imageWidthField != null ? imageWidthField.get() : 0;
            }
            // pointPayMode decides which of payLayout and buyLayout gets the selected background.
            if ((dirtyFlags & 0x100220L) != 0L) {
                ObservableBoolean selectedField;
                if (data != null) {
                    selectedField = data.pointPayMode;
                } else {
                    selectedField = null;
                }
                updateRegistration(9, selectedField);
                boolean selected;
                if (selectedField != null) {
                    selected = selectedField.get();
                } else {
                    selected = false;
                }
                if ((dirtyFlags & 0x100220L) != 0L) {
                    if (selected) {
                        dirtyFlags = 0x40000000L | dirtyFlags | 0x400000000L;
                    } else {
                        dirtyFlags = 0x20000000L | dirtyFlags | 0x200000000L;
                    }
                }
                // The pay layout and the buy layout always show opposite selection states
                if (selected) {
                    payLayoutBackground = getDrawableFromResource(payLayout, R.drawable.pay_select_red);
                } else {
                    payLayoutBackground = getDrawableFromResource(payLayout, R.drawable.shape_pay_unselect_bg);
                }
                buyLayoutBackground = selected ? getDrawableFromResource(buyLayout, R.drawable.shape_pay_unselect_bg) : getDrawableFromResource(buyLayout, R.drawable.pay_select_red);
            } else {
                buyLayoutBackground = null;
                payLayoutBackground = null;
            }
            // statusText is refreshed on BR.balanceOfCurrency (0x2000).
            if ((dirtyFlags & 0x102020L) != 0L && data != null) {
                statusTextValue = data.getAvailablePriceText();
            } else {
                statusTextValue = null;
            }
            // selectedRow visibility follows the login state, but outside a data swap or full
            // refresh it is only re-read on BR.needPay (0x800).
            if ((dirtyFlags & 0x100820L) != 0L) {
                boolean selectedRowShown;
                if (data != null) {
                    selectedRowShown = data.isUserLoggedIn();
                } else {
                    selectedRowShown = false;
                }
                if ((dirtyFlags & 0x100820L) != 0L) {
                    if (selectedRowShown) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                selectedRowVisibility = selectedRowShown ? 0 : 8;
            } else {
                selectedRowVisibility = 0;
            }
        } else {
            pointImageDrawable = null;
            statusTextValue = null;
            pointClick = null;
            itemClick = null;
            buyClick = null;
            hasSpace = false;
            checkedChangeListener = null;
            buyLayoutBackground = null;
            switchChecked = false;
            payLayoutBackground = null;
            nameTextValue = null;
            descriptionTextVisibility = 0;
            itemIndex = 0;
            coverUri = null;
            rootClick = null;
            imageWidth = 0;
            bookImageVisibility = 0;
            coverSize = 0;
            descriptionTextValue = null;
            selectedRowVisibility = 0;
            noSpaceTextVisibility = 0;
            imageUri = null;
            chapterName = null;
            vipLayoutVisibility = 0;
            supportPointPay = false;
        }
        // Reads the login state again because the block above may have been skipped: if only
        // isPointEnough changed (0x20000), mask 0x110020 does not match but 0x174020 does, so
        // hasSpace would still be its default false.
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            if (data != null) {
                hasSpace = data.isUserLoggedIn();
            }
            if ((dirtyFlags & 0x110020L) != 0L) {
                if (hasSpace) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x10000000000L) != 0L) {
                if (hasSpace) {
                    dirtyFlags |= 0x40000000000L;
                } else {
                    dirtyFlags |= 0x20000000000L;
                }
            }
        }
        boolean pointEnough;
        // Only when point pay is supported and the user is logged in is canAffordWithPoints asked;
        // 0x100000000 then allows the point price text.
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            if (data != null) {
                pointEnough = data.canAffordWithPoints();
            } else {
                pointEnough = false;
            }
            if ((dirtyFlags & 0x40000000000L) != 0L) {
                if (pointEnough) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
        } else {
            pointEnough = false;
        }
        // The price text is replaced by a notice when points are not supported, no space is shown or points are not enough
        String priceTextValue = (dirtyFlags & 0x100000000L) != 0L && data != null ? data.getPriceOfPointText() : null;
        // Overrides are applied from the innermost condition outward, so the outermost failing
        // check wins. For example, supported and logged in but not enough points yields
        // point_not_enough, while unsupported leaves 0x10000000000 clear, nulls the value at the
        // next step, and ends as unsupport_of_point.
        if ((dirtyFlags & 0x40000000000L) != 0L) {
            if (!pointEnough) {
                priceTextValue = priceText.getResources().getString(R.string.point_not_enough);
            }
        } else {
            priceTextValue = null;
        }
        if ((dirtyFlags & 0x10000000000L) != 0L) {
            if (!hasSpace) {
                priceTextValue = priceText.getResources().getString(R.string.space);
            }
        } else {
            priceTextValue = null;
        }
        if ((dirtyFlags & 0x174020L) != 0L) {
            if (!supportPointPay) {
                priceTextValue = priceText.getResources().getString(R.string.unsupport_of_point);
            }
        } else {
            priceTextValue = null;
        }
        if ((dirtyFlags & 0x100020L) != 0L) {
            // Wiring follows the listener classes rather than view names: payLayout calls
            // onUnlockClick, pointClickText calls onPointModeToggle, and buyLayout calls
            // onPayModeClick.
            rootLayout.setOnClickListener(rootClick);
            payLayout.setOnClickListener(buyClick);
            pointClickText.setOnClickListener(itemClick);
            buyLayout.setOnClickListener(pointClick);
            SwitchBindingAdapters.setOnCheckedChangeListener(smoothSwitch, checkedChangeListener);
        }
        if ((dirtyFlags & 0x100220L) != 0L) {
            ViewBindingAdapter.setBackground(payLayout, payLayoutBackground);
            ViewBindingAdapter.setBackground(buyLayout, buyLayoutBackground);
        }
        // Only a full refresh sets 0x100000 alone, so this static setup of the VIP click, text
        // colors and the selectedRow background runs on the first pass and after invalidateAll.
        if ((dirtyFlags & 0x100000L) != 0L) {
            vipLayout.setOnClickListener(vipClickListener);
            priceText.setTextColor(-6710887);
            titleText.setTextColor(-10066330);
            statusText.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(selectedRow, Converters.convertColorToDrawable(-620756992));
            pointsText.setTextColor(-6710887);
            actionText.setTextColor(-1);
        }
        if ((dirtyFlags & 0x100028L) != 0L) {
            vipLayout.setVisibility(vipLayoutVisibility);
        }
        if ((dirtyFlags & 0x104020L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(pointImage, pointImageDrawable);
            descriptionText.setVisibility(descriptionTextVisibility);
        }
        if ((dirtyFlags & 0x108020L) != 0L) {
            TextViewBindingAdapter.setText(descriptionText, descriptionTextValue);
        }
        if ((dirtyFlags & 0x174020L) != 0L) {
            TextViewBindingAdapter.setText(priceText, priceTextValue);
        }
        if ((dirtyFlags & 0x110020L) != 0L) {
            noSpaceText.setVisibility(noSpaceTextVisibility);
        }
        if ((dirtyFlags & 0x101020L) != 0L) {
            TextViewBindingAdapter.setText(nameText, nameTextValue);
        }
        if ((dirtyFlags & 0x102020L) != 0L) {
            TextViewBindingAdapter.setText(statusText, statusTextValue);
        }
        if ((dirtyFlags & 0x100820L) != 0L) {
            selectedRow.setVisibility(selectedRowVisibility);
        }
        // Heights are reapplied only when the size or view model changes; a screenWidth change
        // alone (0x100) reloads both images below but leaves their heights as they are.
        if ((dirtyFlags & 0x100420L) != 0L) {
            BindingAdapters.bindScaleHeight(coverImage, coverSize);
        }
        if ((dirtyFlags & 0x100522L) != 0L) {
            ImageBindingAdapters.setUriImageWithRetry(coverImage, coverUri, imageWidth, coverSize, true);
        }
        if ((dirtyFlags & 0x100030L) != 0L) {
            bookImage.setVisibility(bookImageVisibility);
        }
        if ((dirtyFlags & 0x100021L) != 0L) {
            BindingAdapters.bindScaleHeight(bookImage, itemIndex);
        }
        if ((dirtyFlags & 0x100125L) != 0L) {
            // bookImage uses secondAlbumHeight, held in itemIndex, as its height, the same value
            // given to bindScaleHeight above.
            ImageBindingAdapters.setUriImageWithRetry(bookImage, imageUri, imageWidth, itemIndex, true);
        }
        if ((dirtyFlags & 0x1000a0L) != 0L) {
            smoothSwitch.setChecked(switchChecked);
        }
        if ((dirtyFlags & 0x180060L) != 0L) {
            TextViewBindingAdapter.setText(actionText, chapterName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        boolean VipOnClickAlias = false;
        AlbumViewModel data = this.data;

        VipOnClickAlias = data != null;
        if (VipOnClickAlias) {
            data.openNoticeWebView();
        }
    }

    @NonNull
    public static PayItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/comic_read_pay_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayItemBinding(bindingComponent, view);
    }

    /**
     * Each of the four listener classes keeps one view model; bind returns null for a null view
     * model so the view is left without a listener.
     */
    public static class PointClickListener implements View.OnClickListener {
        private AlbumViewModel data;

        public PointClickListener bind(AlbumViewModel data) {
            this.data = data;
            return (data == null) ? null : this;
        }

        @Override
        public void onClick(View view) {

            // Dereferences data without a check; executeBindings only attaches this listener after
            // bind with a non-null view model.
            this.data.onPayModeClick(view);
        }
    }

    public static class RootClickListener implements View.OnClickListener {
        private AlbumViewModel data;

        public RootClickListener bind(AlbumViewModel data) {
            this.data = data;
            return (data == null) ? null : this;
        }

        @Override
        public void onClick(View view) {

            // Called when rootLayout is clicked.
            this.data.openHelpWebView(view);
        }
    }

    public static class ItemClickListener implements View.OnClickListener {
        private AlbumViewModel data;

        public ItemClickListener bind(AlbumViewModel data) {
            this.data = data;
            return (data == null) ? null : this;
        }

        @Override
        public void onClick(View view) {

            // Called when pointClickText is clicked.
            this.data.onPointModeToggle(view);
        }
    }

    public static class BuyClickListener implements View.OnClickListener {
        private AlbumViewModel data;

        public BuyClickListener bind(AlbumViewModel data) {
            this.data = data;
            return (data == null) ? null : this;
        }

        @Override
        public void onClick(View view) {

            // Called when payLayout is clicked.
            this.data.onUnlockClick(view);
        }
    }

}
