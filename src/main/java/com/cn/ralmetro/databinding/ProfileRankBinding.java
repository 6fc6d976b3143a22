/*
 * Keeps the views of a ranking screen in step with a RankVM view model by tracking changes in a
 * bitmask of dirty flags. Field-change handlers and setViewModel set bits in mDirtyFlags and
 * request a rebind. executeBindings then snapshots and clears the mask, recomputes only the values
 * whose masks meet it, and pushes them into the views. Observable members of the model are
 * registered under local ids 0 to 8, and onFieldChange routes each id to a handler that sets one
 * bit. Click listeners are cached holders that forward to RankVM methods, and the included
 * exception view binding is invalidated, checked and executed along with this one.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.ralmetro.RankUserItemVM;
import com.cn.ralmetro.RankVM;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import binding.BindingAdapters;
import image2.ImageBindingAdapters;

/**
 * The constructor has to fill every view field from mapBindings before invalidateAll runs, because
 * the first pass of executeBindings reads each bound view.
 */
public class ProfileRankBinding extends ViewDataBinding {

    /**
     * Declares one included layout: the view at slot 21 of the mapped array hosts an
     * exception_view layout, and that layout's binding is placed at slot 32.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps view ids that carry no binding expressions to slots 33 to 36, so mapBindings still
     * finds those views and they can be exposed as fields.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(37);
        sIncludes.setIncludes(21, new String[]{"exception_view"}, new int[]{32}, new int[]{com.cn.zenvenia.R.layout.exception_view});

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.cn.zenvenia.R.id.appbar, 33);
        sViewsWithIds.put(com.cn.zenvenia.R.id.top_layout, 34);
        sViewsWithIds.put(com.cn.zenvenia.R.id.first_avatar, 35);
        sViewsWithIds.put(com.cn.zenvenia.R.id.toolbar, 36);
    }

    /**
     * Each listener holder is created on the first pass that has a model, then kept and reused. On
     * later passes setValue only swaps the model it points to.
     */
    private OnBackClickListener mOnBackClick;
    private OnTabClickListener mOnTabClick;
    private OnCommentClickListener mOnCommentClick;
    private OnLikeClickListener mOnLikeClick;
    private OnRankClickListener mOnRankClick;
    private OnUserClickListener mOnUserClick;
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final TextView likeText;
    @NonNull
    public final SimpleDraweeView avatarView;
    /**
     * Binding of the included exception_view layout. executeBindings hands it the current model as
     * presenter and runs its own bindings at the end of every pass.
     */
    @Nullable
    public final ExceptionViewBinding header;
    @NonNull
    public final ImageView firstAvatar;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView levelText;
    @NonNull
    private final RelativeLayout topLayout;
    @NonNull
    private final TextView rankCountText;
    @NonNull
    private final TextView praiseText;
    @NonNull
    private final ImageView bgImage;
    @NonNull
    private final ImageView rankIcon;
    @NonNull
    private final RelativeLayout layoutOne;
    @NonNull
    private final RelativeLayout layoutTwo;
    @NonNull
    private final RelativeLayout layoutThree;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final RelativeLayout layoutFour;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final TextView rankNumberText;
    @NonNull
    private final TextView likeCountText;
    @NonNull
    private final RelativeLayout layoutFive;
    @NonNull
    private final SimpleDraweeView avatarImageTwo;
    @NonNull
    public final TextView commentText;
    /**
     * Copied into a local at the start of each pass, so every value computed in one pass comes
     * from the same model.
     */
    @Nullable
    private RankVM viewModel;
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final TextView rankTitleText;
    @NonNull
    public final XRecyclerView rankList;
    @NonNull
    public final SimpleDraweeView imageViewTwo;
    @NonNull
    public final TextView textViewTwo;
    @NonNull
    public final SimpleDraweeView avatarImageThree;
    @NonNull
    public final TextView textViewThree;
    @NonNull
    public final TextView textViewFour;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Starts at -1, but the constructor's invalidateAll replaces it with only the full-refresh bit
     * 0x2000000. Bits 0x1 to 0x1000000 each mark one changed source. Bits from 0x4000000 upward
     * are only ever set on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Every mask checked here includes 0x2000000, so invalidateAll refreshes everything. Every
     * mask that reads the model also includes 0x20, so setViewModel refreshes everything derived
     * from the model. Values are computed first and applied to the views afterwards under the same
     * masks.
     */
    @Override
    protected void executeBindings() {
        long dirty;
        // The mask is read and cleared under the lock. A change flagged while this pass runs
        // therefore lands in the cleared field and schedules another pass instead of being lost.
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String emptyTipLabel = null;
        Drawable bgDrawable = null;
        Drawable levelDrawable = null;
        Drawable praiseDrawable = null;
        String thirdCountLabel = null;
        String subtitleLabel = null;
        String firstLevelLabel = null;
        String firstAvatarUrl = null;
        String myNameLabel = null;
        String secondLevelLabel = null;
        String secondNameLabel = null;
        RankVM currentViewModel = viewModel;
        boolean isFemale = false;
        Drawable rankIconDrawable = null;
        boolean isWeekRank = false;
        String secondCountLabel = null;
        String secondAvatarUrl = null;
        int arrowVisibility;
        String userCountLabel;
        Drawable genderDrawable;
        OnUserClickListener onUserClickListener;
        OnRankClickListener onRankClickListener;
        String myLevelLabel;
        OnLikeClickListener onLikeClickListener;
        String myAvatarUrl;
        String thirdLevelLabel;
        String thirdAvatarUrl;
        XRecyclerView.LoadingListener listListener;
        String firstNameLabel;
        ObservableBoolean isWeekRankField;
        int loginViewVisibility;
        Drawable likeCountDrawable;
        String firstCountLabel;
        ObservableArrayList<RankUserItemVM> itemList;
        OnCommentClickListener onCommentClickListener;
        Drawable likeDrawable;
        OnTabClickListener onTabClickListener;
        OnBackClickListener onBackClickListener;
        String thirdNameLabel;
        // each low bit of the dirty flags marks a changed source; the high bits record which branch of a condition was taken
        if ((0x3ffffefL & dirty) != 0L) {
            // Example: a change of the model's thirdName property sets 0x40000, which lies in
            // 0x2040020. Only this getter then runs, and only textViewThree receives new text
            // further down.
            if ((0x2040020L & dirty) != 0L && currentViewModel != null) {
                thirdNameLabel = currentViewModel.getThirdNameWithGender();
            } else {
                thirdNameLabel = null;
            }
            // The myFollow property sets 0x1000000, which lies in this mask. The label computed
            // here goes to titleText.
            if ((0x3000020L & dirty) != 0L && currentViewModel != null) {
                myLevelLabel = currentViewModel.getCurrentStatsText();
            } else {
                myLevelLabel = null;
            }
            // Listeners depend only on which model is bound, so they are rebuilt only for bit 0x20
            // or a full refresh. Inside this branch the model is non-null, so each setValue
            // returns its holder rather than null.
            if ((0x2000020L & dirty) != 0L && currentViewModel != null) {
                OnBackClickListener backListener;
                if (mOnBackClick == null) {
                    backListener = new OnBackClickListener();
                    mOnBackClick = backListener;
                } else {
                    backListener = mOnBackClick;
                }
                onBackClickListener = backListener.setValue(currentViewModel);
                OnTabClickListener tabListener;
                if (mOnTabClick == null) {
                    tabListener = new OnTabClickListener();
                    mOnTabClick = tabListener;
                } else {
                    tabListener = mOnTabClick;
                }
                onTabClickListener = tabListener.setValue(currentViewModel);
                // Unlike the cached click holders, the list's loading listener is a new object
                // taken from the model on each such pass.
                listListener = currentViewModel.createRefreshListener();
                OnCommentClickListener commentListener;
                if (mOnCommentClick == null) {
                    commentListener = new OnCommentClickListener();
                    mOnCommentClick = commentListener;
                } else {
                    commentListener = mOnCommentClick;
                }
                onCommentClickListener = commentListener.setValue(currentViewModel);
                OnLikeClickListener likeListener;
                if (mOnLikeClick == null) {
                    likeListener = new OnLikeClickListener();
                    mOnLikeClick = likeListener;
                } else {
                    likeListener = mOnLikeClick;
                }
                onLikeClickListener = likeListener.setValue(currentViewModel);
                OnRankClickListener rankListener;
                if (mOnRankClick == null) {
                    rankListener = new OnRankClickListener();
                    mOnRankClick = rankListener;
                } else {
                    rankListener = mOnRankClick;
                }
                onRankClickListener = rankListener.setValue(currentViewModel);
                OnUserClickListener userListener;
                if (mOnUserClick == null) {
                    userListener = new OnUserClickListener();
                    mOnUserClick = userListener;
                } else {
                    userListener = mOnUserClick;
                }
                onUserClickListener = userListener.setValue(currentViewModel);
            } else {
                // If there is no model, these stay null. They are applied only under mask
                // 0x2000020, so a null model removes the click listeners from the views and the
                // loading listener from the list.
                onTabClickListener = null;
                onBackClickListener = null;
                listListener = null;
                onCommentClickListener = null;
                onLikeClickListener = null;
                onRankClickListener = null;
                onUserClickListener = null;
            }
            if ((0x2004020L & dirty) != 0L && currentViewModel != null) {
                firstNameLabel = currentViewModel.getTopNameWithGender();
            } else {
                firstNameLabel = null;
            }
            // Registration slot 0 holds the model's emptyTip field. updateRegistration moves the
            // observation from the old field to this one, or drops it when the model is null.
            // Later changes to the field come back through onChangeName as bit 0x1, and the text
            // goes to subtitleText.
            if ((0x2000021L & dirty) != 0L) {
                ObservableField<String> emptyTipField;
                if (currentViewModel != null) {
                    emptyTipField = currentViewModel.emptyTip;
                } else {
                    emptyTipField = null;
                }
                updateRegistration(0, emptyTipField);
                if (emptyTipField != null) {
                    emptyTipLabel = emptyTipField.get();
                }
            }
            // The items list is observed in slot 1, and its changes return through
            // onChangeRankList as bit 0x2. itemList is used only by setItems, under the same mask,
            // further down.
            if ((0x2000022L & dirty) != 0L) {
                if (currentViewModel != null) {
                    itemList = currentViewModel.items;
                } else {
                    itemList = null;
                }
                updateRegistration(1, itemList);
            } else {
                itemList = null;
            }
            // The isFemale field is observed in slot 2, and its changes return as bit 0x4. The
            // mask also contains 0x40 because textViewFour's text depends on both isFemale and
            // isWeekRank. Example: if only isWeekRank changed, the blocks at 292 and 306 are
            // skipped, but the branch bit below is still recorded so the label can be rebuilt.
            if ((0x2000064L & dirty) != 0L) {
                ObservableBoolean isFemaleField;
                if (currentViewModel != null) {
                    isFemaleField = currentViewModel.isFemale;
                } else {
                    isFemaleField = null;
                }
                updateRegistration(2, isFemaleField);
                if (isFemaleField != null) {
                    isFemale = isFemaleField.get();
                }
                if ((0x2000024L & dirty) != 0L) {
                    if (isFemale) {
                        // These branch bits record which way isFemale went on this pass. Later
                        // code reads 0x20000000000 and 0x10000000000 to decide which label strings
                        // to look up.
                        dirty = 0x20000000L | dirty | 0x200000000L | 0x800000000L | 0x2000000000L;
                    } else {
                        dirty = 0x10000000L | dirty | 0x100000000L | 0x400000000L | 0x1000000000L;
                    }
                }
                if ((0x2000064L & dirty) != 0L) {
                    if (isFemale) {
                        dirty |= 0x20000000000L;
                    } else {
                        dirty |= 0x10000000000L;
                    }
                }
                // Female selects the comment icons and male the praise icons for levelText,
                // praiseText, likeCountText and likeText. The drawables are fetched through each
                // target view's resources.
                if ((0x2000024L & dirty) != 0L) {
                    if (isFemale) {
                        levelDrawable = getDrawableFromResource(levelText, com.cn.zenvenia.R.drawable.image_rank_comment);
                    } else {
                        levelDrawable = getDrawableFromResource(levelText, com.cn.zenvenia.R.drawable.image_rank_praise);
                    }
                    if (isFemale) {
                        praiseDrawable = getDrawableFromResource(praiseText, com.cn.zenvenia.R.drawable.image_rank_comment);
                    } else {
                        praiseDrawable = getDrawableFromResource(praiseText, com.cn.zenvenia.R.drawable.image_rank_praise);
                    }
                    likeCountDrawable = isFemale ? getDrawableFromResource(likeCountText, com.cn.zenvenia.R.drawable.image_rank_comment)
                            : getDrawableFromResource(likeCountText, com.cn.zenvenia.R.drawable.image_rank_praise);
                    likeDrawable = isFemale ? getDrawableFromResource(likeText, com.cn.zenvenia.R.drawable.btn_comment)
                            : getDrawableFromResource(likeText, com.cn.zenvenia.R.drawable.btn_praise);
                } else {
                    // Here the drawables stay null. They are applied only under mask 0x2000024,
                    // which was not dirty, so the views keep their current icons.
                    likeCountDrawable = null;
                    likeDrawable = null;
                }
            } else {
                likeCountDrawable = null;
                likeDrawable = null;
            }
            if ((0x2100020L & dirty) != 0L && currentViewModel != null) {
                thirdCountLabel = currentViewModel.getThirdCount();
            }
            if ((0x2000028L & dirty) != 0L) {
                ObservableField<String> subtitleField;
                if (currentViewModel != null) {
                    subtitleField = currentViewModel.subtitle;
                } else {
                    subtitleField = null;
                }
                updateRegistration(3, subtitleField);
                if (subtitleField != null) {
                    subtitleLabel = subtitleField.get();
                }
            }
            if ((0x2008020L & dirty) != 0L && currentViewModel != null) {
                firstLevelLabel = currentViewModel.getTopStatsText();
            }
            if ((0x2002020L & dirty) != 0L && currentViewModel != null) {
                firstAvatarUrl = currentViewModel.getTopAvatar();
            }
            // A sex value of 2 chooses the girl icon. Any other value chooses the boy icon,
            // including the 0 used when no model is bound. The icon is shown on the right of
            // commentText.
            if ((0x2400020L & dirty) != 0L) {
                boolean isGirl = (currentViewModel != null ? currentViewModel.getCurrentSex() : 0) == 2;
                if ((0x2400020L & dirty) != 0L) {
                    if (isGirl) {
                        dirty |= 0x80000000000L;
                    } else {
                        dirty |= 0x40000000000L;
                    }
                }
                genderDrawable = isGirl ? getDrawableFromResource(commentText, com.cn.zenvenia.R.drawable.icon_ranking_gril)
                        : getDrawableFromResource(commentText, com.cn.zenvenia.R.drawable.icon_ranking_boy);
            } else {
                genderDrawable = null;
            }
            if ((0x2800020L & dirty) != 0L && currentViewModel != null) {
                myNameLabel = currentViewModel.getCurrentNickname();
            }
            if ((0x2000820L & dirty) != 0L && currentViewModel != null) {
                secondLevelLabel = currentViewModel.getSecondStatsText();
            }
            if ((0x2000420L & dirty) != 0L && currentViewModel != null) {
                secondNameLabel = currentViewModel.getSecondNameWithGender();
            }
            // The isWeekRank field is observed in slot 6, and its changes return through
            // onChangeIsMonth as bit 0x40. Example: true gives bgImage image_month_bg and rankIcon
            // icon_rank_all; false gives image_all_bg and icon_rank_month.
            if ((0x2000060L & dirty) != 0L) {
                if (currentViewModel != null) {
                    isWeekRankField = currentViewModel.isWeekRank;
                } else {
                    isWeekRankField = null;
                }
                updateRegistration(6, isWeekRankField);
                if (isWeekRankField != null) {
                    isWeekRank = isWeekRankField.get();
                }
                if ((0x2000060L & dirty) != 0L) {
                    if (isWeekRank) {
                        dirty = 0x8000000L | dirty | 0x8000000000L;
                    } else {
                        dirty = 0x4000000L | dirty | 0x4000000000L;
                    }
                }
                // The isFemale block sets 0x20000000000 or 0x10000000000. Adding the isWeekRank
                // outcome here records the full female/male by week/all combination for this pass.
                if ((0x20000000000L & dirty) != 0L) {
                    if (isWeekRank) {
                        dirty |= 0x800000000000L;
                    } else {
                        dirty |= 0x400000000000L;
                    }
                }
                if ((0x10000000000L & dirty) != 0L) {
                    if (isWeekRank) {
                        dirty |= 0x2000000000000L;
                    } else {
                        dirty |= 0x1000000000000L;
                    }
                }
                if (isWeekRank) {
                    bgDrawable = getDrawableFromResource(bgImage, com.cn.zenvenia.R.drawable.image_month_bg);
                } else {
                    bgDrawable = getDrawableFromResource(bgImage, com.cn.zenvenia.R.drawable.image_all_bg);
                }
                rankIconDrawable = isWeekRank ? getDrawableFromResource(rankIcon, com.cn.zenvenia.R.drawable.icon_rank_all)
                        : getDrawableFromResource(rankIcon, com.cn.zenvenia.R.drawable.icon_rank_month);
            } else {
                // Clearing the field here lets the section at 513 fetch it from the model again
                // when isWeekRank was not itself dirty.
                isWeekRankField = null;
            }
            if ((0x2001020L & dirty) != 0L && currentViewModel != null) {
                secondCountLabel = currentViewModel.getSecondCount();
            }
            if ((0x2000220L & dirty) != 0L && currentViewModel != null) {
                secondAvatarUrl = currentViewModel.getSecondAvatar();
            }
            if ((0x2200020L & dirty) != 0L && currentViewModel != null) {
                myAvatarUrl = currentViewModel.getCurrentAvatar();
            } else {
                myAvatarUrl = null;
            }
            // The isLoggedIn field is observed in slot 7, and its changes return through
            // onChangeIsGirl as bit 0x80. A missing field counts as logged out.
            if ((0x20000a0L & dirty) != 0L) {
                ObservableBoolean isLoggedInField;
                if (currentViewModel != null) {
                    isLoggedInField = currentViewModel.isLoggedIn;
                } else {
                    isLoggedInField = null;
                }
                updateRegistration(7, isLoggedInField);
                boolean isLoggedIn;
                if (isLoggedInField != null) {
                    isLoggedIn = isLoggedInField.get();
                } else {
                    isLoggedIn = false;
                }
                if ((0x20000a0L & dirty) != 0L) {
                    if (isLoggedIn) {
                        dirty = 0x200000000000L | (0x80000000L | dirty);
                    } else {
                        dirty = 0x100000000000L | (0x40000000L | dirty);
                    }
                }
                // 0 and 8 are the View.VISIBLE and View.GONE values. When logged in, layoutThree
                // is shown and arrowIcon and subtitleText are hidden; when logged out, the reverse
                // applies.
                if (isLoggedIn) {
                    loginViewVisibility = 0;
                } else {
                    loginViewVisibility = 8;
                }
                arrowVisibility = isLoggedIn ? 8 : 0;
            } else {
                arrowVisibility = 0;
                loginViewVisibility = 0;
            }
            // The userCountText field is observed in slot 8, and its changes return through
            // onChangeSubtitle as bit 0x100. The text goes to likeText.
            if ((0x2000120L & dirty) != 0L) {
                ObservableField<String> userCountField;
                if (currentViewModel != null) {
                    userCountField = currentViewModel.userCountText;
                } else {
                    userCountField = null;
                }
                updateRegistration(8, userCountField);
                if (userCountField != null) {
                    userCountLabel = userCountField.get();
                } else {
                    userCountLabel = null;
                }
            } else {
                userCountLabel = null;
            }
            if ((0x2080020L & dirty) != 0L && currentViewModel != null) {
                thirdLevelLabel = currentViewModel.getThirdStatsText();
            } else {
                thirdLevelLabel = null;
            }
            if ((0x2010020L & dirty) != 0L && currentViewModel != null) {
                firstCountLabel = currentViewModel.getTopCount();
            } else {
                firstCountLabel = null;
            }
            if ((0x2020020L & dirty) != 0L && currentViewModel != null) {
                thirdAvatarUrl = currentViewModel.getThirdAvatar();
            } else {
                thirdAvatarUrl = null;
            }
        } else {
            // This branch runs when no source in the broad mask is dirty, for example when only
            // the header bit 0x10 is set. Every view update below is then skipped, and only the
            // included binding executes.
            firstCountLabel = null;
            arrowVisibility = 0;
            thirdNameLabel = null;
            genderDrawable = null;
            onUserClickListener = null;
            onCommentClickListener = null;
            isWeekRankField = null;
            thirdLevelLabel = null;
            thirdAvatarUrl = null;
            userCountLabel = null;
            onRankClickListener = null;
            likeCountDrawable = null;
            loginViewVisibility = 0;
            onLikeClickListener = null;
            onTabClickListener = null;
            myAvatarUrl = null;
            myLevelLabel = null;
            itemList = null;
            onBackClickListener = null;
            firstNameLabel = null;
            likeDrawable = null;
            listListener = null;
        }
        String rankTypeLabel;
        String likeRankLabel;
        // These branch bits are set only when 0x2000064 was dirty. isWeekRank is read again
        // because, if only isFemale changed, the earlier block left it false and its field null.
        if ((0x30000000000L & dirty) != 0L) {
            if (currentViewModel != null) {
                isWeekRankField = currentViewModel.isWeekRank;
            }
            updateRegistration(6, isWeekRankField);
            if (isWeekRankField != null) {
                isWeekRank = isWeekRankField.get();
            }
            if ((0x2000060L & dirty) != 0L) {
                if (isWeekRank) {
                    dirty = 0x8000000000L | (0x8000000L | dirty);
                } else {
                    dirty = 0x4000000000L | (0x4000000L | dirty);
                }
            }
            if ((0x20000000000L & dirty) != 0L) {
                if (isWeekRank) {
                    dirty |= 0x800000000000L;
                } else {
                    dirty |= 0x400000000000L;
                }
            }
            if ((0x10000000000L & dirty) != 0L) {
                if (isWeekRank) {
                    dirty |= 0x2000000000000L;
                } else {
                    dirty |= 0x1000000000000L;
                }
            }
            // The female branch looks up the comment month or all string, and the male branch
            // looks up the like month or all string. Both strings are resolved through
            // textViewFour's resources.
            if ((0x20000000000L & dirty) != 0L) {
                rankTypeLabel = isWeekRank ? this.textViewFour.getResources().getString(com.cn.zenvenia.R.string.rank_comment_month)
                        : this.textViewFour.getResources().getString(com.cn.zenvenia.R.string.rank_comment_all);
            } else {
                rankTypeLabel = null;
            }
            if ((0x10000000000L & dirty) != 0L) {
                likeRankLabel = isWeekRank ? this.textViewFour.getResources().getString(com.cn.zenvenia.R.string.rank_like_month)
                        : this.textViewFour.getResources().getString(com.cn.zenvenia.R.string.rank_like_all);
            } else {
                likeRankLabel = null;
            }
        } else {
            likeRankLabel = null;
            rankTypeLabel = null;
        }
        // Example: with isFemale false and isWeekRank true, likeRankLabel holds the
        // rank_like_month string and replaces rankTypeLabel. With isFemale true, the comment
        // string computed above stays. Either way the result goes to textViewFour.
        if ((0x2000064L & dirty) != 0L) {
            if (!isFemale) {
                rankTypeLabel = likeRankLabel;
            }
        } else {
            rankTypeLabel = null;
        }
        // Wiring: backButton calls onBackClick, topLayout calls onThirdRankClick, rankIcon calls
        // onToggleRankType, layoutTwo calls onLoginClick, layoutFour calls onSecondRankClick, and
        // layoutFive calls onTopRankClick. The header also receives the model as its presenter
        // here.
        if ((0x2000020L & dirty) != 0L) {
            this.backButton.setOnClickListener(onRankClickListener);
            this.header.setPresenter(currentViewModel);
            this.topLayout.setOnClickListener(onUserClickListener);
            this.rankIcon.setOnClickListener(onLikeClickListener);
            this.layoutTwo.setOnClickListener(onBackClickListener);
            this.layoutFour.setOnClickListener(onCommentClickListener);
            this.layoutFive.setOnClickListener(onTabClickListener);
            BindingAdapters.bindLoadingListener(this.rankList, listListener);
        }
        // Constant styling is tied to the full-refresh bit alone. It therefore runs after
        // invalidateAll but not after a change to any single source.
        if ((0x2000000L & dirty) != 0L) {
            this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(0));
            this.collapsingToolbar.setStatusBarScrim(Converters.convertColorToDrawable(0));
            // Colours are given as packed ARGB ints, as setTextColor and convertColorToDrawable
            // expect.
            this.likeText.setTextColor(-6710887);
            this.rankText.setTextColor(-1);
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(-1));
            this.nameText.setTextColor(-1);
            this.levelText.setTextColor(-1);
            this.rankCountText.setTextColor(-1);
            this.praiseText.setTextColor(-1);
            this.titleText.setTextColor(-6710887);
            this.subtitleText.setTextColor(-174745);
            this.rankNumberText.setTextColor(-1);
            this.likeCountText.setTextColor(-1);
            this.commentText.setTextColor(-10066330);
            this.rankTitleText.setTextColor(-174745);
            this.textViewTwo.setTextColor(-1);
            this.textViewThree.setTextColor(-1);
            this.textViewFour.setTextColor(-1);
        }
        // Icons go on the left of each text view. They change only when isFemale changes or on a
        // full refresh.
        if ((0x2000024L & dirty) != 0L) {
            TextViewBindingAdapter.setDrawableLeft(this.likeText, likeDrawable);
            TextViewBindingAdapter.setDrawableLeft(this.levelText, levelDrawable);
            TextViewBindingAdapter.setDrawableLeft(this.praiseText, praiseDrawable);
            TextViewBindingAdapter.setDrawableLeft(this.likeCountText, likeCountDrawable);
        }
        if ((0x2000120L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.likeText, userCountLabel);
        }
        if ((0x2200020L & dirty) != 0L) {
            ImageBindingAdapters.setAvatarImageUri(this.avatarView, myAvatarUrl);
        }
        if ((0x2004020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.rankText, firstNameLabel);
        }
        // arrowIcon and subtitleText share one visibility value, so they always show or hide
        // together, opposite to layoutThree.
        if ((0x20000a0L & dirty) != 0L) {
            this.arrowIcon.setVisibility(arrowVisibility);
            this.layoutThree.setVisibility(loginViewVisibility);
            this.subtitleText.setVisibility(arrowVisibility);
        }
        if ((0x2008020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, firstLevelLabel);
        }
        if ((0x2010020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.levelText, firstCountLabel);
        }
        if ((0x2080020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.rankCountText, thirdLevelLabel);
        }
        if ((0x2100020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.praiseText, thirdCountLabel);
        }
        if ((0x2000060L & dirty) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.bgImage, bgDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.rankIcon, rankIconDrawable);
        }
        if ((0x3000020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, myLevelLabel);
        }
        if ((0x2000021L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, emptyTipLabel);
        }
        if ((0x2000820L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.rankNumberText, secondLevelLabel);
        }
        if ((0x2001020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.likeCountText, secondCountLabel);
        }
        if ((0x2002020L & dirty) != 0L) {
            ImageBindingAdapters.setRankImage(this.avatarImageTwo, firstAvatarUrl);
        }
        if ((0x2400020L & dirty) != 0L) {
            TextViewBindingAdapter.setDrawableRight(this.commentText, genderDrawable);
        }
        if ((0x2800020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.commentText, myNameLabel);
        }
        if ((0x2000028L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.rankTitleText, subtitleLabel);
        }
        // setItems hands the observed list to the recycler view. A change to the list's contents
        // arrives as bit 0x2 and passes the same list object again.
        if ((0x2000022L & dirty) != 0L) {
            BindingAdapters.setItems(this.rankList, itemList);
        }
        if ((0x2000220L & dirty) != 0L) {
            ImageBindingAdapters.setRankImage(this.imageViewTwo, secondAvatarUrl);
        }
        if ((0x2000420L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.textViewTwo, secondNameLabel);
        }
        if ((0x2020020L & dirty) != 0L) {
            ImageBindingAdapters.setRankImage(this.avatarImageThree, thirdAvatarUrl);
        }
        if ((0x2040020L & dirty) != 0L) {
            TextViewBindingAdapter.setText(this.textViewThree, thirdNameLabel);
        }
        if ((dirty & 0x2000064L) != 0L) {
            TextViewBindingAdapter.setText(this.textViewFour, rankTypeLabel);
        }
        // The included binding runs last, after setPresenter above, so it works with the model of
        // this pass.
        executeBindingsOn(this.header);
    }

    /**
     * 9 is the number of observation slots, matching local ids 0 to 8 in onFieldChange.
     * mapBindings fills 37 slots, including the include at 32 and the id-only views at 33 to 36.
     */
    public ProfileRankBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View Rect) {
        super(bindingComponent, Rect, 9);
        Object[] bindings = mapBindings(bindingComponent, Rect, 37, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[33];
        this.backButton = (ImageView) bindings[19];
        // Clearing the tag removes the binding marker from each bound view once the view has been
        // located.
        this.backButton.setTag(null);
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        this.collapsingToolbar.setTag(null);
        this.likeText = (TextView) bindings[28];
        this.likeText.setTag(null);
        this.avatarView = (SimpleDraweeView) bindings[26];
        this.avatarView.setTag(null);
        this.header = (ExceptionViewBinding) bindings[32];
        // Registering the include lets its state be managed together with this binding.
        setContainedBinding(this.header);
        this.firstAvatar = (ImageView) bindings[35];
        this.rankText = (TextView) bindings[10];
        this.rankText.setTag(null);
        this.arrowIcon = (ImageView) bindings[30];
        this.arrowIcon.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[11];
        this.nameText.setTag(null);
        this.levelText = (TextView) bindings[12];
        this.levelText.setTag(null);
        this.topLayout = (RelativeLayout) bindings[13];
        this.topLayout.setTag(null);
        this.rankCountText = (TextView) bindings[16];
        this.rankCountText.setTag(null);
        this.praiseText = (TextView) bindings[17];
        this.praiseText.setTag(null);
        this.bgImage = (ImageView) bindings[2];
        this.bgImage.setTag(null);
        this.rankIcon = (ImageView) bindings[20];
        this.rankIcon.setTag(null);
        this.layoutOne = (RelativeLayout) bindings[21];
        this.layoutOne.setTag(null);
        this.layoutTwo = (RelativeLayout) bindings[23];
        this.layoutTwo.setTag(null);
        this.layoutThree = (RelativeLayout) bindings[24];
        this.layoutThree.setTag(null);
        this.titleText = (TextView) bindings[29];
        this.titleText.setTag(null);
        this.layoutFour = (RelativeLayout) bindings[3];
        this.layoutFour.setTag(null);
        this.subtitleText = (TextView) bindings[31];
        this.subtitleText.setTag(null);
        this.rankNumberText = (TextView) bindings[6];
        this.rankNumberText.setTag(null);
        this.likeCountText = (TextView) bindings[7];
        this.likeCountText.setTag(null);
        this.layoutFive = (RelativeLayout) bindings[8];
        this.layoutFive.setTag(null);
        this.avatarImageTwo = (SimpleDraweeView) bindings[9];
        this.avatarImageTwo.setTag(null);
        this.commentText = (TextView) bindings[27];
        this.commentText.setTag(null);
        this.rankTitleText = (TextView) bindings[25];
        this.rankTitleText.setTag(null);
        this.rankList = (XRecyclerView) bindings[22];
        this.rankList.setTag(null);
        this.imageViewTwo = (SimpleDraweeView) bindings[4];
        this.imageViewTwo.setTag(null);
        this.textViewTwo = (TextView) bindings[5];
        this.textViewTwo.setTag(null);
        this.avatarImageThree = (SimpleDraweeView) bindings[14];
        this.avatarImageThree.setTag(null);
        this.textViewThree = (TextView) bindings[15];
        this.textViewThree.setTag(null);
        this.textViewFour = (TextView) bindings[18];
        this.textViewFour.setTag(null);
        this.toolbar = (Toolbar) bindings[36];
        this.contentLayout = (LinearLayout) bindings[34];
        // Storing this binding on the root view lets later lookups of that view return the same
        // binding.
        setRootTag(Rect);
        invalidateAll();
    }

    /**
     * The mask is replaced with only the full-refresh bit, and any pending single bits are
     * dropped. That bit is contained in every mask, so those values are recomputed anyway. The
     * header is invalidated as well, so both layouts redraw.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 33554432L;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit set or if the included header still
     * has bindings to run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        if(header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any id other than the view model, so a caller can tell that the variable
     * was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch(variableId) {
        // BR.viewModel is the id of the view model variable
        case BR.viewModel :
            setViewModel((RankVM) variable);
            return true;
        }
        return false;
    }

    /**
     * Registering the model in slot 5 routes its property notifications to onChangeViewModel, and
     * a new model replaces the observation of the previous one. Bit 0x20 is in every mask that
     * reads the model, so the next pass recomputes all of them.
     */
    public void setViewModel(@Nullable RankVM ViewModel) {
        updateRegistration(5, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches on the slot number used in updateRegistration, not on the handler names. A true
     * result marks a handled change that needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeName((ObservableField<String>) obj, fieldId);
            case 1 :
                return onChangeRankList((ObservableArrayList<RankUserItemVM>) obj, fieldId);
            case 2 :
                return onChangeLoading((ObservableBoolean) obj, fieldId);
            case 3 :
                return onChangeTitle((ObservableField<String>) obj, fieldId);
            case 4 :
                return onChangeHeader((com.cn.daltelor.binding.ExceptionViewBinding) obj, fieldId);
            case 5 :
                return onChangeViewModel((RankVM) obj, fieldId);
            case 6 :
                return onChangeIsMonth((ObservableBoolean) obj, fieldId);
            case 7 :
                return onChangeIsGirl((ObservableBoolean) obj, fieldId);
            case 8 :
                return onChangeSubtitle((ObservableField<String>) obj, fieldId);
        }
        return false;
    }

    /**
     * Handles slot 0, the emptyTip field. Only fieldId 0, a change of the whole value, sets bit
     * 0x1; any other id is ignored.
     */
    private boolean onChangeName(ObservableField<String> Name, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, the items list, and sets bit 0x2 when the list reports fieldId 0.
     */
    private boolean onChangeRankList(ObservableArrayList<RankUserItemVM> RankList, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, the isFemale field, and sets bit 0x4. That bit reaches the drawable masks
     * and the textViewFour label.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 3, the subtitle field, and sets bit 0x8, which is used only for rankTitleText.
     */
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 0x10. That bit lies outside the broad mask 0x3ffffef, so on its own it changes no
     * view of this layout.
     */
    private boolean onChangeHeader(ExceptionViewBinding Header, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    // field ids are the view model's bindable property ids
    private boolean onChangeViewModel(RankVM ViewModel, int fieldId) {
        // fieldId 0 means the whole model changed. Each named property sets one bit tied to one
        // getter and one view. Example: BR.secondFollow sets 0x800, which falls under mask
        // 0x2000820, so getSecondStatsText runs and rankNumberText is updated.
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.secondAvatar : {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case BR.secondName : {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case BR.secondFollow : {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case BR.secondCount : {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case BR.firstAvatar : {
                synchronized(this) {
                    mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case BR.firstName : {
                synchronized(this) {
                    mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case BR.firstFollow : {
                synchronized(this) {
                    mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case BR.firstCount : {
                synchronized(this) {
                    mDirtyFlags |= 0x10000L;
                }
                return true;
            }
            case BR.thirdAvatar : {
                synchronized(this) {
                    mDirtyFlags |= 0x20000L;
                }
                return true;
            }
            case BR.thirdName : {
                synchronized(this) {
                    mDirtyFlags |= 0x40000L;
                }
                return true;
            }
            case BR.thirdFollow : {
                synchronized(this) {
                    mDirtyFlags |= 0x80000L;
                }
                return true;
            }
            case BR.thirdCount : {
                synchronized(this) {
                    mDirtyFlags |= 0x100000L;
                }
                return true;
            }
            case BR.myAvatar : {
                synchronized(this) {
                    mDirtyFlags |= 0x200000L;
                }
                return true;
            }
            // mySex drives only the icon on commentText, and myName's bit 0x800000 drives only its
            // text, so either one can change without the other being redone.
            case BR.mySex : {
                synchronized(this) {
                    mDirtyFlags |= 0x400000L;
                }
                return true;
            }
            case BR.myName : {
                synchronized(this) {
                    mDirtyFlags |= 0x800000L;
                }
                return true;
            }
            case BR.myFollow : {
                synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 6, the isWeekRank field, and sets bit 0x40. That bit drives the background, the
     * rank icon and, through the branch bits, the textViewFour label.
     */
    private boolean onChangeIsMonth(ObservableBoolean IsMonth, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 7, the isLoggedIn field, and sets bit 0x80, which controls the three
     * visibilities.
     */
    private boolean onChangeIsGirl(ObservableBoolean IsGirl, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 8, the userCountText field, and sets bit 0x100, which updates likeText's text.
     */
    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
        switch (fieldId) {
            case 0 : {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The root view's tag must equal the layout tag string. Any other tag, including null, throws
     * and reports the tag that was found, before any view is mapped.
     */
    @NonNull
    public static ProfileRankBinding bind(@NonNull View Root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/profile_rank_activity_0".equals(Root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + Root.getTag());
        }
        return new ProfileRankBinding(bindingComponent, Root);
    }
    /**
     * Attached to layoutTwo. setValue returns null for a null model, so the view gets no listener
     * instead of a holder with no model.
     */
    public static class OnBackClickListener implements View.OnClickListener {
        private RankVM viewModel;
        public OnBackClickListener setValue(RankVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Uses the model stored by the most recent setValue, so clicks follow whichever model
            // is currently bound.
            viewModel.onLoginClick(arg0);
        }
    }
    /**
     * Attached to layoutFive. Clicks go to the model's onTopRankClick.
     */
    public static class OnTabClickListener implements View.OnClickListener {
        private RankVM viewModel;
        public OnTabClickListener setValue(RankVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onTopRankClick(arg0);
        }
    }
    /**
     * Attached to layoutFour. Clicks go to the model's onSecondRankClick.
     */
    public static class OnCommentClickListener implements View.OnClickListener {
        private RankVM viewModel;
        public OnCommentClickListener setValue(RankVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onSecondRankClick(arg0);
        }
    }
    /**
     * Attached to rankIcon. Clicks go to the model's onToggleRankType.
     */
    public static class OnLikeClickListener implements View.OnClickListener {
        private RankVM viewModel;
        public OnLikeClickListener setValue(RankVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onToggleRankType(arg0);
        }
    }
    /**
     * Attached to backButton. Clicks go to the model's onBackClick.
     */
    public static class OnRankClickListener implements View.OnClickListener {
        private RankVM viewModel;
        public OnRankClickListener setValue(RankVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onBackClick(arg0);
        }
    }
    /**
     * Attached to topLayout. Clicks go to the model's onThirdRankClick.
     */
    public static class OnUserClickListener implements View.OnClickListener {
        private RankVM viewModel;
        public OnUserClickListener setValue(RankVM value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            viewModel.onThirdRankClick(arg0);
        }
    }
}
