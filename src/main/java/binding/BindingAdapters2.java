package binding;

import android.databinding.BindingAdapter;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.daltelor.core.AppManager;

/**
 * Adapters for post and comment texts: emoticon codes such as "[smile]" are shown as their
 * icons, a keyword is highlighted, and cards and rows get their spacing.
 */
public class BindingAdapters2 {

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
        setContentText(view, new SpannableStringBuilder(text == null ? "" : text));
    }

    @BindingAdapter("contentText")
    public static void setContentText(TextView view, SpannableStringBuilder text) {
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
        view.setText(text);
        if (text != null && keyword != null && !keyword.isEmpty()) {
            AppManager.getInstance().getDownloadManager().highlightAsync(view, text, keyword);
        }
    }

    @BindingAdapter("strikeThrough")
    public static void setStrikeThrough(TextView view, boolean strikeThrough) {
        int flags = view.getPaintFlags();
        view.setPaintFlags(strikeThrough ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @BindingAdapter("paddingLeft")
    public static void bindPaddingLeft(View view, int paddingLeft) {
        view.setPadding(paddingLeft, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    @BindingAdapter("cardSpacing")
    public static void setCardSpacing(CardView view, float spacing) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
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
