/*
 * Builds styled text segment by segment. newBuilder starts a SpannableBuilder whose fields hold
 * the current segment's text and its pending styles. append and build flush that segment through
 * applySpans, which appends the text to one shared SpannableStringBuilder and attaches a span for
 * each pending style over that range only. Each style is then reset so it does not reach the next
 * segment. Setters therefore act on the text most recently given to newBuilder or append.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.cn.daltelor.core.AppManager;

public class SpannableUtils {

    public static SpannableBuilder newBuilder(@NonNull CharSequence text) {
        return new SpannableBuilder(text);
    }

    public static class SpannableBuilder {

        /**
         * spannable collects every flushed segment, while text is the segment not yet flushed.
         */
        private SpannableStringBuilder spannable;
        private CharSequence text;
        /**
         * Flags for most spans, restored to SPAN_EXCLUSIVE_EXCLUSIVE after each segment so spans
         * do not grow when later text is appended at their edge.
         */
        private int spanFlags;
        @ColorInt
        private int foregroundColor;
        @ColorInt
        private int backgroundColor;
        /**
         * Marks a color as unset: a foreground, background or quote color equal to 0x12000000 gets
         * no span, even when a caller sets it on purpose.
         */
        private int defaultColor = 0x12000000;
        private boolean leadingMarginEnabled;
        private int leadingMarginFirst;
        private int leadingMarginRest;
        @ColorInt
        private int quoteColor;
        private boolean bulletEnabled;
        private int bulletGap;
        private int bulletColor;
        /**
         * relativeSize and scaleX use -1 for unset, so any other value adds a span.
         */
        private float relativeSize;
        private float scaleX;
        private boolean strikethrough;
        private boolean underlined;
        private boolean superscript;
        private boolean subscript;
        private boolean bold;
        private boolean italic;
        private boolean boldItalic;
        private String typeface;
        private Layout.Alignment alignment;
        /**
         * Size in sp; 0 or less means no size span.
         */
        private int textSize = 0;
        private boolean imageBitmapEnabled;
        private Bitmap imageBitmap;
        private boolean drawableEnabled;
        private Drawable drawable;
        private boolean uriEnabled;
        private Uri uri;
        private boolean resourceEnabled;
        @DrawableRes
        private int resourceId;
        private ClickableSpan clickSpan;
        private String linkUrl;
        private boolean blurEnabled;
        private float blurRadius;
        private BlurMaskFilter.Blur blurStyle;

        private SpannableBuilder(@NonNull CharSequence text) {
            this.text = text;
            this.spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
            this.foregroundColor = defaultColor;
            this.backgroundColor = defaultColor;
            this.quoteColor = defaultColor;
            this.relativeSize = -1;
            this.scaleX = -1;
            this.spannable = new SpannableStringBuilder();
        }

        /**
         * Applies to the pending segment only and is cleared when that segment is flushed.
         */
        public SpannableBuilder setForegroundColor(@ColorInt int color) {
            this.foregroundColor = color;
            return this;
        }

        public SpannableBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Draws the pending segment as this drawable resource. It ranks below a bitmap, drawable
         * or uri image set on the same segment.
         */
        public SpannableBuilder setImageResource(@DrawableRes int resourceId) {
            this.resourceId = resourceId;
            this.resourceEnabled = true;
            return this;
        }

        /**
         * The span is attached as given over the pending segment and cleared after the flush; the
         * caller supplies its onClick.
         */
        public SpannableBuilder setClickableSpan(@NonNull ClickableSpan span) {
            this.clickSpan = span;
            return this;
        }

        /**
         * Flushes the previous segment with its styles before storing the new text. In
         * newBuilder("a").setForegroundColor(red).append("b").build(), only "a" is red.
         */
        public SpannableBuilder append(@NonNull CharSequence text) {
            applySpans();
            this.text = text;
            return this;
        }

        /**
         * Flushes the last segment and returns the builder's own SpannableStringBuilder, not a
         * copy, so later appends on this builder change the returned text.
         */
        public SpannableStringBuilder build() {
            applySpans();
            return spannable;
        }

        /**
         * Appends the pending text, and every span covers start to end of it. With 5 characters
         * already present and text "abc", spans cover 5 to 8.
         */
        private void applySpans() {
            int start = spannable.length();
            spannable.append(text);
            int end = spannable.length();

            // 前景色
            if (foregroundColor != defaultColor) {
                spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, spanFlags);
                foregroundColor = defaultColor;
            }

            // 背景色
            if (backgroundColor != defaultColor) {
                spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, spanFlags);
                backgroundColor = defaultColor;
            }

            // 缩进
            if (leadingMarginEnabled) {
                spannable.setSpan(new LeadingMarginSpan.Standard(leadingMarginFirst, leadingMarginRest), start, end, spanFlags);
                leadingMarginEnabled = false;
            }

            // 引用
            if (quoteColor != defaultColor) {
                // The quote and bullet spans pass flag 0 instead of spanFlags.
                spannable.setSpan(new QuoteSpan(quoteColor), start, end, 0);
                quoteColor = defaultColor;
            }

            // 列表
            if (bulletEnabled) {
                spannable.setSpan(new BulletSpan(bulletGap, bulletColor), start, end, 0);
                bulletEnabled = false;
            }

            // 相对字体
            if (relativeSize != -1) {
                spannable.setSpan(new RelativeSizeSpan(relativeSize), start, end, spanFlags);
                relativeSize = -1;
            }

            // X轴缩放
            if (scaleX != -1) {
                spannable.setSpan(new ScaleXSpan(scaleX), start, end, spanFlags);
                scaleX = -1;
            }

            // 删除线
            if (strikethrough) {
                spannable.setSpan(new StrikethroughSpan(), start, end, spanFlags);
                strikethrough = false;
            }

            // 下划线
            if (underlined) {
                spannable.setSpan(new UnderlineSpan(), start, end, spanFlags);
                underlined = false;
            }

            // 上标
            if (superscript) {
                spannable.setSpan(new SuperscriptSpan(), start, end, spanFlags);
                superscript = false;
            }

            // 下标
            if (subscript) {
                spannable.setSpan(new SubscriptSpan(), start, end, spanFlags);
                subscript = false;
            }

            // 粗体
            if (bold) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, spanFlags);
                bold = false;
            }

            // 斜体
            if (italic) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, spanFlags);
                italic = false;
            }

            // 斜体加粗
            if (boldItalic) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, spanFlags);
                boldItalic = false;
            }

            // 自定义字体
            if (typeface != null) {
                spannable.setSpan(new TypefaceSpan(typeface), start, end, spanFlags);
                typeface = null;
            }

            // 文字对齐
            if (alignment != null) {
                spannable.setSpan(new AlignmentSpan.Standard(alignment), start, end, spanFlags);
                alignment = null;
            }

            // 字体大小
            if (textSize > 0) {
                // textSize is converted from sp to pixels using the application, because an
                // AbsoluteSizeSpan built with one argument takes pixels.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) (DensityUtils.sp2px(AppManager.getInstance().getApplication(), textSize)));
                spannable.setSpan(absoluteSizeSpan, start, end, spanFlags);
                textSize = 0;
            }

            // 图片
            if (imageBitmapEnabled || drawableEnabled || uriEnabled || resourceEnabled) {
                if (imageBitmapEnabled) {
                    spannable.setSpan(new ImageSpan(AppContextHolder.getContext(), imageBitmap), start, end, spanFlags);
                    imageBitmap = null;
                    imageBitmapEnabled = false;
                } else if (drawableEnabled) {
                    spannable.setSpan(new ImageSpan(drawable), start, end, spanFlags);
                    drawable = null;
                    drawableEnabled = false;
                } else if (uriEnabled) {
                    spannable.setSpan(new ImageSpan(AppContextHolder.getContext(), uri), start, end, spanFlags);
                    uri = null;
                    uriEnabled = false;
                } else {
                    spannable.setSpan(new ImageSpan(AppContextHolder.getContext(), resourceId), start, end, spanFlags);
                    resourceId = 0;
                    resourceEnabled = false;
                }
            }

            // 自定义Span
            if (clickSpan != null) {
                // ClickableSpan and URLSpan receive clicks only when the TextView has a movement
                // method such as LinkMovementMethod.
                spannable.setSpan(clickSpan, start, end, spanFlags);
                clickSpan = null;
            }

            // 超链接
            if (linkUrl != null) {
                spannable.setSpan(new URLSpan(linkUrl), start, end, spanFlags);
                linkUrl = null;
            }

            // 模糊效果
            if (blurEnabled) {
                spannable.setSpan(new MaskFilterSpan(new BlurMaskFilter(blurRadius, blurStyle)), start, end, spanFlags);
                blurEnabled = false;
            }

            // Restores the default flags for the next segment.
            spanFlags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        }
    }
}
