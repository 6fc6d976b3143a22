/*
 * Binding adapters that let layout XML configure RecyclerViews and plain views: list items and
 * dividers, layout managers and snap helpers, listeners, scaled sizes, margins, padding and text.
 * List attributes reuse the BindableListAdapter already on the RecyclerView and create one only
 * when none is set. Each text attribute ends in the SpannableStringBuilder version of
 * setContentText.
 */
package binding;

import android.databinding.BindingAdapter;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cn.daltelor.core.AppManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Collection;

import widget.cleverrecyclerview.ReadRecyclerView;

public class BindingAdapters {
    /**
     * Expects any adapter already on the view to be a BindableListAdapter; on later binds the
     * items go to that adapter through setItems instead of replacing it.
     */
    @BindingAdapter("items")
    public static <T> void setItems(RecyclerView view, Collection<T> items) {
        BindableListAdapter<T> adapter = (BindableListAdapter<T>) view.getAdapter();
        if (adapter != null) {
            adapter.setItems(items);
        } else {
            view.setAdapter(new BindableListAdapter<>(items));
        }
    }

    /**
     * Sets the listener only when none is set, so the first bound listener stays even if the
     * binding later supplies another.
     */
    @BindingAdapter("loadingListener")
    public static<T> void bindLoadingListener(XRecyclerView recyclerView, XRecyclerView.LoadingListener listener) {
        if(recyclerView.getLoadingListener()==null){
            recyclerView.setLoadingListener(listener);
        }
    }

    @BindingAdapter("loadingListener")
    public static<T> void bindReadLoadingListener(ReadRecyclerView recyclerView, ReadRecyclerView.LoadingListener listener) {
        if(recyclerView.getLoadingListener()==null){
            recyclerView.setLoadingListener(listener);
        }
    }

    /**
     * Same first-listener-wins rule as the loading listeners.
     */
    @BindingAdapter("singleTapListener")
    public static<T> void bindSingleTapListener(ReadRecyclerView recyclerView, ReadRecyclerView.SingleTapListener listener) {
        if(recyclerView.getOnSingleTapListener()==null){
            recyclerView.setOnSingleTapListener(listener);
        }
    }

    @BindingAdapter("layoutManager")
    public static void bindLayoutManager(RecyclerView rv, LayoutManagers.LayoutManagerFactory factory) {
        // Does nothing when either argument is null; the factories in LayoutManagers also set the
        // manager inside create.
        if (rv != null && factory != null) rv.setLayoutManager(factory.create(rv));
    }

    @BindingAdapter("snaphelper")
    public static void bindSnapHelper(RecyclerView rv, SnapHelper snaphelper) {
        if (rv != null && snaphelper != null) snaphelper.attachToRecyclerView(rv);
    }

    /**
     * Writes the height as given, in pixels, with no scaling, unlike the layout_height adapter
     * below.
     */
    @BindingAdapter("scale_height")
    public static void bindScaleHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Replaces the framework layout_width attribute: the float is truncated to int (120.7 becomes
     * 120) and passed through AppManager's scaleWidth before it becomes the width.
     */
    @BindingAdapter("android:layout_width")
    public static void bindLayoutWidth(View view, float width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = AppManager.getInstance().scaleWidth((int) width);
        view.setLayoutParams(lp);
    }

    @BindingAdapter("android:layout_height")
    public static void bindLayoutHeight(View view, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Height also goes through scaleWidth, so both dimensions use the same conversion.
        lp.height = AppManager.getInstance().scaleWidth((int) height);
        view.setLayoutParams(lp);
    }

    /**
     * Chosen when a view sets both attributes, so one layout-params update replaces the two
     * single-attribute adapters.
     */
    @BindingAdapter({"android:layout_width", "android:layout_height"})
    public static void bindLayoutSize(View view, float width, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = AppManager.scaleWidth((int) width);
        lp.height = AppManager.scaleWidth((int) height);
        view.setLayoutParams(lp);
    }

    @BindingAdapter("setOnScrollChangeListener")
    public static void bindOnScrollChangeListener(RecyclerView view, RecyclerView.OnScrollListener listener) {
        // Adds rather than sets, so each rebind appends another scroll listener.
        view.addOnScrollListener(listener);
    }

    @BindingAdapter("setOnCheckedChangedLitener")
    public static void bindOnCheckedChangeListener(CheckBox view, CompoundButton.OnCheckedChangeListener listener) {
        view.setOnCheckedChangeListener(listener);
    }

    @BindingAdapter("setOnTouchLitener")
    public static void bindOnTouchListener(View view, View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
    }

