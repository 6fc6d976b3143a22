/*
 * Shows a user's profile summary with a follow button that updates at once, before the server
 * answers. loadUser records the id, marks isSelf when the id matches the cached signed-in user,
 * and fetches the profile. refreshState copies the user's concern flag and fan count into the
 * observable fields the layout binds. A follow tap changes the local user first, toggleFollow then
 * sends the request, and a failed request undoes the local change. The panel handlers fade the
 * card view in and out, and setBinding must be called before them.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.ralmetro.databinding.ProfileAuthorInfoBinding;

import java.util.HashMap;

import model.Result;
import model.User;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.log.Logger;

public class UserFollowPresenter extends BaseViewModel {
    private DataRepository repository;
    public ObservableField<User> user;
    /**
     * Kept from loadUser for the follow request and for the follower and following page links.
     */
    private Long userId;
    public ObservableBoolean isSelf;
    public ObservableBoolean isFollowing;
    public ObservableInt fansCount;
    private ProfileAuthorInfoBinding binding;

    public UserFollowPresenter(DataRepository repository, Context context) {
        super(context);
        this.repository = repository;
        user = new ObservableField<>();
        isSelf = new ObservableBoolean();
        isFollowing = new ObservableBoolean();
        fansCount = new ObservableInt();
    }

    protected void loadUser(Long userId) {
        this.userId = userId;

        // Set only on a match; nothing here sets it back to false.
        if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getId().equals(userId)) {
            isSelf.set(true);
        }

        fetchUser(userId);
    }

    private void fetchUser(Long userId) {
        repository.getUserProfile(userId, new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> response) {
                user.set(response.getData());
                refreshState();
            }

            // On failure the fields keep their previous values.
            @Override
            public void onDataNotAvailable(DataException error) {
                Logger.log("error", "" + error.getLocalizedMessage());
            }
        });
    }

    public void toggleFollow() {
        if (user.get() == null) {
            return;
        }

        // isFollowing still holds the state from before the click, because callers run
        // refreshState after this call. A user who was followed therefore sends 0, and one who was
        // not sends 1.
        repository.setUserFollow(userId, isFollowing.get() ? 0 : 1, new DataCallback() {
            @Override
            public void onDataLoaded(Result response) {
                showToast(response.getMessage());
                // Reports the concern state the tap produced: 1 after a follow, 0 after an
                // unfollow.
                EventReporter.reportFollow(user.get().getIsConcern() ? 1 : 0);
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                showToast(error.getMessage());

                // Undoes the local change. For example, a follow took the fans from 10 to 11, so a
                // failure brings them back to 10 and clears the concern flag.
                if (user.get().getIsConcern()) {
                    user.get().setFansCount(user.get().getFansCount() - 1);
                } else {
                    user.get().setFansCount(user.get().getFansCount() + 1);
                }
                user.get().setConcern(!user.get().getIsConcern());

                // Republishes the restored values to the bound fields.
                refreshState();
            }
        });
    }

    public void onFollowClick(View view) {
        if (user.get() == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // The map with div=follow is passed to checkIsLogined, and a false result ends the tap
        // with no change.
        map.put("div", "follow");
        if (!checkIsLogined(map)) {
            return;
        }

        // Unfollowing asks for confirmation first; following happens at once.
        if (user.get().isConcern()) {
            // The negative button carries the unfollow action, and the positive button only
            // dismisses the dialog.
            new MaterialDialog.Builder(mContext)
                    .content(mContext.getString(R.string.cancle) + mContext.getString(R.string.follow) + "?")
                    .negativeText(mContext.getString(R.string.cancle) + mContext.getString(R.string.follow))
                    .positiveText(mContext.getString(R.string.cancle))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Local state changes before the request, and toggleFollow must run
                            // before refreshState so that isFollowing still holds the old value.
                            user.get().setConcern(false);
                            user.get().setFansCount(user.get().getFansCount() - 1);
                            toggleFollow();
                            refreshState();
                        }
                    })
                    .show();
        } else {
            // Same order as the unfollow branch. For example, fans 10 become 11, the request sends
            // 1, and then the fields show 11.
            user.get().setConcern(true);
            user.get().setFansCount(user.get().getFansCount() + 1);
            toggleFollow();
            refreshState();
        }
    }

    public void onHideClick(View view) {
        hidePanel();
    }

    public void onEditClick(View view) {
        openUrl(PageCode.USER_EDIT);
    }

    public void onFollowersClick(View view) {
        // Both lists open the same page code and are told apart by the third argument.
        openUrl(PageCode.FOLLOW, "" + userId, "follower");
    }

    public void onFollowingClick(View view) {
        openUrl(PageCode.FOLLOW, "" + userId, "following");
    }

    public void onTogglePanelClick(View view) {
        // The card is made visible before the fade starts, so the animation can run on it.
        if (binding.cardView.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_in);
            binding.cardView.setVisibility(View.VISIBLE);
            binding.cardView.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.cardView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hidePanel() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_out);
        // The card stays visible until the fade-out ends and is then set to GONE.
        binding.cardView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.cardView.setVisibility(View.GONE);
            }
        });
    }

    public void setBinding(ProfileAuthorInfoBinding binding) {
        this.binding = binding;
    }

    public void refreshState() {
        // Needs user to be set; every shown caller either checks for a user or has just set one.
        isFollowing.set(user.get().getIsConcern());
        fansCount.set(user.get().getFansCount());
    }
}
