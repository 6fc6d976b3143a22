package widget.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows one photo. A tap on it means the user is done, and the finish listener is told.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private OnPhotoFinishListener onFinishListener;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setPhotoUri(Uri uri) {
        setImageURI(uri);
    }

    public void setOnFinishListener(OnPhotoFinishListener listener) {
        this.onFinishListener = listener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onFinishListener != null) {
            onFinishListener.onFinish();
            return true;
        }
        return handled;
    }
}
