/*
 * Backs the feedback screen: back closes the hosting activity, the feedback button opens the
 * FEEDBACK page, and a position change is sent on to DataRepository.changeViewType.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;
import com.cn.ralmetro.databinding.ProfileNotifycationActivityBinding;

import source.DataRepository;

public class FeedbackVM extends BaseViewModel {

    private DataRepository repository;
    private ProfileNotifycationActivityBinding feedbackView;

    public FeedbackVM(DataRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;
    }

    /**
     * start does nothing, so this screen needs no data load before it is used.
     */
    @Override
    public void start() {

    }

    /**
     * mContext must be an AppCompatActivity, because it is cast to one before finish is called.
     */
    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    public void onFeedbackClick(View view) {
        openUrl(PageCode.FEEDBACK);
    }

    public void setFeedbackView(ProfileNotifycationActivityBinding feedbackView) {
        this.feedbackView = feedbackView;
    }

    /**
     * Reports the selected position through changeViewType with a null callback, so no result is
     * handled here.
     */
    public void onPositionChanged(int viewType) {

        repository.changeViewType(viewType, null);
    }
}
