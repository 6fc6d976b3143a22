/*
 * Holds one Product for a bound list item. Clicks are forwarded to a listener unless isBusy is
 * set, the currency icon observable is chosen from a currency type code, and getBonusText builds
 * the bonus label from the product's bonus type and amount. The listener and the icon are both set
 * from outside after construction; until setListener is called, clicks do nothing.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import base.BaseViewModel;

import model.Product;

public class ProductViewModel extends BaseViewModel {

    public ObservableBoolean isBusy = new ObservableBoolean();
    public ObservableField<Drawable> currencyIcon = new ObservableField<>();//货币类型图片icon
    public Product product;
    private OnProductClickListener listener;

    public interface OnProductClickListener {

        void onProductClick(Product product);
    }

    public ProductViewModel(Context context, Product product, int contentPaddingLeft, int contentPaddingRight) {
        super(context,contentPaddingLeft,contentPaddingRight);
        this.product = product;
    }

    public void onItemClick(View view) {
        // Clicks are dropped while isBusy is true or before a listener is set.
        if (listener != null && !isBusy.get()){
            listener.onProductClick(product);
        }
    }

    //商品点击监听
    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    //设置货币类型图片icon
    public void setCurrencyIcon(int currencyType){
        // Codes 0 to 4 each pick their own drawable; 5 and any other value, for example 7 or -1,
        // use image_currency_big.
        switch (currencyType){
            case 0:
                this.currencyIcon.set(ContextCompat.getDrawable(mContext, R.drawable.image_currency_1));
                break;
            case 1:
                this.currencyIcon.set(ContextCompat.getDrawable(mContext, R.drawable.image_currency_2));
                break;
            case 2:
                this.currencyIcon.set(ContextCompat.getDrawable(mContext, R.drawable.image_currency_3));
                break;
            case 3:
                this.currencyIcon.set(ContextCompat.getDrawable(mContext, R.drawable.image_currency_4));
                break;
            case 4:
                this.currencyIcon.set(ContextCompat.getDrawable(mContext, R.drawable.image_currency_5));
                break;
            case 5:
                this.currencyIcon.set(ContextCompat.getDrawable(mContext, R.drawable.image_currency_big));
                break;
            default:
                this.currencyIcon.set(ContextCompat.getDrawable(mContext, R.drawable.image_currency_big));
                break;
        }
    }

    //商品赠送文字
    public String getBonusText() {
        String bonusText = "";
        // Type 1 gives the R.string.give text, then the amount, then R.string.currency; type 2
        // ends with R.string.point. Any other type returns an empty string, so no bonus text is
        // shown.
        switch (product.getProduct_bonus_type()) {
            case 1:
                bonusText = mContext.getString(R.string.give) + product.getProduct_bonus_num() + mContext.getString(R.string.currency);
                break;
            case 2:
                bonusText = mContext.getString(R.string.give) + product.getProduct_bonus_num() + mContext.getString(R.string.point);
                break;
            default:
        }
        return bonusText;
    }

}
