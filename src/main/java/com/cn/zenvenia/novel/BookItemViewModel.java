/*
 * Wraps one Book for a list row: it builds display strings and spans from the book on each getter
 * call, and it decorates two row layouts by position. The constructor registers the instance as
 * its own item binder, so bind receives each row's binding and position. Rank rows get icons and
 * divider colors for the top three, and plain rows can get a top margin on the first item. State
 * set from outside (highlight keyword, sort type, selected flag) changes what getHighlightedName
 * and getSortedInfo return, and only setHighlight calls notifyPropertyChanged. openBook chooses
 * between an in-app detail screen and the book's click URL.
 */
package com.cn.zenvenia.novel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import theme.ThemeResources;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.NovelLinearItemBinding;
import com.cn.zenvenia.databinding.NovelLinearRankItemBinding;
import com.cn.zenvenia.comic.detail.ComicActivity;
import com.cn.zenvenia.novel.detail.NovelActivity;

import java.util.Arrays;
import java.util.List;

import model.Book;

import utils.DensityUtils;
import utils.SpanBuilder;

public class BookItemViewModel extends BaseViewModel implements BaseViewModel.ItemBinder<BookItemViewModel> {
    public Book book;
    /**
     * Read only in bind, for NovelLinearItemBinding rows at position 0.
     */
    public boolean firstItemMargin = false;
    /**
     * Selects the branch in getSortedInfo; 0 or any value outside 1 to 4 falls back to the chapter
     * update info, the same as 1.
     */
    public int sortType;
    /**
     * Created in the constructor, so it is never null afterwards; setSelected writes through to
     * it.
     */
    public ObservableBoolean selected;

    /**
     * An empty string means no highlight; it must stay non-null because getHighlightedName calls
     * equals and indexOf on it.
     */
    private String highlightKeyword = "";

    public BookItemViewModel(Context context, Book book, int layoutId, int variableId) {
        this(context, book, layoutId, variableId, false);
    }

    public BookItemViewModel(Context context, Book book, int layoutId, int variableId,
                             boolean firstItemMargin) {
        super(context, layoutId, variableId);
        this.book = book;
        this.firstItemMargin = firstItemMargin;
        this.selected = new ObservableBoolean();
        // Registering itself makes the adapter call bind below for each row that uses this item.
        setOnAdapterListener(this);
    }

    public String getAuthorAndUpdate() {
        // Joins author and update info with a slash, for example "A" and "Ch 10" give "A/Ch 10".
        return book.getAuthorName() + "/" + book.getChapterUpdateInfo();
    }

    public String getDescription() {
        // Produces two lines, author then type, and shows the category label raw with its commas
        // kept.
        return "作者：" + book.getAuthorName() + "\n" + "类型：" + book.getCategoryLabel();
    }

    public SpannableStringBuilder getUpdateSpan() {
        // Starts SpanBuilder from an empty seed, appends the update info and applies the theme
        // highlight color through the builder.
        return SpanBuilder.of("")
                .append(book.getChapterUpdateInfo())
                .color(ThemeResources.highlightColor)
                .build();
    }

    public SpannableStringBuilder getHighlightedName() {
        String name = book.getName();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name);
        // Only the first occurrence is colored: name "ABCAB" with keyword "AB" colors indices 0 to
        // 2 only, and a keyword that is not found leaves the name plain.
        if (!highlightKeyword.equals("")) {
            int index = name.indexOf(highlightKeyword);
            if (index != -1) {
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(ThemeResources.highlightColor),
                        index, index + highlightKeyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Builds a new list on every call; a null or empty label gives an empty list, and "a,b" gives
     * two CategoryLabelItem entries, while "a,,b" also yields an empty middle entry.
     */
    public ObservableList<BaseViewModel> getLabels() {
        ObservableList<BaseViewModel> labels = new ObservableArrayList<>();
        String categoryLabel = book.getCategoryLabel();
        if (!TextUtils.isEmpty(categoryLabel)) {
            List<String> itemList = Arrays.asList(categoryLabel.split(","));
            for (String item : itemList) {
                labels.add(new CategoryLabelItem(mContext, item, R.layout.category_label_item, 40));
            }
        }
        return labels;
    }

    public String getSortedInfo() {
        String info;
        switch (sortType) {
            case 1:
                info = book.getChapterUpdateInfo();
                break;
            case 2:
                // Divides star by 10 and formats one decimal, so 87 becomes "8.7", then appends
                // the R.string.minute text.
                info = String.format("%.1f", (float) book.getStar() / 10) + mContext.getString(R.string.minute);
                break;
            case 3:
                info = book.getAuthorName();
                break;
            case 4:
                // Commas become slashes, so "a,b" shows as "a/b"; a null or empty label gives "".
                info = TextUtils.isEmpty(book.getCategoryLabel()) ? "" : book.getCategoryLabel().replace(",", "/");
                break;
            default:
                info = book.getChapterUpdateInfo();
                break;
        }

        return info;
    }

    @Override
    public void bind(ViewDataBinding binding, final BookItemViewModel item, int position) {
        // Rank layouts show an icon and a colored divider for positions 0 to 2, and hide the icon
        // and clear the divider color from position 3 on.
        if (binding instanceof NovelLinearRankItemBinding) {
            ((NovelLinearRankItemBinding) binding).rankIcon.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    ((NovelLinearRankItemBinding) binding).rankIcon.setImageResource(R.drawable.icon_first_home);
                    ((NovelLinearRankItemBinding) binding).divider.setBackgroundResource(R.color.collect_first);
                    break;
                case 1:
                    ((NovelLinearRankItemBinding) binding).rankIcon.setImageResource(R.drawable.icon_second_home);
                    ((NovelLinearRankItemBinding) binding).divider.setBackgroundResource(R.color.collect_second);
                    break;
                case 2:
                    ((NovelLinearRankItemBinding) binding).rankIcon.setImageResource(R.drawable.icon_third_home);
                    ((NovelLinearRankItemBinding) binding).divider.setBackgroundResource(R.color.collect_third);
                    break;
                default:
                    ((NovelLinearRankItemBinding) binding).rankIcon.setVisibility(View.GONE);
                    ((NovelLinearRankItemBinding) binding).divider.setBackgroundResource(0);
                    break;
            }
        } else if (binding instanceof NovelLinearItemBinding) {
            // 包含第一项，并且是第一项时加topMargin
            if (firstItemMargin && position == 0) {
                // The cast requires the parent to supply margin-capable layout params for the row
                // root.
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
                // Converts 16 dp to pixels for the current density.
                layoutParams.topMargin = DensityUtils.dpToPx(mContext, 16.0F);
                binding.getRoot().setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 打开书籍
     */
    public void openBook() {
        // An empty or null click URL opens a native screen: type 1 goes to ComicActivity, any
        // other type to NovelActivity, and both carry the id as the "bookId" extra.
        if (TextUtils.isEmpty(book.getClickUrl())) {
            Intent intent = new Intent(mContext, NovelActivity.class);
            if (book.getType() == 1)
                intent = new Intent(mContext, ComicActivity.class);
            intent.putExtra("bookId", book.getId());
            mContext.startActivity(intent);
        } else {
            // Otherwise the base class's openUrl handles the click URL.
            openUrl(book.getClickUrl());
        }
    }

    public void setHighlight(String highlight) {
        // The keyword is stored before the notification so anything that re-reads the name sees
        // the new value.
        highlightKeyword = highlight;
        notifyPropertyChanged(290);
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public void setSortType(int sortType) {
        // No notification is sent here; getSortedInfo reflects the new value only when it is read
        // again.
        this.sortType = sortType;
    }
}
