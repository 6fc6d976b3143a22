/*
 * Settings screen: shows the size of the temp directory, the app version and three preference
 * switches, and offers cache clearing, password change, about, disclaimer, update check and
 * logout. initializeView reads stored preferences and the login state to set up the UI, registers
 * the social sign-on handlers, and then wires every row to onClick, which dispatches by view id.
 * Switch changes are written back to the same preference keys through OnChanged. Logout confirms
 * in a dialog, revokes social authorizations for social login types, fires a logout request and
 * clears the local session without waiting for the reply.
 */
package com.cn.zenvenia.profile.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.DialogManager;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.PrefsAccessor;
import com.android.lib.utilities.Trace;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.home.HomeActivity;
import com.cn.zenvenia.view.WiperSwitch;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class SettingsActivity extends BaseTitleActivity implements View.OnClickListener,WiperSwitch.OnChangedListener {
    private RelativeLayout cacheRlay;
    private RelativeLayout checkRlay;
    private RelativeLayout modificationRlay;
    private RelativeLayout contactRlay;
    private RelativeLayout statementRlay;
    private RelativeLayout feedbackRlay;
    private Button mLoginOutBtn;
    private TextView Cache_size;
    private TextView check_number;
    private TextView Version_info;
    private WiperSwitch newsSwitch;
    private WiperSwitch downloadSwitch;
    private WiperSwitch lookSwitch;
    private WiperSwitch renewalSwitch;
    private WiperSwitch dynamicSwitch;
    private ProgressDialog dialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_settings) ;
    }
    
    /**
     * Sums the byte lengths of the direct entries of the temp directory without descending into
     * subfolders, then formats the total for display. For example, entries of 1000 and 2000 bytes
     * give 3000 bytes before formatting.
     */
    public String getTempSize() {
        File fileTmp = null;
        long size = 0;
        String folderName = FileUtil.getTmpDir();
        File file = new File(folderName);
        String[] subFile = file.list();
        for (String fileName : subFile) {
            fileTmp = new File(folderName + "/" + fileName);
            size += fileTmp.length();
            Trace.d(fileName);
        }
        return Formatter.formatFileSize(SettingsActivity.this, size);
    }
    
    @Override
    public void initializeView() {
        super.initializeView() ;
        
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        
        setTitle("设置");
        
        mLoginOutBtn = (Button) findViewById(R.id.mLoginOutBtn);
        cacheRlay = (RelativeLayout) findViewById(R.id.cacheRlay) ; 
        Cache_size = (TextView) findViewById(R.id.cache_size) ; 
        Cache_size.setText(getTempSize()) ;
        
        checkRlay = (RelativeLayout) findViewById(R.id.checkRlay) ; 
        check_number = (TextView) findViewById(R.id.check_number) ; 
        check_number.setText(MyApplication.getLoactionAPkVersionName()) ;
        modificationRlay = (RelativeLayout) findViewById(R.id.modificationRlay) ;
        
        contactRlay = (RelativeLayout) findViewById(R.id.Contact_Rlay) ;
        statementRlay = (RelativeLayout) findViewById(R.id.statementRlay) ; 
        
        newsSwitch = (WiperSwitch) findViewById(R.id.newsSwitch);
        // Defaults when nothing is stored: message receiving is on, and the two network options
        // are off.
        newsSwitch.setChecked(PrefsAccessor.getInstance(this).getBoolean("key_is_receiver_message", true));
        downloadSwitch = (WiperSwitch) findViewById(R.id.downloadSwitch);
        downloadSwitch.setChecked(PrefsAccessor.getInstance(this).getBoolean("key_netdownload", false));
        lookSwitch = (WiperSwitch) findViewById(R.id.lookSwitch);
        lookSwitch.setChecked(PrefsAccessor.getInstance(this).getBoolean("key_netread", false));
        
        // Logout and password change are hidden when there is no session. With a session, the
        // password row shows only for login type below 1 (for example 0) and stays hidden for type
        // 1 or higher.
        if(MyApplication.getLoginUser() == null){
            mLoginOutBtn.setVisibility(View.GONE);
            modificationRlay.setVisibility(View.GONE);
        }else{
            mLoginOutBtn.setVisibility(View.VISIBLE);
            if(MyApplication.getLoginUser().getLogintype() < 1){
                modificationRlay.setVisibility(View.VISIBLE);
            }else{
                modificationRlay.setVisibility(View.GONE);
            }
        }
        
        //添加新浪,qq,微信授权标识
        wxHandler = new UMWXHandler(this, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
        // Registers the WeChat and QQ sign-on handlers with the social SDK, and sets a Sina
        // handler on the shared controller's config.
        wxHandler.addToSocialSDK();
        qqSsoHandler = new UMQQSsoHandler(this, QQ_APP_ID,QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        new UMQQSsoHandler(this, "YOUR_QQ_APP_ID_2","YOUR_QQ_APP_KEY_2"); ;
        cacheRlay.setOnClickListener(this);
        mLoginOutBtn.setOnClickListener(this);
        modificationRlay.setOnClickListener(this);
        contactRlay.setOnClickListener(this);
        checkRlay.setOnClickListener(this);
        statementRlay.setOnClickListener(this);
        newsSwitch.setOnChangedListener(this);
        downloadSwitch.setOnChangedListener(this);
        lookSwitch.setOnChangedListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Compares the clicked view against each row's id; a view that matches none falls through
        // with no action.
        if(v.getId() == cacheRlay.getId()){
            deleteTempFile();
        }else if(v.getId() == mLoginOutBtn.getId()){	
            loginOut() ;
        }else if(v.getId() == modificationRlay.getId()){
            // Request code 1000 is matched in onActivityResult, which closes this screen when the
            // password change returns RESULT_OK.
            startActivityForResult(new Intent(this,UpdatePasswordActivity.class),1000);
        }else if(v.getId() == contactRlay.getId()){
            startActivity(new Intent(this,AboutUsActivity.class));
        }else if(v.getId() == statementRlay.getId()){
            startActivity(new Intent(this,LiabilityExemptionActivity.class));
        }else if(v.getId() == checkRlay.getId()){
            UmengUpdateAgent.forceUpdate(this);
        }
    }
    
//删除
    private void deleteTempFile() {
        String folderName = FileUtil.getTmpDir();
        File file = new File(folderName);
        // The file list is taken when the dialog is built, so confirming deletes those entries;
        // the displayed size is then recomputed from the directory.
        final File[] fileTmp = file.listFiles();
        DialogManager.getInstance(this).createNormalDialog("温馨提示", "确认清除缓存?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (File deleteFile : fileTmp) {
                    deleteFile.delete();
                }
                showToast("清理成功!");
                Cache_size.setText(getTempSize());
            }
        }).show();
    }
    
    /**
     * Shared social controller obtained under a fixed descriptor; initializeView configures it and
     * unionLogout revokes authorizations through it.
     */
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    QZoneSsoHandler qZoneSsoHandler;
    UMWXHandler wxHandler;
    UMQQSsoHandler qqSsoHandler;
    /**
     * App credentials passed to the QQ and WeChat handlers in initializeView.
     */
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    /**
     * Revokes stored authorization for Sina, QQ and WeChat in turn, whatever the argument; each
     * listener ignores both start and completion.
     */
    private void unionLogout(int loginType){
        mController.deleteOauth(SettingsActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
                
            }
                
            @Override
            public void onComplete(int status, SocializeEntity entity) {
                
            }
        });
        mController.deleteOauth(SettingsActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }
            
            @Override
            public void onComplete(int status, SocializeEntity entity) {
                
            }
        });
        mController.deleteOauth(SettingsActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }
            
            @Override
            public void onComplete(int status, SocializeEntity entity) {
                
            }
        });
    }
    
    private void loginOut() {
        DialogManager.getInstance(this).createNormalDialog("温馨提示", "是否退出登录?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog_1, int which) {
            // Only login types above 1 revoke social authorizations; types 0 and 1 go straight to
            // the request. A logged-in user is assumed here, since the logout button is hidden
            // without one.
            if(MyApplication.getLoginUser().getLogintype() >1){
                        unionLogout(MyApplication.getLoginUser().getLogintype());
                    }
            Request request = new Request("user/logout", Request.RequestMethod.POST) ;
            request.setCallback(new StringCallback() {
                @Override
                public void onSuccess(String content) {
                    Trace.d(content) ;
                }
                @Override
                public void onFailure(AppException appException) {
                }
            }) ;
            // The request runs asynchronously and its reply is only traced, so goLogin clears the
            // session immediately whatever the server answers.
            request.execute() ;
            goLogin();
            dialog_1.dismiss();
            }
       }).show();
    }
    
    private void goLogin(){
        // Assumes a logged-in user, because it is reached only from the logout dialog, which is
        // reachable only while a session exists.
        UserBeanController.delete(MyApplication.getLoginUser().getId());
        MyApplication.clearLoginUser() ;
        Intent intent = new Intent(SettingsActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the password change started with code 1000 closes
        // settings; other results keep it open.
        if(requestCode == 1000 && resultCode == RESULT_OK){
            this.finish();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog built in initializeView before the activity goes away.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
     if(wiperSwitch.getId() == newsSwitch.getId()){
            PrefsAccessor.getInstance(this).saveBoolean("key_is_receiver_message", checkState);
            newsSwitch.setChecked(checkState);
        }else if(wiperSwitch.getId() == downloadSwitch.getId()){
            PrefsAccessor.getInstance(this).saveBoolean("key_netdownload", checkState);
            downloadSwitch.setChecked(checkState);
        }else if(wiperSwitch.getId() == lookSwitch.getId()){
            PrefsAccessor.getInstance(this).saveBoolean("key_netread", checkState);
            lookSwitch.setChecked(checkState);
        }
    }
    
    /**
     * Dismisses the shared progress dialog once an update check completes.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        @Override
        public void onCheckComplete() {
            dialog.dismiss();
        }
    }
}
