/*
 * Wraps another adapter and passes creation, binding, counts, view types and ids straight through,
 * while resizing each bound item to a share of the host view. Observers are registered on both
 * this adapter and the wrapped one, so change notifications raised by the wrapped adapter reach
 * the RecyclerView directly. spanCount starts at 1 and changes only through setSpanCount.
 */
package widget.cleverrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class GridAdapterWrapper<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private RecyclerView.Adapter<VH> wrappedAdapter;// 可滚动的view的adapter。
    private int spanCount;// 一页中条目的数量
    private CleverRecyclerView recyclerView;

    public GridAdapterWrapper(CleverRecyclerView recyclerView, RecyclerView.Adapter<VH> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.spanCount = 1;
        this.recyclerView = recyclerView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * 注册观察者（适配器数据改变时的通知）
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        wrappedAdapter.registerAdapterDataObserver(observer);
    }

    /**
     * 取消观察者
     */
    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrappedAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The wrapped adapter binds first, so any width or height it sets on the item is
        // overwritten by the sizing below.
        wrappedAdapter.onBindViewHolder(holder, position);
        View itemView = holder.itemView;
        // 重要：强制修改条目宽度。
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp = itemView.getLayoutParams();
        }
        // When f() holds, the width becomes the padded content width divided by spanCount: 1080
        // wide with no padding and spanCount 2 gives 540. When g() holds, the item takes the full
        // content width and a spanCount share of the content height. If both hold, the second
        // block sets the final width.
        if (recyclerView.getLayoutManager().f()){
            lp.width = (recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()) / spanCount;
        }
        if (recyclerView.getLayoutManager().g()){
            lp.width=recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
            lp.height=(recyclerView.getHeight()-recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()) / spanCount;
        }
        // Applies the size, including to freshly created params when the item had none.
        itemView.setLayoutParams(lp);

    }

    /**
     * 条目数量
     */
    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int i) {
        return wrappedAdapter.getItemId(i);
    }

    public RecyclerView.Adapter<VH> getWrappedAdapter() {
        return this.wrappedAdapter;
    }

    public void setSpanCount(int value) {
        this.spanCount = value;
    }
}
