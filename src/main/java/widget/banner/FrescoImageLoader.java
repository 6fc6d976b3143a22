/*
 * Supplies the banner with Fresco drawee views and loads each banner image into one, sized to the
 * screen width and a height from AppManager.scaleWidth(606).
 */
package widget.banner;

import android.content.Context;
import android.widget.ImageView;

import image2.ImageBindingAdapters;

import com.cn.daltelor.core.AppManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youth.banner.loader.ImageLoader;

public class FrescoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageBindingAdapters.setImageSized((SimpleDraweeView) imageView, path.toString(), AppManager.screenWidth, AppManager.scaleWidth(606));
    }

    @Override
    public ImageView createImageView(Context context) {
        // displayImage casts its view to SimpleDraweeView, which holds for views made here.
        return new SimpleDraweeView(context);
    }
}
