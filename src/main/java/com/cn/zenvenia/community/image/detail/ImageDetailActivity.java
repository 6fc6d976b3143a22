/*
 * Shows a pager of image pages driven by ImageDetailViewModel and, when closed with back, reports
 * the page it was on to the caller.
 */
package com.cn.zenvenia.community.image.detail;

import android.databinding.DataBindingUtil;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.dradeto.binding.ActivityImageDetailBinding;

public class ImageDetailActivity extends BaseActivity {


    private ActivityImageDetailBinding binding;
    private ImageDetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ((DataBindingUtil.setContentView(this, R.layout.activity_image_detail)));

        viewModel = new ImageDetailViewModel(this, binding);
        binding.setDetail(viewModel);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        // Only the first back event is handled, so a held key does not repeat it. The current
        // pager index is returned under backPosition with RESULT_OK, and returning true consumes
        // the key. Other keys go to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("backPosition", binding.viewPager.getCurrentItem());

            setResult(RESULT_OK, intent);
            finish();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases each page's subscriptions through the view model.
        viewModel.unsubscribeAll();
    }
}
