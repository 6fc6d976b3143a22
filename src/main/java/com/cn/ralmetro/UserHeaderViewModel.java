/*
 * Drives the profile header. load records the id, marks the view as self when the id matches the
 * logged-in user in AppManager, and fetches the profile into user; refreshState then copies the
 * follow flag and fan count into the observable fields the layout binds. Following is optimistic:
 * onConcernClick changes the flag and count on the user model first, toggleConcern sends the
 * request, and a failed request undoes both. Other clicks open the edit and follower pages or fade
 * a card menu in and out, which needs setBinding first.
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
import com.cn.ralmetro.databinding.ProfileUserInfoBinding;

import java.util.HashMap;

import model.Result;
import model.User;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.log.Logger;

public class UserHeaderViewModel extends BaseViewModel {

    private DataRepository repository;

    /**
     * Stays null until the profile fetch succeeds; every follow action checks it and does nothing
     * while it is empty.
     */
    public ObservableField<User> user;
    public ObservableBoolean self;
    public ObservableBoolean concerned;

    public ObservableInt fansCount;

    private ProfileUserInfoBinding binding;

    /**
     * Kept for the follow request and the follower page links.
     */
    private Long userId;

    public UserHeaderViewModel(DataRepository repository, Context context) {
        super(context);
        this.repository = repository;
        user = new ObservableField<>();
        self = new ObservableBoolean();
        concerned = new ObservableBoolean();
        fansCount = new ObservableInt();
    }

    protected void load(Long id) {
        userId = id;
        // self is only ever set to true here, never reset, so reusing the instance for another id
        // keeps an earlier true.
        if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getId().equals(id)) {
            self.set(true);
        }
        loadUser(id);
    }

    private void loadUser(Long id) {
        repository.getUserProfile(id, new DataCallback<User>() {
            @Override public void onDataLoaded(Result<User> users) {
                user.set(users.getData());
                refreshState();
            }

            // A failed fetch is only logged, and user stays empty, so the follow controls do
            // nothing.
            @Override public void onDataNotAvailable(DataException throwable) {
                Logger.log("error", "" + throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * Must run before refreshState, because it reads concerned while it still holds the old state:
     * not following sends 1 and following sends 0. The follow event reports the model's new flag,
     * 1 after a follow and 0 after an unfollow.
     */
    public void toggleConcern() {
        if (user.get() != null) {
            repository.setUserFollow(userId, concerned.get() ? 0 : 1, new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    showToast(result.getMessage());
                    EventReporter.reportFollow(user.get().getIsConcern() ? 1 : 0);
                }

                @Override
                public void onDataNotAvailable(DataException throwable) {
                    // Undoes the optimistic change. For example, a follow that moved fans from 10
                    // to 11 goes back to 10 and not following.
                    showToast(throwable.getMessage());
                    if (user.get().getIsConcern()) {
                        user.get().setFansCount(user.get().getFansCount() - 1);
                    } else {
                        user.get().setFansCount(user.get().getFansCount() + 1);
                    }
                    user.get().setConcern(!user.get().getIsConcern());
                    refreshState();
                }
            });
        }
    }

    public void onConcernClick(View view) {
        if (user.get() != null) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("div", "follow");
            // Continues only when checkIsLogined allows it, passing "follow" as the div extra.
            if (checkIsLogined(extra)) {
                // Unfollowing asks for confirmation first: the negative button performs it, and
                // the positive button only dismisses the dialog.
                if (user.get().isConcern()) {
                    new com.afollestad.materialdialogs.MaterialDialog.Builder(mContext)
                            .content(mContext.getString(R.string.cancle) + mContext.getString(R.string.follow) + "?")
                            .negativeText(mContext.getString(R.string.cancle) + mContext.getString(R.string.follow))
                            .positiveText(mContext.getString(R.string.cancle))
                            .onNegative(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    user.get().setConcern(false);
                                    user.get().setFansCount(user.get().getFansCount() - 1);
                                    toggleConcern();
                                    refreshState();
                                }
                            })
                            .show();
                } else {
                    // Following applies at once with no dialog; the model is updated before
                    // toggleConcern so the failure path can reverse it.
                    user.get().setConcern(true);
                    user.get().setFansCount(user.get().getFansCount() + 1);
                    toggleConcern();
                    refreshState();
                }
            }
        }
    }

    public void onHideClick(View view){
        hideMenu();
    }

    public void onEditClick(View view){
        openUrl(PageCode.USER_EDIT);
    }

    public void onFollowersClick(View view){
        // The id goes as text with a mode string that chooses between the two lists.
        openUrl(PageCode.FOLLOW, userId + "", "follower");
    }

    public void onFollowingClick(View view){
        openUrl(PageCode.FOLLOW, userId + "", "following");
    }

    public void onToggleMenuClick(View view){
        // The card is made visible before the fade starts, so the animation can run on it.
        if(binding.cardView.getVisibility() == View.VISIBLE){
            hideMenu();
        } else {
            Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_in);
            binding.cardView.setVisibility(View.VISIBLE);
            binding.cardView.startAnimation(loadAnimation);

            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.cardView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * The card is hidden only when the fade-out ends, so the animation stays visible while it
     * runs.
     */
    public void hideMenu(){
        Animation loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_fade_out);
        binding.cardView.startAnimation(loadAnimation);

        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.cardView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setBinding(ProfileUserInfoBinding binding) {
        this.binding = binding;
    }

    /**
     * Needs a non-null user; it copies the model into the bound fields after every change to the
     * follow state.
     */
    public void refreshState(){
        concerned.set(user.get().getIsConcern());
        fansCount.set(user.get().getFansCount());
    }
}
