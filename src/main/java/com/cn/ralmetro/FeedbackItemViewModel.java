/*
 * Pairs one Feedback record with the layout id and binding variable used to render it.
 * FeedbackViewModel chooses an own or other layout for each record.
 */
package com.cn.ralmetro;

import android.content.Context;

import base.BaseViewModel;

import model.Feedback;

public class FeedbackItemViewModel extends BaseViewModel {
    public Feedback feedback;

    public FeedbackItemViewModel(Context mContext, Feedback feedback, int layoutId, int bindingVariable) {
        this.mContext = mContext;
        this.feedback = feedback;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }
}
