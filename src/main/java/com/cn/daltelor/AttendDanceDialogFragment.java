/*
 * Builds a centered sign-in dialog whose layout is inflated through data binding and driven by a
 * SignInViewModel. onCreateView links binding and view model in both directions and starts the
 * model, then styles the dialog window: a fixed 300 dp width, content height, no title, a
 * transparent background, and dismissal by a touch outside or by the back key.
 */
package com.cn.daltelor;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cn.daltelor.binding.AttendDanceDialogBinding;

import model.Injection;

import utils.DensityUtils;

/**
 * 签到dialog
 * */
public class AttendDanceDialogFragment extends DialogFragment {
  private AttendDanceDialogBinding binding;
  private SignInViewModel presenter;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    binding = DataBindingUtil.inflate(inflater, R.layout.layout_attendance_dialog, container, false);
    // The view model receives the activity, the profile repository and this fragment's own dialog.
    presenter = new SignInViewModel(getActivity(), Injection.provideProfileRepository(), getDialog());
    binding.setViewModel(presenter);
    // Both links are made before start() runs, so the model starts with its binding already in
    // place.
    presenter.setBinding(binding);
    presenter.start();

    WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
    layoutParams.gravity = Gravity.CENTER;
    // Width is 300 dp passed through DensityUtils.dpToPx; the height follows the content.
    layoutParams.width = DensityUtils.dpToPx(getActivity(), 300.0F);
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getDialog().getWindow().setAttributes(layoutParams);
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(true);
    getDialog().setCancelable(true);
    // Color 0 is fully transparent, so only the layout's own background shows.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key is consumed, after dismissing; any other key returns false and goes on
        // to default handling.
        boolean isHandled = false;
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
            getDialog().dismiss();
            isHandled = true;
            break;
        }

        return isHandled;
      }
    });

    return binding.getRoot();
  }
}
