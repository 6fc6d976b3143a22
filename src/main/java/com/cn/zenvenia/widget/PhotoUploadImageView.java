package com.cn.zenvenia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The square preview of the photo about to be uploaded; sized like a ScaleImageView by
 * setImageWidth and setImageHeight.
 */
public class PhotoUploadImageView extends ScaleImageView {

    public PhotoUploadImageView(Context context) {
        super(context);
    }

    public PhotoUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
