/*
 * Shows another user's profile page: the user id arrives as the intent extra userID, and each
 * onResume fetches that profile over Volley and, on success, fills the header, counts and follow
 * button in initData. That same step reads the EMClient blacklist, locally or from its server on a
 * background thread, and switches the page between a blacklisted state, with a shade over the
 * avatar, and the normal follow state. Taps go through onClick: guests get a login prompt,
 * blacklisted users get an action sheet to release them, and otherwise the page toggles following,
 * opens chat or opens list pages. Most actions also record a LogBean through LogManager, and a
 * shake listener is rebuilt on each resume and stopped on stop.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ActionSheet;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.PersonalHomePageMenu;
import com.cn.zenvenia.widget.RoundImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用于显示个人主页面
 */
public class PersonalHomepageActivity extends FragmentActivity implements View.OnClickListener {
    private LinearLayout llayout_letter_person, llayout_follow_person, llayout_personal_follow, llayout_personal_fans;
    private ImageView image_back, image_blacklist_menu, mPersonalSex, image_follow_person;
    private RelativeLayout rlayout_personal_photo, rlayout_persoal_say, rlayout_personal_praise, rlayout_personal_post;
    private RoundImageView mPersonalHeader, mBlackShadeHeader;
    private TextView mPersonalAge, mPersonalName, mPersonalSignature, mPersonalFollowCount;
    private TextView mPersonalFansCount, mUploadPhotoCount, mSayCount, mPraiseCount, mPostCount, text_follow_person;
    /**
     * Target user id from the launching intent; when it is empty, no profile or follow request is
     * sent. It is also forwarded to the chat and list pages.
     */
    private String userID;
    /**
     * Latest profile from the server; null until the first successful load, so initNotBlackList
     * and moveOut check it before use.
     */
    private UserBean userBean;
    /**
     * True while the viewed user is in the blacklist; the follow and letter taps then offer
     * release instead of their normal action.
     */
    public boolean isMoveBlackList = false;
    /**
     * Cleared whenever a guest is shown the login prompt; the next follow or letter action by a
     * logged-in user logs with a different set of codes and sets it back to true.
     */
    public boolean isLogin = true;
    /**
     * Created once in initView and refilled by initData; the background fetch adds to it only
     * through runOnUiThread.
     */
    private List<String> blackList;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    /**
     * Replaced on every onResume and stopped in onStop.
     */
    private ShakeListener mShakeListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterActivity in onDestroy.
        LogManager.registerActivity(this);
        setContentView(R.layout.activity_personal_homepage);
        imageLoader = ImageLoader.getInstance();
        // Shared by every displayImage call on this page; loading, empty-uri and failure all show
        // the same placeholder, and images are cached in memory and on disk so the reload on each
        // resume can reuse them.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)//设置ImageView缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .showImageOnLoading(R.drawable.jiazaitu)
                .showImageForEmptyUri(R.drawable.jiazaitu)
                .showImageOnFail(R.drawable.jiazaitu)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Applied after setContentView, so views already inflated from the layout keep the styles
        // they were built with.
        setTheme(R.style.ActionSheetStyleIOS7);

