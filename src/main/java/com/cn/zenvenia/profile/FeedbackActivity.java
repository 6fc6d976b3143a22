/*
 * Shows the feedback screen. A FeedbackViewModel drives the layout and its recycler view, which
 * has load-more turned off, and loads its first data at creation. Touch handling hides the
 * layout's mKeyboard view when a press lands where KeyboardUtils says the keyboard should go away.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.FeedbackActivityBinding;

import model.Injection;

import utils.KeyboardUtils;

public class FeedbackActivity  extends BaseActivity {

    private FeedbackActivityBinding binding;
    private FeedbackViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new FeedbackViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_feedback_activity);
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setLoadingMoreEnabled(false);
        viewModel.setBinding(binding);
        viewModel.loadInitial();

    }

    /**
     * 监听键盘显示与隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only the down event of a gesture is checked, so a drag or a release never hides the
            // keyboard.
            if (KeyboardUtils.shouldHideKeyboard(v, ev)) {
                binding.mKeyboard.hide();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events follow the same path the default dispatch uses: the window's views first,
        // then this activity's onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

}
