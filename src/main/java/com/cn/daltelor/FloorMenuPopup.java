/*
 * A 100dp-wide drop-down menu whose layout is bound to a floor's view model. toggle shows it under
 * the tapped anchor or dismisses it if it is already open.
 */
package com.cn.daltelor;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cn.daltelor.binding.FloorMenuBinding;

import utils.DensityUtils;

public class FloorMenuPopup extends PopupWindow {

    private Context context;
    private FloorMenuBinding binding;
    private FloorViewModel viewModel;

    public static FloorMenuPopup create(Context context, FloorViewModel viewModel) {
        return new FloorMenuPopup(context, viewModel);
    }

    private FloorMenuPopup(Context context, FloorViewModel viewModel) {
        super(context);
        this.context = context;
        this.viewModel = viewModel;

        // The floor's view model is bound as the layout's menu variable, so the menu content works
        // against that floor.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.floor_menu, null, false);
        binding.setMenu(this.viewModel);

        setContentView(binding.getRoot());
        setWidth(DensityUtils.dp2px(context, 100));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside close the popup. The non-null
        // background set below is what older platform releases need for outside touches to dismiss
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DensityUtils.dp2px(context, 2));
        }
        update();
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.FadeAnimation);
    }

    /**
     * On KitKat and later, the gravity overload aligns the popup to the anchor's right, shifted
     * 10dp left and 5dp up. Older releases lack that overload, so a fixed 65dp left shift is used
     * instead.
     */
    public void toggle(View anchor) {
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                showAsDropDown(anchor, -DensityUtils.dp2px(context, 10), -DensityUtils.dp2px(context, 5), Gravity.RIGHT);
            } else {
                showAsDropDown(anchor, -DensityUtils.dp2px(context, 65), -DensityUtils.dp2px(context, 5));
            }
        } else {
            dismiss();
        }
    }

}
