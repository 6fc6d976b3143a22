/*
 * Adds a title bar on top of the loading support. bindViews first delegates to the parent. It then
 * makes the title label bold and has the back image finish the activity, but only when canGoBack
 * allows it. initTitle takes the title from the "key_title" intent extra. setTitleText needs
 * bindViews to have found the label first.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;

public abstract class BaseTitleActivity extends BaseImageLoaderSupportActivity {

    private TextView titleLabel;
    private ImageView backImage;

    private String titleText;

    @Override
    public void bindViews() {
        super.bindViews();

        titleLabel = (TextView) findViewById(R.id.generalTitleLabel);
        if (titleLabel != null) {
            titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        }

        backImage = (ImageView) findViewById(R.id.generalTitleBackImg);
        if (backImage != null) {
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subclasses can block leaving by overriding canGoBack to return false.
                    if (canGoBack()) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void initTitle() {
        Intent intent = getIntent();
        titleText = intent.getStringExtra("key_title");

        // When the extra is missing, the label keeps whatever text the layout gave it.
        if (titleText != null) {
            setTitleText(titleText);
        }
    }

	public void setTitleText(String text) {
		// titleLabel is not checked here: the layout must contain generalTitleLabel, and bindViews
		// must already have run.
		titleLabel.setText(text);
	}

	/**
	 * 按返回按钮时调用，若不能返回则重写此方法，返回false
	 * 
	 * @return 是否可返回， 默认返回true
	 */
	public boolean canGoBack() {
		return true;
	}

}
