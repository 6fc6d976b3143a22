/*
 * Full-screen, non-cancelable dialog fragment with a transparent window that shows the
 * view_table_plaque layout and closes only through its exit button.
 */
package com.valtatia.swosdk;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;

import com.cn.zenvenia.R;

public class TablePlaqueView extends DialogFragment implements View.OnClickListener {

    private ImageButton exit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Blocks dismissal by the back key or an outside touch, leaving the exit button as the
        // only way to close the dialog.
        setCancelable(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_table_plaque, container);
        Window window = getDialog().getWindow();
        // Color 0 is fully transparent; together with MATCH_PARENT sizing, the inflated layout
        // alone defines what covers the screen.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        exit = (ImageButton) view.findViewById(R.id.exit);
        exit.setOnClickListener(this);

        return view;
    }


    @Override
    public void onClick(View v) {
       dismiss();
    }

}
