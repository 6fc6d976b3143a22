package binding;

import android.databinding.BindingAdapter;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Lets the clickable spans of a text (user names in a comment) receive taps.
 */
public class TextViewBindingAdapters {

    @BindingAdapter("spanClickable")
    public static void setSpanClickable(TextView view, boolean clickable) {
        if (clickable) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
