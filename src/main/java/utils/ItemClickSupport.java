package utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.zenvenia.R;

/**
 * One instance per RecyclerView, kept as a view tag so get() returns it again instead of
 * registering a second attach listener.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener field is read at click time, so replacing or clearing it needs no
            // rebinding.
            if (itemClickListener != null) {
                RecyclerView.r holder = recyclerView.b(v);
                itemClickListener.onItemClick(recyclerView, holder.e(), v);
            }
        }
    };

    private View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.r holder = recyclerView.b(v);
                return itemLongClickListener.onItemLongClick(recyclerView, holder.e(), v);
            }
            // Returning false means the event is not consumed when no long-click listener is set,
            // so a normal click can still follow.
            return false;
        }
    };

    private RecyclerView.g attachListener = new RecyclerView.g() {
        @Override
        public void a(View v) {
            // Internal listeners are set on v only if the matching listener is already set at this
            // point.
            if (itemClickListener != null) {
                v.setOnClickListener(internalClickListener);
            }
            if (itemLongClickListener != null) {
                v.setOnLongClickListener(internalLongClickListener);
            }
        }

        @Override
        public void b(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag is set here so that a later get() finds this instance.
        recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.a(attachListener);
    }

    public static ItemClickSupport get(RecyclerView view) {
        ItemClickSupport itemClickSupport = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(view);
        }
        return itemClickSupport;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