        // No profile is requested here; onResume, which always follows onCreate, starts the first
        // request.
        userID = getIntent().getStringExtra("userID");
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
    }

    /**
     * 加载用户信息数据
     */
    private void loadDataFromServer() {
        // Runs on every onResume, so coming back from chat or a list page refetches the profile
        // and redraws the page; an empty id skips the request and leaves the views as inflated.
        if (!TextUtils.isEmpty(userID)) {
            VolleyRequest<RootBean<UserBean>> volleyRequest = new VolleyRequest<RootBean<UserBean>>();
            volleyRequest.put("r", "user/userData");
            volleyRequest.put("userID", userID);
            volleyRequest.requestGet(this, UserBean.class, new VolleyCallback<RootBean<UserBean>>(this) {
                @Override
                public void onSuccess(RootBean<UserBean> UserBeanRootBean) {
                    // A response without results leaves userBean as it was and the page unchanged.
                    userBean = UserBeanRootBean.getResults();
                    if (userBean != null) {
                        initData();
                    }
                }

                // Network errors are dropped, so the page keeps whatever it showed before.
                @Override
                public void onFailure(VolleyError error) {
                }

            });

        }
    }


    /**
     * 初始化相关布局
     */
    private void initView() {
        // The list is created before any click or load can reach it, which initData relies on when
        // it clears and refills it.
        blackList = new ArrayList<>();
        llayout_letter_person = (LinearLayout) findViewById(R.id.llayout_letter_person);
        llayout_follow_person = (LinearLayout) findViewById(R.id.llayout_follow_person);
        llayout_personal_follow = (LinearLayout) findViewById(R.id.llayout_personal_follow);
        llayout_personal_fans = (LinearLayout) findViewById(R.id.llayout_personal_fans);
        rlayout_personal_photo = (RelativeLayout) findViewById(R.id.rlayout_personal_photo);
        rlayout_persoal_say = (RelativeLayout) findViewById(R.id.rlayout_persoal_say);
        rlayout_personal_praise = (RelativeLayout) findViewById(R.id.rlayout_personal_praise);
        rlayout_personal_post = (RelativeLayout) findViewById(R.id.rlayout_personal_post);
        mPersonalHeader = (RoundImageView) findViewById(R.id.mPersonalHeader);
        mBlackShadeHeader = (RoundImageView) findViewById(R.id.mBlackShadeHeader);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_blacklist_menu = (ImageView) findViewById(R.id.image_blacklist_menu);
        mPersonalSex = (ImageView) findViewById(R.id.mPersonalSex);
        image_follow_person = (ImageView) findViewById(R.id.image_follow_person);
        mPersonalAge = (TextView) findViewById(R.id.mPersonalAge);
        mPersonalName = (TextView) findViewById(R.id.mPersonalName);
        mPersonalSignature = (TextView) findViewById(R.id.mPersonalSignature);
        mPersonalFollowCount = (TextView) findViewById(R.id.mPersonalFollowCount);
        mPersonalFansCount = (TextView) findViewById(R.id.mPersonalFansCount);
        mUploadPhotoCount = (TextView) findViewById(R.id.mUploadPhotoCount);
        mSayCount = (TextView) findViewById(R.id.mSayCount);
        mPraiseCount = (TextView) findViewById(R.id.mPraiseCount);
        mPostCount = (TextView) findViewById(R.id.mPostCount);
        text_follow_person = (TextView) findViewById(R.id.text_follow_person);
        // Each view registered here routes to onClick, which dispatches on the view id.
        llayout_letter_person.setOnClickListener(this);
        llayout_follow_person.setOnClickListener(this);
        llayout_personal_follow.setOnClickListener(this);
        llayout_personal_fans.setOnClickListener(this);
        rlayout_personal_photo.setOnClickListener(this);
        rlayout_persoal_say.setOnClickListener(this);
        rlayout_personal_praise.setOnClickListener(this);
        rlayout_personal_post.setOnClickListener(this);
        mPersonalHeader.setOnClickListener(this);
        image_back.setOnClickListener(this);
        image_blacklist_menu.setOnClickListener(this);
    }

    /**
     * 加载用户数据到相关布局
     */
    private void initData() {
        // The avatar goes through the shared options, so an empty or failed image shows the
        // placeholder.
        imageLoader.displayImage(userBean.getImages(), mPersonalHeader, options);
        // Only "2" selects the girl icon; any other value, null included, shows the boy icon.
        if ("2".equals(userBean.getSex())) {
            mPersonalSex.setImageResource(R.drawable.girl);
        } else {
            mPersonalSex.setImageResource(R.drawable.boy);
        }
        mPersonalAge.setText("萌龄：" + userBean.getMenglin() + "年");
        mPersonalName.setText(userBean.getName());
        mPersonalSignature.setText(userBean.getSignature());
        // Both counts are wrapped as "(n)"; followAndCancelFollow later parses the fan count back
        // out of this form.
        mPersonalFollowCount.setText("(" + userBean.getConcernCount() + ")");
        mPersonalFansCount.setText("(" + userBean.getFansCount() + ")");
        mUploadPhotoCount.setText(userBean.getUploadImagesCount());
        mSayCount.setText(userBean.getContentCount());
        mPraiseCount.setText(userBean.getPraiseCount());
        mPostCount.setText(userBean.getNodeCount());

        // initData runs again after each resume, so clearing first keeps entries from piling up
        // across reloads.
        blackList.clear();
        // The local list is used when it is non-empty. The server is asked only when the local
        // list is null or empty. That fetch blocks, so it runs off the UI thread: the page shows
        // the not-blacklisted state meanwhile, and the blacklisted state once the fetched list
        // holds userID. If that fetch throws, the list stays empty and the user is treated as not
        // blacklisted.
        List<String> dbBlackList = EMClient.getInstance().contactManager().getBlackListUsernames();
        if (dbBlackList != null && dbBlackList.size() > 0) {
            blackList.addAll(dbBlackList);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<String> fetchedBlackList = EMClient.getInstance().contactManager().getBlackListFromServer();
                        if (fetchedBlackList != null && fetchedBlackList.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    blackList.addAll(fetchedBlackList);
                                    if (blackList.contains(userID)) {
                                        initIsBlackList();
                                    }
                                }
                            });
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // The state is decided from the list as it stands now, which holds only the local entries;
        // with userID "42" and a local list of ["42"], the flag becomes true and the blacklisted
        // view is shown.
        if (blackList != null && blackList.size() > 0) {
            if (blackList.contains(userID)) {
                isMoveBlackList = true;
            } else {
                isMoveBlackList = false;
            }
        } else {
            isMoveBlackList = false;
        }

        // Both branches set isMoveBlackList themselves, so the flag and the visible state stay in
        // step.
        if (isMoveBlackList) {
            initIsBlackList();
        } else {
            initNotBlackList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate keeps the counts and follow state current after
        // returning from other pages.
        loadDataFromServer();
        initShakeUtils();
    }

    private void initShakeUtils() {
        // Log codes handed to ShakeListener, with a target id of 0.
        LogBean logBean = new LogBean(this, "uh", "u","h", "sf", "p", "l", "", 0);
        // Stopping the previous listener before replacing it keeps only one active after repeated
        // resumes.
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        mShakeListener = new ShakeListener(this,logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // The shake is handed to the listener's own doShake together with this activity.
                mShakeListener.doShake(PersonalHomepageActivity.this);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with initShakeUtils in onResume, so shake handling runs only between resume and
        // stop.
        mShakeListener.stop();
    }

    /**
     * Sets the flag, swaps the follow button to the blacklist icon and text, and shows the shade
     * over the avatar; the enabled state of the buttons is left as it was.
     */
    private void initIsBlackList() {
        isMoveBlackList = true;
        image_follow_person.setImageResource(R.drawable.icon_blacklist_status);
        text_follow_person.setText("已拉入小黑屋");
        mBlackShadeHeader.setVisibility(View.VISIBLE);
    }

    private void initNotBlackList() {
        // Called from initData, after a release in moveOut, and when the menu reports a failed
        // blacklist move; the shade is hidden before the follow button is restored.
        isMoveBlackList = false;
        mBlackShadeHeader.setVisibility(View.GONE);
        // "0" means not followed and "1" means followed. "2" disables both the follow and the
        // letter buttons. Any other value matches no case and leaves the buttons as they were. A
        // String switch needs a non-null value. Before userBean has loaded the buttons stay as
        // they are.
        if (userBean == null) {
            return;
        }
        switch (userBean.getConcernExists()) {
            case "0":
                llayout_follow_person.setEnabled(true);
                llayout_letter_person.setEnabled(true);
                image_follow_person.setImageResource(R.drawable.icon_add_follow);
                text_follow_person.setText("加关注");
                break;
            case "1":
                llayout_follow_person.setEnabled(true);
                llayout_letter_person.setEnabled(true);
                image_follow_person.setImageResource(R.drawable.icon_cancel_follow);
                text_follow_person.setText("取消关注");
                break;
            case "2":
                llayout_follow_person.setEnabled(false);
                llayout_letter_person.setEnabled(false);
                image_follow_person.setImageResource(R.drawable.icon_add_follow);
                text_follow_person.setText("加关注");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        LogBean logBean =null;
        switch (view.getId()) {
            // Closes this page and returns to the previous one.
            case R.id.image_back://关闭Activity
                this.finish();
                break;
            case R.id.image_blacklist_menu://下拉列表
                // A logged-in user gets the popup anchored at this button; its outcome comes back
                // through onMoveBlackListLitener.
                if (MyApplication.getLoginUser() != null) {
                    PersonalHomePageMenu personalHomePageMenu = new PersonalHomePageMenu(this, userID);
                    personalHomePageMenu.showPopupWindow(image_blacklist_menu);
                    personalHomePageMenu.setOnMoveBlackListLitener(onMoveBlackListLitener);
                } else {
                    // Guest path, repeated in three cases: record the attempt, clear isLogin and
                    // show the login dialog. An empty userID is logged as 0, otherwise the id is
                    // parsed as an int, so "1024" logs 1024.
                    isLogin = false;
                    logBean = new LogBean(this, "uh", "u", "h", "nl", "u", "r", "", TextUtils.isEmpty(userID) ? 0 : Integer.parseInt(userID));
                    LogManager.log(logBean);

                    GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能进行操作哦~", "残忍拒绝", "马上去登录", 18);
                    fragment.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.llayout_follow_person://关注
                if (MyApplication.getLoginUser() != null) {
                    // While the user is blacklisted, the follow tap offers release instead of
                    // sending a follow request.
                    if (isMoveBlackList) {
                        moveOutBlackList();
                    } else {
                        followAndCancelFollow();
                    }
                } else {
                    isLogin = false;
                    logBean = new LogBean(this, "uh", "u", "h", "nl", "u", "r", "", TextUtils.isEmpty(userID) ? 0 : Integer.parseInt(userID));
                    LogManager.log(logBean);

                    GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能关注他哦~", "残忍拒绝", "马上去登录", 18);
                    fragment.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.llayout_letter_person://与用户私信
                if (MyApplication.getLoginUser() != null) {
                    // While the user is blacklisted, the letter tap also offers release and no
                    // chat is opened.
                    if (isMoveBlackList) {
                        moveOutBlackList();
                    } else {
                        // The two logs differ only in their first three codes, chosen by whether a
                        // login prompt came before; the second branch also sets isLogin back to
                        // true.
                        if (isLogin) {
                            logBean = new LogBean(this, "uh", "u", "h", "uc", "u", "l", "", Integer.parseInt(userID));
                            LogManager.log(logBean);
                        } else {
                            isLogin = true;
                            logBean = new LogBean(this, "pl", "u", "r", "uc", "u", "l", "", Integer.parseInt(userID));
                            LogManager.log(logBean);
                        }
                        Intent intent = new Intent(this, ChatListActivity.class);
                        // The chat page receives the id under the key userId, spelled differently
                        // from the userID extra this page reads.
                        intent.putExtra("userId", userID);
                        startActivity(intent);
                    }
                } else {
                    isLogin = false;
                    logBean = new LogBean(this, "uh", "u", "h", "nl", "u", "r", "", TextUtils.isEmpty(userID) ? 0 : Integer.parseInt(userID));
                    LogManager.log(logBean);

                    GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能私信他哦~", "残忍拒绝", "马上去登录", 18);
                    fragment.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.llayout_personal_follow://关注列表
                // Each list tap passes a type string that skipToClass both logs and forwards to
                // ModelRecycleViewActivity.
                skipToClass(ModelRecycleViewActivity.class, "userPersonalFollow");
                break;
            case R.id.llayout_personal_fans://个人粉丝
                skipToClass(ModelRecycleViewActivity.class, "userPersonalFans");
                break;
            case R.id.rlayout_personal_photo://上传图片
                skipToClass(ModelRecycleViewActivity.class, "userUploadPhoto");
                break;
            case R.id.rlayout_persoal_say://用户评论
                skipToClass(ModelRecycleViewActivity.class, "userComment");
                break;
            case R.id.rlayout_personal_praise://用户点赞
                skipToClass(ModelRecycleViewActivity.class, "userPraise");
                break;
            case R.id.rlayout_personal_post://用户发帖
                skipToClass(ModelRecycleViewActivity.class, "userSendPost");
                break;
            default:
                break;
        }
    }

    private void moveOutBlackList() {
        // An action sheet with one button besides cancel; a tap outside closes it.
        ActionSheet.createBuilder(PersonalHomepageActivity.this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("放ta出去")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the only other button, so choosing it releases the user;
                        // cancelling or dismissing does nothing.
                        switch (index) {
                            case 0:
                                moveOut();
                                break;
                        }
                    }
                })
                .show();
    }

    public void moveOut() {
        try {
            // Removal and the page update run on the calling thread; if the call throws, the page
            // stays blacklisted and a failure toast shows.
            EMClient.getInstance().contactManager().removeUserFromBlackList(userID);

            if (userBean != null) {
                // The name appears only when the profile has loaded; the release itself does not
                // depend on it.
                Toast.makeText(this, userBean.getName() + "从小黑屋刑满释放了", Toast.LENGTH_SHORT).show();
            }

            // Clears the flag, hides the shade and restores the follow button from the loaded
            // follow state.
            initNotBlackList();
            LogBean logBean = new LogBean(this, "uh", "u", "h", "uh", "u", "h", "remove_blacklist", Integer.parseInt(userID));
            LogManager.log(logBean);
        } catch (HyphenateException e) {
            Toast.makeText(this, "释放失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * 关注与取消关注对方
     */
    private void followAndCancelFollow() {
        // One request both follows and unfollows; the server reply tells which one happened.
        if (!TextUtils.isEmpty(userID)) {
            VolleyRequest<RootBean<String>> volleyRequest = new VolleyRequest<RootBean<String>>();
            volleyRequest.put("r", "userConcern/concern");
            volleyRequest.put("concernUserID", userID);
            volleyRequest.requestPost(this, String.class, new VolleyCallback<RootBean<String>>(this) {
                @Override
                public void onSuccess(RootBean<String> stringRootBean) {
                    int code = stringRootBean.getCode();
                    // Only code 0 changes the page; other codes and network failures leave the
                    // count and the button as they were.
                    if (code == 0) {
                        Toast.makeText(PersonalHomepageActivity.this, stringRootBean.getResults() + "", Toast.LENGTH_SHORT).show();
                        // 粉丝数显示为 "(n)"，取括号内的数字
                        String fansText = mPersonalFansCount.getText().toString();
                        // A result of "已关注" means the user is now followed, and any other result
                        // is taken as an unfollow. For example, fan text "(12)" gives substring(1,
                        // 3) = "12", so a follow shows "(13)" and an unfollow shows "(11)".
                        if ("已关注".equals(stringRootBean.getResults())) {
                            mPersonalFansCount.setText("(" + (Integer.parseInt(fansText.substring(1, fansText.length() - 1)) + 1) + ")");
                            text_follow_person.setText("取消关注");
                            image_follow_person.setImageResource(R.drawable.icon_cancel_follow);
                            // As in the letter case, the log codes depend on whether a login
                            // prompt came before, and isLogin is reset afterwards.
                            if (isLogin) {
                                LogBean logBean = new LogBean(PersonalHomepageActivity.this, "uh", "u", "h", "uh", "u", "h", "notice", Integer.parseInt(userID));
                                LogManager.log(logBean);
                            } else {
                                isLogin = true;
                                LogBean logBean = new LogBean(PersonalHomepageActivity.this, "pl", "u", "r", "uh", "u", "h", "notice", Integer.parseInt(userID));
                                LogManager.log(logBean);
                            }
                        } else {
                            mPersonalFansCount.setText("(" + (Integer.parseInt(fansText.substring(1, fansText.length() - 1)) - 1) + ")");
                            text_follow_person.setText("加关注");
                            image_follow_person.setImageResource(R.drawable.icon_add_follow);
                            if (isLogin) {
                                LogBean logBean = new LogBean(PersonalHomepageActivity.this, "uh", "u", "h", "uh", "u", "h", "unnotice", Integer.parseInt(userID));
                                LogManager.log(logBean);
                            } else {
                                isLogin = true;
                                LogBean logBean = new LogBean(PersonalHomepageActivity.this, "pl", "u", "r", "uh", "u", "h", "unnotice", Integer.parseInt(userID));
                                LogManager.log(logBean);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                }
            });
        }
    }

    /**
     * 跳转到某一个页面
     *
     * @param clazz 需要跳转的新页面
     */
    private <T> void skipToClass(Class<T> clazz) {
        // Starts the page with no type or userID extras.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * 跳转到某一个页面
     *
     * @param clazz 需要跳转的新页面
     * @param type  列表类型
     */
    private <T> void skipToClass(Class<T> clazz, String type) {
        // Nothing is logged or opened when userID is empty.
        if (!TextUtils.isEmpty(userID)) {
            LogBean logBean = null;
            // Each type maps to its own log code; every call in onClick passes one of these six,
            // so logBean is set before it is logged.
            switch (type) {
                case "userPersonalFollow":
                    logBean = new LogBean(this, "uh", "u", "h", "unl", "u", "l", "", Integer.parseInt(userID));
                    break;
                case "userPersonalFans":
                    logBean = new LogBean(this, "uh", "u", "h", "ufl", "u", "l", "", Integer.parseInt(userID));
                    break;
                case "userUploadPhoto":
                    logBean = new LogBean(this, "uh", "u", "h", "uil", "u", "l", "", Integer.parseInt(userID));
                    break;
                case "userComment":
                    logBean = new LogBean(this, "uh", "u", "h", "ucl", "u", "l", "", Integer.parseInt(userID));
                    break;
                case "userPraise":
                    logBean = new LogBean(this, "uh", "u", "h", "upl", "u", "l", "", Integer.parseInt(userID));
                    break;
                case "userSendPost":
                    logBean = new LogBean(this, "uh", "u", "h", "ubl", "u", "l", "", Integer.parseInt(userID));
                    break;
            }
            LogManager.log(logBean);

            Intent intent = new Intent(this, clazz);
            // The target page gets both the list type and the user id.
            intent.putExtra("type", type);
            intent.putExtra("userID", userID);
            startActivity(intent);
        }
    }
    /**
     * Created together with the activity, so it exists before onClick registers it with the menu;
     * true shows the blacklisted state and false restores the follow state.
     */
    PersonalHomePageMenu.OnMoveBlackListLitener onMoveBlackListLitener = new PersonalHomePageMenu.OnMoveBlackListLitener() {
        @Override
        public void moveToBlack(boolean isSuccess) {
            if (isSuccess) {
                initIsBlackList();
            } else {
                initNotBlackList();
            }
        }
    };
}
