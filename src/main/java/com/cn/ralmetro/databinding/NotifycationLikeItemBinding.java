/*
 * Binds a like-notification list row to a NotifyItemVM: the sender's avatar, a writer or official
 * badge, the message text from buildMessage, the liked content's image and a friendly time, with
 * row clicks forwarded to the view model. Four observer slots are used (0 notification, 1 view
 * model, 2 sender user, 3 notification info), and each change callback ORs a bit into dirtyFlags
 * and leads to a rebind. executeBindings snapshots and clears those flags, walks from the view
 * model to the notification to its user and info, and re-registers each nested observable on the
 * way. It then updates only the views whose mask overlaps the snapshot.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.NotifyItemVM;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

import model.Notifycation;
import model.NotifycationInfo;
import model.User;

import utils.DateUtils;

public class NotifycationLikeItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private NotifycationLikeItemBinding.LikeItemClickListener likeClickListener;
    /**
     * Pending-work bits: 1 notification replaced, 2 view model, 4 sender user, 8 notification
     * info, 16 time, 32 avatar, 64 user type, 128 images, 256 full refresh. Starting at -1 marks
     * everything dirty until the constructor's invalidateAll narrows it to 256; higher bits appear
     * only on the local copy inside executeBindings.
     */
    private long dirtyFlags = -1L;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final SimpleDraweeView avatarImage;
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    public final SimpleDraweeView contentImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView officialIcon;
    @NonNull
    private final View divider;
    @NonNull
    public final TextView timeText;
    @Nullable
    private NotifyItemVM viewModel;

    public NotifycationLikeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of observer slots that updateRegistration and onFieldChange use; 8
        // is the number of views collected into bindings.
        super(bindingComponent, root, 4);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Views found through their binding tags have the tag cleared once captured; the avatar
        // frame is found by its id and keeps its tag.
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.avatarImage = (SimpleDraweeView) bindings[1];
        this.avatarImage.setTag(null);
        this.avatarFrame = (FrameLayout) bindings[7];
        this.contentImage = (SimpleDraweeView) bindings[5];
        this.contentImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.officialIcon = (ImageView) bindings[2];
        this.officialIcon.setTag(null);
        this.divider = (View) bindings[6];
        this.divider.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.setRootTag(root);
        // Starts with a full refresh so the first executeBindings applies the constant colors as
        // well as all data.
        this.invalidateAll();
    }

    @NonNull
    public static NotifycationLikeItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view, including one with
        // no tag, throws rather than being cast into the wrong fields.
        if (!"layout/profile_notifycation_like_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + root.getTag());
        } else {
            return new NotifycationLikeItemBinding(bindingComponent, root);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 256 is in every mask executeBindings tests, so it alone
            // repaints every view and narrower pending bits add nothing.
            this.dirtyFlags = 256L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including one an observer set after the last pass, means a rebind
            // is still due.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the only variable id this binding accepts. Returning false tells the caller the
        // id is not used here.
        if (BR.viewModel == variableId) {
            this.setViewModel((NotifyItemVM) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable NotifyItemVM viewModel) {
        // Moves observer slot 1 onto the new view model so its whole-object changes reach
        // onChangeViewModel; bit 2 then reschedules everything that reads the view model.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        // localFieldId is the slot number given to updateRegistration; the result says whether the
        // change was mapped to a dirty bit.
        switch (localFieldId) {
            case 0:
                result = this.onChangeNotifycation((Notifycation) object, fieldId);
                break;
            case 1:
                result = this.onChangeViewModel((NotifyItemVM) object, fieldId);
                break;
            case 2:
                result = this.onChangeUser((User) object, fieldId);
                break;
            case 3:
                result = this.onChangeNotifycationInfo((NotifycationInfo) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onChangeNotifycation(Notifycation notifycation, int fieldId) {
        boolean handled;
        // Field id 0 means the whole notification changed and sets bit 1, which every data mask
        // includes; a single property sets a narrower bit, e.g. BR.time sets 16, which only the
        // time mask 275 includes besides the 511 gate.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            handled = true;
        } else if (fieldId == BR.fromUserIdInfo) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            handled = true;
        } else if (fieldId == BR.time) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

            handled = true;
        } else if (fieldId == BR.valueIdInfo) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onChangeViewModel(NotifyItemVM viewModel, int fieldId) {
        boolean handled;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onChangeUser(User user, int fieldId) {
        boolean handled;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            handled = true;
        } else if (fieldId == BR.avatar) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }

            handled = true;
        } else if (fieldId == BR.userType) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onChangeNotifycationInfo(NotifycationInfo notifycationInfo, int fieldId) {
        boolean handled;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            handled = true;
        } else if (fieldId == BR.images) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a change that arrives while the views
        // are being set marks a fresh pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        boolean userIsWriter = false;
        Notifycation notifycation = null;
        String userAvatar = null;
        NotifyItemVM viewModel = this.viewModel;
        User fromUserIdInfoUser = null;
        int userUserTypeInt = 0;
        String valueIdInfoImages;
        String timeTextAndroidStr;
        SpannableStringBuilder buildMessageViewModel;
        NotifycationLikeItemBinding.LikeItemClickListener clickListener;
        // 511 covers bits 1 through 256; if none is set, every derived value stays null, zero or
        // false.
        if ((511L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                notifycation = viewModel.notification;
            }

            // Slot 0 follows whichever notification the view model holds now, possibly null, so
            // replacing it moves the observer along.
            this.updateRegistration(0, notifycation);
            // 359 is 256|64|32|4|2|1: user-derived values are needed when the user, its avatar or
            // type, the notification or the view model changed, or on a full refresh.
            if ((359L & dirtyFlags) != 0L) {
                if (notifycation != null) {
                    fromUserIdInfoUser = notifycation.getFromUserIdInfo();
                }

                this.updateRegistration(2, fromUserIdInfoUser);
                if ((295L & dirtyFlags) != 0L && fromUserIdInfoUser != null) {
                    userAvatar = fromUserIdInfoUser.getAvatar();
                }

                if ((327L & dirtyFlags) != 0L) {
                    // A missing user or a null type unboxes to 0, which matches neither 1 nor 2,
                    // so the badge ends up hidden.
                    userUserTypeInt = DynamicUtil.safeUnbox(fromUserIdInfoUser != null ? fromUserIdInfoUser.getUserType() : null);
                    // user type 1 shows the writer icon, type 2 the official icon
                    userIsWriter = userUserTypeInt == 1;
                    if ((327L & dirtyFlags) != 0L) {
                        // Local bits 512 and 8192 mark a non-writer for the official-icon block
                        // below.
                        if (userIsWriter) {
                            dirtyFlags |= 1024L | 16384L;
                        } else {
                            dirtyFlags |= 512L | 8192L;
                        }
                    }
                }
            } else {
                userUserTypeInt = 0;
                userAvatar = null;
                userIsWriter = false;
            }

            // 395 is 256|128|8|2|1; slot 3 tracks the current info object, and a missing
            // notification or info gives a null image value.
            if ((395L & dirtyFlags) != 0L) {
                NotifycationInfo valueIdInfo = null;
                if (notifycation != null) {
                    valueIdInfo = notifycation.getValueIdInfo();
                }

                this.updateRegistration(3, valueIdInfo);
                if (valueIdInfo != null) {
                    valueIdInfoImages = valueIdInfo.getImages();
                } else {
                    valueIdInfoImages = null;
                }
            } else {
                valueIdInfoImages = null;
            }

            // Mask 275 is 256|16|2|1; with no notification, formatFriendlyTime still receives
            // null.
            if ((275L & dirtyFlags) != 0L) {
                timeTextAndroidStr = DateUtils.formatFriendlyTime(notifycation != null ? notifycation.getTime() : null);
            } else {
                timeTextAndroidStr = null;
            }

            // Mask 258 is 256|2, so the message text and the click target change only with the
            // view model or on a full refresh; one listener instance is reused, and a null view
            // model leaves clickListener null, which clears the row's click handler.
            if ((258L & dirtyFlags) != 0L && viewModel != null) {
                buildMessageViewModel = viewModel.buildMessage();
                if (this.likeClickListener == null) {
                    this.likeClickListener = new NotifycationLikeItemBinding.LikeItemClickListener();
                }

                clickListener = this.likeClickListener.setViewModel(viewModel);
            } else {
                buildMessageViewModel = null;
                clickListener = null;
            }
        } else {
            clickListener = null;
            userUserTypeInt = 0;
            buildMessageViewModel = null;
            valueIdInfoImages = null;
            timeTextAndroidStr = null;
            userAvatar = null;
            userIsWriter = false;
        }

        boolean showTypeIcon;
        Drawable typeIcon;
        // 8704 is 512|8192, reachable only for a non-writer; showTypeIcon is true for type 2, the
        // official drawable is loaded either way, and the visibility below decides whether it
        // shows.
        if ((8704L & dirtyFlags) != 0L) {
            showTypeIcon = userUserTypeInt == 2;
            if ((512L & dirtyFlags) != 0L) {
                if (showTypeIcon) {
                    dirtyFlags |= 65536L;
                } else {
                    dirtyFlags |= 32768L;
                }
            }

            if ((512L & dirtyFlags) != 0L) {
                if (showTypeIcon) {
                    typeIcon = getDrawableFromResource(this.officialIcon, R.drawable.icon_official);
                } else {
                    typeIcon = getDrawableFromResource(this.officialIcon, R.drawable.icon_official);
                }
            } else {
                typeIcon = null;
            }
        } else {
            showTypeIcon = false;
            typeIcon = null;
        }

        int iconVisibility;
        // Example: type 1 gives the writer drawable and VISIBLE; type 2 gives the official
        // drawable and VISIBLE; type 0, a null type or no user gives GONE.
        if ((327L & dirtyFlags) != 0L) {
            if (userIsWriter) {
                typeIcon = getDrawableFromResource(this.officialIcon, R.drawable.icon_writer_corn);
            }

            if (userIsWriter) {
                showTypeIcon = true;
            }

            if ((327L & dirtyFlags) != 0L) {
                if (showTypeIcon) {
                    dirtyFlags |= 4096L;
                } else {
                    dirtyFlags |= 2048L;
                }
            }

            iconVisibility = showTypeIcon ? View.VISIBLE : View.GONE;
        } else {
            iconVisibility = 0;
            typeIcon = null;
        }

        if ((258L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, buildMessageViewModel);
            this.rootLayout.setOnClickListener(clickListener);
        }

        // Bit 256 is set only by invalidateAll, so these constant colors are applied on the first
        // pass and on full refreshes, not on data changes.
        if ((256L & dirtyFlags) != 0L) {
            this.nameText.setTextColor(-10066330);
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-1644826));
            this.timeText.setTextColor(-3355444);
        }

        if ((295L & dirtyFlags) != 0L) {
            // A null avatar is passed on to the adapter as is, with 126 by 126 as the size
            // arguments.
            ImageBindingAdapters.setAvatarImage(this.avatarImage, userAvatar, 126, 126);
        }

        if ((395L & dirtyFlags) != 0L) {
            ImageBindingAdapters.setImageSized(this.contentImage, valueIdInfoImages, 210, 210);
        }

        if ((327L & dirtyFlags) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.officialIcon, typeIcon);
            this.officialIcon.setVisibility(iconVisibility);
        }

        if ((275L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.timeText, timeTextAndroidStr);
        }

    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the avatar frame is located by its id, at binding index 7; every other view comes
        // from its binding tag.
        sViewsWithIds.put(R.id.fl_avatar, 7);
    }

    /**
     * One instance is kept per binding; executeBindings re-points it at the current view model on
     * each pass that touches the click target.
     */
    public static class LikeItemClickListener implements View.OnClickListener {
        private NotifyItemVM viewModel;

        public LikeItemClickListener setViewModel(NotifyItemVM value) {
            this.viewModel = value;
            // Returning null for a null view model lets the caller remove the row's click handler
            // instead of installing one with nothing to call.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The listener is only installed when setViewModel returned it, which requires a
            // non-null view model.
            this.viewModel.onContentClick(view);
        }
    }
}
