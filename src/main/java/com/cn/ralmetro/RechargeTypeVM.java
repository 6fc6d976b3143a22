/*
 * Lets the user pick a recharge type and returns it to the calling screen. Each of the three
 * select handlers stores its fixed value under the rechargeType preference. It then puts the same
 * value in a result Intent under rechargeType, sets result code -1 (Activity.RESULT_OK), and
 * finishes.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableInt;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;

import com.cn.ralmetro.databinding.PayTypeActivityBinding;

import source.DataRepository;

import utils.PrefsUtils;

public class RechargeTypeVM extends BaseViewModel {

    public ObservableInt rechargeType = new ObservableInt();

    private DataRepository repository;
    private PayTypeActivityBinding rechargeView;

    public RechargeTypeVM(DataRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;

    }

    @Override
    public void start() {

    }

    public void setRechargeView(PayTypeActivityBinding rechargeView) {
        this.rechargeView = rechargeView;
    }

    /**
     * mContext must be an AppCompatActivity, because every handler in this class casts it to one.
     */
    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    public void onSelectRechargeType3(View view) {

        // The value is saved before finishing, so the choice lasts beyond this result. The result
        // extra lets the calling activity react right away.
        PrefsUtils.putValue(mContext, "rechargeType", 3);

        Intent intent = new Intent();
        intent.putExtra("rechargeType", 3);
        ((AppCompatActivity) mContext).setResult(-1, intent);
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * Same steps as onSelectRechargeType3, with value 2.
     */
    public void onSelectRechargeType2(View view) {

        PrefsUtils.putValue(mContext, "rechargeType", 2);

        Intent intent = new Intent();
        intent.putExtra("rechargeType", 2);
        ((AppCompatActivity) mContext).setResult(-1, intent);
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * Same steps as onSelectRechargeType3, with value 4.
     */
    public void onSelectRechargeType4(View view) {

        PrefsUtils.putValue(mContext, "rechargeType", 4);

        Intent intent = new Intent();
        intent.putExtra("rechargeType", 4);
        ((AppCompatActivity) mContext).setResult(-1, intent);
        ((AppCompatActivity) mContext).finish();
    }
}
