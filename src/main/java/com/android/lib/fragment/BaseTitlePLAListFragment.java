/*
 * Adds a bold title label to the pull-to-refresh multi-column list fragment. initializeData only
 * stores the "key_title" value, and initializeView applies it after the parent has built the list.
 */
package com.android.lib.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;

public abstract class BaseTitlePLAListFragment extends BaseListPLAFragment {
    protected TextView generalTitleLabel;
    protected String fragmentTitle;

    @Override
    public void initializeView(View rootView) {
        super.initializeView(rootView);
        generalTitleLabel = (TextView)rootView.findViewById(R.id.generalTitleLabel);
        if( generalTitleLabel != null)
            generalTitleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        setTitle(fragmentTitle);
    }

    /**
     * Skips null or empty titles; the label is used without a null check, so it must already have
     * been found.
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
