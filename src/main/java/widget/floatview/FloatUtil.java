package widget.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗工具: shows a view in its own window, one view per class, and removes it again.
 */
public class FloatUtil {
    private static final Map<Class<?>, View> floatViews = new HashMap<>();

    /**
     * With no layout params given, a wrap-content window of the given type is placed at point with gravity.
     * A draggable FloatBallView moves its window when dragged.
     */
    public static void showFloatView(View view, int gravity, int type, Point point, WindowManager.LayoutParams params,
                                     boolean draggable) {
        hideFloatView(view.getContext(), view.getClass(), false);
        if (params == null) {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = gravity;
            params.x = point.x;
            params.y = point.y;
        }
        if (view instanceof FloatBallView) {
            ((FloatBallView) view).setDraggable(draggable);
        }
        getWindowManager(view.getContext()).addView(view, params);
        floatViews.put(view.getClass(), view);
    }

    /**
     * Removes the shown view of that class, if any. keep=true leaves it registered, so it can be shown again.
     */
    public static void hideFloatView(Context context, Class<?> type, boolean keep) {
        View view = keep ? floatViews.get(type) : floatViews.remove(type);
        if (view != null && view.getParent() != null) {
            getWindowManager(context).removeView(view);
        }
    }

    static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
