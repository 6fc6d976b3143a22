/*
 * Hosts the screen for one comment floor. It inflates the data-bound layout, builds a
 * PostFloorViewModel around that binding, gives the view model the recycler view, and closes when
 * the back button is pressed. A touch that starts outside the focused view collapses the emoticon
 * keyboard's panels. The view model's subscriptions are released when the activity is destroyed.
 */
package com.cn.zenvenia.community.group.post.floor;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.dorvaria.databinding.ActivityPostFloorBinding;

import utils.KeyboardUtils;

public class PostFloorActivity extends BaseActivity {
    private ActivityPostFloorBinding binding;
    private PostFloorViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post_floor);
        viewModel = new PostFloorViewModel(this, binding);
        binding.setVm(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN runs the outside-touch check and the normal activity dispatch; every
        // other action goes straight to the window and falls back to onTouchEvent when the window
        // does not consume it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (KeyboardUtils.isTouchOutside(getCurrentFocus(), ev)) {
                binding.emoticonKeyboard.hideAllPanels();
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.unSubscribe();
    }
}
