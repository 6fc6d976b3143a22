/*
 * Forwards bound achievement counts to the progress widgets: ProgressView takes each count through
 * its own attribute, while MyProgress takes both counts at once.
 */
package binding;

import android.databinding.BindingAdapter;

import widget.MyProgress;
import widget.ProgressView;

/**
 * Adapters for the achievement progress views.
 */
public class ProgressBindingAdapters {

    @BindingAdapter("totalReachNum")
    public static void setTotalReachNum(ProgressView view, int totalReachNum) {
        view.setTotalReachNum(totalReachNum);
    }

    @BindingAdapter("userReachNum")
    public static void setUserReachNum(ProgressView view, int userReachNum) {
        view.setUserReachNum(userReachNum);
    }

    /**
     * This runs only when a layout sets both attributes, since a multi-attribute adapter requires
     * all of them by default.
     */
    @BindingAdapter({"userReachNum", "reachNum"})
    public static void setReachNum(MyProgress view, int userReachNum, int reachNum) {
        view.setProgress(userReachNum, reachNum);
    }
}
