/*
 * Adds a title label in a font from FontHelper to the grid view fragment. initializeData only
 * stores the "key_title" value, and initializeView applies it once the parent has set up its views
 * and the label has been found.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.widget.FontHelper;

public abstract class BaseTitleGridViewFragment extends BaseGridViewFragment {

    protected TextView generalTitleLabel;
    protected String fragmentTitle;

    @Override
    public void initializeView(View rootView) {
        super.initializeView(rootView);
        generalTitleLabel = (TextView) rootView.findViewById(R.id.generalTitleLabel);
        if(generalTitleLabel != null){
            // The label gets the font loaded by FontHelper from the path fonts/font.TTF instead of
            // the default bold face.
            generalTitleLabel.setTypeface(FontHelper.getFontTypeFace(getActivity(),"fonts/font.TTF"));
        }
        setTitle(fragmentTitle);
    }

    /**
     * Null or empty titles leave the text unchanged; the label is used without a null check, so it
     * must already have been found.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            generalTitleLabel.setText(title);
        }
    }

    @Override
    public void initializeData(Bundle bundle) {
        if(bundle !=null){
            // Stored only, so it is shown by initializeView or a later setTitle call.
            fragmentTitle = bundle.getString("key_title");
        }
    }
}
