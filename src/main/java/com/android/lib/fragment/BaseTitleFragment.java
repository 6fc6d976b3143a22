/*
 * Base fragment that shows a title, taken from the "key_title" bundle entry, in a bold
 * generalTitleLabel if the layout has one. Both initializeView and initializeData call setTitle,
 * so the title appears whichever of them runs second.
 */
package com.android.lib.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;

public abstract class BaseTitleFragment extends BaseImageloaderSupportFragment {

    private TextView generalTitleLabel;
    /**
     * Kept so initializeView can apply a title that was read before the label existed.
     */
    private String fragmentTitle;

    @Override
    public void initializeView(View rootView) {
        generalTitleLabel = (TextView)rootView.findViewById(R.id.generalTitleLabel);
        if( generalTitleLabel != null)
            generalTitleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        setTitle(fragmentTitle);
    }

    /**
     * Null or empty titles and a missing label leave the text unchanged.
     */
    public void setTitle(String title){
        if(generalTitleLabel != null && !TextUtils.isEmpty(title)){
            generalTitleLabel.setText(title);
        }
    }

    @Override
    public void initializeData(Bundle bundle) {
        if(bundle !=null){
            fragmentTitle = bundle.getString("key_title");
            setTitle(fragmentTitle);
        }
    }
}
