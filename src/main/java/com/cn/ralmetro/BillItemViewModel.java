/*
 * Builds the two text lines for one bill row in a list. The amount line picks its sign and unit
 * from the income flag and the bill's point and score values. The time line joins the creation
 * time with the recharge title when there is one.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import base.BaseViewModel;

import model.Bill;

public class BillItemViewModel extends BaseViewModel {

    public Bill bill;
    public ObservableBoolean income;
    private long lastTime = 0;

    public BillItemViewModel(Context context, Bill bill, int layout,
                             int variableId) {
        super(context, layout, variableId);
        income = new ObservableBoolean();
        this.bill = bill;
    }

    /**
     * Income shows money with a plus and the currency unit. Otherwise a positive point value is
     * shown as currency, and score is used in its place. For example, point 0 and score 30 give
     * "-30" plus the point unit.
     */
    public String getAmountText(){
        String amount = null;
        if (income.get()) {
            amount = "+"+bill.getMoney()+mContext.getString(R.string.currency);
        } else {
            if(bill.getPoint() > 0) {
                amount = "-"+bill.getPoint()+mContext.getString(R.string.currency);
            } else {
                amount = "-"+bill.getScore()+mContext.getString(R.string.point);
            }
        }

        return amount;
    }

    public String getTimeText(){
        String timeText = null;

        if(!TextUtils.isEmpty(bill.getRecharge_title())){
            timeText = bill.getCreateTime() + " | " + bill.getRecharge_title();
        } else {
            timeText = bill.getCreateTime();
        }
        return timeText;
    }
}
