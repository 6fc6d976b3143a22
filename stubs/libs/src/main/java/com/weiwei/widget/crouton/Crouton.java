// Stand-in for the app's Crouton fork (com.weiwei.widget.crouton): a coloured text band shown at the top of a view group for a while.
package com.weiwei.widget.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Crouton {
    private final TextView view;
    private final ViewGroup viewGroup;

    private Crouton(TextView view, ViewGroup viewGroup) {
        this.view = view;
        this.viewGroup = viewGroup;
    }

    public static Crouton makeText(Activity activity, CharSequence text, Style style, ViewGroup viewGroup) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(style.backgroundColor);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return new Crouton(view, viewGroup);
    }

    /** Shows the band at the top of the view group and removes it after Configuration.DEFAULT's time. */
    public void show() {
        if (view.getParent() != null) {
            return;
        }
        viewGroup.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                viewGroup.removeView(view);
            }
        }, Configuration.DEFAULT.durationInMilliseconds);
    }
}
