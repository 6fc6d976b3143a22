/*
 * Shows one community post, routed by a long postId, with its content, paging list and emoticon
 * keyboard driven by PostVM. The activity passes lifecycle events to the view model's post head,
 * which is null until it exists. Activity results feed images into the keyboard: one request
 * starts a square crop of a temporary image, the crop result adds the cropped file, and another
 * request adds a list of chosen images. Touches outside the focused view close the keyboard's
 * panels.
 */
package com.cn.dorvaria.post;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.ActivityPostBinding;
import com.github.mzule.activityrouter.annotation.Router;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import base.BaseActivity;

import utils.FileUtils2;
import utils.KeyboardUtils;

/**
 * 帖子详情
 */

@Router(value = "community/post/:postId", longParams = {"postId"})
public class PostActivity extends BaseActivity {

  private ActivityPostBinding binding;
  private PostVM viewModel;
  private PostMenuWindow popup;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_post);
    // PostVM receives the binding itself, so it can reach views beyond those set up here.
    viewModel = new PostVM(this, binding);
    binding.recyclerView.setPullRefreshEnabled(true);
    binding.recyclerView.setLoadingMoreEnabled(true);
    viewModel.setXRecyclerView(binding.recyclerView);
    binding.setVm(viewModel);
    setSupportActionBar(binding.toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_post, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.btn_menu) {
      // Each tap builds a new menu window and gives it to the view model before toggling it under
      // the toolbar; every menu item is reported as handled.
      popup = PostMenuWindow.create(this,
          viewModel);
      viewModel.setDialog(popup);
      popup.toggle(binding.toolbar);
    }
    return true;
  }

  @Override protected void onResume() {
    super.onResume();
    // The post head may not exist yet, so pause, resume and release are only passed on when it is
    // present.
    if (viewModel.getPostHead() == null) {
      return;
    }
    viewModel.getPostHead().resume();
  }

  @Override protected void onPause() {
    super.onPause();
    if (viewModel.getPostHead() == null) {
      return;
    }
    viewModel.getPostHead().pause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Subscriptions and view model resources are released before the null check, so they are freed
    // even when no post head exists.
    viewModel.unSubscribe();
    viewModel.release();
    if (viewModel.getPostHead() == null) {
      return;
    }
    viewModel.getPostHead().release();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Cancelled or failed results are dropped for every request code except the crop, which reports its errors.
    if (resultCode != RESULT_OK && requestCode != 6709) {
      return;
    }

    switch (requestCode) {
      // Only a non-null intent is passed on, since handleCropResult reads the output or error from
      // it.
      case 6709:
        //裁剪图片
        if (intent != null) {
          handleCropResult(resultCode, intent);
        }
        break;

      case 1:
        //剪切图片
        Uri sourceUri = Uri.fromFile(new File(FileUtils2.getImageDir(),"tempEmoticonImage.png"));

        // The output name is the current time down to seconds, a 14-digit stamp plus .png; an
        // existing file of that name is deleted first so the crop writes a fresh one.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = timeStamp + ".png";
        File file = new File(FileUtils2.getImageDir(), fileName);
        if(file.exists()){
          file.delete();
        }

        com.soundcloud.android.crop.Crop
            .of(sourceUri, Uri.fromFile(file))
            .asSquare()
            .start(this);

        break;
      case 2:
        // The selected image paths arrive as the string list extra selectedImages and go straight
        // to the keyboard.
        ArrayList<String> imageList = intent.getStringArrayListExtra("selectedImages");
        binding.emoticonKeyboard.addImages(imageList);
        break;

      default:
        break;
    }
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean b = false;
    // Only on ACTION_DOWN is the touch checked against the focused view, closing all keyboard
    // panels when it lands outside before normal dispatch; other actions go to the window first
    // and fall back to onTouchEvent, matching the default order.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (KeyboardUtils.isTouchOutside(getCurrentFocus(), ev)) {
        binding.emoticonKeyboard.hideAllPanels();
      }
      b = super.dispatchTouchEvent(ev);
    } else if (getWindow().superDispatchTouchEvent(ev)) {
      b = true;
    } else {
      b = onTouchEvent(ev);
    }
    return b;
  }

  private void handleCropResult(int resultCode, Intent result) {
    // On success the crop output path is added as a one-item list; on Crop.RESULT_ERROR the error
    // message is shown in a short toast, and any other result code is ignored.
    if (resultCode == RESULT_OK) {
      ArrayList<String> imageList = new ArrayList<String>();
      Uri uri = com.soundcloud.android.crop.Crop.getOutput(result);
      imageList.add(uri.getPath());
      binding.emoticonKeyboard.addImages(imageList);
    } else if (resultCode == com.soundcloud.android.crop.Crop.RESULT_ERROR) {
      Toast.makeText(this, com.soundcloud.android.crop.Crop.getError(result).getMessage(),
          Toast.LENGTH_SHORT).show();
    }
  }
}
