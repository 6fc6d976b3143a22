/*
 * Builds the profile tab: a header with the user's avatar, name and login or edit buttons, and a
 * menu of rows drawn by ContainerView from descriptors. The header comes from the cached login
 * user in MyApplication. The menu is rebuilt by notifyDataChanged, either from that user or from
 * fresh counts fetched from "user/centre". On each resume the header is reconfigured and the
 * counts are fetched again, which redraws the menu and writes the counts back to the stored user.
 * A push watcher registered for the fragment's lifetime triggers the same fetch. Login and profile
 * editing are opened for a result, and onActivityResult tells them apart by request codes 0 and
 * 200.
 */
package com.cn.zenvenia.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.fragment.BaseTitleFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Trace;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.profile.setting.FeedbackActivity1;
import com.cn.zenvenia.profile.setting.SettingsActivity;
import com.cn.zenvenia.push.PushManager;
import com.cn.zenvenia.push.PushWatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tom.widgets.row.BaseRowDescriptor;
import com.tom.widgets.row.ContainerDescriptor;
import com.tom.widgets.row.ContainerView;
import com.tom.widgets.row.GeneralRowDescriptor;
import com.tom.widgets.row.GroupDescriptor;
import com.tom.widgets.row.OnRowClickListener;
import com.cn.zenvenia.utils.RowActionEnum;

import java.util.ArrayList;

public class ProfileFragment extends BaseTitleFragment implements OnRowClickListener,View.OnClickListener {
    private ImageView mUserIconImg;
    private TextView mUserNickNameLabel,mUserNoteLabel;
    private ContainerView mWidgetContainerView;
    private Button mUserLoginBtn,mUpdataUserInfoBtn;


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_profile;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the watcher lives exactly as long as the
        // fragment.
        PushManager.getInstance(getActivity()).addObserver(watcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushManager.getInstance(getActivity()).removeObserver(watcher);
    }

    /**
     * Lazily created shared fragment handed out by getInstance.
     */
    private static ProfileFragment instance;
    private Context context;
    private View view;
    /**
     * Double-checked creation: the inner null test stops two threads that both passed the outer
     * test from making two fragments.
     */
    public static ProfileFragment getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ProfileFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void initializeView(View view) {
        super.initializeView(view);
        mUserIconImg = (ImageView)view.findViewById(R.id.mUserIconImg);
        mUserNickNameLabel = (TextView)view.findViewById(R.id.mUserNickNameLabel);
        mUserNoteLabel = (TextView)view.findViewById(R.id.mUserNoteLabel);
        mUserLoginBtn = (Button)view.findViewById(R.id.mUserLoginBtn);
        mUserLoginBtn.setOnClickListener(this);
        mUpdataUserInfoBtn = (Button)view.findViewById(R.id.mUpdataUserInfoBtn);
        mUpdataUserInfoBtn.setOnClickListener(this);
        setTitle("我的基地");
       this.mWidgetContainerView = (ContainerView)view.findViewById(R.id.mWidgetContainerView);
        // The header and the menu both start from the cached user. loadUserCenterInfo redraws the
        // menu with fresh counts when the fragment resumes.
        initializeUserInfo();
        notifyDataChanged(MyApplication.getLoginUser());
    }

