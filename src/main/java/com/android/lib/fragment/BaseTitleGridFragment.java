/*
 * Adds a bold title label to the two-way refresh grid fragment. initializeData only stores the
 * "key_title" value, and initializeView applies it after the parent has set up its views.
 */
package com.android.lib.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;

public abstract class BaseTitleGridFragment extends BaseTwoWayRefreshGridFragment{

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
     * Null or empty titles leave the label unchanged; the label is used without a null check, so
     * call this only after initializeView found it.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            generalTitleLabel.setText(title);
        }
    }

    @Override
    public void initializeData(Bundle bundle) {
        if(bundle !=null){
            // The title is not shown here; it appears on the next initializeView or setTitle call.
            fragmentTitle = bundle.getString("key_title");
        }
    }
}
