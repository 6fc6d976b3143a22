/*
 * Declares one operation: producing a Bitmap from a supplied Android Context.
 */
package com.cn.zenvenia.RoundDownimg;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {  
    public Bitmap getBitmap(Context context);  
}
