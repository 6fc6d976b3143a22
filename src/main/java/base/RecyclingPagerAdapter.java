package base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Pager adapter that reuses destroyed page views. The page object handed to the pager is the view
 * itself.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // Calls the overridable getViewTypeCount from the constructor, before subclass fields are
        // set. Overrides must return a constant of at least 1.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        // Items typed ITEM_VIEW_TYPE_IGNORE always get a null convertView, so getView must inflate
        // them.
        View view = getView(position, type != AdapterView.ITEM_VIEW_TYPE_IGNORE ? recycler.getScrapView(position, type) : null, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The type is computed again from the position. getItemViewType must give the same result
        // here as it did in instantiateItem, or the view lands in the wrong scrap.
        int type = getItemViewType(position);
        if (type != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycler.addScrapView(view, position, type);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity check is enough.
        return view == object;
    }

    /**
     * @return The number of different item view types
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * @param position The position of the item within the adapter's data set
     * @return This method should return an integer representation of the type of item that is associated with the
     * given {@code position}
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

}
