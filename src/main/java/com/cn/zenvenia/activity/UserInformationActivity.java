/*
 * Shows another user's profile page for the id passed in the "userID" extra, and lets the viewer
 * follow them, send a private letter, manage the blacklist or open lists of that user's activity.
 * Each onResume fetches the profile again with GET "user/userData" and binds it into the views.
 * bindUserData then checks the Hyphenate contact blacklist to decide which state to show: the
 * blacklisted state (a shade over the avatar) or the concern state (follow/letter buttons driven
 * by userBean). The fields blacklisted, noticeOn and userBean are shared across the click
 * handlers, the network callbacks and the menu listener. A shake tracker is rebuilt on each resume
 * and stopped in onStop.
 */
package com.cn.zenvenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ActionSheet;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.BlacklistMenu;
import com.cn.zenvenia.widget.RoundImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class UserInformationActivity extends FragmentActivity implements View.OnClickListener {

    private RoundImageView headerImage;//用户头像
    private RoundImageView blackShadeImage;//黑名单遮罩头像
    private ImageView backButton;//返回按钮
    private ImageView blacklistMenuButton;//菜单按钮
    private ImageView sexImage;//用户性别
    private ImageView followImage;
    private TextView nameText;//用户名
    private TextView ageText;//用户萌龄
    private TextView signatureText;//用户签名
    private TextView followCountText;//用户关注数量
    private TextView followText;//关注文字显示
    private TextView fansCountText;//用户被关注数量
    private TextView uploadPhotoCountText;//上传图片数量
    private TextView commentCountText;//评论数量
    private TextView praiseCountText;//点赞数量
    private TextView postCountText;//投帖数量
    private LinearLayout followPersonLayout;//关注按钮的布局
    private LinearLayout followLayout;//关注人数布局
    private LinearLayout fansLayout; //粉丝人数布局
    private RelativeLayout toolbarLayout;; // 标题
    private RelativeLayout photoLayout;// 图片个数
    private RelativeLayout commentLayout; // 评论个数
    private RelativeLayout praiseLayout; // 赞个数
    private RelativeLayout postLayout;//投帖个数
    private Button letterButton;
    private String userId;//上个页面传过来的用户ID
    private UserBean userBean;//用户头部信息的实体类
    protected ImageLoader imageLoader;//加载图片
    protected DisplayImageOptions displayOptions;

    /**
     * Local copy of the blacklisted usernames. bindUserData clears and refills it on every bind,
     * and the background server fetch may append to it later on the UI thread.
     */
    private ArrayList<String> blackUsernames = new ArrayList<String>();
    /**
     * Mirrors which state is on screen: showBlacklisted sets it to true and showConcernState sets
     * it to false. While it is true, onClick sends follow and letter clicks to the release sheet
     * in concernUser.
     */
    public boolean blacklisted = false;
    /**
     * Set to false when a click from a logged-out viewer opens the login dialog. The next letter
     * click or follow result then logs with the "pl" source and sets it back to true, so only that
     * first action after the dialog is tagged.
     */
    public boolean noticeOn = true;
    /**
     * Null until the first onResume, because startTracker builds it there.
     */
    private ShakeListener pageTracker = null;

    /**
     * Registered on each BlacklistMenu this page opens. A toggle to true switches the page to the
     * blacklisted view, and a toggle to false switches it back to the concern view.
     */
    BlacklistMenu.MenuListener menuListener = new BlacklistMenu.MenuListener() {

        @Override
        public void onMenuToggled(boolean toggled) {
            if (toggled) {
                showBlacklisted();
            } else {
                showConcernState();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with onPageDestroy in onDestroy.
        LogReporter.onPageCreate(this);
        setContentView(R.layout.activity_personal_homepage);
        imageLoader = ImageLoader.getInstance();
        // Images are decoded as RGB_565 and cached in memory and on disk. The same placeholder is
        // used while loading, for an empty URI and on failure.
        displayOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.jiazaitu)
                .showImageForEmptyUri(R.drawable.jiazaitu)
                .showImageOnFail(R.drawable.jiazaitu)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // This runs after setContentView, so the layout that is already inflated is not styled by
        // it.
        setTheme(R.style.ActionSheetStyleIOS7);
        // May be null when the extra is absent. loadUserData, toggleConcern and openUserBehavior
        // do nothing on an empty id. The logging calls use Integer.parseInt(userId), so userId
        // must be a decimal integer string.
        userId = getIntent().getStringExtra("userID");

        // Must run before any binding, because bindUserData and the show methods write into the
        // view fields assigned here.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogReporter.onPageDestroy(this);
    }

    /**
     * Runs from onResume, so the profile is fetched again each time the page returns to the front.
     * A failed request changes nothing, and the views keep what the previous bind put there.
     */
    private void loadUserData() {
        if (!TextUtils.isEmpty(userId)) {
            VolleyRequest<UserBean> mUserInfoRequest = new VolleyRequest<UserBean>();
            mUserInfoRequest.put("r", "user/userData");
            mUserInfoRequest.put("userID", userId);
            mUserInfoRequest.requestGet(this, UserBean.class, new VolleyCallback(this) {
                @Override
                public void onSuccess(Object data) {
                    onUserDataLoaded((RootBean<UserBean>) data);
                }

                public void onUserDataLoaded(RootBean<UserBean> userDataBean) {
                    // userBean is replaced even when the results are null. After that,
                    // showConcernState returns early and leaves the follow views untouched.
                    userBean = userDataBean.getResults();
                    if (userBean != null) {
                        bindUserData();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {

                }
            });
        }
    }

    /**
     * 初始化组件
     */
    @SuppressLint("InlinedApi")
    private void initViews() {
        followPersonLayout = (LinearLayout) findViewById(R.id.llayout_follow_person);
        followLayout = (LinearLayout) findViewById(R.id.llayout_personal_follow);
        fansLayout = (LinearLayout) findViewById(R.id.llayout_personal_fans);
        toolbarLayout = (RelativeLayout) findViewById(R.id.rlayout_toorbar);
        photoLayout = (RelativeLayout) findViewById(R.id.rlayout_personal_photo);
        commentLayout = (RelativeLayout) findViewById(R.id.rlayout_persoal_comment);
        praiseLayout = (RelativeLayout) findViewById(R.id.rlayout_personal_praise);
        postLayout = (RelativeLayout) findViewById(R.id.rlayout_personal_post);
        headerImage = (RoundImageView) findViewById(R.id.mPersonalHeader);
        blackShadeImage = (RoundImageView) findViewById(R.id.mBlackShadeHeader);
        backButton = (ImageView) findViewById(R.id.btn_back_press);
        blacklistMenuButton = (ImageView) findViewById(R.id.image_blacklist_menu);
        sexImage = (ImageView) findViewById(R.id.mPersonalSex);
        followImage = (ImageView) findViewById(R.id.image_follow_person);

        // The font is applied only to the four counters below; the other texts keep the layout's
        // font.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Gobold2.ttf");

        ageText = (TextView) findViewById(R.id.mPersonalAge);
        nameText = (TextView) findViewById(R.id.mPersonalName);
        signatureText = (TextView) findViewById(R.id.mPersonalSignature);

        followCountText = (TextView) findViewById(R.id.mPersonalFollowCount);
        fansCountText = (TextView) findViewById(R.id.mPersonalFansCount);

        uploadPhotoCountText = (TextView) findViewById(R.id.mUploadPhotoCount);
        commentCountText = (TextView) findViewById(R.id.mCommentCount);
        praiseCountText = (TextView) findViewById(R.id.mPraiseCount);
        postCountText = (TextView) findViewById(R.id.mPostCount);
        uploadPhotoCountText.setTypeface(typeFace);
        commentCountText.setTypeface(typeFace);
        praiseCountText.setTypeface(typeFace);
        postCountText.setTypeface(typeFace);

        followText = (TextView) findViewById(R.id.text_follow_person);
        letterButton = (Button) findViewById(R.id.btn_letter_person);

        // All of these views share onClick, which branches on the view id.
        followPersonLayout.setOnClickListener(this);
        letterButton.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        blacklistMenuButton.setOnClickListener(this);
    }

    /**
     * 展示用户数据
     */
    private void bindUserData() {
        // Fills the header, counters and blacklist state from userBean. It must only be called
        // while userBean is non-null.
        imageLoader.displayImage(userBean.getImages(), headerImage, displayOptions);

        // Only the value "2" selects the girl icon; any other value, including null, shows the boy
        // icon.
        if ("2".equals(userBean.getSex())) {
            sexImage.setImageResource(R.drawable.image_girl);
        } else {
            sexImage.setImageResource(R.drawable.image_boy);
        }
        ageText.setText("萌龄：" + userBean.getMenglin() + "年");
        nameText.setText(userBean.getName());
        signatureText.setText(userBean.getSignature());

        followCountText.setText("" + userBean.getConcernCount());
        // toggleConcern later parses this text as an integer to add or subtract one, so it has to
        // hold digits only.
        fansCountText.setText("" + userBean.getFansCount());
        uploadPhotoCountText.setText(userBean.getUploadImagesCount());
        commentCountText.setText(userBean.getContentCount());
        praiseCountText.setText(userBean.getPraiseCount());
        postCountText.setText(userBean.getNodeCount());

        // The list is cleared first so that repeated resumes do not pile up duplicate entries.
        blackUsernames.clear();
        // 先去内存中把本地黑名单加载一遍
        List<String> blackListUsernames = EMClient.getInstance().contactManager().getBlackListUsernames();
        if (null != blackListUsernames && blackListUsernames.size() > 0) {
            // When the client already holds a blacklist locally, the decision below is made at
            // once from this copy.
            blackUsernames.addAll(blackListUsernames);
        } else { // 如果内存中为空，则从服务器获取一遍
            // That fetch blocks, so it runs off the UI thread: the page shows the concern state
            // meanwhile, and the blacklisted state once the fetched list holds userId.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<String> fetchedUsernames = EMClient.getInstance().contactManager().getBlackListFromServer();
                        if (null != fetchedUsernames && fetchedUsernames.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This runs on the UI thread because blackUsernames and the
                                    // views are also touched there. It only appends the fetched
                                    // names and switches to the blacklisted view; an empty result
                                    // or an exception leaves the concern state in place.
                                    blackUsernames.addAll(fetchedUsernames);
                                    if (blackUsernames.contains(userId)) {
                                        showBlacklisted();
                                    }
                                }
                            });
                        }
                    } catch (HyphenateException e) {
                        // The exception is only printed, so the page stays in the concern state.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // The outcome is decided from whatever the list holds at this moment. For example, with
        // the list ["42"] and userId "42", blacklisted becomes true and showBlacklisted runs. When
        // the server fetch is still pending, the list is empty and the result is false.
        if (null != blackUsernames && blackUsernames.size() > 0) {
            if (blackUsernames.contains(userId)) {
                blacklisted = true;
            } else {
                blacklisted = false;
            }
        } else {
            blacklisted = false;
        }
        // Both show methods also set blacklisted themselves, so the flag and the display agree
        // after this call.
        if (blacklisted == true) {
            showBlacklisted();
        } else {
            showConcernState();
        }
    }

    @Override

    protected void onResume() {
        super.onResume();

        loadUserData();
        // A new tracker is built on each resume, and onStop stops whichever one is current. Shakes
        // are therefore heard only while the page is visible.
        startTracker();

    }

    private void startTracker() {
        LogBean logBean = new LogBean(this, "uh", "u", "h", "sf", "p", "l", "", 0);
        // The previous tracker is stopped before it is replaced, so only one listener reacts to
        // shakes at a time.
        if (pageTracker != null) {
            pageTracker.stop();
        }
        pageTracker = new ShakeListener(this, logBean);
        pageTracker.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {
                // The shake is handed to the tracker that is current at the moment it fires, with
                // the page as context.
                pageTracker.doShake(UserInformationActivity.this);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        pageTracker.stop();
    }

    /**
     * Besides setting the flag, this swaps the follow icon and text and shows the shade over the
     * avatar. The enabled state of the letter and follow buttons is left as it is.
     */
    private void showBlacklisted() {
        blacklisted = true;
        followImage.setImageResource(R.drawable.image_blacklist_status);
        followText.setText("已拉黑");
        blackShadeImage.setVisibility(View.VISIBLE);
    }

    private void showConcernState() {
        blacklisted = false;
        blackShadeImage.setVisibility(View.GONE);
        // The follow views are left as they are until userBean has loaded. getConcernExists() must
        // be non-null, because a switch on a null
        // String throws. "0" means not followed, "1" means followed, and "2" disables both the
        // follow and the letter buttons. Any other value leaves the views as they were.
        if (userBean == null) {
            return;
        }
        switch (userBean.getConcernExists()) {
            case "0":
                letterButton.setEnabled(true);
                followImage.setEnabled(true);
                followImage.setImageResource(R.drawable.image_add_follow);
                followText.setText("关注");
                break;
            case "1":
                letterButton.setEnabled(true);
                followImage.setEnabled(true);
                followImage.setImageResource(R.drawable.image_cancel_follow);
                followText.setText("已关注");
                break;
            case "2":
                letterButton.setEnabled(false);
                followImage.setEnabled(false);
                followImage.setImageResource(R.drawable.image_add_follow);
                followText.setText("关注");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_press://返回事件监听
                finish();
                break;
            case R.id.image_blacklist_menu:
                // A logged-out viewer gets a login dialog instead of the menu, and noticeOn is
                // cleared so the follow-up action is logged with the "pl" source.
                if (MyApplication.getLoginUser() == null) {
                    noticeOn = false;
                    LogReporter.report(new LogBean(this, "uh", "u", "h", "nl", "u", "r", "", Integer.parseInt(userId)));
                    GoLoginDialogFragment.newInstance("才能进行操作哦~", "残忍拒绝", "马上登录", 18).show(getSupportFragmentManager(), "");
                } else {
                    // A new menu is built on every click, and the listener is attached right after
                    // show.
                    BlacklistMenu blacklistMenu = new BlacklistMenu(this, userId);
                    blacklistMenu.show(blacklistMenuButton);
                    blacklistMenu.setMenuListener(menuListener);
                }
                break;
            case R.id.llayout_follow_person:
                if (MyApplication.getLoginUser() == null) {
                    noticeOn = false;
                    LogReporter.report(new LogBean(this, "uh", "u", "h", "nl", "u", "r", "", Integer.parseInt(userId)));
                    GoLoginDialogFragment.newInstance("才能关注他哦~", "残忍拒绝", "马上登录", 18).show(getSupportFragmentManager(), "");
                } else {
                    // While the user is blacklisted, tapping follow offers to release them instead
                    // of sending a follow request.
                    if (blacklisted) {
                        concernUser();
                    } else {
                        toggleConcern();
                    }
                }
                break;
            case R.id.llayout_personal_follow://关注人数
                openUserBehavior(UserBehaviorActivity.class, "userPersonalFollow");
                break;
            case R.id.llayout_personal_fans://粉丝人数
                openUserBehavior(UserBehaviorActivity.class, "userPersonalFans");
                break;
            case R.id.rlayout_personal_photo://上传图片张数
                openUserBehavior(UserBehaviorActivity.class, "userUploadPhoto");
                break;
            case R.id.rlayout_persoal_comment://评论条数
                openUserBehavior(UserBehaviorActivity.class, "userComment");
                break;
            case R.id.rlayout_personal_praise:
                openUserBehavior(UserBehaviorActivity.class, "userPraise");
                break;
            case R.id.rlayout_personal_post:
                openUserBehavior(UserBehaviorActivity.class, "userSendPost");
                break;
            case R.id.btn_letter_person:
                if (MyApplication.getLoginUser() == null) {
                    noticeOn = false;
                    LogReporter.report(new LogBean(this, "uh", "u", "h", "nl", "u", "r", "", Integer.parseInt(userId)));
                    GoLoginDialogFragment.newInstance("才能私信他哦~", "残忍拒绝", "马上登录", 18).show(getSupportFragmentManager(), "");
                } else {
                    if (blacklisted) {
                        concernUser();
                    } else {
                        // The first letter after a login prompt is logged with the "pl" source,
                        // and that also resets noticeOn. Later letters use "uh".
                        if (noticeOn) {
                            LogReporter.report(new LogBean(this, "uh", "u", "h", "uc", "u", "l", "", Integer.parseInt(userId)));
                        } else {
                            noticeOn = true;
                            LogReporter.report(new LogBean(this, "pl", "u", "r", "uc", "u", "l", "", Integer.parseInt(userId)));
                        }
                        Intent chatIntent = new Intent(this, ChatListActivity.class);
                        // Note the extra key here is "userId", while this page reads its own id
                        // from "userID".
                        chatIntent.putExtra("userId", userId);
                        startActivity(chatIntent);
                    }
                }
                break;
        }
    }

    /**
     * 弹出将用户移出黑名单的选项
     */
    private void concernUser() {
        // Shows an action sheet with a single option. Index 0 calls removeFromBlacklist; cancel
        // and dismiss do nothing.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(new String[]{"放ta出去"})
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        switch (index) {
                            case 0:
                                removeFromBlacklist();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * The Hyphenate call runs on the calling thread. On success it shows a toast with userBean's
     * name, so userBean must already be loaded, then switches to the concern state and logs the
     * removal. On HyphenateException it shows a failure toast and the page stays blacklisted.
     * blackUsernames itself is not changed here.
     */
    public void removeFromBlacklist() {
        try {
            EMClient.getInstance().contactManager().removeUserFromBlackList(userId);
            Toast.makeText(UserInformationActivity.this, userBean.getName() + "从小黑屋刑满释放了", Toast.LENGTH_SHORT).show();
            showConcernState();
            LogReporter.report(new LogBean(this, "uh", "u", "h", "uh", "u", "h", "remove_blacklist", Integer.parseInt(userId)));
        } catch (HyphenateException e) {
            Toast.makeText(UserInformationActivity.this, "释放失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 关注或取消关注
     */
    private void toggleConcern() {
        // The server decides between following and unfollowing. The page learns which one happened
        // only from the result text, so the flip is not guessed on the client.
        if (!TextUtils.isEmpty(userId)) {
            VolleyRequest<String> mConcernRequest = new VolleyRequest<String>();
            mConcernRequest.put("r", "userConcern/concern");
            mConcernRequest.put("concernUserID", userId);
            mConcernRequest.requestPost(this, String.class, new VolleyCallback(this) {
                @Override
                public void onSuccess(Object data) {
                    onConcernResult((RootBean<String>) data);
                }

                public void onConcernResult(RootBean<String> concernDataBean) {
                    // A non-zero code changes nothing and shows no message, and so does a network
                    // failure.
                    if (concernDataBean.getCode() == 0) {
                        Toast.makeText(UserInformationActivity.this, "" + concernDataBean.getResults(), Toast.LENGTH_SHORT).show();
                        // 用户关注后其粉丝数量增加
                        if ("已关注".equals(concernDataBean.getResults())) {
                            fansCountText.setText("" + (Integer.parseInt(fansCountText.getText().toString()) + 1));
                            if (userBean != null) {
                                userBean.setConcernExists("1");
                            }
                            followText.setText("已关注");
                            followImage.setImageResource(R.drawable.image_cancel_follow);
                            if (noticeOn) {
                                LogReporter.report(new LogBean(UserInformationActivity.this, "uh", "u", "h", "uh", "u", "h", "notice", Integer.parseInt(userId)));
                            } else {
                                noticeOn = true;
                                LogReporter.report(new LogBean(UserInformationActivity.this, "pl", "u", "r", "uh", "u", "h", "notice", Integer.parseInt(userId)));
                            }
                        } else {
                            fansCountText.setText("" + (Integer.parseInt(fansCountText.getText().toString()) - 1));
                            if (userBean != null) {
                                userBean.setConcernExists("0");
                            }
                            followText.setText("关注");
                            followImage.setImageResource(R.drawable.image_add_follow);
                            if (noticeOn) {
                                LogReporter.report(new LogBean(UserInformationActivity.this, "uh", "u", "h", "uh", "u", "h", "unnotice", Integer.parseInt(userId)));
                            } else {
                                noticeOn = true;
                                LogReporter.report(new LogBean(UserInformationActivity.this, "pl", "u", "r", "uh", "u", "h", "unnotice", Integer.parseInt(userId)));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {

                }
            });
        }
    }


    /**
     * 打开用户相关行为页面
     */
    private <T> void openUserBehavior(Class<T> cls, String type) {
        // An empty id makes this a no-op. The type picks the log action; each of the six types
        // sent by onClick has a case, and any other type would leave logBean null when it is
        // reported. The target page receives the type, the id and the current userBean, which is
        // null if the profile has not loaded yet.
        if (!TextUtils.isEmpty(userId)) {
            LogBean logBean = null;
            switch (type) {
                case "userPersonalFollow":
                    logBean = new LogBean(this, "uh", "u", "h", "unl", "u", "l", "", Integer.parseInt(userId));
                    break;
                case "userPersonalFans":
                    logBean = new LogBean(this, "uh", "u", "h", "ufl", "u", "l", "", Integer.parseInt(userId));
                    break;
                case "userUploadPhoto":
                    logBean = new LogBean(this, "uh", "u", "h", "uil", "u", "l", "", Integer.parseInt(userId));
                    break;
                case "userComment":
                    logBean = new LogBean(this, "uh", "u", "h", "ucl", "u", "l", "", Integer.parseInt(userId));
                    break;
                case "userPraise":
                    logBean = new LogBean(this, "uh", "u", "h", "upl", "u", "l", "", Integer.parseInt(userId));
                    break;
                case "userSendPost":
                    logBean = new LogBean(this, "uh", "u", "h", "ubl", "u", "l", "", Integer.parseInt(userId));
                    break;
            }
            LogReporter.report(logBean);
            Intent intent = new Intent(this, cls);
            intent.putExtra("type", type);
            intent.putExtra("userID", userId);
            intent.putExtra("userBean", userBean);
            startActivity(intent);
            // The next page slides in from the bottom while this one stays in place.
            overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
        }
    }

}
