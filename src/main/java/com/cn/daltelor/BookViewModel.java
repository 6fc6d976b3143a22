/*
 * Wraps one Book for list and grid cells. Text getters choose what a cell shows, such as the
 * highlighted name, the category path or a displayMode-specific info line. The three click
 * handlers open comic pages through openUrl and share one lastClickTime, so a click on any of them
 * blocks all three for one second. Cell heights are derived once from AppManager.screenWidth in
 * the constructors.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import base.BaseViewModel;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;

import java.util.HashMap;

import model.Book;
import model.Detail;
import model.Injection;

import source.ContentRepository;

import utils.NumberUtils;

public class BookViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    /**
     * When true, onDetailClick passes a Detail built from the book's appear flag to the reader.
     */
    private boolean showDetail;
    public Book book;
    private ContentRepository repository;
    /**
     * Null or 0 means onCoverClick sends no module parameters.
     */
    private Long moduleId;

    @Override
    public void onBindingPosition(ViewDataBinding binder, Object item, int position) {
        bindItem(binder, (BookViewModel) item, position);
    }

    /**
     * No per-position adjustment is done for this model.
     */
    public void bindItem(ViewDataBinding binder, BookViewModel item, int position) {
    }

    /**
     * Shared by onCoverClick, onReadClick and onDetailClick for their one-second guard.
     */
    private long lastClickTime = 0;
    private String keyword = "";
    public int displayMode;//1.update info,2.total star,3.author name,4.category,5.read quantity,other.update info
    public float totalStar = 0;
    /**
     * Stays 0 until getUpdateInfo runs in mode 2, which sets 1 for fewer than 200 ratings and 2
     * otherwise.
     */
    public ObservableInt starState;

    public ObservableBoolean selected; // 选中状态

    public int screenWidth;

    public int smallHeight;
    public int mediumHeight;
    public int largeHeight;

    public BookViewModel(Context context, Book book, int layoutId, int variableId) {
        super(context, layoutId, variableId);
        this.book = book;
        repository = Injection.provideTasksRepository();

        starState = new ObservableInt(0);
        if (book.getTotalStar() != null) {
            totalStar = book.getTotalStar();
        }

        screenWidth = AppManager.screenWidth;
        // Integer divisions of the screen width; at width 1080 these give 360, 540 and 1080*5/18 =
        // 300.
        smallHeight = screenWidth / 3;
        mediumHeight = screenWidth / 2;
        largeHeight = screenWidth * 5 / 18;

        selected = new ObservableBoolean();

        setOnAdapterListener(this);
    }

    public BookViewModel(Context context, Book book, int layoutId, int variableId, Long moduleId) {
        super(context, layoutId, variableId);
        this.book = book;
        repository = Injection.provideTasksRepository();
        this.moduleId = moduleId;
        starState = new ObservableInt(0);
        if (book.getTotalStar() != null) {
            totalStar = book.getTotalStar();
        }

        screenWidth = AppManager.screenWidth;
        smallHeight = screenWidth / 3;
        mediumHeight = screenWidth / 2;
        largeHeight = screenWidth * 5 / 18;

        selected = new ObservableBoolean();

        setOnAdapterListener(this);
    }

    public int proportion(int smallSideLength, int bigSideLength, int bigSideValue) {
        // Scales bigSideValue by the ratio of the two side lengths and truncates; for example,
        // proportion(300, 400, 800) = 800*300/400 = 600.
        return (int) (bigSideValue * smallSideLength / (bigSideLength * 1.0f));
    }

    public SpannableStringBuilder getHighlightedName() {
        String name = book.getName();
        SpannableStringBuilder builder = new SpannableStringBuilder(name.toString());
        // An empty keyword leaves the name plain; otherwise only the first case-sensitive match is
        // coloured, with exclusive span ends so typed text does not extend it.
        if (!keyword.equals("")) {
            int start = name.indexOf(keyword);
            if (start != -1) {
                builder.setSpan(new ForegroundColorSpan(0xFFFD5567),
                        start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public void onCoverClick(View view) {
        // A click counts only if more than 1000 ms have passed since the last accepted click on
        // any of the three handlers.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            // With no click URL the comic page opens by id; otherwise the click URL opens, with
            // module parameters added only for a non-null, non-zero moduleId.
            if (TextUtils.isEmpty(book.getClickUrl())) {
                openUrl(PageCode.COMIC, book.getId() + "");
            } else {
                HashMap<String, Object> params = new HashMap<>();
                if (moduleId != null && !moduleId.equals(0L)) {
                    params.put("div", "module");
                    params.put("module_id", moduleId);
                }
                openUrl(params, book.getClickUrl());
            }
        }
    }

    public void onReadClick(View view) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            // Books marked offline (isOnline 0) open the comic page instead of the reader; a null
            // flag is treated as online.
            if (book.getIsOnline() != null && book.getIsOnline() == 0) {
                openUrl(PageCode.COMIC, book.getId() + "");
            } else {
                // The start chapter is 1, replaced by a positive first chapter number and then by
                // a positive last-read index; for example, first 3 with last-read 0 gives 3, and
                // last-read 7 gives 7.
                int index = 1;
                if (book.getFirstChapterNo() != null && book.getFirstChapterNo() > 0) {
                    index = book.getFirstChapterNo();
                }
                if (book.getLastReadChapterIndex() > 0) {
                    index = book.getLastReadChapterIndex();
                }

                openUrl(PageCode.COMIC_READ, book.getId() + "", index + "");
            }
        }
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public void onDetailClick(View view) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();

            if (book.getIsOnline() != null && book.getIsOnline() == 0) {
                openUrl(PageCode.COMIC, book.getId() + "");
            } else {
                // Both branches open the reader at the latest updated chapter; only the extra
                // "detail" parameter differs.
                if (showDetail) {
                    HashMap<String, Object> params = new HashMap<>();
                    Detail detail = new Detail();
                    detail.setIsUpdated(book.getIsAppear());
                    params.put("detail", detail);
                    openUrl(params, PageCode.COMIC_READ, book.getId() + "", book.getLastUpdateChapterNo() + "");
                } else {
                    openUrl(PageCode.COMIC_READ, book.getId() + "", book.getLastUpdateChapterNo() + "");
                }

            }
        }
    }

    public String getCategoryText() {
        String text = "";
        if (!TextUtils.isEmpty(book.getCategoryLabel())) {
            // Turns "a,b,c" into "a/b/c", and gives "" when the label is empty.
            String[] categories = book.getCategoryLabel().split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < categories.length; i++) {
                builder.append(categories[i]);
                if (i < categories.length - 1) {
                    builder.append("/");
                }
            }
            text += builder.toString();
        }
        return text;
    }

    @Bindable
    public Book getBook() {
        return book;
    }

    @Bindable
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Notifies bindings so that views bound to the keyword, such as the highlighted name,
        // refresh.
        notifyPropertyChanged(BR.keyword);
    }

    public String getChapterText() {
        // Reads like "5" + chapter word + "/" + "20" + chapter word, using the last-read index and
        // the total chapter count.
        return book.getLastReadChapterIndex() + mContext.getString(R.string.chapter) + "/" + book.getChapterCount() + mContext.getString(R.string.chapter);
    }

    public String getAuthorUpdateInfo() {
        return book.getAuthorName() + "/" + book.getChapterUpdateInfo();
    }

    public String getUpdateInfo() {
        String updateInfo = "";
        switch (displayMode) {
            case 0:
            default:
                updateInfo = book.getChapterUpdateInfo();
                break;
            case 1:
                updateInfo = book.getChapterUpdateInfo();
                break;
            case 2:
                // One decimal in the default locale, for example 8.46 becomes "8.5", followed by a
                // resource word; this case also updates starState as a side effect.
                updateInfo = String.format("%.1f", book.getTotalStar()) + mContext.getString(R.string.minute);
                if (book.getStarNum() < 200) {
                    starState.set(1);
                } else {
                    starState.set(2);
                }
                break;
            case 3:
                updateInfo = book.getAuthorName();
                break;
            case 4:
                updateInfo = TextUtils.isEmpty(book.getCategoryLabel()) ? "" : book.getCategoryLabel().replace(",", "/");
                break;
            case 5:
                // Read count formatted with a unit by NumberUtils.
                updateInfo = NumberUtils.formatCountWithUnit(book.getReadQuantity());
                break;
        }
        return updateInfo;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // Announces the change, but getUpdateInfo computes its text from displayMode only when it
        // is called.
        notifyPropertyChanged(BR.displayMode);
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

}
