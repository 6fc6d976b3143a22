/*
 * Bottom dialog for downloading a book's chapters. newInstance stores the book id in the fragment
 * arguments. onCreateDialog then builds a title-less dialog and binds its layout to a
 * NovelDownloadPresenter that is created for that id and started at once. The window is pinned to
 * the bottom edge at full width with a slide animation.
 */
package com.cn.zalbevik.detail.catalogue;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.cn.daltelor.NovelDownloadPresenter;
import com.cn.daltelor.binding.NovelCatalogueDialogBinding;
import com.cn.zalbevik.R;

/**
 * 类描述：目录弹窗
 */

public class NovelCatalogueDialog extends DialogFragment {
    private NovelCatalogueDialogBinding binding;
    private NovelDownloadPresenter viewModel;

    public static NovelCatalogueDialog newInstance(Long bookId) {
        Bundle args = new Bundle();
        // putLong takes a primitive, so the Long is unboxed here and a null id throws.
        args.putLong("bookId", bookId);
        NovelCatalogueDialog dialog = new NovelCatalogueDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.novel_catalogue_dialog, null, false);

        // If the argument is missing, the id falls back to 0.
        viewModel = new NovelDownloadPresenter(getActivity(), getArguments().getLong("bookId", 0));
        viewModel.start();

        binding.setViewModel(viewModel);

        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The changed attributes must be written back to the window for gravity and size to take
        // effect.
        window.setAttributes(params);

        // The check is for API 22 (LOLLIPOP_MR1), so API 21 devices get no elevation even though
        // setElevation exists there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setElevation(getActivity().getResources().getDimension(R.dimen.elevation_4));
        }

        return dialog;
    }

}
