/*
 * A small white dropdown, 100dp wide, bound to a PostDetailVM through the post_sort layout so its
 * choices reach the view model's sort methods. create is the only way to build one; toggle shows
 * it under an anchor or hides it, and release drops the binding and view model.
 */
package com.cn.dorvaria.post;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.PostSortBinding;

import utils.DensityUtils;
import utils.ScreenUtils;

public class SortPopupWindow extends PopupWindow {

    public static SortPopupWindow create(Context context, PostDetailVM viewModel) {
        return new SortPopupWindow(context, viewModel);
    }

    private Context context;
    private PostSortBinding binding;
    private PostDetailVM viewModel;

    private SortPopupWindow(Context context, PostDetailVM viewModel) {
        super(context);

        this.context = context;
        this.viewModel = viewModel;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.post_sort, null, false);
        binding.setVm(viewModel);
        setContentView(binding.getRoot());
        // Width is fixed at 100dp and height wraps the content.
        setWidth(DensityUtils.dp2px(this.context, 100));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DensityUtils.dp2px(context, 2));
        }
        update();
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.FadeAnimation);
    }

    public void toggle(View anchorView) {
        if (!isShowing()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // From KitKat the gravity overload aligns it to the right, 10dp left and 5dp down;
                // older versions use an x offset of screen width minus 96dp instead.
                showAsDropDown(anchorView, -DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 5), Gravity.RIGHT);
            } else {
                showAsDropDown(anchorView, ScreenUtils.getScreenWidth() - DensityUtils.dp2px(context, 96), 0);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Drops the view model and binding.
     */
    public void release() {
        viewModel = null;
        binding = null;
    }
}
