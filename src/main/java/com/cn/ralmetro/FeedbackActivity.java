/*
 * Feedback screen wired through data binding. onCreate builds a FeedbackViewModel, binds it to the
 * layout, and hands it the list view and the binding before calling start. Touch dispatch closes
 * the keyboard panels when a press lands outside the currently focused view.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import base.BaseActivity;

import com.cn.ralmetro.databinding.ProfileFeedbackActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Injection;

import utils.DensityAdapter;
import utils.KeyboardUtils;

@Router("profile/notification/feedback")
public class FeedbackActivity extends BaseActivity {

    private ProfileFeedbackActivityBinding binding;

    private FeedbackViewModel presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        // The view model is created before the layout so it can be set on the binding right away.
        presenter = new FeedbackViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_feedback_activity);
        binding.setViewModel(presenter);
        presenter.setXRecyclerView(binding.rvFeedback);
        binding.rvFeedback.setLayoutManager(new LinearLayoutManager(this));
        // Loading more is turned off, so this list does not page when scrolled to the end.
        binding.rvFeedback.setLoadingMoreEnabled(false);
        presenter.setBinding(binding);
        // start comes last, after the view model holds both the list view and the binding.
        presenter.start();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Only the press that begins a gesture is checked. A press outside the focused view hides
        // all panels, and the event still goes through the normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardUtils.isTouchOutside(v, event)) {
                binding.keyboard.hideAllPanels();
            }
            return super.dispatchTouchEvent(event);
        }
        // The remaining events of a gesture go to the window first and fall back to onTouchEvent
        // when the window does not consume them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
}
