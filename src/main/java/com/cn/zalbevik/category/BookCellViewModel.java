/*
 * Wraps one Book as a list cell that supplies display text for data binding, opens the book's
 * detail page, and sizes and loads the cover when the adapter binds it. The constructor registers
 * the instance as its own adapter listener, so onBindingPosition forwards each bind to bindItem.
 * bindItem acts only on CategoryItemBigCellBinding holders and uses this instance's book. It
 * derives the cover width from the screen width, and loadCover sets the view size before choosing
 * between a bundled drawable and a Fresco image request.
 */
package com.cn.zalbevik.category;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cn.daltelor.R;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zalbevik.databinding.CategoryItemBigCellBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import base.BaseViewModel;
import base.BaseViewModel.OnBindingPositionListener;

import model.Book;

public class BookCellViewModel extends BaseViewModel implements OnBindingPositionListener {
    public Book book;

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object item, int position) {
        bindItem(holder, (BookCellViewModel) item, position);
    }

    public BookCellViewModel(Context context, Book book, int layoutId, int variableId) {
        super(context, layoutId, variableId);
        this.book = book;
        setOnAdapterListener(this);
    }

    public String getAuthorAndUpdate() {
        // Joins the author name and the chapter update info with a slash; by string concatenation
        // a null part appears as the text "null".
        return book.getAuthorName() + "/" + book.getChapterUpdateInfo();
    }

    /**
     * Turns the comma-separated label into a slash-separated one, e.g. "a,b,c" becomes "a/b/c"; a
     * null or empty label gives "", and split drops trailing empty pieces, so "a,b," gives "a/b".
     */
    public String getCategoryText() {
        String categoryText = "";
        if (!TextUtils.isEmpty(book.getCategoryLabel())) {
            String[] texts = book.getCategoryLabel().split(",");
            StringBuilder textBuider = new StringBuilder();
            for (int i = 0; i < texts.length; i++) {
                textBuider.append(texts[i]);
                // The separator is skipped after the last piece so the text never ends with a
                // slash.
                if (i < texts.length - 1)
                    textBuider.append("/");
            }
            categoryText = textBuider.toString();
        }
        return categoryText;
    }

    public void openDetail() {
        openUrl(PageCode.NOVEL, book.getId() + "");
    }

    public void bindItem(ViewDataBinding holder, BookCellViewModel item, int position) {
        if (holder instanceof CategoryItemBigCellBinding) {
            CategoryItemBigCellBinding binding = (CategoryItemBigCellBinding) holder;
            // The cover takes 5/18 of the screen width, e.g. a 1080 px screen gives 300 px.
            int width = AppManager.screenWidth * 5 / 18;
            loadCover(binding.coverImage, width, 100, 144, book.getVerticalImages());
        }
    }

    private void loadCover(SimpleDraweeView image, int width, int ratioWidth, int ratioHeight, String uri) {
        int destWidth;
        int destHeight;

        destWidth = width;
        // The product is an int, and the float division keeps the 100:144 ratio, e.g. 300 * 144 /
        // 100.0 = 432; the cast truncates any fraction.
        destHeight = (int) (destWidth * ratioHeight / (ratioWidth * 1.0f));

        //set the image view size
        ViewGroup.LayoutParams para;
        // The view's existing params are changed and set again so it takes the computed size
        // before any image is shown.
        para = image.getLayoutParams();
        para.width = destWidth;
        para.height = destHeight;
        image.setLayoutParams(para);

        // Only an isOnline of exactly 0 shows a bundled drawable instead of the uri; a null
        // isOnline takes the image request path. With the 100:144 ratio that bindItem passes,
        // height is not below width for any positive width, so the vertical drawable is chosen.
        if (book.getIsOnline() != null && book.getIsOnline() == 0) {
            if (destHeight >= destWidth) {
                image.setImageResource(R.drawable.cover_has_down);
            } else {
                image.setImageResource(R.drawable.cover_has_down_horizontal);
            }
        } else {
            // A null uri starts no image request and clears the cover.
            if (uri != null) {
                try {
                    // setOldController hands the view's current controller to the builder, and the
                    // request set on the next line replaces the one made by setUri; both use the
                    // same parsed uri.
                    com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .reset().setCallerContext(null).setUri(Uri.parse(uri)).setTapToRetryEnabled(true).setAutoPlayAnimations(true).setOldController(image.getController());
                    controller.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build());
                    image.setController(controller.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                image.setController(null);
            }
        }
    }
}
