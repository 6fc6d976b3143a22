package com.cn.dradeto.detail;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cn.dradeto.R;
import com.cn.dradeto.binding.ImageMenuBinding;

import utils.DensityUtils;
import utils.ScreenUtils;

/**
 * Drop-down menu for an image. It is bound to an ImageViewModel, which also handles the
 * menu's actions.
 */
public class ImageMenuPopup extends PopupWindow {
    /**
     * The Context.
     */
    private Context context;
    /**
     * The Binding.
     */
    private ImageMenuBinding binding;
    /**
     * The Listener.
     */
    private ImageViewModel listener;

    /**
     * Create image menu popup.
     *
     * @param context the context
     * @param menu    the menu
     * @return the image menu popup
     */
    public static ImageMenuPopup create(Context context, ImageViewModel menu) {
        return new ImageMenuPopup(context, menu);
    }

    private ImageMenuPopup(Context context, ImageViewModel menu) {
        super(context);
        this.context = context;
        this.listener = menu;
        // Runs before the binding is set, so the menu is bound to the refreshed state.
        this.listener.refreshOwnership();
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_menu, null, false);
        binding.setMenu(this.listener);
        setContentView(binding.getRoot());
        // Fixed width of 86dp; the height follows the content.
        setWidth(DensityUtils.dpToPx(context, 86));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup, or the back key,
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // setElevation exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setElevation(DensityUtils.dpToPx(context, 2));
        }
        update();
        // 设置弹出窗体的背景
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.FadeAnimation);
    }

    /**
     * Toggle popup.
     *
     * @param anchor the anchor
     */
    public void togglePopup(View anchor) {
        // Acts as a toggle: calling it while the popup is showing dismisses it.
        if (!isShowing()) {
            // The gravity overload exists only from API 19. Older versions offset from the
            // anchor's left by screen width minus 96dp, which is the 86dp width plus a 10dp gap.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                showAsDropDown(anchor, -DensityUtils.dpToPx(context, 10), 0, Gravity.RIGHT);
            } else {
                showAsDropDown(anchor, ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(context, 96), 0);
            }
        } else {
            dismiss();
        }
    }
}
