package com.android.lib.adapter;

import android.view.View;

/**
 * A row's holder: finds its views once, then binds the row at a position.
 */
public abstract class QBaseViewHolder {

    public abstract void initializeView(View view);

    public abstract void initializeData(int position);
}
