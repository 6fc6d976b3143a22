/*
 * Wraps one Book as a list row, giving data-binding text and click handlers that open the detail
 * or reader page through openUrl. All three click handlers share lastClickTime, so any click
 * within 1000 ms of the last accepted one on the same item is dropped. keyword drives name
 * highlighting, viewType picks the subtitle, moduleId tags custom-URL clicks, and showDetail adds
 * update detail to update clicks.
 */
package com.cn.zenvenia.comic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.log.PageCode;

import java.util.HashMap;
import java.util.Map;

import model.Book;
import model.Detail;
import model.Injection;

import source.ContentRepository;

import utils.NumberFormatter;

public class ComicItemViewModel extends BaseViewModel {

    public int viewType;
    public Book book;
    private ContentRepository repository;
    /**
     * Starting at 0 lets the first click always pass the debounce.
     */
    private long lastClickTime = 0;
    /**
     * Starts empty, so no highlighting until setKeyword is called.
     */
    private String keyword = "";
    private Long moduleId;
    private boolean showDetail;
    public ComicItemViewModel(Context context, Book book, int divIdx, int type) {
        super(context, divIdx, type);
        this.book = book;
        repository = Injection.provideTasksRepository();
    }

    /**
     * Same as above, plus moduleId, which onItemClick adds when the book has its own click URL.
     */
    public ComicItemViewModel(Context context, Book book, int divIdx, int type, Long moduleId) {
        super(context, divIdx, type);
        this.book = book;
        repository = Injection.provideTasksRepository();
        this.moduleId = moduleId;
    }

    public SpannableStringBuilder buildHighlightedName() {
        String fullText = book.getName();
        SpannableStringBuilder spannable = new SpannableStringBuilder(fullText.toString());
        if(!keyword.equals("")) {
            // Only the first, case-sensitive match is colored. Example: name "abcab" with keyword
            // "ab" colors indices 0 to 2.
            int startIndex = fullText.indexOf(keyword);
            if (startIndex != -1) {
                int endIndex = startIndex + keyword.length();
                spannable.setSpan(new ForegroundColorSpan(0xfffd5567), startIndex, endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public void onItemClick(View v) {
        // Example: a click at t=5000 is accepted, one at 5800 is dropped (800 ≤ 1000), and one at
        // 6001 is accepted.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if(TextUtils.isEmpty(book.getClickUrl())) {
                this.openUrl(PageCode.COMIC, book.getId() + "");
            }else {
                Map<String, Object> param = new HashMap<>();
                // Comparing with 0L keeps it Long to Long; Long.equals with an int literal boxes
                // to Integer and never matches.
                if(moduleId != null && !moduleId.equals(0L))
                {
                    param.put("div", "module");
                    param.put("module_id", moduleId);
                }
                this.openUrl(param,book.getClickUrl());
            }
        }
    }

    public void onReadClick(View v) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            // isOnline equal to 0 opens the detail page instead of the reader; null counts as
            // online.
            if ((book.getIsOnline() != null) && (book.getIsOnline() == 0)) {
                this.openUrl(PageCode.COMIC, book.getId() + "");
            } else {
                // Start chapter is lastRead if above 0, else firstChapterNo if above 0, else 1.
                // Example: firstChapterNo 3 with lastRead 0 gives 3; lastRead 7 gives 7.
                int startIndex = 1;
                if(book.getFirstChapterNo() != null && book.getFirstChapterNo() > 0) {
                   startIndex = book.getFirstChapterNo();
                }
                if(book.getLastReadChapterIndex() > 0) {
                    startIndex = book.getLastReadChapterIndex();
                }
                this.openUrl(PageCode.COMIC_READ, book.getId() + "", startIndex + "");
            }
        }
    }

    public void onUpdateClick(View v) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            if ((book.getIsOnline() != null) && (book.getIsOnline() == 0)) {
                this.openUrl(PageCode.COMIC, book.getId() + "");
            } else {
                // Both branches open the reader at the last updated chapter; showDetail adds
                // isAppear as the detail's isUpdated.
                if (showDetail) {
                    Map<String, Object> params = new HashMap<>();
                    Detail detail = new Detail();
                    detail.setIsUpdated(book.getIsAppear());
                    params.put("detail", detail);
                    this.openUrl(params, PageCode.COMIC_READ, book.getId() + "", book.getLastUpdateChapterNo() + "");
                } else {
                    this.openUrl(PageCode.COMIC_READ, book.getId() + "", book.getLastUpdateChapterNo() + "");
                }

            }
        }
    }


    /**
     * 获取分类文本，用于显示
     * @return 用 "/" 连接的分类文本，如 "冒险/奇幻/动作"
     */
    public String getCategoryText() {
        if(TextUtils.isEmpty(book.getCategoryLabel())){
            return "";
        }
        // split drops trailing empty strings, so "a,b," gives "a/b" here, while getSubtitle case 4
        // gives "a/b/".
        String[] categories = book.getCategoryLabel().split(",");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < categories.length; i++) {
            sb.append(categories[i]);
            if (i < categories.length - 1) {
                sb.append("/");
            }
        }
        return sb.toString();
    }

    public Book getBook() {
        return book;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // 数据绑定属性 id
        notifyPropertyChanged(309);
    }

    public String getChapterProgress() {
        // Example: 5 read of 20 gives "5" + chapter + "/20" + chapter.
        return book.getLastReadChapterIndex() + mContext.getString(R.string.chapter) + "/" + book.getChapterCount() + mContext.getString(R.string.chapter);
    }


    public String getAuthorAndUpdate() {
        return book.getAuthorName() + "/" + book.getChapterUpdateInfo();
    }

    public String getSubtitle() {
        switch (viewType) {
            case 1:
                return book.getChapterUpdateInfo();
            case 2:
                // Example: star 85 becomes "8.5"; String.format uses the default locale, so some
                // locales print "8,5".
                return String.format("%.1f", book.getStar() / 10f) + mContext.getString(R.string.minute);
            case 3:
                return book.getAuthorName();
            case 4:
                // Like getCategoryText, a null or empty label gives "".
                return TextUtils.isEmpty(book.getCategoryLabel()) ? "" : book.getCategoryLabel().replace(",", "/");
            case 5:
                return NumberFormatter.formatCount(book.getReadQuantity());
            default:
                // Any viewType outside 1–5, including 0 before setViewType, falls back to the
                // update info.
                return book.getChapterUpdateInfo();
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // 数据绑定属性 id
        notifyPropertyChanged(327);
    }

    /**
     * No property change is sent; this only affects later update clicks.
     */
    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
