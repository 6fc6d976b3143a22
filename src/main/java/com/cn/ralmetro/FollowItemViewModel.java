/*
 * Backs one user row in a follow or fan list. It tracks whether the row is the logged-in user and
 * whether that user is followed. onConcernClick requires login. It then asks for confirmation
 * before an unfollow, or follows at once, and either path calls requestConcern before flipping the
 * local follow flag and fan count without waiting for the server. The server response only
 * produces a toast and an event report; local state is not changed back on failure. onAvatarClick
 * opens an author page or a user page depending on the user type.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;

import java.util.HashMap;

import model.Result;
import model.User;

import rx.RxSchedulers;

import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import type.ComicGateType;

import utils.EventReporter;
import utils.NetworkUtils;

public class FollowItemViewModel extends BaseViewModel {

    public User user;
    public ObservableBoolean isSelf;
    public ObservableBoolean isConcerned;  // 关注 聚焦

    public FollowItemViewModel(Context context, User user, int layoutId, int bindingVariable) {
        super(context, layoutId, bindingVariable);
        this.user = user;
        isSelf = new ObservableBoolean();
        isConcerned = new ObservableBoolean();
        // The initial follow state comes from the user record, so the row shows it before any
        // click.
        isConcerned.set(user.getIsConcern());

        // isSelf is true only when someone is logged in and that user's id equals this row's id.
        if (AppManager.getInstance().getUser() != null && AppManager.getInstance().getUser().getId().equals(user.getId())) {
            isSelf.set(true);
        }
        // Any change to isSelf makes every bound property of this view model refresh.
        isSelf.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(BR._all);
            }
        });
    }


    public void onConcernClick(View view) {
        HashMap<String, Object> map = new HashMap<>();
        // The map is handed to checkIsLogined. When that returns false, the click does nothing
        // more here.
        map.put("div", "follow");
        if (checkIsLogined(map)) {
            if (user.isConcern()) {
                // The negative button, labelled cancel plus follow, performs the unfollow. The
                // positive button, labelled cancel, only closes the dialog.
                new MaterialDialog.Builder(mContext)
                        .content(mContext.getString(R.string.cancle) + mContext.getString(R.string.follow) + "?")
                        .negativeText(mContext.getString(R.string.cancle) + mContext.getString(R.string.follow))
                        .positiveText(mContext.getString(R.string.cancle))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // requestConcern runs before isConcerned is cleared, so it still
                                // reads true and sends 0, which is the unfollow code. The fan
                                // count then drops by one locally, for example from 10 to 9.
                                requestConcern();
                                user.setConcern(false);
                                isConcerned.set(false);
                                user.setFansCount(user.getFansCount() - 1);
                            }
                        }).show();
            } else {
                // Here isConcerned is still false, so requestConcern sends 1 to follow. The local
                // state is then set to followed and the fan count rises by one.
                requestConcern();
                user.setConcern(true);
                isConcerned.set(true);
                user.setFansCount(user.getFansCount() + 1);
            }
        }
    }

    public void requestConcern() {
        // The action code is read from isConcerned at call time: 0 when it is currently true, 1
        // when it is false. This is why callers must call it before flipping the flag.
        RetrofitManager.getInstance().getDefaultService().setUserFollow(user.getId(), isConcerned.get() ? 0 : 1).compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(
                        new DataCallback() {
                            @Override
                            public void onDataLoaded(Result result) {
                                showToast(result.getMessage());
                                EventReporter.reportFollow(user.getIsConcern() ? 1 : 0);
                            }

                            @Override
                            public void onDataNotAvailable(DataException throwable) {
                                // On failure, the toast shows a network message if the device is
                                // offline, and the server's message otherwise. The optimistic
                                // local changes stay in place.
                                if (!NetworkUtils.isConnected())
                                    showToast(mContext.getString(R.string.exception_reload_net));
                                else
                                    showToast(throwable.getMessage());
                            }
                        })
                );
    }

    //点击头像，进入个人中心
    public void onAvatarClick(View view) {
        // Author and ZENVENIA user types open the author page. Every other type, including a null
        // type, opens the user page.
        if (user != null && user.getUserType() != null &&
                (user.getUserType() == ComicGateType.UserType.AUTHOR.getCode() ||
                user.getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
            // The id is passed as a string with "detail". The user page below gets "post" instead.
            openUrl(PageCode.AUTHOR_ACCOUNT, "" + user.getId(), "detail");
        } else { //用户个人信息
            openUrl(PageCode.USER, "" + user.getId(), "post");
        }
    }
}
