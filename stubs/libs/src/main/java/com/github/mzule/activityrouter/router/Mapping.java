// Stand-in for ActivityRouter's router.Mapping (com.github.mzule.activityrouter, not served): one route format and its target.
package com.github.mzule.activityrouter.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A format such as "comic/book/:bookId/:chapterNo" (no scheme): ":name" segments take any value,
 * the others must be equal. The uri's host is its first segment, so zenvenia://comic/book/1/2 has
 * the segments comic, book, 1, 2.
 */
public class Mapping {
    private final String format;
    private final Class<?> activity;
    private final MethodInvoker method;
    private final ExtraTypes extraTypes;
    private final String[] parts;

    public Mapping(String format, Class<?> activity, MethodInvoker method, ExtraTypes extraTypes) {
        this.format = format;
        this.activity = activity;
        this.method = method;
        this.extraTypes = extraTypes == null ? new ExtraTypes() : extraTypes;
        this.parts = format.split("/");
    }

    public String getFormat() {
        return format;
    }

    public Class<?> getActivity() {
        return activity;
    }

    public MethodInvoker getMethod() {
        return method;
    }

    static List<String> segments(Uri uri) {
        List<String> segments = new ArrayList<>();
        if (!TextUtils.isEmpty(uri.getHost())) {
            segments.add(uri.getHost());
        }
        segments.addAll(uri.getPathSegments());
        return segments;
    }

    /**
     * How many fixed segments the uri matches, or -1 when it does not fit this format.
     */
    int match(List<String> segments) {
        if (segments.size() != parts.length) {
            return -1;
        }
        int fixed = 0;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith(":")) {
                continue;
            }
            if (!parts[i].equals(segments.get(i))) {
                return -1;
            }
            fixed++;
        }
        return fixed;
    }

    /**
     * Path parameters and query parameters, typed as the ExtraTypes say.
     */
    public Bundle parseExtras(Uri uri) {
        Bundle bundle = new Bundle();
        List<String> segments = segments(uri);
        for (int i = 0; i < parts.length && i < segments.size(); i++) {
            if (parts[i].startsWith(":")) {
                put(bundle, parts[i].substring(1), segments.get(i));
            }
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                put(bundle, name, uri.getQueryParameter(name));
            }
        }
        return bundle;
    }

    private void put(Bundle bundle, String name, String value) {
        String key = extraTypes.transfer(name);
        try {
            switch (extraTypes.getType(name)) {
                case ExtraTypes.INT:
                    bundle.putInt(key, Integer.parseInt(value));
                    return;
                case ExtraTypes.LONG:
                    bundle.putLong(key, Long.parseLong(value));
                    return;
                default:
                    bundle.putString(key, value);
            }
        } catch (NumberFormatException e) {
            // Not a number: the value is kept as text.
            bundle.putString(key, value);
        }
    }
}
