/*
 * Hosts a post detail screen whose list, header and menu are driven by PostDetailViewModel2, which
 * receives the whole binding. The header model, when present, follows the activity's resume, pause
 * and destroy, and the view model's subscriptions end on destroy. Activity results feed images
 * into the emoticon keyboard. A camera shot is first cropped into a timestamped file, while
 * gallery picks are added directly. A touch that starts outside the focused view closes the
 * keyboard.
 */
package com.cn.zenvenia.community.group.post;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityPostBinding;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.FileUtils;
import utils.KeyboardUtils;

public class PostActivity extends BaseActivity{

    private ActivityPostBinding binding;
    private PostDetailViewModel2 presenter;
    private PostMenuPopup postMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post);
        presenter = new PostDetailViewModel2(this, binding);
        // Pull-to-refresh and load-more are both enabled before the recycler view is handed to the
        // view model.
        binding.recyclerView.setPullRefreshEnabled(true);
        binding.recyclerView.setLoadingMoreEnabled(true);
        presenter.setXRecyclerView(binding.recyclerView);
        binding.setViewModel(presenter);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().a(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.btn_menu:
                // A new popup is built on each tap and registered with the view model before it is
                // toggled under the toolbar.
                postMenu = PostMenuPopup.create(this, presenter);
                presenter.setPopup(postMenu);
                postMenu.toggleAt(binding.toolbar);
                break;
        }
        // Every item, including unknown ids, is reported as handled.
        return true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header model may not exist yet, so each lifecycle hook checks it for null.
        if (presenter.getHeaderModel() != null){
            presenter.getHeaderModel().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter.getHeaderModel() != null){
            presenter.getHeaderModel().pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
        if (presenter.getHeaderModel() != null){
            presenter.getHeaderModel().destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are dropped except for request 6709, so a failed crop still reaches
        // handleCropResult and can show its error.
        if (resultCode == RESULT_OK || requestCode == 6709){
            switch (requestCode){
                case 1://拍照
                    // The shot is read from a fixed temp file and cropped into a new file named by
                    // the current time, down to the second.
                    Uri uri = Uri.fromFile(new File(FileUtils.getImageDir(), "tempEmoticonImage.png"));
                    String imageDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    String fileName = imageDate + ".png";
                    File file = new File(FileUtils.getImageDir(), fileName);
                    // An existing file with the same name is deleted, so the crop output starts
                    // fresh.
                    if (file.exists()) {
                        file.delete();
                    }
                    // Starting the crop from this activity brings its result back to
                    // onActivityResult, where the 6709 case handles it.
                    Crop.of(uri, Uri.fromFile(file)).a().start(this);
                    break;
                case 2://选择图片
                    // Gallery picks arrive as a string list under selectedImages and go to the
                    // keyboard unchanged.
                    ArrayList<String> seletedImages = data.getStringArrayListExtra("selectedImages");
                    binding.emoticonKeyboard.addImages(seletedImages);
                    break;
                case 6709://裁剪表情包
                    // Crop results without data are ignored.
                    if (data != null){
                        handleCropResult(resultCode, data);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret;
        // 按下时若触点在焦点视图外则收起键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (KeyboardUtils.shouldHideKeyboard(getCurrentFocus(), ev)) {
                binding.emoticonKeyboard.hideKeyboard();
            }
            ret = super.dispatchTouchEvent(ev);
        } else {
            // Events other than the first press skip the activity's usual dispatch. The window
            // gets the event first, and onTouchEvent runs only when no view consumed it.
            ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return ret;
    }

    /**
     * 处理裁剪结果
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            ArrayList<String> seletedImages = new ArrayList<>();
            // On success, the cropped file's path is wrapped in a one-item list, the form that
            // addImages takes.
            seletedImages.add(Crop.a(result).getPath());
            binding.emoticonKeyboard.addImages(seletedImages);
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.b(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
