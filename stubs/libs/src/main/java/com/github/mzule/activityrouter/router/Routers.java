// Stand-in for ActivityRouter's router.Routers (com.github.mzule.activityrouter, not served): the route table and opening routes.
package com.github.mzule.activityrouter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes are added by the generated RouterInit (RouterMapping_*.map()), looked up on first use.
 * A uri goes to the route whose format fits it with the most fixed segments, so
 * comic/book/1/catalogue opens the catalogue route rather than comic/book/:bookId/:chapterNo.
 */
public class Routers {
    public static final String KEY_RAW_URL = "com.github.mzule.activityrouter.router.KeyRawUrl";

    private static final List<Mapping> mappings = new ArrayList<>();
    private static boolean initialized;

    public static void map(String format, Class<?> activity, MethodInvoker method, ExtraTypes extraTypes) {
        mappings.add(new Mapping(format, activity, method, extraTypes));
    }

    private static synchronized void initIfNeed() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            Class.forName("com.github.mzule.activityrouter.router.RouterInit").getMethod("init").invoke(null);
        } catch (ClassNotFoundException e) {
            // No generated RouterInit in this build: only routes mapped directly are known.
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("RouterInit failed", e);
        }
    }

    /** fragment null: any route; else only fragment routes, or only activity and method routes. */
    private static Mapping find(Uri uri, Boolean fragment) {
        initIfNeed();
        List<String> segments = Mapping.segments(uri);
        Mapping best = null;
        int bestFixed = -1;
        for (Mapping mapping : mappings) {
            if (fragment != null && fragment != (mapping.getActivity() != null && Fragment.class.isAssignableFrom(mapping.getActivity()))) {
                continue;
            }
            int fixed = mapping.match(segments);
            if (fixed > bestFixed) {
                best = mapping;
                bestFixed = fixed;
            }
        }
        return best;
    }

    public static Mapping getMapping(String url) {
        return find(Uri.parse(url), null);
    }

    /**
     * The intent that opens the url's activity with its parameters as extras, or null when no
     * activity route matches.
     */
    public static Intent resolve(Context context, String url) {
        Uri uri = Uri.parse(url);
        return resolve(context, uri, find(uri, false));
    }

    private static Intent resolve(Context context, Uri uri, Mapping mapping) {
        if (mapping == null || !Activity.class.isAssignableFrom(mapping.getActivity())) {
            return null;
        }
        Intent intent = new Intent(context, mapping.getActivity());
        intent.putExtras(mapping.parseExtras(uri));
        intent.putExtra(KEY_RAW_URL, uri.toString());
        return intent;
    }

    /**
     * A new instance of the url's fragment with its parameters as arguments, or null when no
     * fragment route matches.
     */
    public static Fragment resolveFragment(String url) {
        Uri uri = Uri.parse(url);
        Mapping mapping = find(uri, true);
        if (mapping == null || !Fragment.class.isAssignableFrom(mapping.getActivity())) {
            return null;
        }
        try {
            Fragment fragment = (Fragment) mapping.getActivity().newInstance();
            Bundle arguments = mapping.parseExtras(uri);
            arguments.putString(KEY_RAW_URL, url);
            fragment.setArguments(arguments);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + mapping.getActivity(), e);
        }
    }

    public static boolean open(Context context, String url) {
        return open(context, Uri.parse(url), -1, null);
    }

    public static boolean openForResult(Activity activity, Uri uri, int requestCode, RouterCallback callback) {
        return open(activity, uri, requestCode, callback);
    }

    /**
     * requestCode below 0 starts the activity without asking for a result.
     */
    private static boolean open(Context context, Uri uri, int requestCode, RouterCallback callback) {
        if (callback != null && callback.beforeOpen(context, uri)) {
            return false;
        }
        Mapping mapping = find(uri, false);
        if (mapping != null && mapping.getMethod() != null) {
            mapping.getMethod().invoke(context, mapping.parseExtras(uri));
            if (callback != null) {
                callback.afterOpen(context, uri);
            }
            return true;
        }
        Intent intent = resolve(context, uri, mapping);
        if (intent == null) {
            if (callback != null) {
                callback.notFound(context, uri);
            }
            return false;
        }
        try {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            if (callback == null) {
                throw e;
            }
            callback.error(context, uri, e);
            return false;
        }
        if (callback != null) {
            callback.afterOpen(context, uri);
        }
        return true;
    }
}
