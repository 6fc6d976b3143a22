// Stand-in for ChangeSkin (com.zhy.changeskin): re-skins registered activities; a view tagged "skin:NAME:ATTR" takes resource NAME_SUFFIX (or NAME with no skin) for background, textColor or src.
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    private static final String PREFS = "changeskin";
    private static final String KEY_SUFFIX = "suffix";
    private static final SkinManager INSTANCE = new SkinManager();

    private final List<Activity> activities = new ArrayList<>();
    private String suffix;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activities.add(activity);
        if (suffix == null) {
            suffix = prefs(activity).getString(KEY_SUFFIX, "");
        }
        apply(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void changeSkin(String suffix) {
        setSuffix(suffix == null ? "" : suffix);
    }

    public void removeAnySkin() {
        setSuffix("");
    }

    private void setSuffix(String newSuffix) {
        suffix = newSuffix;
        for (Activity activity : activities) {
            prefs(activity).edit().putString(KEY_SUFFIX, suffix).apply();
            apply(activity);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void apply(Activity activity) {
        apply(activity.getWindow().getDecorView(), activity.getResources(), activity.getPackageName());
    }

    private void apply(View view, Resources res, String pkg) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) {
            String[] parts = ((String) tag).split(":");
            if (parts.length == 3) {
                String name = suffix.isEmpty() ? parts[1] : parts[1] + "_" + suffix;
                applyAttr(view, res, pkg, name, parts[2]);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), res, pkg);
            }
        }
    }

    private void applyAttr(View view, Resources res, String pkg, String name, String attr) {
        int color = res.getIdentifier(name, "color", pkg);
        int drawable = res.getIdentifier(name, "drawable", pkg);
        if ("background".equals(attr)) {
            if (drawable != 0) {
                view.setBackgroundResource(drawable);
            } else if (color != 0) {
                view.setBackgroundColor(res.getColor(color));
            }
        } else if ("textColor".equals(attr) && view instanceof TextView && color != 0) {
            ((TextView) view).setTextColor(res.getColorStateList(color));
        } else if ("src".equals(attr) && view instanceof ImageView && drawable != 0) {
            ((ImageView) view).setImageResource(drawable);
        }
    }
}
