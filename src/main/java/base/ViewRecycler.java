package base;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Helper class to keep track of scrap items. It will try to keep as many active views as there were
 * during the last pass.
 */
@SuppressWarnings("WeakerAccess")
public class ViewRecycler {
    private View[] activeViews = new View[0];
    private int[] activeViewTypes = new int[0];
    private SparseArray<View>[] typedScrap;
    private SparseArray<View> defaultScrap;
    private int viewTypeCount;

    public ViewRecycler() {
    }

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        SparseArray<View>[] scrap = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrap[i] = new SparseArray<>();
        }
        this.viewTypeCount = viewTypeCount;
        // The default scrap is the same array as type 0, so single-type and typed lookups share
        // storage.
        defaultScrap = scrap[0];
        typedScrap = scrap;
    }

    /**
     * Views whose type fails this check are dropped by scrapActiveViews instead of being scrapped.
     */
    protected boolean isTypeValid(int type) {
        return type >= 0;
    }

    /**
     * With one view type the type argument is ignored. Otherwise an out-of-range type returns null
     * instead of throwing.
     */
    View getScrapView(int position, int type) {
        if (viewTypeCount == 1) {
            return retrieveFromScrap(defaultScrap, position);
        } else if (type >= 0 && type < typedScrap.length) {
            return retrieveFromScrap(typedScrap[type], position);
        }
        return null;
    }

    /**
     * With more than one type, type must be within [0, viewTypeCount) or indexing throws. Scrap is
     * keyed by position, so a second view for the same position replaces the first.
     */
    void addScrapView(View scrap, int position, int type) {
        if (viewTypeCount == 1) {
            defaultScrap.put(position, scrap);
        } else {
            typedScrap[type].put(position, scrap);
        }
        // setAccessibilityDelegate exists only from API 14. Clearing it means a reused view starts
        // without the delegate from its previous item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Clear the accessibility delegate of the scrapped view.
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move every active view into the scrap of its type, keyed by its position, and clear the active list.
     */
    void scrapActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;
        final boolean multipleScraps = viewTypeCount > 1;

        // Only reassigned when several types exist. With one type every view goes into the default
        // scrap.
        SparseArray<View> scrapViews = defaultScrap;

        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];

                // clear reference in the active view
                activeViews[i] = null;
                // -1 marks the slot empty and also fails isTypeValid.
                activeViewTypes[i] = -1;

                if (isTypeValid(whichScrap)) {
                    if (multipleScraps) {
                        // find the SparseArray for this scrap and item type
                        scrapViews = typedScrap[whichScrap];
                    }

                    // save this view in the scrap at the same position
                    scrapViews.put(i, victim);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        // Don't keep too many scrap views, match the size of the active list
        trimExcessScrap();
    }

    /**
     * Keeps at most activeViews.length entries per type, dropping the highest positions first.
     * Example: 5 scrapped and 3 active gives excess 2, so the entries at indices 4 and 3 go.
     */
    private void trimExcessScrap() {
        final int activeViewCount = activeViews.length;
        final int typeCount = viewTypeCount;
        final SparseArray<View>[] scrap = typedScrap;
        for (int i = 0; i < typeCount; i++) {
            SparseArray<View> scrapViews = scrap[i];
            final int scrapCount = scrapViews.size();
            final int excess = scrapCount - activeViewCount;
            if (excess <= 0) {
                // Nothing to trim for this type.
                continue;
            }
            int start = scrapCount - 1;
            for (int j = 0; j < excess; j++) {
                // SparseArray keys stay sorted ascending. Removing from the end leaves the lower
                // indices still to be visited unchanged.
                scrapViews.remove(scrapViews.keyAt(start - j));
            }
        }
    }

    /**
     * Prefers the view scrapped at the same position, and otherwise the one at the highest
     * position. The view returned is always removed from scrap. Returns null when the scrap is
     * empty.
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int count = scrapViews.size();
        if (count > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < count; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // Nothing matched the position: take the view stored at the highest position.
            int index = count - 1;
            // Keys are sorted ascending, so index count - 1 holds the highest position.
            View view = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return view;
        }
        return null;
    }
}
