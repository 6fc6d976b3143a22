/*
 * Backs one bookshelf list item: it wraps a Book and exposes observable flags that the layout and
 * the owning screen set to choose the item's mode. getBookInfo picks the info text from those
 * flags, in priority order: reading history, download, download record, then the plain update
 * info. A click toggles selection while arrange mode is on. Otherwise the click is debounced and
 * opens the comic or novel detail, download or reader page. When the item is bound in a list, the
 * cover is resized to a third of the screen width and its image is loaded.
 */
package com.cn.pelvevel;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import base.BaseViewModel;

import com.cn.pelvevel.databinding.BookshelfItemBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import model.Book;
import model.Injection;

import source.ContentRepository;

import utils.FileUtils2;
import utils.SDCardUtils;

/**
 * Implements the binding-position callback itself, and initData registers it, so cover sizing
 * happens in onBindingPosition rather than in the constructor.
 */
public class BookshelfItemVM extends BaseViewModel implements BaseViewModel.OnBindingPositionListener<BookshelfItemVM> {
    public Book book;
    private ContentRepository mComicsRepository;
    public ObservableBoolean isArrange;
    public ObservableBoolean isSelect;
    public ObservableBoolean isDownload;
    public ObservableBoolean isHistory;//阅读记录显示来源为true
    public ObservableBoolean isNewChapter;
    public ObservableBoolean isHisRecord;//下载记录显示来源为true
    public ObservableBoolean isVisible;
    private OnCheckedChangedListener listener;
    /**
     * Shared by onComicClick and onDownloadComicClick, so a click on either within 1000 ms of the
     * last accepted click is dropped.
     */
    private long lastClickTime = 0;
    /**
     * The book must be non-null, because initData, run last, reads its timestamps; isVisible
     * starts true and every other flag starts false.
     */
    public BookshelfItemVM(Context context, Book mBook) {
        super(context);
        this.book = mBook;
        mComicsRepository = Injection.provideTasksRepository();
        isArrange = new ObservableBoolean();
        isSelect = new ObservableBoolean();
        isDownload = new ObservableBoolean();
        isHistory = new ObservableBoolean();
        isNewChapter = new ObservableBoolean();
        isHisRecord = new ObservableBoolean();
        isVisible = new ObservableBoolean(true);
        initData();
    }

    /**
     * Same setup as the first constructor, but the width and height go to BaseViewModel.
     */
    public BookshelfItemVM(Context context, Book book,
                           int wwidth, int height) {
        super(context, wwidth, height);
        this.book = book;
        mComicsRepository = Injection.provideTasksRepository();
        isArrange = new ObservableBoolean();
        isSelect = new ObservableBoolean();
        isDownload = new ObservableBoolean();
        isHistory = new ObservableBoolean();
        isHisRecord = new ObservableBoolean();
        isNewChapter = new ObservableBoolean();
        isVisible = new ObservableBoolean(true);
        initData();
    }


    /**
     * Receives the item's book and the new checked state from the listener built by
     * getOnCheckedChangedListener.
     */
    public interface OnCheckedChangedListener {
        void onOnCheckedChanged(Book entity, boolean isChecked);
    }

    @Override
    public void initData() {
        // Both timestamps must be present and the show time strictly later; for example, 2000 vs
        // 1500 gives true, equal values give false, and a null on either side gives false.
        if (book.getLastChapterShowTime() != null && book.getHistoryTime() != null
                && book.getLastChapterShowTime() > book.getHistoryTime()) {
            isNewChapter.set(true);
        }else{
            isNewChapter.set(false);
        }
        setOnAdapterListener(this);
    }
    public void setIsNewChapter(boolean isNewChapter){
        this.isNewChapter.set(isNewChapter);
    }
    public void setIsVisible(boolean isVisible){
        this.isVisible.set(isVisible);
    }

    /**
     * Plain concatenation with no separator; a null name or author becomes the text "null".
     */
    public String getNameAndAuthor() {
        return book.getName() + book.getAuthorName();
    }

