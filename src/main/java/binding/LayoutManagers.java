/*
 * Factories that the layoutManager binding adapter calls to build a RecyclerView's layout manager
 * once the view exists. Each create both installs the new manager on the view and returns it. All
 * but linearHorizontalPlain also turn on auto-measure, mark the view as fixed size and turn off
 * nested scrolling.
 */
package binding;

import android.support.annotation.IntDef;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LayoutManagers {

    /**
     * setHasFixedSize(true) tells RecyclerView that adapter changes leave its own size unchanged,
     * so it does not request a new layout of itself for them; with nested scrolling off, scrolls
     * are not passed on to a scrolling parent.
     */
    public static LayoutManagerFactory linearVertical() {
        return new LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                LinearLayoutManager lm = new LinearLayoutManager(recyclerView.getContext());
                lm.setSmoothScrollbarEnabled(true);
                lm.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(lm);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                return lm;
            }
        };
    }

    public static LayoutManagerFactory linearHorizontal() {
        return new LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                LinearLayoutManager lm = new LinearLayoutManager(recyclerView.getContext(), OrientationHelper.HORIZONTAL, false);
                lm.setSmoothScrollbarEnabled(true);
                lm.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(lm);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                return lm;
            }
        };
    }
    //不带嵌套的横向MAnager
    public static LayoutManagerFactory linearHorizontalPlain() {
        // Keeps RecyclerView's defaults for fixed size and nested scrolling, and the manager's
        // defaults for smooth scrollbar and auto-measure.
        return new LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                LinearLayoutManager lm = new LinearLayoutManager(recyclerView.getContext(), OrientationHelper.HORIZONTAL, false);
                recyclerView.setLayoutManager(lm);
                return lm;
            }
        };
    }

    /**
     * spanCount is captured when the factory is made, so every view the factory is used on gets
     * the same number of columns.
     */
    public static LayoutManagerFactory gridLayout(final int spanCount) {
        return new LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                GridLayoutManager lm = new GridLayoutManager(recyclerView.getContext(), spanCount);
                lm.setSmoothScrollbarEnabled(true);
                lm.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(lm);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                return lm;
            }
        };
    }
    
    /**
     * orentation must be one of the two OrientationHelper constants allowed by the Orientation
     * annotation; the smooth-scrollbar setting stays at its default here.
     */
    public static LayoutManagerFactory staggeredGrid(final int spanCount, final @Orientation int orentation) {
        return new LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount, orentation);
                manager.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(manager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                return manager;
            }
        };
    }

    /**
     * Receives the target view so a factory can read its context and configure it, not just build
     * a manager.
     */
    public interface LayoutManagerFactory {
        RecyclerView.LayoutManager create(RecyclerView recyclerView);
    }

    /**
     * Checked at source level only, by lint; the annotation is not kept at runtime.
     */
    @IntDef({OrientationHelper.VERTICAL, OrientationHelper.HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }

}
