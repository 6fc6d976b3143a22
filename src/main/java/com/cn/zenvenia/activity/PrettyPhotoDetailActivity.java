/*
 * Shows a list of pictures in a paging recycler view and lets the user share, save or comment on
 * the page on screen. bindViews reads the intent extras and fills photoList, either from the
 * intent or from a detail request. A page-change callback keeps selectedPosition pointing at the
 * visible entry, and every action reads photoList.get(selectedPosition), so the two must stay in
 * step. Opening a comment swaps operationLayout for commentInputLayout, and keyboard and
 * face-panel callbacks decide when to swap back. A successful share requests a score award and
 * plays a chained animation. Leaving hands photoList and isDataChanged back to the caller through
 * setResult.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.PhotoPagerAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.UserScoreBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ActionStatUtil;
import com.cn.zenvenia.utils.DialogUtils;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.utils.ExternalStorageUtil;
import com.cn.zenvenia.utils.FileCopyUtil;
import com.cn.zenvenia.utils.KeyboardWatcher;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.utils.StorageUtil;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener so one onClick, switching on view id, handles the share, download,
 * comment and title-back taps registered in bindViews.
 */
public class PrettyPhotoDetailActivity extends BaseTitleActivity implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private RelativeLayout operationBar;
    private RelativeLayout backLayout;
    private RelativeLayout integralLayout;
    private LinearLayout operationLayout;
    private LinearLayout shareLayout;
    private LinearLayout downloadLayout;
    private LinearLayout commentLayout;
    private LinearLayout commentInputLayout;
    private KeyboardLayout keyboardLayout;
    private CleverRecyclerView photoPager;
    private PhotoPagerAdapter photoAdapter;
    public CustomFaceEditText commentEditText;
    private TextView integralLabel;
    private TextView integralNumText;
    /**
     * Starts empty and is replaced by the intent's list only before the adapter is built.
     * requestPrettyDetail later clears and refills this same object, so the adapter keeps seeing
     * the current contents.
     */
    private ArrayList<BeautifulPicBean> photoList = new ArrayList<>();
    private ImageView backImage2;
    /**
     * Index of the visible page in photoList. It starts from the intent extra, defaulting to 0,
     * and is updated by the page-change callback.
     */
    private int selectedPosition;
    private InputMethodManager inputMethodManager;
    /**
     * Null-checked before use; it is called with 1 after the keyboard hides and the empty comment
     * input is closed.
     */
    private OnInputStateListener inputStateListener;
    /**
     * Created in onResume and stopped in onPause, so each resume gets a fresh tracker.
     */
    private ShakeListener exposureTracker = null;
    /**
     * Returned to the caller under the extra name "isNotifyData" by both exit paths.
     */
    public boolean isDataChanged = false;
    /**
     * When true, the back key finishes without setting a result; the title back button ignores
     * this flag.
     */
    private boolean isFromProfile = false;
    private boolean isNeedRequestDetail = false;
    /**
     * Set to 1 when the comment bar is opened from here. In sendComment, 1 posts a comment on the
     * picture and 2 posts a reply to replyContentId.
     */
    public int commentType;
    public String replyContentId;
    /**
     * Written when a platform is picked on the share board and read again in
     * shareListener.onResult, so it holds the most recently picked platform.
     */
    private String shareChannel = "";
    /**
     * Overwritten in bindViews by the "imageId" extra and sent as the id parameter of the detail
     * request.
     */
    private String imageId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogReporter.onPageCreate(this);
        // The check is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_pretty_photo_detail);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Must be read before scrollToPosition below uses it.
        selectedPosition = getIntent().getIntExtra("key_selected_position", 0);
        imageId = getIntent().getStringExtra("imageId");
        isFromProfile = getIntent().getBooleanExtra("isFromProfile", false);
        isNeedRequestDetail = getIntent().getBooleanExtra("isNeedRequestDetail", false);
        rootLayout = (RelativeLayout) findViewById(R.id.llayout_root);
        operationBar = (RelativeLayout) findViewById(R.id.rlayout_operation);
        backLayout = (RelativeLayout) findViewById(R.id.rlayout_back);
        integralLayout = (RelativeLayout) findViewById(R.id.integral_layout);
        operationLayout = (LinearLayout) findViewById(R.id.llayout_operation);
        shareLayout = (LinearLayout) findViewById(R.id.llayout_share);
        downloadLayout = (LinearLayout) findViewById(R.id.llayout_download);
        commentLayout = (LinearLayout) findViewById(R.id.llayout_comment);
        commentInputLayout = (LinearLayout) findViewById(R.id.llayout_editext);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.input_listener);
        commentEditText = (CustomFaceEditText) findViewById(R.id.mCommentEditText);
        // init runs before the keyboard layout and the send listener are attached to the edit
        // text.
        commentEditText.init();
        commentEditText.setKeyboardLayout(keyboardLayout);
        commentEditText.setOnCustomFaceEditTextLitener(commentEditListener);
        integralLabel = (TextView) findViewById(R.id.tv_integral);
        integralNumText = (TextView) findViewById(R.id.tv_integral_num);
        backImage2 = (ImageView) findViewById(R.id.generalTitleBackImg);
        photoPager = (CleverRecyclerView) findViewById(R.id.cleverRecyclerView);
        photoPager.setScrollAnimationDuration(300);
        photoPager.setOrientation(0);
        // Without the detail request the caller's list is shown, as in LookBigImageByViewPagerActivity.
        if (!isNeedRequestDetail) {
            photoList = (ArrayList<BeautifulPicBean>) getIntent().getSerializableExtra("photoList");
        }
        // Must follow the intent read above: the adapter holds whatever list object photoList
        // refers to at this point.
        photoAdapter = new PhotoPagerAdapter(this, photoList);
        photoPager.setAdapter(photoAdapter);
        photoPager.scrollToPosition(selectedPosition);
        // Keeps selectedPosition equal to the page on screen, which the share, download and
        // comment actions index with.
        photoPager.setOnPageChangedListener(new CleverRecyclerView.a() {
            @Override
            public void a(int position) {
                selectedPosition = position;
            }
        });
        shareLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        backImage2.setOnClickListener(this);

        initListeners();
        // Runs after the listeners are wired. Until the response arrives, the pager shows the
        // empty initial list.
        if (isNeedRequestDetail) {
            requestPrettyDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume to pair with the stop() in onPause.
        initExposureTracker();
    }

    private void initExposureTracker() {
        // The LogBean is built once per resume and passed to the tracker, which uses it when
        // doShake is called.
        LogBean bean = new LogBean(this, "id", "i", "d", "sf", "p", "l", "", 0);
        exposureTracker = new ShakeListener(this, bean);
        exposureTracker.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                exposureTracker.doShake(PrettyPhotoDetailActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        exposureTracker.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreate.
        LogReporter.onPageDestroy(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initListeners() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Face-panel visibility carries state between these callbacks and the keyboardLayout
        // handler below. INVISIBLE means the keyboard took over, and GONE means the panel is
        // closed.
        KeyboardWatcher.observe(this, new KeyboardWatcher.KeyboardStateListener() {
            // Showing the keyboard makes the face panel INVISIBLE rather than GONE. That is the
            // value the -1 case below looks for before collapsing the panel.
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                // 软键盘显示回调
                commentEditText.facePanel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onKeyboardHide(int keyboardHeight) {
                // Closes the input only when the face panel is already GONE, so the user is not
                // switching to faces, and the text is blank after trimming. Typed text keeps the
                // bar open.
                if (commentEditText.facePanel != null && commentEditText.facePanel.getVisibility() == View.GONE && TextUtils.isEmpty(commentEditText.getText().trim())) {
                    hideCommentInput();
                    if (inputStateListener != null) {
                        inputStateListener.onStateChanged(1);
                    }
                    // Restores the default comment hint each time the empty input is closed here.
                    commentEditText.setHintText("说点什么吧...");
                }
            }
        });
        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.OnKbdStateListener() {

            // Only states -1 and -2 change anything; every other value falls through to default.
            @Override
            public void onKbdStateChanged(int state) {
                switch (state) {
                    case -1:
                        if (inputMethodManager != null) {
                            inputMethodManager.isActive();
                        }
                        // An INVISIBLE panel was hidden by onKeyboardShow. This resets the
                        // soft-input mode to resize with the keyboard kept hidden, then collapses
                        // the panel to GONE.
                        if (commentEditText.facePanel.getVisibility() == View.INVISIBLE) {
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            commentEditText.facePanel.setVisibility(View.GONE);
                        }
                        break;
                    case -2:
                        // With the face panel closed, the typed text is discarded and the input
                        // bar is swapped back for the operation bar.
                        if (commentEditText.facePanel.getVisibility() == View.GONE) {
                            commentEditText.setText("");
                            hideCommentInput();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * A field initializer, so it exists before bindViews attaches it at construction time. Only
     * the send callback acts, passing the text to sendComment.
     */
    CustomFaceEditText.FaceEditListener commentEditListener = new CustomFaceEditText.FaceEditListener() {
        @Override
        public void onSendClick(TextView mCommentEditText, String editText) {
            sendComment(editText);
        }

        @Override
        public void onFaceClick(ImageView faceImage) {

        }

        @Override
        public void onInputClick() {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.generalTitleBackImg:
                Intent intent = new Intent();
                // The caller receives the flag and the possibly updated list, including comment
                // counts changed by sendComment.
                intent.putExtra("isNotifyData", isDataChanged);
                intent.putExtra("photoList", photoList);
                setResult(RESULT_OK, intent);
                android.support.v4.app.a.b(this);
                break;
            case R.id.llayout_share:
                showShareBoard();
                break;
            case R.id.llayout_download:
                saveImageWithPrompt();
                break;
            case R.id.llayout_comment:
                // Without a logged-in user, the login prompt dialog opens instead of the input
                // bar.
                if (MyApplication.getLoginUser() == null) {
                    GoLoginDialogFragment.newInstance("才能评论哦", "残忍拒绝", "立刻去登录", 12).show(getSupportFragmentManager(), "");
                } else {
                    // Acts as a toggle: a hidden input bar opens, and a visible one closes.
                    if (View.GONE == commentInputLayout.getVisibility()) {
                        commentType = 1;
                        final BeautifulPicBean bean = photoList.get(selectedPosition);
                        // Integer.parseInt requires the picture id to be a numeric string.
                        LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "id", "i", "d", "ic", "i","r","comment",Integer.parseInt(bean.getId())));
                        showCommentInput();
                    } else {
                        // Closes the bar directly, without the face-panel and soft-input reset
                        // that hideCommentInput performs.
                        operationLayout.setVisibility(View.VISIBLE);
                        commentInputLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听回退键
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if (!isFromProfile) {
                Intent intent = new Intent();
                intent.putExtra("isNotifyData", isDataChanged);
                intent.putExtra("photoList", photoList);
                setResult(RESULT_OK, intent);
            }
            android.support.v4.app.a.b(this);
        }
        // Returns false for every key without calling super, so no key is reported as consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK first, so platform callbacks reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The returned positionBean is matched by id. The last matching index wins, and no
            // match keeps the current page. For ids "5","8","9" and a returned "8", the pager
            // scrolls to index 1.
            case 100:
                if (resultCode == RESULT_OK) {
                    BeautifulPicBean positionBean = (BeautifulPicBean) data.getSerializableExtra("positionBean");
                    int tmpPosition = selectedPosition;
                    for (int i = 0; i < photoList.size(); i++) {
                        if (positionBean.getId().equals(photoList.get(i).getId())) {
                            tmpPosition = i;
                        }
                    }
                    photoPager.scrollToPosition(tmpPosition);
                }
                break;
            default:
                break;
        }
    }

    private void showShareBoard() {
        // Assigns a progress dialog to the share SDK's static Config.dialog before the board
        // opens.
        Config.dialog = DialogUtils.createProgressDialog(PrettyPhotoDetailActivity.this, "");
        // Captured when the board opens, so the shared picture is the one selected at that moment.
        final BeautifulPicBean photo = photoList.get(selectedPosition);
        // These six platforms are the only choices, which is why the branches below cover every
        // case.
        new ShareAction(this).setDisplayList(
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE
        ).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                // Every platform shares the picture built from its image URL.
                UMImage thumb = new UMImage(PrettyPhotoDetailActivity.this, photo.getImages());
                // Sina gets a promotional text and no target URL. QZone gets a title containing
                // the image link and a download-page target. The rest use the image URL itself as
                // the target.
                if (share_media == SHARE_MEDIA.SINA) {
                    shareChannel = "weibo";
                    new ShareAction(PrettyPhotoDetailActivity.this).setPlatform(share_media).setCallback(shareListener)
                            .withTitle("")
                            .withText("我在星图绘本看到一张超赞的图片，安利给小伙伴！" + "分享自@星图绘本（想看更多？下载星图绘本App：http://m.comic-app.example/guanwangdownload.html）")
                            .withMedia(thumb)
                            .share();
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    shareChannel = "Qzone";
                    new ShareAction(PrettyPhotoDetailActivity.this).setPlatform(share_media).setCallback(shareListener)
                            .withTitle("我在星图绘本看到一张超赞的图片，图片链接：" + photo.getImages() + ",安利给小伙伴！")
                            .withText("分享自@星图绘本（想看更多？下载星图绘本App：http://m.comic-app.example/guanwangdownload.html）")
                            .withMedia(thumb)
                            .withTargetUrl("http://m.comic-app.example/guanwangdownload.html")
                            .share();
                } else {
                    // Only the channel name differs among these four; the share call is shared.
                    if (share_media == SHARE_MEDIA.QQ) {
                        shareChannel = "QQ";
                    } else if (share_media == SHARE_MEDIA.WEIXIN) {
                        shareChannel = "wechat";
                    } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        shareChannel = "wechat_circle";
                    } else if (share_media == SHARE_MEDIA.WEIXIN_FAVORITE) {
                        shareChannel = "wechat_favorite";
                    }
                    new ShareAction(PrettyPhotoDetailActivity.this)
                            .setPlatform(share_media)
                            .setCallback(shareListener)
                            .withMedia(thumb)
                            .withTargetUrl(photo.getImages())
                            .share();
                }
                // Logged on the board click, before the platform reports success or failure.
                LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "id", "i", "d","is","i","r", shareChannel,Integer.parseInt(photo.getId())));
            }
        })
                .open();
    }

    /**
     * Only success has an effect: it logs with the stored shareChannel, requests a score award and
     * records a "share" stat for logged-in users. Errors and cancels are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "is", "i", "r","is","i","a", shareChannel,0));
            // requestAddScore repeats the login check itself, so logged-out users get no request.
            requestAddScore();
            if (MyApplication.getLoginUser() != null){
                ActionStatUtil.onEvent(PrettyPhotoDetailActivity.this,"share");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Issues a GET with the route, the stored imageId and withPraise=1. A non-null response
     * replaces the list contents with its single bean, or with nothing when the bean is null. A
     * failure leaves the list unchanged.
     */
    public void requestPrettyDetail() {
        VolleyRequest<RootBean<BeautifulPicBean>> request = new VolleyRequest<>();
        request.put("r", "prettyImages/detail");
        request.put("id",imageId);
        request.put("withPraise","1");
        request.requestGetNoCancel(this, BeautifulPicBean.class,
                new VolleyCallback<RootBean<BeautifulPicBean>>(this) {
                    @Override
                    public void onSuccess(RootBean<BeautifulPicBean> result) {
                        if (null != result) {
                            BeautifulPicBean tmpBean = result.getResults();
                            // Cleared in place rather than reassigned, so the adapter built in
                            // bindViews keeps the same list reference.
                            photoList.clear();
                            if (null != tmpBean){
                                photoList.add(result.getResults());
                            }
                            photoAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                    }
                }
        );
    }

    /**
     * Decrements the string count of every entry sharing the current picture's id, so "12" becomes
     * "11". Entries with a null count are skipped, and the adapter is not refreshed here.
     */
    public void decreaseCommentCount() {
        final BeautifulPicBean bean = photoList.get(selectedPosition);
        for (BeautifulPicBean picBean : photoList) {
            if (picBean.getId().equals(bean.getId()) && null != picBean.getContentCount()) {
                picBean.setContentCount("" + (Integer.parseInt(picBean.getContentCount()) - 1));
            }
        }
    }

    /**
     * Re-checks login, because the input bar may outlive the session. The route and id parameter
     * come from commentType, and "type" 3 and the content are added for both routes.
     */
    private void sendComment(String content) {
        final BeautifulPicBean photo = photoList.get(selectedPosition);
        if (MyApplication.getLoginUser() == null) {
            LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "ic", "i", "r","nl","i","r","comment",Integer.parseInt(photo.getId())));
            GoLoginDialogFragment.newInstance("才能评论哦", "残忍拒绝", "立刻去登录", 12).show(getSupportFragmentManager(),"");
        } else {
            VolleyRequest<RootBean<CommentBean>> request = new VolleyRequest<>();
            switch (commentType) {
                case 1:
                    request.put("r", "content/commentMessage");
                    request.put("valueID", photo.getId());
                    LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "pl", "i", "r","ic","i","a","comment",Integer.parseInt(photo.getId())));
                    break;
                case 2:
                    request.put("r", "content/replyMessage");
                    request.put("contentID", replyContentId);
                    LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "pl", "i", "r","ir","i","a","reply",Integer.parseInt(photo.getId())));
                    break;
                default:
                    break;
            }
            // Added after the switch, so it applies to both comment and reply posts.
            request.put("type", 3);
            request.put("content", content);
            // The loading dialog is shown once the request is issued, and both callbacks dismiss
            // it.
            request.requestPost(this, CommentBean.class,
                    new VolleyCallback<RootBean<CommentBean>>(this) {
                        @Override
                        public void onSuccess(RootBean<CommentBean> result) {
                            dismissLoadingDialog();
                            CommentBean commentBean = result.getResults();
                            // Adds the new comment to the comment adapter of the adapter's current
                            // holder.
                            photoAdapter.getCurrentHolder().commentAdapter.addComment(commentBean);
                            // Increments the string count on every entry with the same id, so "3"
                            // becomes "4". Duplicates in the list stay consistent.
                            for (BeautifulPicBean picBean : photoList) {
                                if (picBean.getId().equals(photo.getId()) && null != picBean.getContentCount()) {
                                    picBean.setContentCount("" + (Integer.parseInt(picBean.getContentCount()) + 1));
                                }
                            }
                            photoAdapter.getCurrentHolder().commentAdapter.notifyDataSetChanged();
                            Toast.makeText(PrettyPhotoDetailActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
                            ActionStatUtil.onEvent(PrettyPhotoDetailActivity.this,"comment");
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                            dismissLoadingDialog();
                        }
                    }
            );
            showLoadingDialog("");
        }
    }

    /**
     * With an SD card present, the storage-choice dialog appears only the first time. The flag is
     * cleared before the dialog shows, so cancelling does not bring it back. Every other path
     * saves immediately using the current MyApplication.isSaveToSd.
     */
    private void saveImageWithPrompt() {
        if (MyApplication.hasSdCard) {
            boolean isfirstsavetosd = PrefsAccessor.getInstance(PrettyPhotoDetailActivity.this).getBoolean("key_isfirstsavetosd", true);
            if (isfirstsavetosd){
                PrefsAccessor.getInstance(PrettyPhotoDetailActivity.this).saveBoolean("key_isfirstsavetosd",false);
                // Theme index 0 picks the light dialog style.
                boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;

                SimpleDialog.Builder builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment dialogFragment) {
                        // Compares against the first list item, which selects device storage; any
                        // other selection chooses the SD card. Both branches persist the choice,
                        // update MyApplication and then save.
                        if (getSelectedValue().equals("下载到本机")) {
                            PrefsAccessor.getInstance(PrettyPhotoDetailActivity.this).saveBoolean("key_issavetosd", false);
                            MyApplication.setSaveToSd(false);
                            LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "sdm", "i", "a","mch","i","a","",0));
                            saveImageToDisk();
                        } else {
                            PrefsAccessor.getInstance(PrettyPhotoDetailActivity.this).saveBoolean("key_issavetosd", true);
                            MyApplication.setSaveToSd(true);
                            LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "sdm", "i", "a","sdch","i","a","",0));
                            saveImageToDisk();
                        }
                        super.onPositiveActionClicked(dialogFragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment dialogFragment) {
                        super.onNegativeActionClicked(dialogFragment);
                        PrefsAccessor.getInstance(PrettyPhotoDetailActivity.this).saveBoolean("key_issavetosd", false);
                        MyApplication.setSaveToSd(false);
                        LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "sdm", "i", "a","mch","i","a","",0));
                    }
                };
                // Index 0 is preselected, so pressing the positive button without changing
                // anything chooses device storage.
                builder.items(new String[]{"下载到本机", "下载到SD卡"}, 0)
                        .title("此选择可以在设置中修改")
                        .positiveAction("确定")
                        .negativeAction("取消");
                DialogFragment.newInstance(builder).show(getSupportFragmentManager(), "");
                LogReporter.log(new LogBean(PrettyPhotoDetailActivity.this, "ibd", "i", "d","sdm","i","a","",0));
            } else {
                saveImageToDisk();
            }
        } else {
            saveImageToDisk();
        }
    }

    /**
     * Copies the image loader's disk-cache file for the source image URL. If the image is not in
     * that cache, nothing is saved and no message is shown.
     */
    private void saveImageToDisk() {
        final BeautifulPicBean bean = photoList.get(selectedPosition);
        File oldFile = ImageLoader.getInstance().getDiskCache().get(bean.getSourceImages());
        if (oldFile.exists()) {
            String storePath = "";
            // The target name is the cache file name plus ".jpg". For example, cache file "abc"
            // becomes ".../abc.jpg" in the chosen directory.
            if (MyApplication.isSaveToSd) {
                storePath = ExternalStorageUtil.getSdCardPath() + "/Android/data/" + MyApplication.getContext().getPackageName()
                        + "/" + oldFile.getName() + ".jpg";
                getExternalFilesDir(null);
            } else {
                storePath = StorageUtil.getSaveDirPath() + "/" + oldFile.getName() + ".jpg";
            }
            File newFile = new File(storePath);
            // An existing target is treated as already saved and is not overwritten.
            if (newFile.exists()) {
                showToast("已保存" + storePath);
            } else {
                try {
                    FileCopyUtil.copyFile(oldFile.getAbsolutePath(), storePath);
                    // The media-scanner broadcast lets the gallery index the new file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(storePath));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    showToast("保存成功!" + storePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("保存失败!");
                    return;
                }
                // Logged only after a copy that did not throw IOException.
                LogReporter.log(new LogBean(this, "id", "i", "d","idl","i","a","",Integer.parseInt(bean.getId())));
            }
        }
    }

    /**
     * Posts route userScore/add with type "4" for logged-in users only. A status of 0 starts the
     * animation and shows the awarded score as "+n".
     */
    private void requestAddScore() {
        if (MyApplication.getLoginUser() != null){
            VolleyStringRequest<UserScoreBean> request = new VolleyStringRequest<>();
            request.put("r", "userScore/add");
            request.put("type","4");
            request.requestPost(this, UserScoreBean.class,
                    new VolleyCallback<UserScoreBean>(this) {

                        @Override
                        public void onSuccess(UserScoreBean result) {
                            if (result.getStatus() == 0) {
                                playIntegralAnimation();
                                integralNumText.setText("+"+result.getScore());
                            }
                        }

                        @Override
                        public void onFailure(VolleyError error) {
                        }
                    }
            );
        }
    }

    /**
     * Chains three stages through onAnimationEnd. First a 200 ms grow from zero, pivoted at 80% of
     * the width and at the bottom. Then a 100 ms swell to 1.2 that reverses once, taking about 200
     * ms. Last, a 1000 ms set that moves the view 20 px up and fades it with a 500 ms start
     * offset, after which the layout is set GONE.
     */
    public void playIntegralAnimation() {
        integralLayout.setVisibility(View.VISIBLE);
        float fromScale = 0;
        float toScale = 1;
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.80f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(200);
        // With fillAfter false, each stage ends at the view's normal size and position, so the
        // next stage starts from a clean state.
        scaleAnimation.setFillAfter(false);
        integralLayout.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(false);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(1);
                integralLayout.startAnimation(scaleAnimation);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        TranslateAnimation translateAnimation1 = new TranslateAnimation(0f, 0f, 0, -20f);
                        translateAnimation1.setDuration(1000);
                        translateAnimation1.setFillAfter(false);
                        AlphaAnimation animation1 = new AlphaAnimation(1, 0);
                        animation1.setDuration(500);
                        animation1.setFillAfter(false);
                        animation1.setStartOffset(500);
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.addAnimation(translateAnimation1);
                        animationSet.addAnimation(animation1);
                        animationSet.setDuration(1000);
                        integralLayout.startAnimation(animationSet);
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                integralLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 显示输入框
    public void showCommentInput() {
        // Pairs with hideCommentInput; only one of the operation bar and the input bar is shown at
        // a time.
        operationLayout.setVisibility(View.GONE);
        commentInputLayout.setVisibility(View.VISIBLE);
        commentEditText.showInput();
    }

    // 隐藏输入框
    public void hideCommentInput() {
        // Restores the operation bar, resets the face icon and sets the face panel GONE. The
        // keyboard handlers read GONE as "panel closed".
        commentInputLayout.setVisibility(View.GONE);
        operationLayout.setVisibility(View.VISIBLE);
        commentEditText.faceImage.setImageResource(R.drawable.biaoqing1080);
        commentEditText.facePanel.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Single-method callback; this class calls it with state 1 when the empty input closes after
     * the keyboard hides.
     */
    public interface OnInputStateListener {
        void onStateChanged(int state);
    }

}
