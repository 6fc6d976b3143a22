package com.valtatia.swosdk;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small label shown over a corner of a target view. The first show() wraps the target in a
 * FrameLayout that takes its place in the parent; later badges of the same target join it.
 * Positions: 1 top left, 2 top right (default), 3 bottom left, 4 bottom right.
 */
class BadgeView extends TextView {
    private final View target;
    private int badgePosition = 2;

    BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setVisibility(GONE);
    }

    void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    void show() {
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            FrameLayout container;
            if (parent instanceof Container) {
                container = (Container) parent;
            } else {
                container = new Container(getContext());
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                parent.removeView(target);
                parent.addView(container, index, lp);
                container.addView(target, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            int gravity;
            switch (badgePosition) {
                case 1: gravity = Gravity.LEFT | Gravity.TOP; break;
                case 3: gravity = Gravity.LEFT | Gravity.BOTTOM; break;
                case 4: gravity = Gravity.RIGHT | Gravity.BOTTOM; break;
                default: gravity = Gravity.RIGHT | Gravity.TOP; break;
            }
            container.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        }
        setVisibility(VISIBLE);
    }

    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
        }
    }
}
