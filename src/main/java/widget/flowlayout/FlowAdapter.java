/*
 * Supplies the items and their views that TagFlowLayout adds to the layout; a null list becomes an
 * empty one, so getCount gives 0 rather than failing.
 */
package widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局的数据与 View 来源
 */
public abstract class FlowAdapter<T> {
    private List<T> datas;

    public FlowAdapter(List<T> datas) {
        this.datas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T item);
}
