/*
 * HomeActivity is the bottom-tab home screen and runs the app's background chores on launch. In
 * onCreate it sends the log file to the upload helper if more than 12 hours have passed, starts
 * saving the stored banner image when the intent asks for it, and requests a chat account for a
 * logged-in user. In setContentView it runs the weekly and urgent update checks over Wi-Fi. The
 * back key closes the search layers of InformationListFragment one at a time through that
 * fragment's static views, and only then sends the task to the background. Two Handlers created on
 * the main thread take results back from delayed steps and from the image-saving worker thread.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.android.lib.activity.BaseHomeBottomTabActivity;
import com.cn.zenvenia.bean.Tab;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.bean.UrgencyUpdateBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.db.CartoonSetBeanController;
import com.cn.zenvenia.db.LbtBeanController;
import com.cn.zenvenia.db.UserBeanController;
import com.cn.zenvenia.fragment.ComicFragment;
import com.cn.zenvenia.fragment.InformationListFragment;
import com.cn.zenvenia.fragment.PrettyPhotoListFragment;
import com.cn.zenvenia.fragment.ProfileFragment;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.HttpAsyncUploader;
import com.cn.zenvenia.utils.WifiUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseHomeBottomTabActivity {
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy, so it is
     * null whenever no home screen exists.
     */
    public static HomeActivity instance=null;
    /**
     * Folder for saved banner images under external storage, built once when the class loads.
     */
    private static final String ALBUM_PATH
    = Environment.getExternalStorageDirectory() + "/zenvenia/ad/";
    long exist_time = 0L;
    private FragmentManager supportFragmentManager;
    private Button change_skin;
    private SharedPreferences sharefs_urgency_update;
    private long urgency_update_time;
    private Animation animation;
    /**
     * Gates the uploadLog runnable; onDestroy clears it so a log upload still queued on the
     * handler does nothing once the activity is gone.
     */
    private boolean flag_run = true;
    private SharedPreferences sharefs;
    private long lastUpdateLogTime;
    private boolean skin_tag = false;
    /**
     * Main-thread handler for two delayed jobs: what 100 clears the fade-out animation on the
     * search views, and what 101 runs the log upload.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Posted 800 ms after the back key starts the fade-out, so the animation is
                // cleared once it has played.
                case 100:
                    InformationListFragment.search_information_recycleView.clearAnimation();
                    InformationListFragment.llayout_nodata.clearAnimation();
                    break;
                case 101:
                    uploadLog.run();
                    break;
            }
        }
    };
    private Bitmap bitmap;
    private String fileName="ad";
    LbtBean lbtBean = null;
    private String message;
    /**
     * Read from the launching intent; the stored banner image is downloaded only when this is
     * true.
     */
    private boolean needDownload=false;
    /**
     * Checks flag_run at run time, not when queued, so a message 101 handled after onDestroy
     * uploads nothing.
     */
    Runnable uploadLog = new Runnable() {
        @Override
        public void run() {
            if (flag_run) {
                uploadLog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().register(HomeActivity.this);
        instance = this;
        LogManager.registerActivity(this);//注册Activity
        // This extra defaults to false, so an intent without it never starts the image download
        // below.
        needDownload=getIntent().getBooleanExtra("needDownload",false);
        getIntent().getBooleanExtra("ChatListActivity", false);

        animation = AnimationUtils.loadAnimation(this,R.anim.alpha_gone);
        sharefs = getSharedPreferences("logtime",MODE_PRIVATE);
        lastUpdateLogTime = sharefs.getLong("lastUpdateLogTime",0);
        // On first launch the time is only recorded, so no log is uploaded until at least 12 hours
        // later.
        if (lastUpdateLogTime == 0){
            SharedPreferences.Editor editor = sharefs.edit();
            editor.putLong("lastUpdateLogTime",System.currentTimeMillis());
            editor.commit();
        }else if (lastUpdateLogTime + 12*60*60*1000 < System.currentTimeMillis()){
            handler.sendEmptyMessage(101);
            SharedPreferences.Editor editor = sharefs.edit();
            editor.putLong("lastUpdateLogTime",System.currentTimeMillis());
            editor.commit();
        }
        /**
         * 换肤事件
         */
        findViewById(R.id.change_skin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // skin_tag starts false, so the first click removes any skin and sets the flag,
                // and the second click applies "black"; each later click toggles between the two.
                if (skin_tag){
                    skin_tag = false;
                    SkinManager.getInstance().changeSkin("black");
                }else{
                    skin_tag = true;
                    SkinManager.getInstance().removeAnySkin();
                }
            }
        });
        // Reads the stored banner from the database; with no banner, or with needDownload false,
        // nothing is fetched.
        lbtBean=LbtBeanController.queryAdds();
        if(lbtBean!=null){
            if(needDownload){
                GetImageTask getImageTask = new GetImageTask();
                getImageTask.execute(lbtBean.getImages());
            }
        }
        // Asks for chat access only when a user is logged in, because applyEmChat reads and
        // changes that user.
        if (MyApplication.getLoginUser() != null) {
            applyEmChat();
        }
    }

    /**
     * Passes the log file's full path to the upload helper; the shown code does not check that the
     * file exists.
     */
    private void uploadLog() {
        HttpAsyncUploader asyncUploader = new  HttpAsyncUploader();
        asyncUploader.uploadFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/zenvenia/log/log.txt");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(HomeActivity.this, "首页");

    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(HomeActivity.this, "首页");
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
        // Loads the last urgent-update time here so that urgencyUpdate's callback can compare
        // against it.
        sharefs_urgency_update = getSharedPreferences("sharefs_urgency_update", MODE_PRIVATE);
        urgency_update_time = sharefs_urgency_update.getLong("urgency_update_time", 0);


        // The weekly check uses the activity's own preferences, apart from the urgent-update
        // store; both checks run only on Wi-Fi.
        long lastUpdateTime = getPreferences(MODE_PRIVATE).getLong("lastUpdateTime", 0);
        if (WifiUtil.isWifiAvailable(this)) {
            // 7*24*60*60*1000 = 604,800,000 ms, which is one week and still fits in an int; after
            // it passes, the update check runs and the stamp is saved.
            if (lastUpdateTime + 7 * 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
                updateVersion();
                lastUpdateTime = System.currentTimeMillis();
                getPreferences(MODE_PRIVATE).edit().putLong("lastUpdateTime", lastUpdateTime).commit();
            }
            // Asks the server about an urgent update on every Wi-Fi launch; throttling happens in
            // its callback, not here.
            urgencyUpdate();
        }
        // Checked apart from the Wi-Fi test, so the toast shows only when no network of any kind
        // is available.
        if(!WifiUtil.isNetworkAvailable(this)){
            Toast.makeText(this,"网络异常",Toast.LENGTH_SHORT).show();
        }
        supportFragmentManager = getSupportFragmentManager();


    }
    /**
     * 是否需要紧急更新版本
     */
    private void urgencyUpdate(){
        // Sends a GET with route "system/checkAppNeedUpdate" and decodes the reply into
        // UrgencyUpdateBean.
        VolleyStringRequest<UrgencyUpdateBean> volleyStringRequest = new VolleyStringRequest<>();
        volleyStringRequest.put("r", "system/checkAppNeedUpdate");
        volleyStringRequest.requestGet(this,UrgencyUpdateBean.class,new VolleyCallback<UrgencyUpdateBean>(this){

            @Override
            public void onSuccess(UrgencyUpdateBean response) {
                // A needUpdate value of 1 is the only one that can prompt; any other value does
                // nothing.
                if (response.getNeedUpdate() == 1){
                    Log.i("urgencyUpdate",new StringBuilder().append(response.getNeedUpdate()).toString());
                    // Shows the update check at most once per 86,400,000 ms (24 hours), even if
                    // the server keeps reporting 1; the new time is saved at once so a restart
                    // respects it.
                    if (urgency_update_time + 24*60*60*1000 < System.currentTimeMillis()){
                        Log.i("urgencyUpdate", "urgency_update_time" + urgency_update_time + response.getNeedUpdate());
                        updateVersion();
                        urgency_update_time = System.currentTimeMillis();
                        SharedPreferences.Editor editor = sharefs_urgency_update.edit();
                        editor.putLong("urgency_update_time",urgency_update_time).commit();
                    }

                }
            }

            // Failures are ignored, so no urgent update is shown when the request fails.
            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    /**
     * 更新版本
     */
    private void updateVersion() {
        // Turns off the update library's test mode before asking it to check and show an update.
        UpdateManager.setTestMode(0);
        UpdateManager.checkUpdate(this);
    }

    @Override
    public void initializeData() {
        super.initializeData();

        /**
         * 信鸽推送
         */
        XGPushConfig.enableDebug(this, false);
        // Registers for push with the application context so the callback does not hold this
        // activity.
        XGPushManager.registerPush(getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        // The "comic_update" tag is set only after registration succeeds; a
                        // failure is just printed.
                        System.out.println(String.format("success{data:%s, flag:%s}", data, flag));

                        //设置标签
                        XGPushManager.setTag(getApplicationContext(),"comic_update");
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        System.err.println(String.format("fail{data:%s, errCode:%s, msg:%s}", data, errCode, msg));
                    }
                });

        // Loads the downloaded comic sets from the database and stores them app-wide for other
        // screens.
        List<CartoonSetBean> cartoonSetBeanList = CartoonSetBeanController.getDownloadCartoonSetList();
        MyApplication.setCartoonSetList(cartoonSetBeanList);
    }

    @Override
    public ArrayList<Tab> getTabs() {
        // The order here sets the tab order; getInitPosition picks a tab by number, so reordering
        // changes which tab opens first.
        ArrayList<Tab> list = new ArrayList<>();
        list.add(new Tab("萌资讯", R.drawable.tab_contact_select, InformationListFragment.class));
        list.add(new Tab("漫画", R.drawable.tab_comic_select, ComicFragment.class));
        list.add(new Tab("美图", R.drawable.tab_conversation_select, PrettyPhotoListFragment.class));
        list.add(new Tab("萌窝", R.drawable.tab_plugin_select, ProfileFragment.class));
        return list;
    }
    @Override
    protected void onNewIntent(Intent intent) {
        // A "key_exist" extra ends the process at once after telling analytics, so
        // super.onNewIntent is not reached in that case.
        if(intent.getBooleanExtra("key_exist", false)){
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts; auto-repeats from a held key are skipped so one hold does
        // not close several layers.
        if ((keyCode == KeyEvent.KEYCODE_BACK) //监控/拦截/屏蔽返回键
                &&(event.getRepeatCount() == 0)) {
            // The first layer: the search overlay bg_glass is showing, so the search is cancelled
            // and the normal list is restored.
            if (InformationListFragment.bg_glass!=null&&InformationListFragment.bg_glass.getVisibility() == View.VISIBLE){       //第一层
                InformationListFragment.mSearchView.cancleSearch();
                InformationListFragment.search_information_recycleView.setVisibility(View.GONE);
                InformationListFragment.llayout_nodata.setVisibility(View.GONE);
                InformationListFragment.networkLayout.setVisibility(View.VISIBLE);
                InformationListFragment.bg_glass.setVisibility(View.GONE);
            }else if (InformationListFragment.bg_glass_two != null && InformationListFragment.bg_glass_two.getVisibility() == View.VISIBLE){     //第三层
                InformationListFragment.mSearchView.cancleResearch();
                InformationListFragment.bg_glass_two.setVisibility(View.GONE);
            }else if (InformationListFragment.bg_glass_two != null && (InformationListFragment.llayout_nodata.getVisibility() == View.VISIBLE || InformationListFragment.search_information_recycleView.getVisibility() == View.VISIBLE)
                    && InformationListFragment.bg_glass_two.getVisibility()== View.GONE){      //第二层
                // The second layer: search results or the no-data view are showing, so each
                // visible one fades out and message 100 clears the animation 800 ms later.
                if (InformationListFragment.search_information_recycleView.getVisibility()==View.VISIBLE) {
                    InformationListFragment.search_information_recycleView.startAnimation(animation);
                    handler.sendEmptyMessageDelayed(100, 800);
                }
                if (InformationListFragment.llayout_nodata.getVisibility() == View.VISIBLE) {
                    InformationListFragment.llayout_nodata.startAnimation(animation);
                    handler.sendEmptyMessageDelayed(100, 800);
                }
                InformationListFragment.mSearchView.cancleSearch();

                InformationListFragment.search_information_recycleView.setVisibility(View.GONE);
                InformationListFragment.llayout_nodata.setVisibility(View.GONE);
                InformationListFragment.networkLayout.setVisibility(View.VISIBLE);
                InformationListFragment.bg_glass.setVisibility(View.GONE);
                InformationListFragment.bg_glass_two.setVisibility(View.GONE);
            }else {
                // With no search layer open, the time is recorded and the task goes to the
                // background instead of finishing the activity.
                exist_time = System.currentTimeMillis();
                this.moveTaskToBack(false);       //按退出键使程序隐藏到后台
            }
        }
        // Returns false for every key, including the back keys handled above, and never calls
        // super.
        return false;
    }

    @Override
    public int getInitPosition() {
        // With no "initPosition" extra, tab position 1 is used.
        return getIntent().getIntExtra("initPosition", 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
        SkinManager.getInstance().unregister(HomeActivity.this);
        // Cleared after the base teardown, so any log upload still queued becomes a no-op.
        flag_run = false;
        instance=null;
    }
    /**
     * Runs on the main thread and logs the result text that saveFileRunnable sets on its worker
     * thread.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.i("messageHandler", message);
        }
    };
    /**
     * Runs on a plain thread so the JPEG is written off the main thread; a null bitmap or an
     * IOException both give the failure message.
     */
    private Runnable saveFileRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if(bitmap!=null){
                    // The file name comes from the banner id; for example, an id of 12 gives
                    // ALBUM_PATH + "12.jpg".
                    saveFile(bitmap, lbtBean.getId()+".jpg");
                    message = "图片保存成功！";
                }else{
                    message = "图片保存失败！";
                }

            } catch (IOException e) {
                message = "图片保存失败！";
                e.printStackTrace();
            }
            // The message carries no data; the handler reads the shared message field instead.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };
    /**
     * Writes the bitmap as a JPEG at quality 80, overwriting any file of the same name; the stream
     * is closed in finally even if compression fails.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File dirFile = new File(ALBUM_PATH);
        // mkdir creates only the last folder level; if its parent is missing, the FileOutputStream
        // below throws and the caller reports a failed save.
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        File myCaptureFile = new File(ALBUM_PATH + fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * 线程类 获取图片Bitmap
     *
     */
    class GetImageTask extends AsyncTask<String, Void, Bitmap>{
        InputStream is = null;

        /**
         * Runs off the main thread and fetches the URL in params[0]; it returns null for a
         * malformed URL or an I/O error.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            URL myFileUrl = null;
            Bitmap bitmap = null;
            InputStream is = null;
            HttpURLConnection conn = null;

            try {
                myFileUrl = new URL(params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            try {
                conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setDoInput(true);
                conn.connect();
                is = conn.getInputStream();
                // decodeStream returns null for data it cannot decode, and the save step later
                // reports that as a failure.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if(conn != null) {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The stream and connection are released in finally on both success and failure before
            // the result is returned.
            return bitmap;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the main thread; it stores the result in the activity's bitmap field and then
         * hands the save to a new thread.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            Log.i("LbtBeanController2",lbtBean.getImages());
            bitmap = result;
            new Thread(saveFileRunnable).start();

            super.onPostExecute(result);
        }

    }

    /**
     * Sends a POST with route "user/applyEmChat"; a status of 1 in the JSON reply turns chat on
     * for the current user and logs them in.
     */
    public void applyEmChat(){
        VolleyOnlyStringRequest<String> volleyOnlyStringRequest = new VolleyOnlyStringRequest<>();
        volleyOnlyStringRequest.put("r", "user/applyEmChat");
        volleyOnlyStringRequest.requestPost(this,String.class, new VolleyCallback<String>(this) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // below only prints it, so nothing changes.
                    int status=jsonObject.getInt("status");
                    if(status==1){
                        Log.i("jsonObject", jsonObject.getString("message"));
                        UserBean user= MyApplication.getLoginUser();
                        // The flag is saved both to the database and to the app-wide login user
                        // before the chat login starts, so it stays set even if the login fails.
                        user.setEnableEmChat(1);
                        UserBeanController.addOrUpdate(user);
                        MyApplication.saveLoginUser(user);
                        // Logs in with the user's id; all conversations load only after a
                        // successful login, and an error is just logged.
                        EMClient.getInstance().login(user.getId(), "EMCHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                    Log.i("login","login =  ok! ");
                                    EMClient.getInstance().chatManager().loadAllConversations();
                            }

                            @Override
                            public void onError(int code, String error) {
                                Log.i("login","login = error:"+error);
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                                Log.i("login","login = onProgress:"+status);
                            }
                        });

                    }else {
                        Log.i("jsonObject", jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

}
