/*
 * Shows a list of Row objects as a grid of cells inside an AdapterView. Each Row wraps an array of
 * Cells, and getView turns the row at a position into a RowView. A RowView is a horizontal
 * LinearLayout with one centred TextView per cell, sized by that cell's width and height.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class GridTableAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored by reference, not copied, so getCount and getView see whatever the caller's list
     * holds at the time of each call.
     */
    private List<Row> rows;

    public GridTableAdapter(Context context, List<Row> rows) {
        this.context = context;
        this.rows = rows;
    }

    public int getCount() {
        return rows.size();
    }

    public Object getItem(int position) {
        return getRow(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public Row getRow(int position) {
        return rows.get(position);
    }

    public static class Row {
        private Cell[] cells;

        public Row(Cell[] cells) {
            this.cells = cells;
        }

        public int size() {
            return cells.length;
        }

        public Cell getCell(int index) {
            // An index past the end returns null instead of throwing; a negative index still
            // throws from the array access.
            return index >= cells.length ? null : cells[index];
        }

    }

    public static class Cell {
        /**
         * width and height are passed unchanged into LinearLayout.LayoutParams, so they are pixel
         * sizes or the MATCH_PARENT/WRAP_CONTENT constants.
         */
        public int height;
        public int width;
        public Object value;

        public Cell(Object value, int width, int height) {
            this.value = value;
            this.width = width;
            this.height = height;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row r = rows.get(position);
        return new RowView(context, r);
    }

    class RowView extends LinearLayout {
        public RowView(Context context, Row row) {
            super(context);
            setOrientation(HORIZONTAL);
            for (int i = 0; i < row.size(); i++) {
                Cell c = row.getCell(i);
                LayoutParams p = new LayoutParams(c.width, c.height);
                // The 1-pixel right and bottom margins leave gaps where the black row background
                // shows between the white cells, which draws the grid lines.
                p.setMargins(0, 0, 1, 1);
                TextView v = new TextView(context);
                v.setPadding(16, 0, 16, 0);
                v.setGravity(Gravity.CENTER);
                v.setBackgroundColor(Color.WHITE);
                // String.valueOf turns a null value into the text "null" rather than failing.
                v.setText(String.valueOf(c.value));
                addView(v, p);
            }
            setBackgroundColor(Color.BLACK);
        }
    }
}
