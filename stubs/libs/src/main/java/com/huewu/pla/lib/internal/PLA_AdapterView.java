// Stand-in for PLA MultiColumnListView (com.huewu.pla): a ListView that lays its adapter's items out in columns, row by row.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The library's PLA_AdapterView extends ViewGroup, and MultiColumnListView puts each item under
 * its shortest column, so items do not line up in rows, but this stub is a ListView that lays
 * items out in equal rows.
 */
public class PLA_AdapterView<T extends Adapter> extends ListView {
    private final int columns;

    public interface OnItemClickListener {
        void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
    }

    public PLA_AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library reads its own plaColumnNumber attribute, not android:numColumns.
        int n = attrs == null ? 2 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2);
        columns = Math.max(1, n);
        setDivider(null);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(PLA_AdapterView.this, view, position, id);
            }
        });
    }

    /** The items are shown in rows of as many columns as android:numColumns gives (2 by default). */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new ColumnRows(adapter));
    }

    /** Fills the empty columns of the last row. */
    private static class Filler extends View {
        Filler(Context context) {
            super(context);
        }
    }

    /** One row of this list holds up to {@code columns} items; a tap on an item reports the item's own position. */
    private class ColumnRows extends BaseAdapter {
        private final ListAdapter items;

        ColumnRows(ListAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return (items.getCount() + columns - 1) / columns;
        }

        @Override
        public Object getItem(int row) {
            return items.getItem(row * columns);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int row) {
            return false;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout rowView = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(parent.getContext());
            for (int c = 0; c < columns; c++) {
                final int position = row * columns + c;
                View old = c < rowView.getChildCount() ? rowView.getChildAt(c) : null;
                View cell;
                if (position < items.getCount()) {
                    cell = items.getView(position, old instanceof Filler ? null : old, rowView);
                    final View clicked = cell;
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            performItemClick(clicked, getHeaderViewsCount() + position, items.getItemId(position));
                        }
                    });
                } else {
                    cell = old instanceof Filler ? old : new Filler(parent.getContext());
                }
                if (cell != old) {
                    if (old != null) {
                        rowView.removeViewAt(c);
                    }
                    if (cell.getParent() instanceof ViewGroup) {
                        ((ViewGroup) cell.getParent()).removeView(cell);
                    }
                    rowView.addView(cell, c, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            return rowView;
        }
    }
}
