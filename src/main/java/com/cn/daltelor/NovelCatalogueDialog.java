/*
 * Shows a full-width dialog anchored at the bottom of the screen and bound to a
 * NovelDownloadPresenter for one book id. newInstance stores the id in the fragment arguments.
 * onCreateDialog reads it back, creates and starts the presenter, binds it to the inflated layout,
 * then sets a slide animation, bottom gravity and window size.
 */
package com.cn.daltelor;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cn.daltelor.binding.NovelCatalogueDialogBinding;

public class NovelCatalogueDialog extends DialogFragment {
  private NovelDownloadPresenter presenter;
  private NovelCatalogueDialogBinding binding;

  /**
   * bookId is unboxed by putLong, so a null argument throws; arguments survive fragment
   * re-creation, unlike constructor parameters.
   */
  public static NovelCatalogueDialog newInstance(Long bookId){
    Bundle bundle = new Bundle();
    bundle.putLong("bookId", bookId);
    NovelCatalogueDialog dialog = new NovelCatalogueDialog();
    dialog.setArguments(bundle);
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Inflated with a null parent, because the root is handed to the dialog through setContentView
    // below.
    binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.novel_catalogue_dialog, null, false);

    // Falls back to 0 when the fragment was built without the "bookId" argument.
    presenter = new NovelDownloadPresenter(getActivity(), getArguments().getLong("bookId", 0L));
    presenter.start();

    binding.setPresenter(presenter);

    dialog.setContentView(binding.getRoot());
    dialog.setCanceledOnTouchOutside(true);

    // The animation is written straight into the attributes object; setAttributes below applies it
    // together with gravity and size.
    dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
    Window window = dialog.getWindow();

    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.BOTTOM;
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(params);

    // Elevation is only set on API level 22 and above; older devices get none.
    if (Build.VERSION.SDK_INT >= 22) {
      window.setElevation(getActivity().getResources().getDimension(R.dimen.elevation_4));
    }

    return dialog;
  }
}
