/*
 * Binds one ranking row to a RankUserItemVM. The rank number and count come from its rankUser, and
 * the avatar, nickname and sex icon come from that rank user's User. The praise icon follows one
 * observable boolean, the description comes from getStatsText, and the row background follows a
 * second observable boolean. Each observable source is registered under a local id from 0 to 4 and
 * mapped by onFieldChange to a bit in mDirtyFlags, with separate bits for property notifications
 * on the User and the view model. executeBindings consumes the bits and recomputes only the values
 * whose masks match, while a lazily created click handler forwards row clicks to the view model.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.RankUserItemVM;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.RankUser;
import model.User;

public class ProfileRankItemBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No layouts are included here; only cover_layout is found by id, in slot 7, and its tag is
    // left as is.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.cover_layout, 7);
  }

  @NonNull
  public final TextView tvPraise;

  @NonNull
  private final TextView tvDesc;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  private final View divider;

  @NonNull
  public final LinearLayout coverLayout;

  @NonNull
  private final RelativeLayout mRootLayout;

  @NonNull
  public final TextView tvRankNo;

  @NonNull
  public final TextView tvNickname;

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x200.
   */
  private long mDirtyFlags = -1l;

  /**
   * Created on the first pass that has a view model, then reused and rebound to whichever view
   * model is current.
   */
  private ProfileRankItemClickHandler mClickHandler;

  @Nullable
  private RankUserItemVM mViewModel;

  public ProfileRankItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 5 local observable ids (0 to 4) for onFieldChange and 8 view slots for
    // mapBindings: root 0, tvRankNo 1, avatar 2, tvNickname 3, tvDesc 4, tvPraise 5, divider 6,
    // coverLayout 7.
    super(bindingComponent, root, 5);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.tvPraise = (TextView) bindings[5];
    this.tvPraise.setTag(null);
    this.avatar = (SimpleDraweeView) bindings[2];
    this.avatar.setTag(null);
    this.coverLayout = (LinearLayout) bindings[7];
    this.mRootLayout = (RelativeLayout) bindings[0];
    this.mRootLayout.setTag(null);
    this.tvDesc = (TextView) bindings[4];
    this.tvDesc.setTag(null);
    this.divider = (View) bindings[6];
    this.divider.setTag(null);
    this.tvRankNo = (TextView) bindings[1];
    this.tvRankNo.setTag(null);
    this.tvNickname = (TextView) bindings[3];
    this.tvNickname.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
        // 0x200 alone is enough, since every mask in executeBindings() contains it.
        mDirtyFlags = 0x200L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Only this binding's flags are checked, because this layout has no included binding.
    synchronized(this) {
        if (mDirtyFlags != 0) {
          return true;
        }
        return false;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only id BR.viewModel is accepted. Any other id returns false.
      if (BR.viewModel == variableId) {
        setViewModel((RankUserItemVM) variable);
      }
      else {
        variableSet = false;
      }
        return variableSet;
  }

  public void setViewModel(@Nullable RankUserItemVM ViewModel) {
    // Listening to the view model itself under id 3 lets its follow notifications reach
    // onChangeViewModel.
    updateRegistration(3, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 0x8 is in every data mask, so a new view model recomputes every bound value.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Case numbers match the ids given to updateRegistration; unknown ids return false, which
    // requests no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeRankUser((RankUser) object, fieldId);
      case 1 :
        return onChangeLiked((ObservableBoolean) object, fieldId);
      case 2 :
        return onChangeUserInfo((User) object, fieldId);
      case 3 :
        return onChangeViewModel((RankUserItemVM) object, fieldId);
      case 4 :
        return onChangeHighlighted((ObservableBoolean) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRankUser(RankUser RankUser, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLiked(ObservableBoolean Liked, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeUserInfo(User UserInfo, int fieldId) {
    // A whole-object notification (fieldId 0) and the avatar, sex and nickname notifications each
    // set their own bit, so only the matching view is updated.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.avatar) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.sex) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == BR.nickname) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  /**
   * A follow notification sets 0x100, which appears only in the 0x308 mask, so it refreshes just
   * the description text.
   */
  private boolean onChangeViewModel(RankUserItemVM ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.follow) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeHighlighted(ObservableBoolean Highlighted, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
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
      // Taking and zeroing the flags under the lock keeps changes raised during this pass for the
      // next one.
      mDirtyFlags = 0;
    }
    RankUser rankUser = null;
    User userInfo = null;
    ObservableBoolean liked = null;
    int countInt0 = 0;
    int rankNoInt0 = 0;
    String userInfoAvatar = null;
    Drawable userInfoSexJavaLangIntegerDrawableTvNicknameDrawableTvNicknameJavaLangObjectJavaLangObject = null;
    Drawable likedBooleanDrawableTvPraiseDrawableTvPraiseJavaLangObjectJavaLangObject = null;
    String userInfoNickname = null;
    RankUserItemVM viewModel = mViewModel;
    String countIntJavaLangString = null;
    ObservableBoolean highlighted = null;
    String rankNoIntJavaLangString = null;
    String viewModelInt = null;
    int userInfoSex = 0;
    boolean userInfoSexJavaLangInteger = false;
    boolean likedBoolean = false;
    boolean viewModelInt0 = false;
    int viewModelIntJavaLangString0 = 0;
    ProfileRankItemClickHandler viewModelInt6 = null;

    // 0x3ff is every source and property bit plus full invalidation (0x200).
    if ((dirtyFlags & 0x3ffL) != 0) {

        // 0x2ed joins the rank user (0x1), its User (0x4), the avatar, sex and nickname bits, the
        // view model and 0x200; all of these need rankUser, which is re-registered under id 0.
        if ((dirtyFlags & 0x2edL) != 0) {

                if (viewModel != null) {
                    // read viewModel.rankUser
                    rankUser = viewModel.rankUser;
                }
                updateRegistration(0, rankUser);


            // 0x209 leaves out the User bits, so a nickname change does not redo the numbers; a
            // null rankUser makes both numbers 0, shown as "0" by String.valueOf.
            if ((dirtyFlags & 0x209L) != 0) {

                    if (rankUser != null) {
                        // read viewModel.rankUser.count
                        countInt0 = rankUser.getCount();
                    }


                    // read String.valueOf(viewModel.rankUser.count)
                    countIntJavaLangString = String.valueOf(countInt0);
                    if (rankUser != null) {
                        // read viewModel.rankUser.rankNo
                        rankNoInt0 = rankUser.getRankNo();
                    }


                    // read String.valueOf(viewModel.rankUser.rankNo)
                    rankNoIntJavaLangString = String.valueOf(rankNoInt0);
            }


                // userInfo is re-read and re-registered under id 2 on each of these passes, so
                // later User notifications come from the current user.
                if (rankUser != null) {
                    // read viewModel.rankUser.userInfo
                    userInfo = rankUser.getUserInfo();
                }
                updateRegistration(2, userInfo);


            // Example: an avatar notification sets 0x20, which matches 0x3ff, 0x2ed and 0x22d but
            // not 0x209, 0x24d or 0x28d, so only the avatar image is reloaded.
            if ((dirtyFlags & 0x22dL) != 0) {

                    if (userInfo != null) {
                        // read viewModel.rankUser.userInfo.avatar
                        userInfoAvatar = userInfo.getAvatar();
                    }
            }


            if ((dirtyFlags & 0x24dL) != 0) {

                    // A null user leaves sex at 0, which takes the non-1 branch and its drawable.
                    if (userInfo != null) {
                        // read viewModel.rankUser.userInfo.sex
                        userInfoSex = userInfo.getSex();
                    }


                    // read viewModel.rankUser.userInfo.sex == 1
                    userInfoSexJavaLangInteger = (userInfoSex) == (1);
                if((dirtyFlags & 0x24dL) != 0) {
                    if(userInfoSexJavaLangInteger) {
                            dirtyFlags |= 0x2000l;
                    }
                    else {
                            dirtyFlags |= 0x1000l;
                    }
                }
                // The drawable is resolved against tvNickname, the view that later draws it.
                if(userInfoSexJavaLangInteger) {
                        // read viewModel.rankUser.userInfo.sex == 1 ? @drawable/icon_ranking_boy : @drawable/icon_ranking_gril
                        userInfoSexJavaLangIntegerDrawableTvNicknameDrawableTvNicknameJavaLangObjectJavaLangObject = getDrawableFromResource(tvNickname, R.drawable.icon_ranking_boy);
                }
                else {
                        // read viewModel.rankUser.userInfo.sex == 1 ? @drawable/icon_ranking_boy : @drawable/icon_ranking_gril
                        userInfoSexJavaLangIntegerDrawableTvNicknameDrawableTvNicknameJavaLangObjectJavaLangObject = getDrawableFromResource(tvNickname, R.drawable.icon_ranking_gril);
                }
            }


            if ((dirtyFlags & 0x28dL) != 0) {

                    if (userInfo != null) {
                        // read viewModel.rankUser.userInfo.nickname
                        userInfoNickname = userInfo.getNickname();
                    }
            }
      }


        // 0x208 is the view model or a full refresh; with a null view model the handler is not
        // bound and a null listener is set.
        if ((dirtyFlags & 0x208L) != 0) {

            if (viewModel != null) {

                if (mClickHandler == null) {
                    mClickHandler = new ProfileRankItemClickHandler();
                }
                viewModelInt6 = mClickHandler.bindViewModel(viewModel);
            }
        }

        if ((dirtyFlags & 0x20aL) != 0) {

                // The praise drawable follows showFollow, registered under id 1; a null view model
                // or field gives false and the btn_praise icon.
                if (viewModel != null) {
                    // read viewModel.liked
                    liked = viewModel.showFollow;
                }
                updateRegistration(1, liked);


                if (liked != null) {
                    // read viewModel.liked.get()
                    likedBoolean = liked.get();
                }
            if((dirtyFlags & 0x20aL) != 0) {
                if(likedBoolean) {
                        dirtyFlags |= 0x800l;
                }
                else {
                        dirtyFlags |= 0x400l;
                }
            }
            if(likedBoolean) {
                    // read viewModel.liked.get() ? @drawable/btn_comment : @drawable/btn_praise
                    likedBooleanDrawableTvPraiseDrawableTvPraiseJavaLangObjectJavaLangObject = getDrawableFromResource(tvPraise, R.drawable.btn_comment);
            }
            else {
                    // read viewModel.liked.get() ? @drawable/btn_comment : @drawable/btn_praise
                    likedBooleanDrawableTvPraiseDrawableTvPraiseJavaLangObjectJavaLangObject = getDrawableFromResource(tvPraise, R.drawable.btn_praise);
            }
        }

        // The description is re-read from getStatsText when the view model, its follow property or
        // a full refresh is flagged.
        if ((dirtyFlags & 0x308L) != 0) {

            if (viewModel != null) {
                // read viewModel.descStr()
                viewModelInt = viewModel.getStatsText();
            }
        }

        // isSelf is registered under id 4; true selects the -4111 color int for the row
        // background, and false or null selects 0.
        if ((dirtyFlags & 0x218L) != 0) {

                if (viewModel != null) {
                    // read viewModel.highlighted
                    highlighted = viewModel.isSelf;
                }
                updateRegistration(4, highlighted);


                if (highlighted != null) {
                    // read viewModel.highlighted.get()
                    viewModelInt0 = highlighted.get();
                }
            if((dirtyFlags & 0x218L) != 0) {
                if(viewModelInt0) {
                        dirtyFlags |= 0x8000l;
                }
                else {
                        dirtyFlags |= 0x4000l;
                }
            }
            if(viewModelInt0) {
                    // read viewModel.highlighted.get() ? -4111 : 0
                    viewModelIntJavaLangString0 = -4111;
            }
            else {
                    // read viewModel.highlighted.get() ? -4111 : 0
                    viewModelIntJavaLangString0 = 0;
            }
        }
    }
    if ((dirtyFlags & 0x20aL) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.tvPraise, likedBooleanDrawableTvPraiseDrawableTvPraiseJavaLangObjectJavaLangObject);
    }
    if ((dirtyFlags & 0x209L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPraise, countIntJavaLangString);
        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRankNo, rankNoIntJavaLangString);
    }
    // These colors and the divider background depend on no data, so they are applied only when
    // invalidateAll has set 0x200.
    if ((dirtyFlags & 0x200L) != 0) {

        this.tvPraise.setTextColor(-6710887);
        this.tvDesc.setTextColor(-6710887);
        android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(-1644826));
        this.tvNickname.setTextColor(-10066330);
    }
    if ((dirtyFlags & 0x22dL) != 0) {

        ImageBindingAdapters.setAvatarImageUri(this.avatar, userInfoAvatar);
    }
    if ((dirtyFlags & 0x218L) != 0) {

        android.databinding.adapters.ViewBindingAdapter.setBackground(this.mRootLayout, android.databinding.adapters.Converters.convertColorToDrawable(viewModelIntJavaLangString0));
    }
    if ((dirtyFlags & 0x208L) != 0) {

        // A null handler here removes any earlier click listener.
        this.mRootLayout.setOnClickListener(viewModelInt6);
    }
    if ((dirtyFlags & 0x308L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, viewModelInt);
    }
    if ((dirtyFlags & 0x24dL) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.tvNickname, userInfoSexJavaLangIntegerDrawableTvNicknameDrawableTvNicknameJavaLangObjectJavaLangObject);
    }
    if ((dirtyFlags & 0x28dL) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, userInfoNickname);
    }
  }
  @NonNull
  public static ProfileRankItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The root tag must name this layout; any other tag, or none, throws.
    if (!"layout/profile_rank_item_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ProfileRankItemBinding(bindingComponent, view);
  }
  /**
   * Holds the view model bound in executeBindings and forwards clicks to its onUserClick.
   */
  public static class ProfileRankItemClickHandler implements View.OnClickListener {
    private RankUserItemVM viewModel;

    public ProfileRankItemClickHandler bindViewModel(RankUserItemVM value) {
        this.viewModel = value;
        // Returning null for a null value lets the caller set a null listener.
        return value == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Uses whichever view model was bound last.
      viewModel.onUserClick(arg0);
    }
  }
}
