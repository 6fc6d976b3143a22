// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): an image to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
