/*
 * Wraps one Book as a bindable list row. It formats the book's name, author, category and status
 * text, highlights a search keyword in the name and author, styles rank rows by position, and
 * opens the book's page on tap. Every constructor funnels into the six-argument one, which
 * registers the instance as its own adapter listener so that onBind runs for each bound row. The
 * spannable builders and getDisplayInfo read keyword and displayMode at call time. Of the two
 * setters, only setKeyword raises a change notification, so displayMode has to be set before the
 * row is bound.
 */
package com.cn.zenvenia.novel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelLinearItemBinding;
import com.cn.zenvenia.binding.NovelLinearRankItemBinding;
import com.cn.zenvenia.log.PageCode;

import java.util.HashMap;

import model.Book;

import utils.DensityUtils;
import utils.NumberFormatter;
import utils.SpanBuilder;

public class NovelBookViewModel extends BaseViewModel implements BaseViewModel.AdapterListener<NovelBookViewModel> {

  public Book book;
  /**
   * Observable, so a call to setSelected updates bound views without a separate notification.
   */
  public ObservableBoolean selected;
  /**
   * Read only in onBind, and only for NovelLinearItemBinding rows at position 0.
   */
  public boolean topMarginEnabled = false;
  /**
   * Selects which text getDisplayInfo returns; 0 and any value outside 1 to 5 fall back to the
   * chapter update info.
   */
  public int displayMode;
  /**
   * Starts empty so that both builders skip highlighting until setKeyword supplies a value.
   */
  private String keyword = "";
  /**
   * When this is null or 0, openDetail sends no module parameters with the click URL.
   */
  private Long categoryId;

  public NovelBookViewModel(Context context, Book book, int layoutId, int variableId) {
    this(context, book, layoutId, variableId, false, null);
  }

  public NovelBookViewModel(Context context, Book book, int layoutId, int variableId, Long categoryId) {
      this(context, book, layoutId, variableId, false, categoryId);
  }

  public NovelBookViewModel(Context context, Book book, int layoutId, int variableId, boolean topMarginEnabled) {
    this(context, book, layoutId, variableId, topMarginEnabled, null);
  }

  public NovelBookViewModel(Context context, Book book, int layoutId, int variableId, boolean topMarginEnabled, Long categoryId) {
    super(context, layoutId, variableId);
    this.book = book;
    this.topMarginEnabled = topMarginEnabled;
    this.categoryId = categoryId;
    this.selected = new ObservableBoolean();
    // Lets the adapter call back into this instance's onBind for every position it binds.
    this.setOnAdapterListener(this);
  }

  public SpannableStringBuilder buildAuthorSpannable() {
    SpannableStringBuilder sb;
    // With no keyword the text is plain "author/update", with no span added.
    if (TextUtils.isEmpty(keyword)) {
      sb = new SpannableStringBuilder(book.getAuthorName() + '/' + book.getChapterUpdateInfo());
      return sb;
    }

    // Only the first occurrence is split out. For example, author "Li Bai" and keyword "Bai" give
    // start 3 and the pieces "Li ", "Bai", "" and "/update"; setForegroundColor follows the
    // keyword piece in the chain.
    if (book.getAuthorName().contains(keyword)) {
      int start = book.getAuthorName().indexOf(keyword);

      sb = SpanBuilder.from("")
              .append(book.getAuthorName().substring(0, start))
              .append(keyword)
              .setForegroundColor(0xFFFD5567)
              .append(book.getAuthorName().substring(start + keyword.length()))
              .append('/' + book.getChapterUpdateInfo())
              .build();
    } else {
      sb = new SpannableStringBuilder(book.getAuthorName() + '/' + book.getChapterUpdateInfo());
    }
    return sb;
  }

  public String getAuthorCategoryText() {
    // Localized labels with the values appended, and a newline putting author and category on
    // separate lines.
    return mContext.getString(R.string.author) + book.getAuthorName() + '\n' + mContext.getString(R.string.category) + book.getCategoryLabel();
  }

  public SpannableStringBuilder buildUpdateInfoSpannable() {
    // The whole update info is drawn in the same highlight color used for keyword matches.
    return SpanBuilder.from("").append(book.getChapterUpdateInfo()).setForegroundColor(0xFFFD5567).build();
  }