    /**
     * Rebuilds the whole menu as one untitled group. With a null user, the first three rows carry
     * NO_LOGIN and lead to login, while the notification row keeps MY_NOTIFY. With a user, each
     * row shows the matching count and opens its own list.
     */
    public void notifyDataChanged(UserBean userBean) {
        ArrayList<GroupDescriptor> groupDescriptors = new ArrayList<>();
        ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
        if (userBean == null) {
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.tb_pinglun, "我评论的文章", RowActionEnum.NO_LOGIN));
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.dianzan1080, "我点赞的文章",RowActionEnum.NO_LOGIN));
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.libao1080, "我的礼包",RowActionEnum.NO_LOGIN));
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.tongzhi1080, "通知",RowActionEnum.MY_NOTIFY));
        } else {
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.tb_pinglun, "我评论的文章", userBean.getCommentCount(), RowActionEnum.MY_COMMENT_INFORMATION));
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.dianzan1080, "我点赞的文章", userBean.getPraiseCount(), RowActionEnum.MY_COLLECT_INFORMATION));
            rowDescriptors.add(new GeneralRowDescriptor(R.drawable.libao1080, "我的礼包", userBean.getGiftCodeCount(), RowActionEnum.MY_PRIZE));
            // A zero notification count shows an empty badge text instead of "0"; a count of 3
            // shows "3".
            if (userBean.getInformCount()==0) {
                rowDescriptors.add(new GeneralRowDescriptor(R.drawable.tongzhi1080, "通知", "", RowActionEnum.MY_NOTIFY));
            } else {
                rowDescriptors.add(new GeneralRowDescriptor(R.drawable.tongzhi1080, "通知", userBean.getInformCount()+"", RowActionEnum.MY_NOTIFY));
            }
        }


        // Feedback and settings are appended in both states, so the menu always has six rows.
        rowDescriptors.add(new GeneralRowDescriptor(R.drawable.fankui_seting, "意见反馈",RowActionEnum.SETING_FANKUI));
        rowDescriptors.add(new GeneralRowDescriptor(R.drawable.shezhi1080, "设置",RowActionEnum.SETTINGS));

        GroupDescriptor groupDescriptor = new GroupDescriptor("",rowDescriptors);
        groupDescriptors.add(groupDescriptor);


        ContainerDescriptor containerDescriptor = new ContainerDescriptor(groupDescriptors);
        // The descriptor must be set before notifyDataChanged so the view redraws from the new
        // rows.
        mWidgetContainerView.initializeData(containerDescriptor, this);
        mWidgetContainerView.notifyDataChanged();

    }

    @Override
    public void onRowClick(View rowView, RowActionEnum action) {
        Intent intent = new Intent();

        switch (action) {
            case SETTINGS:
                intent.setClass(getActivity(), SettingsActivity.class);
                break;
            // Returns instead of breaking, because goLogin starts its own activity and the empty
            // intent must not be launched.
            case NO_LOGIN:
                goLogin();
                return;
            case MY_COMMENT_INFORMATION:
                intent.setClass(getActivity(), ProfileCommentInformationListActivity.class);
                break;
            case MY_COLLECT_INFORMATION:
                intent.setClass(getActivity(), ProfilePraiseInformationListActivity.class);
                break;
            case MY_PRIZE:
                intent.setClass(getActivity(), ProfilePrizeListActivity.class);
                break;
            case MY_NOTIFY:
                intent.setClass(getActivity(), ProfileNotifyTabListActivity.class);
                break;
            case SETING_FANKUI:
                intent.setClass(getActivity(), FeedbackActivity1.class);
                break;
            default:
                // Unhandled actions return without starting the still-empty intent.
                return;
        }
        startActivity(intent);
    }


    /**
     * Chooses the header layout from whether a login user is cached.
     */
    public void initializeUserInfo() {
        UserBean userBean = MyApplication.getLoginUser();
        if (userBean == null) {
            configNoLogin();
        } else {
            configLogined(userBean);
        }
    }

    /**
     * Logged out: redraws the menu without counts and makes no request. Logged in: fetches the
     * user centre data.
     */
    private void loadUserCenterInfo() {
        if (MyApplication.getLoginUser() == null) {
            notifyDataChanged(null);
        } else {
            Request request = new Request("user/centre");
            request.setCallback(new HaoXinCallBack<UserBean>() {
                @Override
                public void onSuccess(UserBean result) {
                    // The menu is redrawn from the server result. Then the four counts are copied
                    // onto the cached login user and saved through UserBeanController, so later
                    // reads of the cached user show the same numbers.
                    notifyDataChanged(result);
                    UserBean user = MyApplication.getLoginUser();
                    user.setGiftCodeCount(result.getGiftCodeCount());
                    user.setInformCount(result.getInformCount());
                    user.setPraiseCount(result.getPraiseCount());
                    user.setCommentCount(result.getCommentCount());
                    UserBeanController.addOrUpdate(user);
                }

                @Override
                public void onFailure(AppException exception) {
                    handlerAppException(exception);
                }
            });
            request.execute();
        }
    }


    /**
     * Shows the edit button and the name and hides the login button. An empty signature is filled
     * with a default on the bean, but the note label gets a fixed text and ends hidden.
     */
    public void configLogined(UserBean userBean) {
        mUpdataUserInfoBtn.setVisibility(View.VISIBLE);
        mUserNickNameLabel.setVisibility(View.VISIBLE);
        mUserNoteLabel.setVisibility(View.VISIBLE);
        mUserLoginBtn.setVisibility(View.GONE);
        mUserNickNameLabel.setText(userBean.getName());
        if (TextUtils.isEmpty(userBean.getSignature())) {
            userBean.setSignature("这个家伙很懒!");
        }
        mUserNoteLabel.setText("登录后开始卖萌哦(*￣3￣)!");
        imageLoader.displayImage(userBean.getImages(), mUserIconImg, options);
        mUserNoteLabel.setVisibility(View.GONE);
    }

    /**
     * Hides the edit button, the name and the note, then shows the login button and the default
     * avatar. The note label is made visible again last, so it ends shown.
     */
    public void configNoLogin() {
        mUpdataUserInfoBtn.setVisibility(View.GONE);
        mUserNickNameLabel.setVisibility(View.GONE);
        mUserNoteLabel.setVisibility(View.GONE);
        mUserLoginBtn.setVisibility(View.VISIBLE);
        mUserIconImg.setImageResource(R.drawable.denglutouxiang);
        mUserNoteLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mUserLoginBtn:
                goLogin();
                break;
            case R.id.mUpdataUserInfoBtn:
                goUserInfoUpdate();
                break;
        }
    }

    private void goUserInfoUpdate() {
        Intent intent = new Intent(getActivity(), UserInfoEdtiorActivity.class);
        // Request code 200 is matched in onActivityResult to reload the header after editing.
        startActivityForResult(intent, 200);
    }

    private void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 0 marks the login result; the login screen slides in from the bottom while
        // this screen stays.
        startActivityForResult(intent,0);
        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. After login only the header is refreshed here; the
        // menu is not rebuilt in this method.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (MyApplication.getLoginUser() != null) {
                configLogined(MyApplication.getLoginUser());
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            initializeUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        Trace.d(getClass().getName() + ":onResume");
        // The header is reconfigured from the cache first, then the counts are fetched so the menu
        // follows the server.
        initializeUserInfo();
        loadUserCenterInfo();
    }

    /**
     * A push asking to refresh the personal centre reuses the same fetch as onResume.
     */
    private PushWatcher watcher = new PushWatcher() {

        @Override
        protected void refreshPersonlCenter() {
            loadUserCenterInfo();
        }
    };


}
