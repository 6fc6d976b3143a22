/*
 * Holds one book for a list row and turns its fields into display text and a sized cover image.
 * When a row is bound, the adapter calls onBindingPosition, which hands the binding to bindCover.
 * bindCover picks a width share, aspect ratio and image list from the binding's concrete class.
 * loadCover then sizes the view and shows either a bundled placeholder (online flag 0) or the
 * image URL through Fresco. The text builders read the shared keyword set by setKeyword to color a
 * match, getDisplayInfo picks a subtitle by displayMode, and openBook routes a tap to a page code
 * or to the book's own click URL.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import base.BaseViewModel;

import com.cn.daltelor.binding.NovelGrid2ItemBinding;
import com.cn.daltelor.binding.NovelGrid3ItemBinding;
import com.cn.daltelor.binding.NovelLinearItemBinding;
import com.cn.daltelor.binding.NovelLinearSearchItemBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;

import model.Book;

import utils.NumberUtils;
import utils.SpannableUtils;

public class BookItemViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    public Book book;
    public boolean highlighted = false;
    /**
     * Chooses the subtitle getDisplayInfo returns; 0 (the default) and any value outside 1 to 5
     * give the chapter update text.
     */
    public int displayMode;
    /**
     * Copied from the book once in the constructor and stays 0 when the book has no rating; later
     * changes to the book's rating are not reflected here.
     */
    public float totalStar = 0f;
    public ObservableBoolean selected;
    /**
     * Written only by getDisplayInfo in mode 2, so it stays 0 until that getter has run.
     */
    public ObservableInt starLevel;

    /**
     * Starts empty so the highlight builders return plain text until setKeyword supplies a search
     * term.
     */
    private String keyword = "";

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object viewModel, int position) {
        bindCover(holder, (BookItemViewModel) viewModel, position);
    }

    /**
     * The three shorter constructors delegate here, defaulting highlighted to false and the module
     * id to null.
     */
    public BookItemViewModel(Context context, Book book, int viewType, int resourceId, boolean highlighted, Long moduleId) {
        super(context, viewType, resourceId);
        this.book = book;
        this.highlighted = highlighted;
        this.moduleId = moduleId;
        this.selected = new ObservableBoolean();
        this.starLevel = new ObservableInt(0);
        // Without this registration the adapter never calls onBindingPosition and the cover is
        // never sized or loaded.
        setOnAdapterListener(this);
        // The null check avoids unboxing a missing rating; such books keep totalStar at 0.
        if (book.getTotalStar() != null) {
            totalStar = book.getTotalStar();
        }
    }

    public BookItemViewModel(Context context, Book book, int viewType, int resourceId) {
        this(context, book, viewType, resourceId, false,null);
    }

    public BookItemViewModel(Context context, Book book, int viewType, int resourceId, Long moduleId) {
        this(context, book, viewType, resourceId, false,moduleId);
    }

    public BookItemViewModel(Context context, Book book, int viewType, int resourceId, boolean highlighted) {
        this(context, book, viewType, resourceId, highlighted,null);
    }

    /**
     * Produces "author/update", coloring only the first keyword match inside the author part; the
     * update part is never searched. Example: author "Greywood", keyword "wood", update "Ch 12"
     * gives start 4, so "Grey" + colored "wood" + "" + "/Ch 12".
     */
    public SpannableStringBuilder buildAuthorText() {
        SpannableStringBuilder builder;
        if (TextUtils.isEmpty(keyword)) {
            builder = new SpannableStringBuilder(book.getAuthorName() + "/" + book.getChapterUpdateInfo());
        } else {
            // Checking contains first guarantees indexOf cannot return -1 in this branch.
            if (book.getAuthorName().contains(keyword)) {
                int start = book.getAuthorName().indexOf(keyword);
                builder = SpannableUtils.newBuilder("")
                        .append(book.getAuthorName().substring(0, start))
                        .append(keyword).setForegroundColor(0xFFFD5567)
                        .append(book.getAuthorName().substring(start + keyword.length()))
                        .append("/" + book.getChapterUpdateInfo())
                        .build();
            } else {
                builder = new SpannableStringBuilder(book.getAuthorName() + "/" + book.getChapterUpdateInfo());
            }
        }
        return builder;
    }

    /**
     * Colors the whole chapter update text regardless of the keyword.
     */
    public SpannableStringBuilder buildUpdateText() {
        return SpannableUtils.newBuilder("")
                .append(book.getChapterUpdateInfo()).setForegroundColor(0xFFFD5567).build();
    }

    /**
     * Colors only the first match of the keyword in the name; an empty keyword or no match returns
     * the name uncolored.
     */
    public SpannableStringBuilder buildNameHighlight() {

        String name = book.getName();
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(name);

        if (!keyword.equals("")) {
            int index = name.indexOf(keyword);

            if (index != -1) {
                spannableBuilder.setSpan(new ForegroundColorSpan(0xFFFD5567),
                        index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableBuilder;
    }

    /**
     * Joins the comma-separated label with "/". String.split drops trailing empty entries but
     * keeps inner ones, so "a,b," becomes "a/b" and "a,,b" becomes "a//b".
     */
    public String getCategoryText() {
        String displayText = "";
        if (!TextUtils.isEmpty(book.getCategoryLabel())) {
            String[] categories = book.getCategoryLabel().split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < categories.length; i++) {
                builder.append(categories[i]);
                if (i < categories.length - 1) {
                    builder.append("/");
                }
            }
            displayText = builder.toString();
        }
        return displayText;
    }

    public String getDisplayInfo() {
        String displayInfo;
        switch (displayMode) {
            case 1:
                displayInfo = book.getChapterUpdateInfo();
                break;
            case 2:
                // %.1f rounds to one decimal in the default locale, so 8.46 shows as "8.5"
                // followed by the minute string. This case also writes starLevel, so calling this
                // getter changes observable state.
                displayInfo = String.format("%.1f", book.getTotalStar()) + mContext.getString(R.string.minute);
                // The boundary is strict: 199 ratings give level 1 and 200 give level 2.
                if (book.getStarNum() < 200) {
                    starLevel.set(1);
                } else {
                    starLevel.set(2);
                }
                break;
            case 3:
                displayInfo = book.getAuthorName();
                break;
            case 4:
                // Like getCategoryText, a null or empty label gives "". Unlike it, every comma is
                // replaced, including trailing ones.
                displayInfo = TextUtils.isEmpty(book.getCategoryLabel()) ? "" : book.getCategoryLabel().replace(",", "/");
                break;
            case 5:
                displayInfo = NumberUtils.formatCountWithUnit(book.getReadQuantity());
                break;
            default:
                displayInfo = book.getChapterUpdateInfo();
                break;
        }
        return displayInfo;
    }

    /**
     * A null or 0 id means openBook attaches no module extras.
     */
    private Long moduleId;

    /**
     * A binding of any other class leaves the cover untouched. Example with screenWidth 1080: the
     * linear and search rows get 1080*5/18 = 300 px, grid-3 cells get 360 px and grid-2 cells get
     * 540 px.
     */
    public void bindCover(ViewDataBinding holder, BookItemViewModel viewModel, int position) {
        if (holder instanceof NovelLinearItemBinding) {
            int width = AppManager.screenWidth * 5 / 18;
            NovelLinearItemBinding binding = (NovelLinearItemBinding) holder;
            loadCover(binding.cover, width, 100, 144, book.getVerticalImages());

        }else if(holder instanceof NovelGrid2ItemBinding){
            int width = AppManager.screenWidth / 2;
            NovelGrid2ItemBinding binding = (NovelGrid2ItemBinding) holder;
            // Only the two-column grid uses banner images and a landscape box; 540 px wide gives a
            // height of 84*540/178 = 254 after truncation.
            loadCover(binding.cover, width, 178, 84, book.getBannerImages());

        }else if(holder instanceof NovelGrid3ItemBinding){
            int width = AppManager.screenWidth / 3;
            NovelGrid3ItemBinding binding = (NovelGrid3ItemBinding) holder;
            loadCover(binding.cover, width, 320, 456, book.getVerticalImages());

        }else if (holder instanceof NovelLinearSearchItemBinding) {
            int width = AppManager.screenWidth * 5 / 18;
            NovelLinearSearchItemBinding binding = (NovelLinearSearchItemBinding) holder;
            loadCover(binding.cover, width, 100, 144, book.getVerticalImages());
        }
    }

    private void loadCover(SimpleDraweeView coverView,int width,int xRatio,int yRatio,String image){
        // Height is width scaled by yRatio/xRatio and truncated; width 300 with 100:144 gives
        // 144*300/100 = 432. yRatio*width is multiplied as int before the float division.
        int height = (int) (yRatio * width / (xRatio * 1f));
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        coverView.setLayoutParams(layoutParams);
        // Only an online flag of exactly 0 shows the placeholder; a null flag loads the image as
        // usual. The placeholder's orientation follows the computed box, so the grid-2 banner box
        // gets the horizontal one.
        if (book.getIsOnline() !=null && book.getIsOnline() == 0) {
            if (height >= width) {
                coverView.setImageResource(R.drawable.cover_has_down);
            } else {
                coverView.setImageResource(R.drawable.cover_has_down_horizontal);
            }
        } else {
            // A null image clears whatever the view already shows.
            if (image != null) {
                try {
                    // The view's current controller is passed as the old one, and the URI is set
                    // both on the builder and again as an explicit image request.
                    com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .reset().setCallerContext(null).setUri(Uri.parse(image)).setTapToRetryEnabled(true).setAutoPlayAnimations(true).setOldController(coverView.getController());
                    builder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(image)).build());
                    coverView.setController(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                coverView.setController(null);
            }
        }
    }

    /**
     * Without a click URL, type 1 opens the comic page and every other type the novel page, keyed
     * by the book id as a string. With a click URL, the URL is opened with module extras attached
     * only for a non-null, non-zero module id.
     */
    public void openBook() {
        if (TextUtils.isEmpty(book.getClickUrl())) {
            if (book.getType() == 1) {
                openUrl(PageCode.COMIC, book.getId() + "");
            } else {
                openUrl(PageCode.NOVEL, book.getId() + "");
            }
        }else{

            HashMap<String, Object> extras = new HashMap<>();
            if(moduleId != null && !moduleId.equals(0L)){
                extras.put("div", "module");
                extras.put("module_id", moduleId);
            }

            openUrl(extras, book.getClickUrl());
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Raising BR.keyword lets bindings that depend on the keyword rebuild the highlighted
        // text.
        notifyPropertyChanged(BR.keyword);
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public void setDisplayMode(int mode) {
        // Nothing is notified here, so the value must be set before the row binds for
        // getDisplayInfo to use it.
        this.displayMode = mode;
    }

}
