/*
 * Binds one notification row to a NotifyItemVM by reading the item's notification, its sending
 * user (fromUser), its receiving user (toUser) and its attached info (valueIdInfo). It pushes
 * nickname, avatars, time, content, a badge, a preview image and a summary line into the row's
 * views. Observable objects are watched through five registration slots, and their change
 * callbacks only OR bits into dirtyFlags. executeBindings later takes and clears those bits,
 * refetches only what the set bits need and updates only the matching views. While it runs it also
 * adds higher bits of its own, recording which branch of a conditional value (writer or official
 * badge, reply or image/post text) must be computed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.NotifyItemVM;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;
import model.Notifycation;
import model.NotifycationInfo;
import model.User;

import utils.DateUtils;

public class NotifycationCommentItemBinding extends android.databinding.ViewDataBinding {
  /**
   * Click handler attached to replyButton that forwards the click to the item's onItemClick;
   * executeBindings keeps one instance per binding and swaps in the current item on each rebind.
   */
  public static class ReplyClickListener implements android.view.View.OnClickListener {
    private NotifyItemVM item;

    /**
     * Returns null for a null item, so setOnClickListener removes the listener from the view
     * rather than attaching one that has no item.
     */
    public ReplyClickListener setItem(NotifyItemVM item) {
      this.item = item;
      return (item == null) ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
      this.item.onItemClick(view);
    }
  }
  /**
   * Same pattern as ReplyClickListener, but attached to the row root and forwarding to
   * onContentClick.
   */
  public static class ContentClickListener implements android.view.View.OnClickListener {
    private NotifyItemVM item;

    public ContentClickListener setItem(NotifyItemVM item) {
      this.item = item;
      return (item == null) ? null : this;
    }

    @Override
    public void onClick(android.view.View view) {
      this.item.onContentClick(view);
    }
  }
  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
    null;
  /**
   * Views located by id rather than by binding tag: fl_avatar maps to index 13 of the bindings
   * array, which is why avatarFrame is the one view whose tag the constructor does not clear.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.fl_avatar, 13);
  }
  // views
  @NonNull
  public final android.widget.TextView commentText;
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView avatar;
  @NonNull
  public final android.widget.FrameLayout avatarFrame;
  @NonNull
  private final android.widget.RelativeLayout root;
  @NonNull
  private final android.widget.TextView introduction;
  @NonNull
  private final android.view.View divider;
  @NonNull
  private final android.widget.ImageView badge;
  @NonNull
  private final RelativeLayout container;
  @NonNull
  private final com.facebook.drawee.view.SimpleDraweeView image;
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView userAvatar;
  @NonNull
  public final TextView nickname;
  @NonNull
  public final TextView replyButton;
  @NonNull
  public final TextView time;
  @NonNull
  public final TextView content;
  // variables
  @Nullable
  private NotifyItemVM item;
  // listeners
  private NotifycationCommentItemBinding.ReplyClickListener replyClickListener;
  private NotifycationCommentItemBinding.ContentClickListener contentClickListener;
  // runtime
  private long dirtyFlags = -1L;

  public NotifycationCommentItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
    // Five observable slots, matching localFieldId 0 to 4 in onFieldChange: item, notification,
    // toUser, fromUser and valueIdInfo.
    super(bindingComponent, root, 5);
    // Collects the layout's 14 views into an array indexed 0 to 13; each tagged view is then cast
    // to its type and its binding tag cleared.
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.commentText = (android.widget.TextView) bindings[8];
    this.commentText.setTag(null);
    this.avatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
    this.avatar.setTag(null);
    this.avatarFrame = (android.widget.FrameLayout) bindings[13];
    this.root = (android.widget.RelativeLayout) bindings[0];
    this.root.setTag(null);
    this.introduction = (android.widget.TextView) bindings[11];
    this.introduction.setTag(null);
    this.divider = (android.view.View) bindings[12];
    this.divider.setTag(null);
    this.badge = (android.widget.ImageView) bindings[2];
    this.badge.setTag(null);
    this.container = (RelativeLayout) bindings[7];
    this.container.setTag(null);
    this.image = (com.facebook.drawee.view.SimpleDraweeView) bindings[9];
    this.image.setTag(null);
    this.userAvatar = (com.facebook.drawee.view.SimpleDraweeView) bindings[10];
    this.userAvatar.setTag(null);
    this.nickname = (TextView) bindings[3];
    this.nickname.setTag(null);
    this.replyButton = (TextView) bindings[5];
    this.replyButton.setTag(null);
    this.time = (TextView) bindings[4];
    this.time.setTag(null);
    this.content = (TextView) bindings[6];
    this.content.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // 0x4000 marks a full rebind
    synchronized(this) {
        // Assigned rather than OR-ed, because the full-rebind bit is part of every view mask
        // executeBindings tests, so any earlier pending bits add nothing.
        dirtyFlags = 0x4000L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    switch(variableId) {
        case BR.item :
            // BR.item is the "item" variable id; any other id returns false so the caller knows this
            // layout lacks it.
            setItem((NotifyItemVM) variable);
            return true;
    }
    return false;
  }

  /**
   * Registration comes first so the new item is observed on slot 0 before the rebind is requested;
   * bit 0x1 is in every data mask, so a new item refreshes the whole row.
   */
  public void setItem(@Nullable NotifyItemVM item) {
    updateRegistration(0, item);
    this.item = item;
    synchronized(this) {
        dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Called when a registered observable reports a change; the slot number picks the handler, and
    // a true result tells the framework to schedule a rebind.
    switch (localFieldId) {
        case 0 :
            return onChangeItem((NotifyItemVM) object, fieldId);
        case 1 :
            return onChangeNotifycation((Notifycation) object, fieldId);
        case 2 :
            return onChangeToUser((User) object, fieldId);
        case 3 :
            return onChangeFromUser((User) object, fieldId);
        case 4 :
            return onChangeValueIdInfo((NotifycationInfo) object, fieldId);
    }
    return false;
  }
  // field id 0 means the whole object changed; other ids are property ids
  private boolean onChangeItem(NotifyItemVM item, int fieldId) {
      if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x1L;
          }
          return true;
      }
    return false;
  }
  /**
   * Replacing a sub-object sets that sub-object's own bit so it is fetched and registered again.
   * BR.toUserIdInfo sets toUser's 0x4, BR.fromUserIdInfo sets fromUser's 0x8 and BR.valueIdInfo sets valueIdInfo's 0x10. The other ids
   * select time (0x20), content (0x40) and valueType (0x80).
   */
  private boolean onChangeNotifycation(Notifycation notifycation, int fieldId) {
      if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x2L;
          }
          return true;
      }
      else if (fieldId == BR.fromUserIdInfo) {
          synchronized(this) {
              dirtyFlags |= 0x8L;
          }
          return true;
      }
      else if (fieldId == BR.time) {
          synchronized(this) {
              dirtyFlags |= 0x20L;
          }
          return true;
      }
      else if (fieldId == BR.content) {
          synchronized(this) {
              dirtyFlags |= 0x40L;
          }
          return true;
      }
      else if (fieldId == BR.valueType) {
          synchronized(this) {
              dirtyFlags |= 0x80L;
          }
          return true;
      }
      else if (fieldId == BR.valueIdInfo) {
          synchronized(this) {
              dirtyFlags |= 0x10L;
          }
          return true;
      }
      else if (fieldId == BR.toUserIdInfo) {
          synchronized(this) {
              dirtyFlags |= 0x4L;
          }
          return true;
      }
    return false;
  }
  private boolean onChangeToUser(User toUser, int fieldId) {
      if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x4L;
          }
          return true;
      }
      else if (fieldId == BR.avatar) {
          synchronized(this) {
              dirtyFlags |= 0x100L;
          }
          return true;
      }
    return false;
  }
  private boolean onChangeFromUser(User fromUser, int fieldId) {
      if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x8L;
          }
          return true;
      }
      else if (fieldId == BR.avatar) {
          synchronized(this) {
              dirtyFlags |= 0x200L;
          }
          return true;
      }
      else if (fieldId == BR.userType) {
          synchronized(this) {
              dirtyFlags |= 0x400L;
          }
          return true;
      }
      else if (fieldId == BR.nickname) {
          synchronized(this) {
              dirtyFlags |= 0x800L;
          }
          return true;
      }
    return false;
  }
  private boolean onChangeValueIdInfo(NotifycationInfo valueIdInfo, int fieldId) {
      if (fieldId == 0) {
          synchronized(this) {
              dirtyFlags |= 0x10L;
          }
          return true;
      }
      else if (fieldId == BR.introduction) {
          synchronized(this) {
              dirtyFlags |= 0x1000L;
          }
          return true;
      }
      else if (fieldId == BR.images) {
          synchronized(this) {
              dirtyFlags |= 0x2000L;
          }
          return true;
      }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and cleared under the lock, so changes arriving while the views are being
    // updated set fresh bits for the next pass instead of being lost.
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0L;
    }
    NotifyItemVM item = this.item;
    String fromUserNickname = null;
    Notifycation notification = null;
    User toUser = null;
    String timeText = null;
    Drawable officialBadgeDrawable = null;
    boolean showBadge = false;
    String toUserAvatar = null;
    String fromUserAvatar = null;
    int userType = 0;
    String valueImages = null;
    String contentText = null;
    NotifycationInfo valueIdInfo = null;
    boolean isWriter = false;
    NotifycationCommentItemBinding.ReplyClickListener replyListener = null;
    boolean isReply;
    NotifycationCommentItemBinding.ContentClickListener contentListener;
    int valueType;
    int imageVisibility;
    int introductionVisibility;
    String introductionText;
    // Each inner mask lists the bits a value depends on; for example 0x4107 is full rebind, toUser
    // avatar, toUser, notification and item, so any of those refetches the recipient avatar.
    if ((dirtyFlags & 0x7fffL) != 0) {
        if (item != null) {
            notification = item.notification;
        }
        // Re-points slot 1 at the current notification, so a replaced notification stops being
        // observed and its successor starts.
        updateRegistration(1, notification);
        if ((dirtyFlags & 0x4107L) != 0) {
            if (notification != null) {
                toUser = notification.getToUserIdInfo();
            }
            // Same re-pointing for slot 2, so later avatar changes on the current toUser arrive as
            // bit 0x100.
            updateRegistration(2, toUser);
            if (toUser != null) {
                toUserAvatar = toUser.getAvatar();
            }
        }
        if ((dirtyFlags & 0x4e0bL) != 0) {
            User fromUser;
            if (notification != null) {
                fromUser = notification.getFromUserIdInfo();
            } else {
                fromUser = null;
            }
            updateRegistration(3, fromUser);
            // Example: a nickname change on fromUser sets only 0x800, which passes 0x4e0b and
            // 0x480b but not 0x420b or 0x440b, so only the nickname text is rebound at the end.
            if ((dirtyFlags & 0x480bL) != 0 && fromUser != null) {
                fromUserNickname = fromUser.getNickname();
            }
            if ((dirtyFlags & 0x420bL) != 0 && fromUser != null) {
                fromUserAvatar = fromUser.getAvatar();
            }
            if ((dirtyFlags & 0x440bL) != 0) {
                // A missing user or a null userType unboxes to 0, which is neither writer (1) nor
                // official (2), so the badge ends up hidden.
                userType = DynamicUtil.safeUnbox(fromUser != null ? fromUser.getUserType() : null);
                // user type 1 gets the writer badge
                isWriter = userType == 1;
                if ((dirtyFlags & 0x440bL) != 0) {
                    if (isWriter) {
                        // A writer records 0x100000 and 0x40000000, anyone else 0x80000 and
                        // 0x20000000; the non-writer bits are what send the code below into the
                        // official-badge check.
                        dirtyFlags = 0x40000000L | (0x100000L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x20000000L | (0x80000L | dirtyFlags);
                    }
                }
            }
        }
        if ((dirtyFlags & 0x4023L) != 0) {
            timeText = DateUtils.formatFriendlyTime(notification != null ? notification.getTime() : null);
        }
        if ((dirtyFlags & 0x4043L) != 0 && notification != null) {
            contentText = notification.getContent();
        }
        // valueIdInfo is fetched only when its own, its images or its introduction bits are set; a
        // change of valueType alone skips this block, and the reply branch further down fetches it
        // again.
        if ((dirtyFlags & 0x7013L) != 0) {
            if (notification != null) {
                valueIdInfo = notification.getValueIdInfo();
            } else {
                valueIdInfo = null;
            }
            updateRegistration(4, valueIdInfo);
            if ((dirtyFlags & 0x6013L) != 0 && valueIdInfo != null) {
                valueImages = valueIdInfo.getImages();
            }
            if ((dirtyFlags & 0x5013L) != 0 && valueIdInfo != null) {
                introductionText = valueIdInfo.getIntroduction();
            } else {
                introductionText = null;
            }
        } else {
            introductionText = null;
            valueImages = null;
        }
        // Worked values: type 1 shows the introduction and recipient avatar and hides the image,
        // type 2 shows only the image, and type 3 hides both and marks a reply; 0 is View.VISIBLE
        // and 8 is View.GONE.
        if ((dirtyFlags & 0x5093L) != 0) {
            if (notification != null) {
                valueType = notification.getValueType();
            } else {
                valueType = 0;
            }
            if ((dirtyFlags & 0x4083L) != 0) {
                boolean isComment = valueType == 1;
                boolean isImage = valueType == 2;
                if ((dirtyFlags & 0x4083L) != 0) {
                    if (isComment) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x4083L) != 0) {
                    if (isImage) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                if ((dirtyFlags & 0x200000L) != 0) {
                    if (isImage) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                introductionVisibility = isComment ? 0 : 8;
                imageVisibility = isImage ? 0 : 8;
            } else {
                imageVisibility = 0;
                introductionVisibility = 0;
            }
            // Branch bits for the summary text: a reply sets 0x400000 to build the reply string,
            // and any other type sets 0x200000 to build the image/post string.
            isReply = valueType == 3;
            if ((dirtyFlags & 0x5093L) != 0) {
                if (isReply) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
        } else {
            valueType = 0;
            isReply = false;
            imageVisibility = 0;
            introductionVisibility = 0;
        }
        // Listeners depend only on the item; one instance of each is created lazily, kept in a
        // field and reused, with only its item swapped.
        if ((dirtyFlags & 0x4001L) != 0 && item != null) {
            NotifycationCommentItemBinding.ContentClickListener contentHandler;
            if (this.contentClickListener == null) {
                contentHandler = new NotifycationCommentItemBinding.ContentClickListener();
                this.contentClickListener = contentHandler;
            } else {
                contentHandler = this.contentClickListener;
            }
            contentListener = contentHandler.setItem(item);
            NotifycationCommentItemBinding.ReplyClickListener replyHandler;
            if (this.replyClickListener == null) {
                replyHandler = new NotifycationCommentItemBinding.ReplyClickListener();
                this.replyClickListener = replyHandler;
            } else {
                replyHandler = this.replyClickListener;
            }
            replyListener = replyHandler.setItem(item);
        } else {
            contentListener = null;
        }
    } else {
        valueType = 0;
        introductionText = null;
        valueIdInfo = null;
        isWriter = false;
        contentListener = null;
        valueImages = null;
        contentText = null;
        isReply = false;
        imageVisibility = 0;
        fromUserAvatar = null;
        timeText = null;
        introductionVisibility = 0;
        fromUserNickname = null;
        userType = 0;
        toUserAvatar = null;
        notification = null;
    }
    // Runs only when the non-writer branch bits were set above; userType 2 sets showBadge, which
    // the badge update below turns into a visible badge.
    if ((dirtyFlags & 0x20080000L) != 0) {
        // user type 2 gets the official badge
        showBadge = userType == 2;
        if ((dirtyFlags & 0x20000000L) != 0) {
            if (showBadge) {
                dirtyFlags |= 0x1000000L;
            } else {
                dirtyFlags |= 0x800000L;
            }
        }
        if ((dirtyFlags & 0x20000000L) != 0) {
            officialBadgeDrawable = showBadge ? getDrawableFromResource(this.badge, R.drawable.icon_official) : getDrawableFromResource(this.badge, R.drawable.icon_official);
        }
    }
    String imageOrPostText;
    // Only non-reply rows reach this; valueType 2 picks the my-image string and every other value,
    // including 0 for a missing notification, picks the my-post string.
    if ((dirtyFlags & 0x200000L) != 0) {
        boolean isImage = valueType == 2;
        if ((dirtyFlags & 0x4083L) != 0) {
            if (isImage) {
                dirtyFlags |= 0x4000000L;
            } else {
                dirtyFlags |= 0x2000000L;
            }
        }
        if ((dirtyFlags & 0x200000L) != 0) {
            if (isImage) {
                dirtyFlags |= 0x10000000L;
            } else {
                dirtyFlags |= 0x8000000L;
            }
        }
        imageOrPostText = isImage ? this.commentText.getResources().getString(R.string.comment_my_image)
                : this.commentText.getResources().getString(R.string.comment_my_post);
    } else {
        imageOrPostText = null;
    }
    String replyText;
    // Reply rows append the introduction to the reply string; valueIdInfo is fetched and
    // registered on slot 4 again because the earlier fetch is skipped when only valueType changed.
    if ((dirtyFlags & 0x400000L) != 0) {
        if (notification != null) {
            valueIdInfo = notification.getValueIdInfo();
        }
        updateRegistration(4, valueIdInfo);
        if (valueIdInfo != null) {
            introductionText = valueIdInfo.getIntroduction();
        }
        replyText = this.commentText.getResources().getString(R.string.reply_my_comment) + introductionText;
    } else {
        replyText = null;
    }
    Drawable badgeDrawable;
    int badgeVisibility;
    // Example: userType 1 shows the writer drawable, userType 2 shows the official drawable, and
    // any other value leaves showBadge false, so the badge gets visibility 8.
    if ((dirtyFlags & 0x440bL) != 0) {
        if (isWriter) {
            showBadge = true;
        }
        badgeDrawable = isWriter ? getDrawableFromResource(this.badge, R.drawable.icon_writer_corn) : officialBadgeDrawable;
        if ((dirtyFlags & 0x440bL) != 0) {
            if (showBadge) {
                dirtyFlags |= 0x10000L;
            } else {
                dirtyFlags |= 0x8000L;
            }
        }
        badgeVisibility = showBadge ? 0 : 8;
    } else {
        badgeDrawable = null;
        badgeVisibility = 0;
    }
    // Null only when neither valueType nor introduction is dirty, and in that case the commentText
    // update below is skipped as well.
    String commentTextValue = (dirtyFlags & 0x5093L) != 0 ? isReply ? replyText : imageOrPostText : null;
    // These colours depend on no variable, so they are applied only on a full rebind.
    if ((dirtyFlags & 0x4000L) != 0) {
        this.commentText.setTextColor(-6710887);
        this.introduction.setTextColor(-10066330);
        ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-1644826));
        ViewBindingAdapter.setBackground(this.container, Converters.convertColorToDrawable(-855310));
        this.nickname.setTextColor(-174745);
        this.replyButton.setTextColor(-1);
        this.time.setTextColor(-3355444);
        this.content.setTextColor(-10066330);
    }
    if ((dirtyFlags & 0x5093L) != 0) {
        BindingAdapters.setText(this.commentText, commentTextValue);
    }
    if ((dirtyFlags & 0x420bL) != 0) {
        ImageBindingAdapters.setAvatarImage(this.avatar, fromUserAvatar, 126, 126);
    }
    // Both listeners are null when item is null, which removes the click handlers from the root
    // and the reply button.
    if ((dirtyFlags & 0x4001L) != 0) {
        this.root.setOnClickListener(contentListener);
        this.replyButton.setOnClickListener(replyListener);
    }
    if ((dirtyFlags & 0x4083L) != 0) {
        this.introduction.setVisibility(introductionVisibility);
        this.image.setVisibility(imageVisibility);
        // The recipient avatar shares the introduction's visibility, so it appears only on type 1
        // rows.
        this.userAvatar.setVisibility(introductionVisibility);
    }
    if ((dirtyFlags & 0x5013L) != 0) {
        BindingAdapters.setText(this.introduction, introductionText);
    }
    if ((dirtyFlags & 0x440bL) != 0) {
        ImageViewBindingAdapter.setImageDrawable(this.badge, badgeDrawable);
        this.badge.setVisibility(badgeVisibility);
    }
    if ((dirtyFlags & 0x6013L) != 0) {
        ImageBindingAdapters.setImageSized(this.image, valueImages, 90, 90);
    }
    if ((dirtyFlags & 0x4107L) != 0) {
        ImageBindingAdapters.setAvatarImageUri(this.userAvatar, toUserAvatar);
    }
    if ((dirtyFlags & 0x480bL) != 0) {
        TextViewBindingAdapter.setText(this.nickname, fromUserNickname);
    }
    if ((dirtyFlags & 0x4023L) != 0) {
        TextViewBindingAdapter.setText(this.time, timeText);
    }
    if ((dirtyFlags & 0x4043L) != 0) {
        BindingAdapters.setText(this.content, contentText);
    }
  }
  @NonNull
  public static NotifycationCommentItemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The root must carry this layout's tag; any other tag means the view was not inflated from
    // this layout, and a RuntimeException reports the tag found.
    if ("layout/profile_notifycation_comment_item_0".equals(view.getTag())) {
        return new NotifycationCommentItemBinding(bindingComponent, view);
    }
    throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
  }
}
