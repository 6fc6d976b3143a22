/*
 * Passes a listener to a SmoothCompoundButton. Both attributes call the same setter, so either
 * name has the same effect.
 */
package binding;

import android.databinding.BindingAdapter;

import widget.SmoothCompoundButton;

/**
 * Binding adapters for SmoothCompoundButton switches.
 */
public class SwitchBindingAdapters {

    @BindingAdapter("checkedListener")
    public static void bindCheckedListener(SmoothCompoundButton view, SmoothCompoundButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }

    /**
     * A view given both attributes keeps only the listener that was set last.
     */
    @BindingAdapter("onCheckedChangeListener")
    public static void setOnCheckedChangeListener(SmoothCompoundButton view, SmoothCompoundButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }
}
