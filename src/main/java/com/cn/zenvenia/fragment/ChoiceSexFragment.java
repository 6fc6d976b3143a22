/*
 * A two-choice dialog built from fragment_choice_sex. show() adds it under the tag "choiceSex",
 * onCreateDialog wires both views to onClick, and onClick passes the pick to the host activity and
 * then closes the dialog.
 */
package com.cn.zenvenia.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.cn.zenvenia.R;

/**
 * Asks male or female; the host activity, which must implement ChoiceListner, hears the choice.
 */
public class ChoiceSexFragment extends DialogFragment implements View.OnClickListener {

    public interface ChoiceListner {
        void onNanClick();

        void onNvClick();
    }

    public static void show(FragmentManager fragmentManager) {
        new ChoiceSexFragment().show(fragmentManager, "choiceSex");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choice_sex, null);
        view.findViewById(R.id.nan).setOnClickListener(this);
        view.findViewById(R.id.nv).setOnClickListener(this);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException when the host activity does not implement
        // ChoiceListner, so every host that shows this dialog must implement it.
        ChoiceListner listener = (ChoiceListner) getActivity();
        if (v.getId() == R.id.nan) {
            listener.onNanClick();
        } else {
            listener.onNvClick();
        }
        dismiss();
    }
}
