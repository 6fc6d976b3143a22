/*
 * Hosts a single image screen whose state lives in ImageViewModel. It has a toolbar menu that
 * opens a popup and an emoticon keyboard that receives picked or cropped images. Results from
 * other screens come back through onActivityResult, which routes by request code. A temp image is
 * sent to a square crop; picked image paths or a crop output are added to the keyboard; a returned
 * position moves the view model. Touch dispatch hides the keyboard panels when a press lands
 * outside the focused view.
 */
package com.cn.zenvenia.community.image.detail;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.dradeto.binding.ActivityImageBinding;
import com.cn.dradeto.detail.ImageViewModel;
import com.cn.dradeto.detail.ImageMenuPopup;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.FileUtils2;
import utils.KeyboardUtils;

public class ImageActivity extends BaseActivity {


    private ActivityImageBinding binding;
    private ImageMenuPopup moreMenu;
    private ImageViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ((DataBindingUtil.setContentView(this, R.layout.activity_image)));

        viewModel = new ImageViewModel(this, binding);
        binding.setDetail(viewModel);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bar shows the back word beside the arrow in place of a title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.unsubscribeAll();
        viewModel.unSubscribe();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.btn_more_pic:
                // A new popup is created on each tap and handed to the view model before it is
                // toggled under the toolbar.
                moreMenu = ImageMenuPopup.create(this, viewModel);
                viewModel.setMenuDialog(moreMenu);
                moreMenu.togglePopup(binding.toolbar);
                break;
        }
        // Returning true marks every item as handled, including ones not matched above.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop request passes even when the result is not OK, so handleCropResult can report a
        // crop error. Other requests are ignored unless they succeed.
        if (resultCode == RESULT_OK || requestCode == Crop.REQUEST_CROP) {
            switch (requestCode) {
                case 1:
                    // The crop source is a fixed temp file in the image directory. The output gets
                    // a timestamped name, and any file already at that name is deleted first.
                    Uri uri = Uri.fromFile(new File(FileUtils2.getImageDir(), "tempEmoticonImage.png"));
                    String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
                    File outputFile = new File(FileUtils2.getImageDir(), fileName);
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }

                    // asSquare forces a 1:1 crop. Its result comes back here under
                    // Crop.REQUEST_CROP.
                    Crop.of(uri, Uri.fromFile(outputFile)).asSquare().start(this);
                    break;

                case 2:
                    // Picked paths are read from the selectedImages extra.
                    ArrayList<String> images = data.getStringArrayListExtra("selectedImages");
                    binding.emoticonKeyboard.addImages(images);
                    break;

                case 3:
                    // backPosition is the key ImageDetailActivity sets when closed with back. 0 is
                    // used if the key is absent, and false is passed on to goToPosition.
                    int currentPosition = data.getIntExtra("backPosition", 0);
                    viewModel.goToPosition(currentPosition, false);
                    break;

                case Crop.REQUEST_CROP:
                    if (data != null) {
                        handleCropResult(resultCode, data);
                    }
                    break;
            }
        }
    }


    /**
     * Only OK and Crop.RESULT_ERROR are acted on, so a cancelled crop does nothing. On success the
     * output file path is added as a one-element list.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            ArrayList images = new ArrayList();
            images.add(Crop.getOutput(result).getPath());
            binding.emoticonKeyboard.addImages(images);

        } else if (resultCode == Crop.RESULT_ERROR) {
            showToast(Crop.getError(result).getMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res;
        // Only a press is checked, so panels close as soon as a finger goes down outside the
        // focused view. The event still dispatches normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (KeyboardUtils.isTouchOutside(getCurrentFocus(), ev)) {
                binding.emoticonKeyboard.hideAllPanels();
            }

            res = super.dispatchTouchEvent(ev);
        } else {
            // Other actions take the same route the base dispatch uses for non-press events: the
            // window first, then onTouchEvent if nothing consumed the event.
            res = getWindow().superDispatchTouchEvent(ev);
            if (!res) {
                res = onTouchEvent(ev);
            }
        }

        return res;
    }

    public String getCurrentUrl() {
        // Null until onCreate has built the view model.
        return viewModel == null ? null : viewModel.getCurrentPageUrl();
    }

}
