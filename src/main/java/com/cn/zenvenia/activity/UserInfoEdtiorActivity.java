/*
 * Lets the logged-in user edit nickname, signature, sex and avatar, and sign out. Nickname and
 * signature are edited in ValueUpdateActivity and come back through onActivityResult as request
 * codes 100 and 200. The avatar goes through the gallery (code 0) and then a crop (code 2). Sex
 * comes from the ChoiceSexFragment callbacks. Each edit then calls savaUserInformation, which
 * reads every field back from the views and either posts user/update directly or first uploads the
 * cropped file and posts with its URL. Logout syncs collection and reading history through
 * doCloud, clears the stored user and restarts HomeActivity.
 */
package com.cn.zenvenia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.DialogManager;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.SystemPhoto;
import com.android.lib.utilities.Trace;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonCollectionBean;
import com.cn.zenvenia.bean.CartoonHistoryBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.LoginOutRoot;
import com.cn.zenvenia.bean.UpHistoryRootBean;
import com.cn.zenvenia.bean.UploadBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.fragment.ChoiceSexFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ActionSheet;
import com.cn.zenvenia.pic.QiNiuManager;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人资料编辑页面
 */
public class UserInfoEdtiorActivity extends BaseTitleActivity
        implements View.OnClickListener, ActionSheet.ActionSheetListener,
        ChoiceSexFragment.ChoiceListner {
    /**
     * These labels are the working copy of the profile: updateUserInfoFromServer sends whatever
     * text they show, not the fields of the stored UserBean.
     */
    private TextView mUserInfoEditorNickLabel, mUserInfoEditorNoteLabel,
            mUserInfoEditorSexLabel;

    /**
     * The sex image's tag holds the sex code that is sent as "sex"; the label shows the 保密 text
     * for code 0 instead of an icon.
     */
    private ImageView mUserInfoEditorIconImg, mUserInfoEditorSexImg;

    private SystemPhoto systemPhoto;
    /**
     * Path of the cropped avatar. It is null until a picture is picked from the gallery. Once set
     * it is cleared only when the crop is cancelled, so every later save on this screen uploads the picture again before the
     * profile update, including nickname, signature and sex changes.
     */
    private String savePath;
    private SharedPreferences sharefs;
    /** Uploads queued by doCloud that have not succeeded yet. */
    private int uploadsLeft;
    /**
     * Used only by unionLogout, to revoke the social-login authorizations on logout.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    /**
     * Taken from the isClick extra that ValueUpdateActivity returns, and set back to false when a
     * profile update fails.
     */
    private boolean isClick = false;

    private LinearLayout Userinfo_Out;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skin registration here is paired with the unregister in onDestroy, so the activity is
        // not kept by SkinManager after it is gone.
        SkinManager.getInstance().register(this);
        LogManager.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
        SkinManager.getInstance().unregister(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_profile_userinfo_editor);
    }

    @Override
    public void initializeView() {
        super.initializeView();

        findViewById(R.id.mNickLayout).setOnClickListener(this);
        findViewById(R.id.mSexLayout).setOnClickListener(this);
        findViewById(R.id.mNoteLayout).setOnClickListener(this);
        findViewById(R.id.mUserInfoIBtn).setOnClickListener(this);
        mUserInfoEditorNickLabel = (TextView) findViewById(R.id.mUserInfoEditorNickLabel);
        mUserInfoEditorNoteLabel = (TextView) findViewById(R.id.mUserInfoEditorNoteLabel);
        mUserInfoEditorSexLabel = (TextView) findViewById(R.id.mUserInfoEditorSexLabel);

        mUserInfoEditorIconImg = (ImageView) findViewById(R.id.mUserInfoEditorIconImg);
        mUserInfoEditorSexImg = (ImageView) findViewById(R.id.mUserInfoEditorSexImg);


        Userinfo_Out = (LinearLayout)findViewById(R.id.Userinfo_Out);

        mUserInfoEditorIconImg.setOnClickListener(this);
        Userinfo_Out.setOnClickListener(this);
    }

    @Override
    public void initializeData() {
        super.initializeData();
        setTitle("编辑个人资料");
        setTheme(R.style.ActionSheetStyleIOS7);

        // SystemPhoto opens the gallery and the crop screen; their results come back to
        // onActivityResult as request codes 0 and 2.
        systemPhoto = new SystemPhoto(this);

        // The screen needs a logged-in user: initializeUserInfo reads the fields of this bean
        // directly, with no null check.
        UserBean loginUser = MyApplication.getLoginUser();
        // 用户信息编辑
        initializeUserInfo(loginUser);
    }

    /**
     * 用户信息初始化
     *
     * @param user
     */
    private void initializeUserInfo(UserBean user) {
        mUserInfoEditorNickLabel.setText(user.getName());
        mUserInfoEditorNoteLabel.setText(user.getSignature());
        // The raw sex value is stored first. For 0, 1 and 2 the switch below replaces it with an
        // Integer; any other value stays as the tag and is what a later save sends.
        mUserInfoEditorSexImg.setTag(user.getSex());
        imageLoader.displayImage(user.getImages(), mUserInfoEditorIconImg);
        // 0 hides the icon and shows the 保密 text, 1 shows the nan icon and 2 the nv icon. Other
        // values leave both views as the layout defines them.
        int sex = Integer.valueOf(user.getSex());
        switch (sex) {
            case 0:
                mUserInfoEditorSexImg.setImageResource(R.drawable.nv);
                mUserInfoEditorSexImg.setTag(0);
                mUserInfoEditorSexImg.setVisibility(View.GONE);
                mUserInfoEditorSexLabel.setVisibility(View.VISIBLE);
                mUserInfoEditorSexLabel.setText("保密");
                break;
            case 1:
                mUserInfoEditorSexImg.setImageResource(R.drawable.nan);
                mUserInfoEditorSexImg.setTag(1);
                mUserInfoEditorSexImg.setVisibility(View.VISIBLE);
                mUserInfoEditorSexLabel.setVisibility(View.GONE);
                break;
            case 2:
                mUserInfoEditorSexImg.setImageResource(R.drawable.nv);
                mUserInfoEditorSexImg.setTag(2);
                mUserInfoEditorSexImg.setVisibility(View.VISIBLE);
                mUserInfoEditorSexLabel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mNickLayout:
                goNickUpdate();
                LogBean logBean = new LogBean(UserInfoEdtiorActivity.this, "psi", "p", "h", "psin", "p", "r", "", 0);
                LogManager.log(logBean);
                break;

            case R.id.mSexLayout:
                // The choice comes back through onNanClick or onNvClick, which update the views
                // and save at once.
                ChoiceSexFragment.show(getSupportFragmentManager());
                break;

            case R.id.mNoteLayout:
                goNoteUpdate();
                LogBean noteClickLog = new LogBean(UserInfoEdtiorActivity.this, "psi", "p", "h", "psis", "p", "r", "", 0);
                LogManager.log(noteClickLog);
                break;
            case R.id.mUserInfoEditorIconImg:
                // The sheet offers one option, the gallery at index 0, which onOtherButtonClick
                // handles.
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("图库")
                        .setCancelableOnTouchOutside(true)
                        .setListener(this).show();
                break;
            case R.id.mUserInfoIBtn:
                // The save button sends the current view values again, and re-uploads the avatar
                // if savePath is still set.
                savaUserInformation();
                break;
            case R.id.Userinfo_Out:
                DialogManager.getInstance(UserInfoEdtiorActivity.this).createNormalDialog("温馨提示", "是否退出登录?",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                // unionLogout revokes the Sina, QQ and WeChat authorizations
                                // whatever type is passed; only login types above 1 call it.
                                if(MyApplication.getLoginUser().getLogintype() > 1){
                                    unionLogout(MyApplication.getLoginUser().getLogintype());
                                }
                                //异步请求退出接口
                                 VolleyStringRequest<LoginOutRoot> volleyStringRequest = new VolleyStringRequest<LoginOutRoot>();
                                volleyStringRequest.put("r", "user/logout");
                                // The request is asynchronous. goLogin below clears local state
                                // without waiting for it. The instant-messaging logout happens
                                // whether or not the server call succeeds.
                                volleyStringRequest.requestPost(UserInfoEdtiorActivity.this, LoginOutRoot.class, new VolleyCallback<LoginOutRoot>(UserInfoEdtiorActivity.this) {
                                    @Override
                                    public void onSuccess(LoginOutRoot response) {
                                        //退出环信
                                        logoutChat();
                                        LogBean logoutLog = new LogBean(UserInfoEdtiorActivity.this, "psi", "p", "h", "psie", "p", "a", "", 0);
                                        LogManager.log(logoutLog);
                                    }

                                    @Override
                                    public void onFailure(VolleyError error) {
                                        Log.i("login", "server loginout failed = " + error.getMessage());
                                        logoutChat();
                                    }
                                });
                                // goLogin runs right after the logout request is queued. It clears
                                // the local user and finishes this activity, so the callbacks
                                // above run after the screen has started closing.
                                goLogin();

                                dialog.dismiss();
                            }
                        }).show();
            default:
                break;
        }
    }

    /**
     * 获取七牛上传的token
     *
     * @throws FileNotFoundException
     */
    private void getUploadToken() throws FileNotFoundException {
        // The token request carries the file's MD5, extension and size. The answer supplies the
        // upload key and token, whether the file already exists, and the preview and download
        // URLs.
        VolleyRequest<RootBean<UploadBean>> volleyRequest = new VolleyRequest<RootBean<UploadBean>>();
        volleyRequest.put("r", "system/getUpToken");
        File file = new File(savePath);
        Log.i("info1", "path:" + savePath);
        Log.i("111", "path = " + savePath + "; md5 = " + QiNiuManager.getMd5ByFile(file));
        volleyRequest.put("md5", QiNiuManager.getMd5ByFile(file));
        volleyRequest.put("filetype",
                file.getName().substring(file.getName().lastIndexOf(".")));
        volleyRequest.put("filesize", file.length());
        volleyRequest.requestPost(this, UploadBean.class,
                new VolleyCallback<RootBean<UploadBean>>(this) {
                    @Override
                    public void onSuccess(RootBean<UploadBean> response) {
                        UploadBean result = response.getResults();
                        // The cropped file at savePath is uploaded under the server-chosen key.
                        // The profile update is sent only from the completion handler, so the
                        // avatar URL is known before user/update is posted.
                        QiNiuManager.getInstance().uploadFile(savePath,
                                result.getSaveKey(), result.getUploadToken(),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key,
                                                         ResponseInfo info, JSONObject response) {
                                        Trace.d("qiniu:" + key);
                                        // When the server reports that the file already exists,
                                        // the preview URL is used; otherwise the download URL is
                                        // used, but only if the upload in info succeeded.
                                        if (result.getFileExist()) {
                                            updateUserInfoFromServer(result.getUrlPreview());
                                        } else if (info != null && info.isOK()) {
                                            updateUserInfoFromServer(result
                                                    .getUrlDownload());
                                        } else {
                                            showToast("头像上传失败");
                                        }
                                    }
                                }, null);
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // When the token request fails, no profile update is sent. Edited text
                        // stays only on screen until the next save.
                        showToast("保存失败");
                    }
                });
    }

    /**
     * Builds the user/update request from the three views plus an optional avatar URL. A null
     * iconUrl leaves out the "images" field, so saves without a new picture send only name,
     * signature and sex.
     */
    private void updateUserInfoFromServer(final String iconUrl) {
        String nick = mUserInfoEditorNickLabel.getText().toString();
        String note = mUserInfoEditorNoteLabel.getText().toString();
        // The tag is always set by initializeUserInfo before any save can run. An Integer tag of 2
        // is sent as "2".
        String sex = mUserInfoEditorSexImg.getTag().toString();

        VolleyRequest<RootBean<UserBean>> volleyRequest = new VolleyRequest<RootBean<UserBean>>();
        volleyRequest.put("r", "user/update");
        volleyRequest.put("signature", note);
        if (null != iconUrl)
            volleyRequest.put("images", iconUrl);
        volleyRequest.put("sex", sex);
        volleyRequest.put("name", nick);
        volleyRequest.requestPost(this, UserBean.class,
                new VolleyCallback<RootBean<UserBean>>(this) {
                    @Override
                    public void onSuccess(RootBean<UserBean> response) {
                        UserBean result = response.getResults();
                        showToast("修改成功!");
                        // The returned user replaces the in-memory login user and its database
                        // row, so other screens read the updated profile.
                        MyApplication.saveLoginUser(result);
                        UserBeanController.addOrUpdate(result);
                        // Only marks the result for the caller; the activity stays open so several
                        // edits can be saved in turn.
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        Log.i("updateUserInfoFromServer", "" + error.getMessage());
                        if (isClick) {
                            isClick = false;
                        }
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // These are the same strings as the r routes used in this class, so pending token, update
        // and logout requests are dropped when the screen stops.
        MyApplication.getHttpQueues().cancelAll("system/getUpToken");
        MyApplication.getHttpQueues().cancelAll("user/update");
        MyApplication.getHttpQueues().cancelAll("user/logout");
    }


    private void goNoteUpdate() {
        Intent intent = new Intent(this, ValueUpdateActivity.class);
        intent.putExtra("key_title", "签名");
        intent.putExtra("key_label", mUserInfoEditorNoteLabel.getText()
                .toString().trim());
        intent.putExtra("key_update_type", ValueUpdateActivity.NOTE);
        // Request codes 200 (signature) and 100 (nickname) select the matching branch in
        // onActivityResult.
        startActivityForResult(intent, 200);
    }

    private void goNickUpdate() {
        Intent intent = new Intent(this, ValueUpdateActivity.class);
        intent.putExtra("key_title", "昵称");
        intent.putExtra("key_label", mUserInfoEditorNickLabel.getText()
                .toString().trim());
        intent.putExtra("key_update_type", ValueUpdateActivity.NICK);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent data) {
        if (requestCode == 100 && responseCode == RESULT_OK) {
            // ValueUpdateActivity always sends a data Intent with RESULT_OK, so data is not
            // null-checked in the 100 and 200 branches.
            String userNick = data.getStringExtra("key_user_nick");
            isClick = data.getBooleanExtra("isClick", false);
            mUserInfoEditorNickLabel.setText(userNick);
            savaUserInformation();
            LogBean logBean = new LogBean(UserInfoEdtiorActivity.this, "psin", "p", "r", "psi", "p", "a", "", 0);
            LogManager.log(logBean);

        } else if (requestCode == 200 && responseCode == RESULT_OK) {
            // The signature also comes back under key_user_nick, because ValueUpdateActivity uses
            // that one key for both edit types.
            String userNote = data.getStringExtra("key_user_nick");
            isClick = data.getBooleanExtra("isClick", false);
            mUserInfoEditorNoteLabel.setText(userNote);
            savaUserInformation();
            LogBean logBean = new LogBean(UserInfoEdtiorActivity.this, "psis", "p", "r", "psi", "p", "a", "", 0);
            LogManager.log(logBean);
        } else if (requestCode == 0 && responseCode == RESULT_OK
                && data != null) {

            Uri uri = data.getData();
            // The current time in milliseconds gives each crop a new file name, such as
            // <imgDir>/1234.jpg, so an older cropped avatar is not overwritten.
            savePath = FileUtil.getImgDir() + "/"
                    + System.currentTimeMillis() + ".jpg";
            // 文件存储，需要区分当前文件的头像
            systemPhoto.startPhotoZoom(uri, savePath);
            Log.i("info2", "path2:" + savePath);
        } else if (requestCode == 2 && responseCode != RESULT_OK) {
            savePath = null;
        } else if (requestCode == 2) {
            // 剪切图片返回，savePath为图片的存储地址，要进行上传
            Log.i("info3", "path3:" + savePath);
            // This branch runs for a completed crop. It shows and uploads whatever is at
            // savePath, which the gallery branch sets just before cropping.
            imageLoader.displayImage(
                    Uri.fromFile(new File(savePath)).toString(),
                    mUserInfoEditorIconImg);
            // 保存用户资料和上传头像
            savaUserInformation();
            LogBean logBean = new LogBean(UserInfoEdtiorActivity.this, "psih", "p", "r", "psi", "p", "a", "", 0);
            LogManager.log(logBean);
        }
        super.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * 保存用户信息 1、如果没有修改头像，只修改了基本资料信息 直接API更新 2.修改了基本资料和头像 先获取七牛token上传头像
     * 七牛token包含Api能获取到上传图片的url，最后API更新所有内容包括头像信息
     */
    private void savaUserInformation() {
        try {
            // savePath is null when no cropped picture is pending, so this branch covers saves
            // without a new avatar.
            if (savePath == null) {
                updateUserInfoFromServer(null);
            } else {
                // savePath is set, so the avatar must be uploaded first. A FileNotFoundException
                // from the token step only shows a toast, and no profile update follows.
                getUploadToken();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("文件不存在");
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                // Request code 0 matches the gallery branch of onActivityResult, which then starts
                // the crop.
                systemPhoto.openSystemPic(0);
                LogBean logBean = new LogBean(UserInfoEdtiorActivity.this, "psih", "p", "r", "psi", "p", "a", "", 0);
                LogManager.log(logBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNanClick() {
        // Tag 1 here and tag 2 in onNvClick match the codes that initializeUserInfo reads. The
        // choice is saved immediately, with no separate confirm step.
        mUserInfoEditorSexImg.setImageResource(R.drawable.nan);
        mUserInfoEditorSexImg.setTag(1);
        mUserInfoEditorSexImg.setVisibility(View.VISIBLE);
        mUserInfoEditorSexLabel.setVisibility(View.GONE);
        savaUserInformation();
        LogBean logBean = new LogBean(UserInfoEdtiorActivity.this, "psih", "p", "r", "psi", "p", "a", "", 0);
        LogManager.log(logBean);
    }

    @Override
    public void onNvClick() {
        mUserInfoEditorSexImg.setImageResource(R.drawable.nv);
        mUserInfoEditorSexImg.setTag(2);
        mUserInfoEditorSexImg.setVisibility(View.VISIBLE);
        mUserInfoEditorSexLabel.setVisibility(View.GONE);
        savaUserInformation();
        LogBean logBean = new LogBean(UserInfoEdtiorActivity.this, "psi", "p", "h", "psig", "p", "a", "", 0);
        LogManager.log(logBean);
    }


    /**
     * Each deleteOauth call revokes one platform's authorization; the empty listeners mean the
     * outcome is not awaited or checked.
     */
    private void unionLogout(int type){
        mController.deleteOauth(UserInfoEdtiorActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onComplete(int status, SocializeEntity entity) {

            }
        });
        mController.deleteOauth(UserInfoEdtiorActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {


            }
        });

        mController.deleteOauth(UserInfoEdtiorActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {

            }
        });


    }


    /**
     * Logs out of the instant-messaging service, after the server logout answers either way.
     */
    private void logoutChat() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.i("login","loginout =  ok! ");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.i("login","loginout = "+message);
            }
        });
    }

    private void goLogin() {
        // Must run before the local user and tables are cleared. It reads the unsynced rows and
        // deletes them itself once they are uploaded.
        doCloud();
        UserBeanController.deleteAll();
        MyApplication.clearLoginUser();

        // HomeActivity.instance must be non-null here. The old home screen is finished and a new
        // one is started, with initPosition 4 passed as an extra.
        HomeActivity.instance.finish();
        Intent intent = new Intent(UserInfoEdtiorActivity.this,
                HomeActivity.class);
        intent.putExtra("initPosition", 4);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
        finish();

    }

    /**
     * Uploads collection and reading changes made since the last successful sync, then deletes all
     * local InfoDetailBean rows once every upload has succeeded. sharefs is assigned here and read
     * later by the upload callbacks.
     */
    public void doCloud() {
        // Both sync times are stored in seconds (System.currentTimeMillis() / 1000 when written).
        // The default 0 makes the first sync select every changed row.
        sharefs = getSharedPreferences("UpdateCartoonInfoTime", MODE_PRIVATE);
        long lastUpdateCollectionTime = sharefs.getLong("lastUpdateCollectionTime", 0);
        long lastUpdateReadTime = sharefs.getLong("lastUpdateReadTime", 0);
        List<InfoDetailBean> collectionList = InfoDetailBeanController.queryCollectionNeedUpdate(lastUpdateCollectionTime);
        List<InfoDetailBean> historyList = InfoDetailBeanController.queryHistoryNeedUpdate(lastUpdateReadTime);
        if (collectionList != null && collectionList.size() > 0) {
            CartoonCollectionBean cartoonCollectionBean;
            ArrayList<CartoonCollectionBean> arrayList = new ArrayList<CartoonCollectionBean>();
            for (InfoDetailBean bean : collectionList) {
                // Each collection row is sent as its id, collection status and collect time; the
                // history rows below send id, chapter, album and last read time.
                cartoonCollectionBean = new CartoonCollectionBean(bean.getId().intValue(), bean.getCollectionStatus(), bean.getCollectTime());
                Log.i("doCloud", "collectionList:id:" + cartoonCollectionBean.getId() + "getCollectTime:" + cartoonCollectionBean.getCollectTime() + " status:" + cartoonCollectionBean.getCollectionStatus());
                arrayList.add(cartoonCollectionBean);
            }
            // The counter goes up before the request is queued. Example: with both lists non-empty
            // it reaches 2; the first success brings it to 1 and the second to 0, which clears the
            // table. If one upload fails it stays at 1 and the rows are kept.
            uploadsLeft++;
            uploadCollectionStatus(arrayList);
        }
        if (historyList != null && historyList.size() > 0) {
            CartoonHistoryBean cartoonHistoryBean;
            ArrayList<CartoonHistoryBean> arrayList = new ArrayList<CartoonHistoryBean>();
            for (InfoDetailBean bean : historyList) {
                cartoonHistoryBean = new CartoonHistoryBean(bean.getId().intValue(), bean.getCurrentReadChapterId(), bean.getCurrentReadAlbumId(), bean.getLastReadTime());
                Log.i("doCloud", "historyList:id:" + cartoonHistoryBean.getId() + "getLastReadTime:" + cartoonHistoryBean.getLastReadTime() + " status:" + cartoonHistoryBean.getCurrentReadChapterId());
                arrayList.add(cartoonHistoryBean);
            }
            uploadsLeft++;
            uploadHistory(arrayList);
        }
        // The local table is cleared here only when nothing had to be uploaded; otherwise the
        // last upload to succeed clears it, and a failed upload keeps the records.
        if (uploadsLeft == 0) {
            InfoDetailBeanController.deleteAll();
        }
    }


    private void uploadCollectionStatus(ArrayList<CartoonCollectionBean> arrayList) {
        Gson gson = new Gson();
        // Gson turns the list into a JSON array, which is posted as the single postData form
        // field.
        String postData = gson.toJson(arrayList);
        VolleyStringRequest<UpHistoryRootBean> volleyStringRequest = new VolleyStringRequest<UpHistoryRootBean>();
        volleyStringRequest.put("r", "cartoonCollection/synUserCollectionInfo");
        volleyStringRequest.put("postData", postData);
        volleyStringRequest.requestPost(this, UpHistoryRootBean.class, new VolleyCallback<UpHistoryRootBean>(this) {
            @Override
            public void onSuccess(UpHistoryRootBean response) {
                SharedPreferences.Editor editor = sharefs.edit();
                // Recording the success time means the next doCloud selects only collection
                // changes made after this upload.
                editor.putLong("lastUpdateCollectionTime", System.currentTimeMillis() / 1000);
                editor.commit();
                // Only the upload that brings the counter to zero deletes the local rows; an
                // earlier success leaves them for the upload still pending.
                if (--uploadsLeft == 0) {
                    InfoDetailBeanController.deleteAll();
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    private void uploadHistory(List<CartoonHistoryBean> arrayList) {
        Gson gson = new Gson();
        String postData = gson.toJson(arrayList);
        VolleyStringRequest<UpHistoryRootBean> volleyRequest = new VolleyStringRequest<UpHistoryRootBean>();
        volleyRequest.put("r", "cartoonReadHistory/synUserReadInfo");
        volleyRequest.put("postData", postData);
        volleyRequest.requestPost(this, UpHistoryRootBean.class, new VolleyCallback<UpHistoryRootBean>(this) {
            @Override
            public void onSuccess(UpHistoryRootBean response) {
                SharedPreferences.Editor editor = sharefs.edit();
                // Same bookkeeping as the collection upload, but for the reading-history
                // timestamp.
                editor.putLong("lastUpdateReadTime", System.currentTimeMillis() / 1000);
                editor.commit();
                if (--uploadsLeft == 0) {
                    InfoDetailBeanController.deleteAll();
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

}
