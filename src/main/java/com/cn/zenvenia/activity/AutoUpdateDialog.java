/*
 * Shows an app-update prompt as an activity. onCreate reads an AutoUpdateBean from the launching
 * intent under "autoUpdateBean" and fills the version, size and update-content text from it.
 * Tapping the update button hands the bean's download URL to ApkUploadService as the "apkUrl"
 * extra and then closes the screen. The dismiss image and the back key close it with a fade-out
 * instead.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.cn.ralmetro.ApkUploadService;
import com.cn.zenvenia.bean.AutoUpdateBean;

/**
 * 自动升级弹出框
 */
public class AutoUpdateDialog extends AppCompatActivity implements View.OnClickListener{

    private Button updateButton;
    private ImageView dismissImage;
    private TextView apkInfoText;
    private TextView updateContentText;
    private AutoUpdateBean updateBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_update);
        // This can be null when the intent carries no such extra, so both onCreate and
        // startDownload check it before use.
        updateBean = (AutoUpdateBean) getIntent().getSerializableExtra("autoUpdateBean");
        updateButton  = (Button)findViewById(R.id.btn_auto_update);
        dismissImage  = (ImageView)findViewById(R.id.image_dismiss);
        apkInfoText = (TextView)findViewById(R.id.text_apk_informaiton);
        updateContentText = (TextView)findViewById(R.id.text_update_content);
        dismissImage.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        if(updateBean != null){
            // Produces text of the form 新版本：<versionName>/<apkSize>.
            apkInfoText.setText("新版本："+updateBean.getVersionName()+"/"+updateBean.getApkSize());
            updateContentText.setText(updateBean.getUpdateContent());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auto_update:
                startDownload();
                break;
            case R.id.image_dismiss:
                finish();
                overridePendingTransition(0,android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    //按下键盘上返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The screen finishes here, but the event is still passed on to super rather than
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startDownload() {
        // Nothing happens when the bean or its URL is missing or empty, so the dialog stays open.
        if (updateBean != null && !TextUtils.isEmpty(updateBean.getUpdateUrl())){
            Intent intent = new Intent(getApplicationContext(), ApkUploadService.class);
            intent.putExtra("apkUrl", updateBean.getUpdateUrl());
            startService(intent);
            // The screen closes right after the service starts, and the toast points the user to
            // the notification bar for download progress.
            Toast.makeText(this,"可以在通知栏查看下载情况哦！",Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(0,android.R.anim.fade_out);
        }
    }
}
