// Stand-in for the app's unpublished com.tom.widgets row module: a vertical list of row groups built from a ContainerDescriptor.
package com.tom.widgets.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContainerView extends LinearLayout {
    private ContainerDescriptor descriptor;
    private OnRowClickListener listener;

    public ContainerView(Context context) {
        this(context, null);
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initializeData(ContainerDescriptor descriptor, OnRowClickListener listener) {
        this.descriptor = descriptor;
        this.listener = listener;
    }

    /** Rebuilds the rows from the descriptor given last. */
    public void notifyDataChanged() {
        removeAllViews();
        if (descriptor == null || descriptor.groupDescriptors == null) {
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (GroupDescriptor group : descriptor.groupDescriptors) {
            if (!TextUtils.isEmpty(group.title)) {
                TextView title = new TextView(getContext());
                title.setText(group.title);
                title.setPadding(padding, padding, padding, padding / 2);
                addView(title);
            }
            for (final BaseRowDescriptor row : group.rowDescriptors) {
                addView(createRow(row, padding), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private View createRow(final BaseRowDescriptor row, int padding) {
        LinearLayout rowView = new LinearLayout(getContext());
        rowView.setGravity(Gravity.CENTER_VERTICAL);
        rowView.setPadding(padding, padding, padding, padding);
        if (row.iconResId != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(row.iconResId);
            icon.setPadding(0, 0, padding, 0);
            rowView.addView(icon);
        }
        TextView label = new TextView(getContext());
        label.setText(row.label);
        rowView.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (row.value != null) {
            TextView value = new TextView(getContext());
            value.setText(row.value);
            rowView.addView(value);
        }
        rowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRowClick(v, row.action);
                }
            }
        });
        return rowView;
    }
}
