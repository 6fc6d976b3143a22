/*
 * Shows the download-options panel for one book as a bottom sheet. newInstance packs the book id
 * into the arguments, and onCreateDialog reads it back, builds a NovelCatalogueViewModel with the
 * host activity, starts its loading and binds it to an inflated layout. The window is then pinned
 * to the bottom at full width and content height, with a slide animation and, from API 22, an
 * elevation.
 */
package com.cn.zenvenia.novel.detail.catalogue;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelCatalogueDialogBinding;

public class NovelCatalogueDialog extends DialogFragment {

    private NovelCatalogueViewModel viewModel;

    private NovelCatalogueDialogBinding binding;

    /**
     * Use this factory so that onCreateDialog finds "bookId" in the arguments; a missing key reads
     * back as 0. bookId must be non-null, because putLong unboxes it.
     */
    public static NovelCatalogueDialog newInstance(Long bookId) {
            Bundle args = new Bundle();
        args.putLong("bookId", bookId);
            NovelCatalogueDialog fragment = new NovelCatalogueDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.novel_catalogue_dialog, null, false);
        // The activity is passed as context because the view model casts its context to Activity
        // to request permissions and to finish on denial.
        viewModel = new NovelCatalogueViewModel(getActivity(), getArguments().getLong("bookId", 0));
        // Loading starts here, before binding; its results reach the layout through the view
        // model's observable fields.
        viewModel.load();
        binding.setViewModel(viewModel);
        dialog.setContentView(binding.getRoot());
            dialog.setCanceledOnTouchOutside(true);
        // This animation and the gravity and size set next all land in the window attributes,
        // which setAttributes then applies.
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.setElevation(getActivity().getResources().getDimension(R.dimen.elevation_4));
        }
            return dialog;
        }
    }