    /**
     * Debounce example: a click at 5000 ms after one accepted at 3900 ms (gap 1100) opens the
     * page, and a click at 5800 ms (gap 800) is ignored.
     */
    public void onComicClick(View view) {
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            lastClickTime = System.currentTimeMillis();
            openUrl(PageCode.COMIC, book.getId() + "");
        }
    }

    /**
     * Leaving arrange mode also clears the selection, so no item stays selected after editing
     * ends; entering arrange mode keeps isSelect as it is.
     */
    public void refreshChecked(boolean refresh) {
        isArrange.set(refresh);
        if (!refresh) {
            isSelect.set(false);
        }
    }

    public void onDownloadComicClick(View view) {
        if (book != null) {
            // In arrange mode the click only flips isSelect and skips the debounce, so quick taps
            // still toggle.
            if (isArrange.get()) {
                if (isSelect.get()) {
                    isSelect.set(false);
                } else {
                    isSelect.set(true);
                }
            } else if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                if (book.getType() == 2) {//小说逻辑
                    // An isOnline value of 0 opens the detail page instead of the reader; null
                    // counts as online.
                    if (book.getIsOnline() != null && book.getIsOnline() == 0) {
                        openUrl(PageCode.NOVEL, book.getId() + "");
                    } else {
                        // The start chapter falls back to 1 when firstChapterNo is null or not
                        // positive, and a positive last-read index overrides it; for example, last
                        // read 0 with first chapter null gives 1, and last read 7 gives 7.
                        int firstChapterNo = (book.getFirstChapterNo() != null && book.getFirstChapterNo() > 0) ?
                                book.getFirstChapterNo() : 1;
                        int readType = (book.getLastReadChapterIndex() > 0) ?
                                book.getLastReadChapterIndex() : firstChapterNo;
                        openUrl(PageCode.NOVEL_READ, book.getId() + "", readType + "");
                    }
                } else {
                    // An item shown as downloaded always opens the download page, whatever its
                    // online state.
                    if (isDownload.get()) {
                        openUrl(PageCode.DOWNLOAD_COMIC, book.getId()+"");
                    } else {
                        if (book.getIsOnline() != null && book.getIsOnline() == 0) {
                            openUrl(PageCode.COMIC, book.getId()+"");
                        } else {
                            int firstChapterNo = (book.getFirstChapterNo() != null && book.getFirstChapterNo() > 0) ?
                                    book.getFirstChapterNo() : 1;
                            int readType = (book.getLastReadChapterIndex() > 0) ?
                                    book.getLastReadChapterIndex() : firstChapterNo;
                            openUrl(PageCode.COMIC_READ, book.getId()+"", readType + "");
                        }
                    }
                }
            }

        }
    }

    public String getImageUrl() {
        return book.getVerticalImages();
    }

    public String getTitle() {
        return book.getName();
    }

    public String getContent() {
        return book.getAuthorName();
    }

    /**
     * Only the first true flag counts; for example, in history mode with last read 12 of 40
     * chapters, the text is 12 plus the chapter unit, a slash, 40 plus the unit, and novels (type
     * 2) use the novel unit instead.
     */
    @Bindable
    public String getBookInfo() {
        String bookinfo = "";
        if (isHistory.get()) {//阅读记录
            bookinfo = book.getLastReadChapterIndex() + mContext.getString(R.string.chapter) + "/" + book.getChapterCount() + mContext.getString(R.string.chapter);
            if (book.getType() == 2) {
                bookinfo = book.getLastReadChapterIndex() + mContext.getString(R.string.chapter_novel) + "/" + book.getChapterCount() + mContext.getString(R.string.chapter_novel);
            }
        } else if (isDownload.get()) {
            //下载记录
            if (book.getDownloadStatus() == 3) {
                bookinfo = mContext.getString(R.string.download_size1, book.getDownloadProgress());
                if (book.getType() == 2) {
                    bookinfo = mContext.getString(R.string.download_novel_size, book.getDownloadProgress());
                }
                // getDownloadSize is evaluated twice here, and each call measures the directory
                // again; a "0.00B" result is still appended, because only an empty string is
                // skipped.
                if (!TextUtils.isEmpty(getDownloadSize())) {
                    bookinfo = bookinfo + " (" + getDownloadSize() + ")";
                }
            } else {
                bookinfo = "";
            }
        } else if (isHisRecord.get()) {
            //下载记录显示来源为true
            bookinfo = mContext.getString(R.string.download_record_novel_size, book.getLastReadChapterIndex()) + mContext.getString(R.string.chapter);
            if (book.getType() == 2) {
                bookinfo = mContext.getString(R.string.download_record_novel_size, book.getLastReadChapterIndex()) + mContext.getString(R.string.chapter_novel);
            }
        } else {
            // Returned as stored on the book, so this can be null.
            bookinfo = book.getChapterUpdateInfo();
        }

        return bookinfo;
    }

    /**
     * Sizes from this view model's own book, not from the entity argument; for example, a screen
     * width of 1080 gives 360 x 512 (168*360/118 = 512.5, truncated).
     */
    @Override
    public void onBindingPosition(ViewDataBinding holder, BookshelfItemVM entity, int position) {
        if (holder instanceof BookshelfItemBinding) {
            BookshelfItemBinding itemBinding = (BookshelfItemBinding) holder;
            int imageWidth = AppManager.screenWidth;
            imageWidth = imageWidth / 3;
            changsize(itemBinding.cover, imageWidth, 118, 168, book.getVerticalImages());
        }
    }

    /**
     * The width and height arguments only set the aspect ratio; the int product height*imageWidth
     * is formed before the float division.
     */
    private void changsize(SimpleDraweeView cover, int imageWidth, int width, int height, String url) {
        int imageHeight = (int) (height * imageWidth / (width * 1.0f));
        ViewGroup.LayoutParams layoutParams1 = cover.getLayoutParams();
        layoutParams1.width = imageWidth;
        layoutParams1.height = imageHeight;
        cover.setLayoutParams(layoutParams1);
        // With the 118x168 ratio passed by onBindingPosition, imageHeight is never below
        // imageWidth, so that caller gets the portrait placeholder.
        if (book.getIsOnline() != null && book.getIsOnline() == 0) {//本地
            if (imageHeight >= imageWidth) {
                cover.setImageResource(R.drawable.cover_has_down);
            } else {
                cover.setImageResource(R.drawable.cover_has_down_horizontal);
            }
        } else {
            // A null url clears the cover's current image and controller.
            if (url != null) {
                try {
                    // Passing the current controller as the old controller lets Fresco reuse it;
                    // the explicit image request built below uses the same url as setUri.
                    PipelineDraweeControllerBuilder draweeControllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().reset()
                            .setCallerContext(null).setUri(Uri.parse(url)).setTapToRetryEnabled(true)
                            .setAutoPlayAnimations(true).setOldController(cover.getController());
                    draweeControllerBuilder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build());
                    cover.setController(draweeControllerBuilder.build());
                } catch (Exception e) {
                    // When building fails, the stack trace is printed and the cover keeps whatever
                    // controller it had.
                    e.printStackTrace();
                }
            } else {
                cover.setController(null);
            }
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangedListener() {
        // A new listener is made on each call, and it reads the listener field when a check
        // changes, so a listener set later still receives events; with none set, changes are
        // dropped.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != listener) {
                    listener.onOnCheckedChanged(book, isChecked);
                }
            }
        };
    }

    @Bindable
    public Book getBook() {
        return book;
    }

    /**
     * Notifies BR._all so that every bound getter is read again; initData is not rerun, so
     * isNewChapter keeps its earlier value.
     */
    public void setBook(Book book) {
        this.book = book;
        notifyPropertyChanged(BR._all);
    }

    /**
     * Measures the default novel or comic directory first; if that gives "" or "0.00B", it
     * measures the same book's directory under the secondary storage path when that is enabled, or
     * under the primary path otherwise, and the result may still be "" or "0.00B".
     */
    private String getDownloadSize() {
        String size = "";
        if (book.getType() == 2) {//小说路径
            size = FileUtils2.getFormattedSize(FileUtils2.getNovelDir("" + book.getId()));
            if (SDCardUtils.getInstance().isSecondaryStorageEnabled()) {
                if (TextUtils.isEmpty(size) || "0.00B".equals(size)) {
                    size = FileUtils2.getFormattedSize(FileUtils2.getNovelDirIn("" + book.getId(), SDCardUtils.getInstance().getSecondaryStoragePath(mContext)));
                }
            } else {
                if (TextUtils.isEmpty(size) || "0.00B".equals(size)) {
                    size = FileUtils2.getFormattedSize(FileUtils2.getNovelDirIn("" + book.getId(), SDCardUtils.getInstance().getPrimaryStoragePath(mContext)));
                }
            }
        } else {//漫画
            size = FileUtils2.getFormattedSize(FileUtils2.getComicDirFor("" + book.getId()));
            if (SDCardUtils.getInstance().isSecondaryStorageEnabled()) {
                if (TextUtils.isEmpty(size) || "0.00B".equals(size)) {
                    size = FileUtils2.getFormattedSize(FileUtils2.getComicDirIn("" + book.getId(), SDCardUtils.getInstance().getSecondaryStoragePath(mContext)));
                }
            } else {
                if (TextUtils.isEmpty(size) || "0.00B".equals(size)) {
                    size = FileUtils2.getFormattedSize(FileUtils2.getComicDirIn("" + book.getId(), SDCardUtils.getInstance().getPrimaryStoragePath(mContext)));
                }
            }
        }
        return size;
    }
}
