/*
 * Creates a pager snap helper that aligns a settled item with the start edge.
 */
package binding;

import android.support.v7.widget.SnapHelper;
import android.view.Gravity;

public class SnapHelperFactory {
    public static SnapHelper createSnapHelper(int gravity) {
        return new com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper(Gravity.START);
    }
}
