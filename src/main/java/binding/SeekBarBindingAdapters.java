package binding;

import android.databinding.BindingAdapter;
import android.widget.SeekBar;

/**
 * Binding adapter that hands a whole SeekBar.OnSeekBarChangeListener to the seek bar.
 */
public class SeekBarBindingAdapters {

    @BindingAdapter("seekBarChangeListener")
    public static void bindSeekBarChangeListener(SeekBar view, SeekBar.OnSeekBarChangeListener listener) {
        view.setOnSeekBarChangeListener(listener);
    }
}