  public SpannableStringBuilder buildNameSpannable() {
    String name = book.getName();
    SpannableStringBuilder span = new SpannableStringBuilder(name);

    // Only the first match is colored. For name "Star Sea" and keyword "Sea", start is 5 and end
    // is 8; EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either edge.
    if (!keyword.equals("")) {

      int start = name.indexOf(keyword);
      if (start != -1) {
        int end = start + keyword.length();

        span.setSpan(new ForegroundColorSpan(0xFFFD5567), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return span;
  }

  public String getCategoryPath() {
    // A null or empty label returns "". Otherwise the comma-separated parts are joined with "/":
    // "a,b" gives "a/b". String.split drops trailing empty parts, so "a,b," also gives "a/b".
    String categoryName = TextUtils.isEmpty(book.getCategoryLabel()) ? "" : book.getCategoryLabel();
    if (!TextUtils.isEmpty(book.getCategoryLabel())) {
      String[] split = book.getCategoryLabel().split(",");
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < split.length; i++) {
        sb.append(split[i]);
        if (i < split.length - 1) {
          sb.append("/");
        }
      }
      categoryName = sb.toString();
    }
    return categoryName;
  }

  public String getDisplayInfo() {
    String info = "";
    switch (displayMode) {

      case 1:
        info = book.getChapterUpdateInfo();
        break;
      case 2:
        // Star is divided by 10 and shown with one decimal, so 85 gives "8.5" followed by the
        // minute string. String.format uses the default locale, which can change the decimal
        // separator.
        info = String.format("%.1f", book.getStar() / 10.0f) + mContext.getString(R.string.minute);
        break;
      case 3:
        info = book.getAuthorName();
        break;
      case 4:
        // Replaces every comma with "/"; unlike getCategoryPath, a trailing comma here becomes a
        // trailing slash.
        info = TextUtils.isEmpty(book.getCategoryLabel()) ? "" : book.getCategoryLabel().replace(",", "/");
        break;
      case 5:
        info = NumberFormatter.formatCount(book.getReadQuantity());
        break;
        default:
          info = book.getChapterUpdateInfo();
    }
    return info;
  }

  @Override
  public void onBind(ViewDataBinding binding, NovelBookViewModel item, int position) {
    // Positions 0 to 2 get a medal icon and a tinted background. Every other position hides the
    // icon and clears the background with 0, so a reused row view does not keep an earlier medal.
    if (binding instanceof NovelLinearRankItemBinding) {
      ((NovelLinearRankItemBinding)binding).rankIcon.setVisibility(View.VISIBLE);
      switch (position) {
        case 0:
          ((NovelLinearRankItemBinding)binding).rankIcon.setImageResource(R.drawable.icon_first_home);
          ((NovelLinearRankItemBinding)binding).container.setBackgroundResource(R.color.collect_first);
          break;
        case 1:
          ((NovelLinearRankItemBinding)binding).rankIcon.setImageResource(R.drawable.icon_second_home);
          ((NovelLinearRankItemBinding)binding).container.setBackgroundResource(R.color.collect_second);
          break;
        case 2:
          ((NovelLinearRankItemBinding)binding).rankIcon.setImageResource(R.drawable.icon_third_home);
          ((NovelLinearRankItemBinding)binding).container.setBackgroundResource(R.color.collect_third);
          break;
        default:
          ((NovelLinearRankItemBinding)binding).rankIcon.setVisibility(View.GONE);
          ((NovelLinearRankItemBinding)binding).container.setBackgroundResource(0);
          break;
      }
    } else if (binding instanceof NovelLinearItemBinding) {
      // Only the first row gets the extra 16dp top margin; the dp value is converted to pixels for
      // the current screen.
      if (topMarginEnabled && position == 0) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)binding.getRoot().getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(mContext, 16.0F);
        binding.getRoot().setLayoutParams(layoutParams);
      }
    }
  }

  public void openDetail() {
    // Without a click URL the book id goes to the comic page when type is 1 and to the novel page
    // for any other type.
    if (TextUtils.isEmpty(book.getClickUrl())) {
      if (book.getType() == 1) {
        openUrl(PageCode.COMIC, book.getId() + "");
      } else {
        openUrl(PageCode.NOVEL, book.getId() + "");
      }
    } else {
      HashMap<String, Object> params = new HashMap<>();
      // equals(0L) compares boxed values, so a categoryId of 0 is treated the same as null and
      // adds no module parameters.
      if (this.categoryId != null && !this.categoryId.equals(0L)) {
        params.put("div", "module");
        params.put("module_id", this.categoryId);
      }
      openUrl(params, book.getClickUrl());
    }
  }

  /**
   * Raises a change notification for a binding property id so bound views re-read the highlighted
   * text.
   */
  public void setKeyword(String keyword) {
    this.keyword = keyword;
    notifyPropertyChanged(309);
  }

  public void setSelected(boolean selected) {
    this.selected.set(selected);
  }

  public void setDisplayMode(int displayMode) {
    this.displayMode = displayMode;
  }
}
