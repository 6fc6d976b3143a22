/*
 * Maps an adapter position to its header text and header view.
 */
package widget.sticky.header;

import android.view.View;

public interface HeaderProvider {
    String getHeaderText(int position);
    View getHeaderView(int position);
}
