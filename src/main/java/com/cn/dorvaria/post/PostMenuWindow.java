/*
 * Builds a popup that shows the post_menu layout with the given PostVM bound as its vm, and opens
 * or closes it against an anchor view. Instances come only from create, because the constructor is
 * private.
 */
package com.cn.dorvaria.post;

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

import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.PostMenuBinding;

import utils.DensityUtils;

/**
 * Fixed-width popup menu of a post (report, delete), bound to the PostVM whose actions it shows.
 */
public class PostMenuWindow extends PopupWindow {

    private Context context;
    private PostMenuBinding binding;
    private PostVM viewModel;

    public static PostMenuWindow create(Context context, PostVM viewModel) {
        return new PostMenuWindow(context, viewModel);
    }

    private PostMenuWindow(Context context, PostVM viewModel) {
        super(context);
        this.context = context;
        this.viewModel = viewModel;

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.post_menu, null, false);
        binding.setVm(this.viewModel);

        setContentView(binding.getRoot());
        // The width is fixed at 100dp, converted to pixels for the device. The height follows the
        // content.
        setWidth(DensityUtils.dp2px(context, 100));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Elevation exists only from API 21, so older versions get a flat popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DensityUtils.dp2px(context, 2));
        }
        update();
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.FadeAnimation);
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The gravity overload of showAsDropDown exists only from API 19. Older versions
                // use the two-offset form with a larger 65dp shift to the left.
                showAsDropDown(anchor, -DensityUtils.dp2px(context, 10), -DensityUtils.dp2px(context, 5), Gravity.RIGHT);
            } else {
                showAsDropDown(anchor, -DensityUtils.dp2px(context, 65), -DensityUtils.dp2px(context, 5));
            }
        } else {
            // Calling toggle while the popup is showing closes it.
            dismiss();
        }
    }

}
