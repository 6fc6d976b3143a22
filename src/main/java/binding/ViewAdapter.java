package binding;

import android.databinding.BindingAdapter;
import android.view.View;

import base.BaseViewModel;

/**
 * Binding adapter that gives a presenter the view it shows its exception state in.
 */
public class ViewAdapter {

    @BindingAdapter("presenter")
    public static void bindPresenter(View view, BaseViewModel presenter) {
        if (presenter != null) {
            presenter.setExceptionView(view);
        }
    }
}