    @BindingAdapter("layoutMarginTop")
    public static <T> void bindLayoutMarginTop(View view, float topMargin) {
        // Requires MarginLayoutParams, otherwise the cast throws ClassCastException; the float is
        // truncated, so 8.9 gives an 8-pixel margin. The left and right adapters below follow the
        // same rule.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.topMargin = (int) topMargin;
        view.setLayoutParams(lp);
    }
    @BindingAdapter("layoutMarginLeft")
    public static <T> void bindLayoutMarginLeft(View view, float leftMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = (int) leftMargin;
        view.setLayoutParams(lp);
    }

    @BindingAdapter("layoutMarginRight")
    public static <T> void bindLayoutMarginRight(View view, float rightMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.rightMargin= (int) rightMargin;
        view.setLayoutParams(lp);
    }


    //设置item的装饰
    @BindingAdapter({"items","itemDecoration"})
    public static <T> void bindItemsWithDecoration(RecyclerView view, Collection<T> items,int decoratePosition) {
        BindableListAdapter<T> adapter = (BindableListAdapter<T>) view.getAdapter();
        // A divider is added only for a positive decoratePosition and only when the view has no
        // decoration or a null one at index 0, so repeated binds do not stack dividers. The items
        // then take the same reuse-or-create path as setItems.
        if(decoratePosition>0){
            if(view.getItemDecorationCount()>0){
                if(view.getItemDecorationAt(0)==null){
                    view.addItemDecoration( new DividerItemDecoration(view.getContext()));
                }
            }else{
                view.addItemDecoration( new DividerItemDecoration(view.getContext()));
            }
        }
        if (adapter != null) {
            adapter.setItems(items);
        } else {
            view.setAdapter(new BindableListAdapter<>(items));
        }
    }

    // Adapters for post and comment texts: emoticon codes such as "[smile]" are shown as their
    // icons, a keyword is highlighted, and cards and rows get their spacing.
    @BindingAdapter("text")
    public static void setText(TextView view, String text) {
        setContentText(view, text);
    }

    @BindingAdapter("content")
    public static void setContent(TextView view, String content) {
        setContentText(view, content);
    }

    @BindingAdapter("richText")
    public static void setRichText(TextView view, String text) {
        setContentText(view, text);
    }

    @BindingAdapter("contentText")
    public static void setContentText(TextView view, String text) {
        // A null string becomes an empty builder, so it shows as empty text and still goes through
        // the emoticon step, unlike a null builder.
        setContentText(view, new SpannableStringBuilder(text == null ? "" : text));
    }

    @BindingAdapter("contentText")
    public static void setContentText(TextView view, SpannableStringBuilder text) {
        // A null builder clears the text and skips the emoticon step.
        if (text == null) {
            view.setText(null);
            return;
        }
        // The text shows at once; the icons replace their codes when the spans are ready.
        view.setText(text);
        AppManager.getInstance().getDownloadManager().showEmoticonsAsync(view, text);
    }

    @BindingAdapter("spannableText")
    public static void setSpannableText(TextView view, SpannableStringBuilder text) {
        setContentText(view, text);
    }

    @BindingAdapter({"text", "keyword"})
    public static void setTextWithKeyword(TextView view, String text, String keyword) {
        // The plain text is set first; highlighting is requested only for non-null text and a
        // non-empty keyword, so an empty keyword leaves the text unmarked.
        view.setText(text);
        if (text != null && keyword != null && !keyword.isEmpty()) {
            AppManager.getInstance().getDownloadManager().highlightAsync(view, text, keyword);
        }
    }

    @BindingAdapter("strikeThrough")
    public static void setStrikeThrough(TextView view, boolean strikeThrough) {
        int flags = view.getPaintFlags();
        // OR adds the strike-through bit and AND with its complement removes it; every other paint
        // flag is kept as it was.
        view.setPaintFlags(strikeThrough ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @BindingAdapter("paddingLeft")
    public static void bindPaddingLeft(View view, int paddingLeft) {
        // Only the left padding changes; top, right and bottom are read back from the view.
        view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    @BindingAdapter("cardSpacing")
    public static void setCardSpacing(CardView view, float spacing) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params that are not MarginLayoutParams leave the card unchanged; otherwise the truncated
        // spacing goes on all four sides.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            int margin = (int) spacing;
            ((ViewGroup.MarginLayoutParams) params).setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
        }
    }

    /**
     * The praise button shows the praised state; it takes no taps while a praise request is
     * running.
     */
    @BindingAdapter({"praised", "loading"})
    public static void setPraised(com.sackcentury.shinebuttonlib.ShineButton button, boolean praised, boolean loading) {
        button.setChecked(praised);
        button.setEnabled(!loading);
    }
}
