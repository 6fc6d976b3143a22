/*
 * Backs a list with the public modules list. Count and items are read from it live, and each row
 * view comes from the subclass's getAdapterViewAtPosition.
 */
package com.android.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over its own modules list; subclasses only build the row view.
 */
public abstract class QBaseAdapter extends BaseAdapter {

    public List<Object> modules = new ArrayList<Object>();

    public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAdapterViewAtPosition(position, convertView, parent);
    }
}
