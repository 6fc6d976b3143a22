/*
 * Binds one list item that shows a user's comment-or-praise record: it reads observable state from
 * a CommentPraiseViewModel and its nested CommentPraise, CommentPraiseValueInfo and User objects,
 * and pushes text, images, visibility and a click handler into fourteen views. Changes arrive
 * through onFieldChange, which only sets bits in dirtyFlags; requestRebind then schedules
 * executeBindings, which takes and clears those bits and refreshes only the views whose inputs
 * changed. Eight observable slots (0 to 7) are re-registered during each rebind so that later
 * changes to the current objects route back through onFieldChange. A view model must be set
 * through setViewModel or setVariable before the item shows any data.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.CommentPraiseViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;
import model.CommentPraise;
import model.CommentPraiseValueInfo;
import model.User;

import utils.DateUtils;

/**
 * Low dirty bits map to inputs: 1 praised flag, 2 view model, 4 praiseText, 8 praiseCountText, 16
 * praise-visible flag, 32 user, 64 value info, 128 praise, 256 avatar, 512 images, 1024 title,
 * 2048 value-info content, 4096 praise content, 8192 time, 16384 value type, and 32768 a full
 * refresh; bits 65536 and above are only set on the local copy inside executeBindings to record
 * which branch a boolean took.
 */
public class ProfileUserInfoCommentOrPraiseItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    public final SimpleDraweeView imageLarge;
    @NonNull
    public final SimpleDraweeView imageSmall;
    @NonNull
    public final TextView commentText;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView contentText;
    @NonNull
    private final View divider;
    @NonNull
    private final RelativeLayout contentContainer;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final TextView likeText;
    @NonNull
    public final SimpleDraweeView avatarImage;
    @NonNull
    public final TextView statusText;
    /**
     * Created lazily on the first bind that has a view model and reused afterwards, with only its
     * target view model swapped, so rebinds do not allocate a new listener each time.
     */
    private ProfileUserInfoCommentOrPraiseItemBinding.CommentClickListener clickListener;
    // Bit set of bindings that still have to be refreshed.
    private long dirtyFlags = -1L;
    /**
     * Read once at the start of each executeBindings pass; all nested observables are reached
     * through it, so a null view model leaves every data view cleared or at its default
     * visibility.
     */
    @Nullable
    private CommentPraiseViewModel viewModel;

    /**
     * The 8 passed to super is the number of observable listener slots, matching the local field
     * ids 0 to 7 handled in onFieldChange.
     */
    public ProfileUserInfoCommentOrPraiseItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 8);
        // mapBindings walks the inflated tree and returns the 14 tagged views by index; each
        // view's tag is then cleared so the tags used for lookup do not remain on the views.
        Object[] bindings = mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds);
        this.imageLarge = (SimpleDraweeView)bindings[12];
        this.imageLarge.setTag((Object)null);
        this.imageSmall = (SimpleDraweeView)bindings[9];
        this.imageSmall.setTag((Object)null);
        this.commentText = (TextView)bindings[8];
        this.commentText.setTag((Object)null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.titleText = (TextView)bindings[10];
        this.titleText.setTag((Object)null);
        this.contentText = (TextView)bindings[11];
        this.contentText.setTag((Object)null);
        this.divider = (View)bindings[13];
        this.divider.setTag((Object)null);
        this.contentContainer = (RelativeLayout)bindings[6];
        this.contentContainer.setTag((Object)null);
        this.nameText = (TextView)bindings[2];
        this.nameText.setTag((Object)null);
        this.timeText = (TextView)bindings[5];
        this.timeText.setTag((Object)null);
        this.actionLayout = (LinearLayout)bindings[1];
        this.actionLayout.setTag((Object)null);
        this.likeText = (TextView)bindings[4];
        this.likeText.setTag((Object)null);
        this.avatarImage = (SimpleDraweeView)bindings[7];
        this.avatarImage.setTag((Object)null);
        this.statusText = (TextView)bindings[3];
        this.statusText.setTag((Object)null);
        this.setRootTag(root);
        // Marks everything dirty so the first executeBindings pass also applies the fixed colors
        // and backgrounds that are only set under the full-refresh bit.
        this.invalidateAll();
    }

    /**
     * Sets only bit 32768, and because every group mask used in executeBindings includes that bit,
     * every view is recomputed on the next pass.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 32768L;
        }

        this.requestRebind();
    }

    /**
     * True whenever any dirty bit is still set, that is, between a change notification or setter
     * call and the pass that clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Only BR.viewModel is accepted; any other id leaves the binding unchanged and returns false
     * so the caller can tell the variable was not consumed.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(BR.viewModel == variableId) {
            this.setViewModel((CommentPraiseViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Registering slot 1 first means later property changes on the new view model reach
     * onChangeViewModel; bit 2 then invalidates every view that derives from the view model.
     */
    public void setViewModel(@Nullable CommentPraiseViewModel viewModel) {
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Routes a change from one of the eight registered observables to its handler by slot number;
     * an unknown slot reports no change, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean fieldChanged;
        switch(localFieldId) {
            case 0:
                fieldChanged = this.onChangeLikeFlag((ObservableBoolean)object, fieldId);
                break;
            case 1:
                fieldChanged = this.onChangeViewModel((CommentPraiseViewModel)object, fieldId);
                break;
            case 2:
                fieldChanged = this.onChangeNickname((ObservableField)object, fieldId);
                break;
            case 3:
                fieldChanged = this.onChangeStatus((ObservableField)object, fieldId);
                break;
            case 4:
                fieldChanged = this.onChangeActionVisible((ObservableBoolean)object, fieldId);
                break;
            case 5:
                fieldChanged = this.onChangeUser((User)object, fieldId);
                break;
            case 6:
                fieldChanged = this.onChangeValueInfo((CommentPraiseValueInfo)object, fieldId);
                break;
            case 7:
                fieldChanged = this.onChangePraise((CommentPraise)object, fieldId);
                break;
            default:
                fieldChanged = false;
        }

        return fieldChanged;
    }

    /**
     * Field id 0 is the data binding library's id for a whole-object change, the only kind an
     * ObservableBoolean reports, so any other id is ignored.
     */
    private boolean onChangeLikeFlag(ObservableBoolean LikeFlag, int fieldId) {
        boolean fieldChanged;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            fieldChanged = true;
        } else {
            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeViewModel(CommentPraiseViewModel ViewModel, int fieldId) {
        boolean fieldChanged;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            fieldChanged = true;
        } else {
            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeNickname(ObservableField<String> Nickname, int fieldId) {
        boolean fieldChanged;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            fieldChanged = true;
        } else {
            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeStatus(ObservableField<String> Status, int fieldId) {
        boolean fieldChanged;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            fieldChanged = true;
        } else {
            fieldChanged = false;
        }

        return fieldChanged;
    }

    private boolean onChangeActionVisible(ObservableBoolean ActionVisible, int fieldId) {
        boolean fieldChanged;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
            }

            fieldChanged = true;
        } else {
            fieldChanged = false;
        }

        return fieldChanged;
    }

    /**
     * A whole-object change sets the user bit 32, while a change to just the avatar property sets
     * the narrower bit 256; both bits are in mask 33250, so either one reloads the avatar image.
     */
    private boolean onChangeUser(User User, int fieldId) {
        boolean fieldChanged;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 32L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.avatar) {
            synchronized(this) {
                this.dirtyFlags |= 256L;
            }

            fieldChanged = true;
        } else {
            fieldChanged = false;
        }

        return fieldChanged;
    }

    /**
     * Property changes map to narrower bits so that, for example, a title change (bit 1024) only
     * reruns the title and visibility work under masks such as 33986 and 50370, not the image or
     * avatar work; a userIdInfo change sets bit 32 so the user is re-read and re-registered.
     */
    private boolean onChangeValueInfo(CommentPraiseValueInfo ValueInfo, int fieldId) {
        boolean fieldChanged;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 64L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.userIdInfo) {
            synchronized(this) {
                this.dirtyFlags |= 32L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.images) {
            synchronized(this) {
                this.dirtyFlags |= 512L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.title) {
            synchronized(this) {
                this.dirtyFlags |= 1024L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.content) {
            synchronized(this) {
                this.dirtyFlags |= 2048L;
            }

            fieldChanged = true;
        } else {
            fieldChanged = false;
        }

        return fieldChanged;
    }

    /**
     * A valueInfo change reuses bit 64 so the nested value info is fetched again and slot 6 moves
     * to the new object; content, time and valueType each get their own bit.
     */
    private boolean onChangePraise(CommentPraise Praise, int fieldId) {
        boolean fieldChanged;
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 128L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.content) {
            synchronized(this) {
                this.dirtyFlags |= 4096L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.time) {
            synchronized(this) {
                this.dirtyFlags |= 8192L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.valueInfo) {
            synchronized(this) {
                this.dirtyFlags |= 64L;
            }

            fieldChanged = true;
        } else if(fieldId == BR.valueType) {
            synchronized(this) {
                this.dirtyFlags |= 16384L;
            }

            fieldChanged = true;
        } else {
            fieldChanged = false;
        }

        return fieldChanged;
    }

    /**
     * Runs in two phases: it first computes every value that a dirty bit needs, adding branch bits
     * on the local copy of the flags, and then writes to each view only when that view's mask
     * overlaps the flags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a change that arrives while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String avatar = null;
        ObservableBoolean likeFlagField = null;
        CommentPraiseViewModel viewModel = this.viewModel;
        String nickname = null;
        String content = null;
        String status = null;
        CommentPraiseValueInfo valueInfo = null;
        boolean actionVisible = false;
        String images = null;
        int imageSmallVisibility = 0;
        int imageLargeVisibility = 0;
        int actionLayoutVisibility = 0;
        SpannableStringBuilder commentSpan;
        boolean likeFlag;
        boolean valueTypeTwo;
        ObservableBoolean actionVisibleField;
        ProfileUserInfoCommentOrPraiseItemBinding.CommentClickListener rootClickListener;
        String time;
        CommentPraise praise;
        String title;
        // Mask 65535 covers every input bit from 1 to 32768; when none is set, all locals take
        // their empty defaults.
        if((65535L & dirtyFlags) != 0L) {
            // Mask 37011 is the set of inputs whose output depends on the praised flag: full
            // refresh, praise content, praise, praise-visible, view model and the flag itself.
            if((37011L & dirtyFlags) != 0L) {
                if(viewModel != null) {
                    likeFlagField = viewModel.isPraised;
                }

                // Re-registering slot 0 moves the listener to whatever ObservableBoolean the
                // current view model holds, or detaches it when that is null.
                this.updateRegistration(0, likeFlagField);
                if(likeFlagField != null) {
                    likeFlag = likeFlagField.get();
                } else {
                    likeFlag = false;
                }

                // Bit 524288 records a praised item and bit 262144 an unpraised one; 262144 later
                // decides whether the comment_info text is built.
                if((36995L & dirtyFlags) != 0L) {
                    if(likeFlag) {
                        dirtyFlags |= 524288L;
                    } else {
                        dirtyFlags |= 262144L;
                    }
                }

                // Bit 33554432 (praised) later triggers reading the praise-visible flag for the
                // like text's visibility; 16777216 marks the unpraised case.
                if((32787L & dirtyFlags) != 0L) {
                    if(likeFlag) {
                        dirtyFlags |= 33554432L;
                    } else {
                        dirtyFlags |= 16777216L;
                    }
                }
            } else {
                likeFlag = false;
            }

            // The click listener and the span come only from a non-null view model; otherwise both
            // stay null, which clears the comment text and removes the root click listener.
            if((32770L & dirtyFlags) != 0L && viewModel != null) {
                ProfileUserInfoCommentOrPraiseItemBinding.CommentClickListener listener;
                if(this.clickListener == null) {
                    listener = new ProfileUserInfoCommentOrPraiseItemBinding.CommentClickListener();
                    this.clickListener = listener;
                } else {
                    listener = this.clickListener;
                }

                // withViewModel retargets the shared listener and returns it, so one listener
                // instance serves every rebind.
                rootClickListener = listener.withViewModel(viewModel);
                // buildPraiseText is called again on each pass where bit 2 or 32768 is set, so the
                // span reflects the view model's state at that moment.
                commentSpan = viewModel.buildPraiseText();
            } else {
                rootClickListener = null;
                commentSpan = null;
            }

            // The nameText value comes from the view model's praiseText field; slot 2 follows that
            // field so later set() calls refresh only nameText.
            if((32774L & dirtyFlags) != 0L) {
                ObservableField<String> nicknameField;
                if(viewModel != null) {
                    nicknameField = viewModel.praiseText;
                } else {
                    nicknameField = null;
                }

                this.updateRegistration(2, nicknameField);
                if(nicknameField != null) {
                    nickname = nicknameField.get();
                } else {
                    nickname = null;
                }
            } else {
                nickname = null;
            }

            // statusText is filled from praiseCountText through slot 3; when the view model or
            // field is null, status stays null and the text is cleared.
            if((32778L & dirtyFlags) != 0L) {
                ObservableField<String> statusField;
                if(viewModel != null) {
                    statusField = viewModel.praiseCountText;
                } else {
                    statusField = null;
                }

                this.updateRegistration(3, statusField);
                if(statusField != null) {
                    status = statusField.get();
                }
            }

            // Reads the praise-visible flag for the action layout; it also records branch bits
            // that the later like-text visibility step checks.
            if((32786L & dirtyFlags) != 0L) {
                if(viewModel != null) {
                    actionVisibleField = viewModel.isPraiseVisible;
                } else {
                    actionVisibleField = null;
                }

                this.updateRegistration(4, actionVisibleField);
                if(actionVisibleField != null) {
                    actionVisible = actionVisibleField.get();
                }

                if((33554432L & dirtyFlags) != 0L) {
                    if(actionVisible) {
                        dirtyFlags |= 8388608L;
                    } else {
                        dirtyFlags |= 4194304L;
                    }
                }

                if((32786L & dirtyFlags) != 0L) {
                    if(actionVisible) {
                        dirtyFlags |= 34359738368L;
                    } else {
                        dirtyFlags |= 17179869184L;
                    }
                }

                // INVISIBLE (4) rather than GONE keeps the action layout's space when hidden, so
                // the row does not shift when the flag toggles.
                actionLayoutVisibility = actionVisible?0:4;
            } else {
                actionVisibleField = null;
                actionLayoutVisibility = 0;
            }

            // Mask 61410 is every input that reaches into the praise object; it excludes bit 4096,
            // which is handled in the later commentInfo block.
            if((61410L & dirtyFlags) != 0L) {
                if(viewModel != null) {
                    praise = viewModel.praise;
                } else {
                    praise = null;
                }

                this.updateRegistration(7, praise);
                // Mask 50370 covers value type, title, praise, value info, view model and full
                // refresh, the inputs that decide image, title and content visibility.
                if((50370L & dirtyFlags) != 0L) {
                    int valueType;
                    if(praise != null) {
                        valueType = praise.getValueType();
                    } else {
                        // A missing praise is treated as value type 0, which matches neither 1 nor
                        // 2, so both images end up GONE.
                        valueType = 0;
                    }

                    // Value type 2 sets bit 2097152 and 134217728 and later forces title and
                    // content GONE; any other type sets 1048576 and 67108864, which let the
                    // title-empty check decide between title and content.
                    valueTypeTwo = valueType == 2;
                    if((50370L & dirtyFlags) != 0L) {
                        if(valueTypeTwo) {
                            dirtyFlags = dirtyFlags | 2097152L | 134217728L;
                        } else {
                            dirtyFlags = dirtyFlags | 1048576L | 67108864L;
                        }
                    }

                    if((49282L & dirtyFlags) != 0L) {
                        if(valueTypeTwo) {
                            dirtyFlags |= 536870912L;
                        } else {
                            dirtyFlags |= 268435456L;
                        }
                    }

                    if((49282L & dirtyFlags) != 0L) {
                        // The small image shows only for value type 2; for example type 1 gives
                        // GONE (8) here while the large image below becomes VISIBLE (0).
                        imageSmallVisibility = valueTypeTwo?0:8;
                    } else {
                        imageSmallVisibility = 0;
                    }

                    if((49282L & dirtyFlags) != 0L) {
                        boolean valueTypeOne = valueType == 1;
                        if((49282L & dirtyFlags) != 0L) {
                            if(valueTypeOne) {
                                dirtyFlags |= 2147483648L;
                            } else {
                                dirtyFlags |= 1073741824L;
                            }
                        }

                        // The large image shows only for value type 1, so at most one of the two
                        // images is visible for a given item.
                        imageLargeVisibility = valueTypeOne?0:8;
                    } else {
                        imageLargeVisibility = 0;
                    }
                } else {
                    imageLargeVisibility = 0;
                    imageSmallVisibility = 0;
                    valueTypeTwo = false;
                }

                // Mask 36834 groups the inputs that come from the value info: title, content,
                // images, avatar, user, value info itself, praise and view model.
                if((36834L & dirtyFlags) != 0L) {
                    if(praise != null) {
                        valueInfo = praise.getValueInfo();
                    } else {
                        valueInfo = null;
                    }

                    // Slot 6 is re-registered on the current value info so its title, content,
                    // images and userIdInfo changes reach onChangeValueInfo.
                    this.updateRegistration(6, valueInfo);
                    if((33986L & dirtyFlags) != 0L && valueInfo != null) {
                        title = valueInfo.getTitle();
                    } else {
                        title = null;
                    }

                    if((35010L & dirtyFlags) != 0L && valueInfo != null) {
                        content = valueInfo.getContent();
                    }

                    // The avatar path goes praise, value info, user; a null anywhere along it
                    // yields a null avatar URI, which clears the avatar view.
                    if((33250L & dirtyFlags) != 0L) {
                        User userIdInfo;
                        if(valueInfo != null) {
                            userIdInfo = valueInfo.getUserIdInfo();
                        } else {
                            userIdInfo = null;
                        }

                        // Slot 5 follows the user reached through the value info, so an avatar
                        // change on that user sets bit 256 and reloads only the avatar.
                        this.updateRegistration(5, userIdInfo);
                        if(userIdInfo != null) {
                            avatar = userIdInfo.getAvatar();
                        }
                    }

                    if((33474L & dirtyFlags) != 0L && valueInfo != null) {
                        images = valueInfo.getImages();
                    } else {
                        images = null;
                    }
                } else {
                    images = null;
                    content = null;
                    title = null;
                    avatar = null;
                }

                if((41090L & dirtyFlags) != 0L) {
                    // A null praise passes null to formatFriendlyTime, so the shown time depends
                    // on how DateUtils treats a missing value.
                    time = DateUtils.formatFriendlyTime(praise != null?praise.getTime():null);
                } else {
                    time = null;
                }
            } else {
                praise = null;
                valueInfo = null;
                title = null;
                time = null;
                content = null;
                avatar = null;
                valueTypeTwo = false;
            }
        } else {
            praise = null;
            valueInfo = null;
            actionVisibleField = null;
            valueTypeTwo = false;
            title = null;
            actionVisible = false;
            status = null;
            content = null;
            commentSpan = null;
            rootClickListener = null;
            likeFlag = false;
            time = null;
            avatar = null;
        }

        int praiseLikeTextVisibility;
        // Runs only for a praised item; the praise-visible flag decides whether the like text
        // shows, VISIBLE (0) when true and GONE (8) otherwise.
        if((33554432L & dirtyFlags) != 0L) {
            if(viewModel != null) {
                actionVisibleField = viewModel.isPraiseVisible;
            }

            this.updateRegistration(4, actionVisibleField);
            if(actionVisibleField != null) {
                actionVisible = actionVisibleField.get();
            }

            if((33554432L & dirtyFlags) != 0L) {
                if(actionVisible) {
                    dirtyFlags |= 8388608L;
                } else {
                    dirtyFlags |= 4194304L;
                }
            }

            if((32786L & dirtyFlags) != 0L) {
                if(actionVisible) {
                    dirtyFlags |= 34359738368L;
                } else {
                    dirtyFlags |= 17179869184L;
                }
            }

            praiseLikeTextVisibility = actionVisible?0:8;
        } else {
            praiseLikeTextVisibility = 0;
        }

        int contentVisibility;
        int titleVisibility;
        String commentInfo;
        // Mask 68419584 combines the unpraised branch (262144) with the two non-type-2 branches
        // (1048576 and 67108864); these are the only cases that need praise content or the
        // title-empty check.
        if((68419584L & dirtyFlags) != 0L) {
            if(viewModel != null) {
                praise = viewModel.praise;
            }

            // praise is fetched again here because the first phase may have skipped it when none
            // of its input bits were set but a branch bit now needs it.
            this.updateRegistration(7, praise);
            if((262144L & dirtyFlags) != 0L) {
                String praiseContent = praise != null?praise.getContent():null;
                // The comment_info resource string is prefixed to the praise content; this text is
                // shown in likeText only for unpraised items.
                commentInfo = this.likeText.getResources().getString(R.string.comment_info) + praiseContent;
            } else {
                commentInfo = null;
            }

            if((68157440L & dirtyFlags) != 0L) {
                if(praise != null) {
                    valueInfo = praise.getValueInfo();
                }

                this.updateRegistration(6, valueInfo);
                if(valueInfo != null) {
                    title = valueInfo.getTitle();
                }

                // The title-empty check chooses between showing the title and showing the content,
                // so exactly one of the two is visible outside value type 2.
                boolean titleEmpty = TextUtils.isEmpty(title);
                if((1048576L & dirtyFlags) != 0L) {
                    if(titleEmpty) {
                        dirtyFlags |= 131072L;
                    } else {
                        dirtyFlags |= 65536L;
                    }
                }

                if((67108864L & dirtyFlags) != 0L) {
                    if(titleEmpty) {
                        dirtyFlags |= 8589934592L;
                    } else {
                        dirtyFlags |= 4294967296L;
                    }
                }

                // When the title is empty the content becomes VISIBLE and otherwise GONE; for
                // example title "" gives content 0 and title 8, while title "Hi" gives content 8
                // and title 0.
                contentVisibility = (1048576L & dirtyFlags) != 0L?(titleEmpty?0:8):0;
                if((67108864L & dirtyFlags) != 0L) {
                    titleVisibility = titleEmpty?8:0;
                } else {
                    titleVisibility = 0;
                }
            } else {
                titleVisibility = 0;
                contentVisibility = 0;
            }
        } else {
            titleVisibility = 0;
            commentInfo = null;
            contentVisibility = 0;
        }

        // A praised item shows the like_title string and an unpraised one shows the comment_info
        // text built above; outside mask 36995 the value stays null and is not applied.
        String likeContent = (36995L & dirtyFlags) != 0L?(likeFlag?this.likeText.getResources().getString(R.string.like_title):commentInfo):null;
        int titleTextVisibility;
        // Value type 2 overrides the title-empty result and hides both title and content, because
        // that type shows the small image instead.
        if((50370L & dirtyFlags) != 0L) {
            if(valueTypeTwo) {
                contentVisibility = 8;
            }

            titleTextVisibility = valueTypeTwo?8:titleVisibility;
        } else {
            titleTextVisibility = 0;
            contentVisibility = 0;
        }

        // An unpraised item always shows likeText (0); a praised item follows the praise-visible
        // flag through praiseLikeTextVisibility.
        int likeTextVisibility = (32787L & dirtyFlags) != 0L?(likeFlag?praiseLikeTextVisibility:0):0;
        if((49282L & dirtyFlags) != 0L) {
            this.imageLarge.setVisibility(imageLargeVisibility);
            this.imageSmall.setVisibility(imageSmallVisibility);
        }

        // Both image views receive the same images string and differ only in the requested decode
        // size, 210 by 210 for the large view and 90 by 90 for the small one.
        if((33474L & dirtyFlags) != 0L) {
            ImageBindingAdapters.setImageSized(this.imageLarge, images, 210, 210);
            ImageBindingAdapters.setImageSized(this.imageSmall, images, 90, 90);
        }

        // Text and click handler share mask 32770, so they always change together when the view
        // model is replaced.
        if((32770L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.commentText, commentSpan);
            this.rootLayout.setOnClickListener(rootClickListener);
        }

        // Colors and backgrounds depend on no input, so they are applied only on the full-refresh
        // bit set by invalidateAll.
        if((32768L & dirtyFlags) != 0L) {
            this.commentText.setTextColor(-6710887);
            this.titleText.setTextColor(-10066330);
            this.contentText.setTextColor(-10066330);
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.contentContainer, Converters.convertColorToDrawable(-855310));
            this.nameText.setTextColor(-13421773);
            this.timeText.setTextColor(-3355444);
            this.likeText.setTextColor(-10066330);
            this.statusText.setTextColor(-13421773);
        }

        // Visibility is applied before the texts under the same title and value-type inputs, so a
        // hidden view still gets its text updated when its own bits are set.
        if((50370L & dirtyFlags) != 0L) {
            this.titleText.setVisibility(titleTextVisibility);
            this.contentText.setVisibility(contentVisibility);
        }

        if((33986L & dirtyFlags) != 0L) {
            BindingAdapters.setText(this.titleText, title);
        }

        if((35010L & dirtyFlags) != 0L) {
            BindingAdapters.setText(this.contentText, content);
        }

        if((32774L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, nickname);
        }

        if((41090L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.timeText, time);
        }

        // Uses the value computed in the first phase; outside mask 32786 the layout's visibility
        // is left as it is.
        if((32786L & dirtyFlags) != 0L) {
            this.actionLayout.setVisibility(actionLayoutVisibility);
        }

        if((32787L & dirtyFlags) != 0L) {
            this.likeText.setVisibility(likeTextVisibility);
        }

        if((36995L & dirtyFlags) != 0L) {
            BindingAdapters.setText(this.likeText, likeContent);
        }

        // setAvatarImageUri receives null when no user or avatar is available, which the adapter
        // handles.
        if((33250L & dirtyFlags) != 0L) {
            ImageBindingAdapters.setAvatarImageUri(this.avatarImage, avatar);
        }

        if((32778L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, status);
        }

    }

    @NonNull
    public static ProfileUserInfoCommentOrPraiseItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the layout tag written at inflation; any other view or tag
        // fails fast instead of binding views at the wrong indexes.
        if(!"layout/profile_user_info_comment_or_praise_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ProfileUserInfoCommentOrPraiseItemBinding(bindingComponent, view);
        }
    }

    /**
     * Forwards clicks on the root layout to the view model's onItemClick, targeting whichever view
     * model was set last through withViewModel.
     */
    public static class CommentClickListener implements View.OnClickListener {
        private CommentPraiseViewModel viewModel;

        /**
         * Returning null for a null view model lets the caller set a null click listener, so no
         * click reaches a missing view model.
         */
        public ProfileUserInfoCommentOrPraiseItemBinding.CommentClickListener withViewModel(CommentPraiseViewModel value) {
            this.viewModel = value;
            return value == null?null:this;
        }

        @Override
        public void onClick(View view) {
            // viewModel is non-null here whenever the listener is attached through
            // executeBindings, since a null model never installs this listener.
            this.viewModel.onItemClick(view);
        }
    }
}
