/*
 * Adds item click handling to a RecyclerView through a tagged helper. The helper is stored in the
 * view's tag, and a child attach listener gives each attaching child shared internal listeners.
 * Those listeners look up the child's ViewHolder and forward its adapter position to the user's
 * listener. Instances come only from get, which reuses the tagged one.
 */
package utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.zenvenia.R;

public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    private View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // v is a direct child of recyclerView; getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while an update is pending, and that value is passed
            // through unchanged.
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // Without a long-click listener it returns false, so the event is not consumed.
                return itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), v);
            }
            return false;
        }
    };

    /**
     * Listeners are added here but not removed, so a child keeps internalClickListener after the
     * user listener is cleared, and the null check at click time makes it a no-op.
     */
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View v) {
            if (itemClickListener != null) {
                v.setOnClickListener(internalClickListener);
            }
            if (itemLongClickListener != null) {
                v.setOnLongClickListener(internalLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag is set before registering, so get finds this instance from then on; the keyed
        // tag does not clash with the view's plain tag.
        recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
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
        // Children attached before this call get no new attach callback, so they are patched here;
        // the loop condition skips the work when listener is null.
        for (int i = 0; listener != null && i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setOnClickListener(internalClickListener);
        }
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
