/*
 * Fills a three-card recommendation row from a Recommend item. It makes the root visible and sizes
 * each card's cover container and image from the screen width. It then loads a network cover
 * through Fresco or shows a fixed offline cover, writes the name and slash-joined category labels,
 * and attaches click handlers that open a comic page, a novel page or the book's click URL.
 * bindRankList does every view lookup and calls loadCover and joinCategoryLabels once per book.
 * RankListFrom decides which routing rules the click handlers apply. Card one shows list entry 1
 * with a wider cover, while cards two and three show entries 0 and 2 at a narrower size.
 */
package com.cn.daltelor;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;

import javax.annotation.Nullable;

import model.Book;
import model.Recommend;
import utils.ClickThrottle;
import utils.PageRouter;

/**
 * 推荐类别数据展示类
 */

public class RankListItemVM {

    /**
     * 加载推荐榜数据内容
     *
     * @param context
     * @param item
     */
    public static void bindRankList(final Context context, final Recommend item,final RankListFrom from, View view) {
        // Every id looked up here must exist in the bound view, since each result is used without
        // a null check.
        final LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        // root is made visible on every call, even when the list check below fails, so a row
        // hidden earlier reappears whatever the data holds.
        if (root.getVisibility() == View.GONE) {
            root.setVisibility(View.VISIBLE);
        }
        CardView cv_one = (CardView) view.findViewById(R.id.cv_one);
        CardView cv_two = (CardView) view.findViewById(R.id.cv_two);
        CardView cv_three = (CardView) view.findViewById(R.id.cv_three);
        RelativeLayout rl_cover_one = (RelativeLayout) view.findViewById(R.id.rl_cover_one);
        RelativeLayout rl_cover_two = (RelativeLayout) view.findViewById(R.id.rl_cover_two);
        RelativeLayout rl_cover_three = (RelativeLayout) view.findViewById(R.id.rl_cover_three);
        SimpleDraweeView sdv_one = (SimpleDraweeView) view.findViewById(R.id.sdv_one);
        SimpleDraweeView sdv_two = (SimpleDraweeView) view.findViewById(R.id.sdv_two);
        SimpleDraweeView sdv_three = (SimpleDraweeView) view.findViewById(R.id.sdv_three);
        TextView tv_name_one = (TextView) view.findViewById(R.id.tv_name_one);
        TextView tv_name_two = (TextView) view.findViewById(R.id.tv_name_two);
        TextView tv_name_three = (TextView) view.findViewById(R.id.tv_name_three);
        TextView tv_author_one = (TextView) view.findViewById(R.id.tv_author_one);
        TextView tv_author_two = (TextView) view.findViewById(R.id.tv_author_two);
        TextView tv_author_three = (TextView) view.findViewById(R.id.tv_author_three);
        final ImageView iv_one_icon = (ImageView) view.findViewById(R.id.iv_one_icon);
        final ImageView iv_two_icon = (ImageView) view.findViewById(R.id.iv_two_icon);
        final ImageView iv_three_icon = (ImageView) view.findViewById(R.id.iv_third_icon);
        // Cards are filled only when the list holds exactly three entries. With a null list, or
        // fewer or more entries, nothing below runs and the cards keep whatever an earlier bind
        // put in them.
        if (item.getDataList() != null && item.getDataList().size() == 3) {
            iv_one_icon.setVisibility(View.GONE);
            iv_two_icon.setVisibility(View.GONE);
            iv_three_icon.setVisibility(View.GONE);
//第一个分类内容及样式
            final Book book1 = (Book) item.getDataList().get(1);
//根据按照位移计算item的宽高
            Drawable divider2 = context.getResources().getDrawable(R.drawable.diviver);
            // Card one's container takes 66/180 of the screen width, and its image is that width
            // less two divider widths; multiplying before dividing keeps integer precision.
            // Example: screenWidth 1080 gives 1080*66/180 = 396 for the container, and a divider 2
            // px wide leaves 392 for the image.
            int drawWidth1 = AppManager.screenWidth * 66 / 180 - divider2.getIntrinsicWidth() * 2;
            // Width and gravity are applied only when the container sits in a FrameLayout; under
            // any other parent its params stay as they are, but the image is still sized.
            if (rl_cover_one.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_cover_one.getLayoutParams();
                layoutParams.width = AppManager.screenWidth * 66 / 180;
                layoutParams.gravity = Gravity.BOTTOM;
                rl_cover_one.setLayoutParams(layoutParams);
            }
            // 124 by 178 is the ratio loadCover uses to derive the height: an image width of 392
            // gives (int)(392*178/124f) = 562.
            loadCover(book1, sdv_one, drawWidth1, 124, 178, book1.getVerticalImages(), new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // The icon is shown only after an image has been set. The offline drawable, a
                    // null url and a failed load never reach this, and each bind hides the icon
                    // first.
                    iv_one_icon.setVisibility(View.VISIBLE);
                }


                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                }
            });
            tv_name_one.setText(book1.getName());
            // The subtitle is the book's comma-separated category labels joined with slashes, or
            // empty when it has none.
            tv_author_one.setText(joinCategoryLabels(book1));
            cv_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click builds its own ClickThrottle and hands the routing to it as an
                    // Action.
                    ClickThrottle throttle = new ClickThrottle();
                    throttle.trigger(new ClickThrottle.Action() {
                        @Override
                        public void run() {
                            // Routing depends on the source code. From COMIC, a book without a
                            // click URL opens the comic page whatever its type. From NOVEL, type 1
                            // opens the comic page and any other type opens the novel page. In
                            // both cases a non-empty click URL is opened instead of the page.
                            if (from.getCode() == RankListFrom.COMIC.getCode()) {
                                if (TextUtils.isEmpty(book1.getClickUrl())) {
                                    // The page id is the book id turned into a string by
                                    // concatenation.
                                    PageRouter.openPage(context, PageCode.COMIC, book1.getId() + "");
                                } else {
                                    // Module parameters are sent only when the recommend item's id
                                    // is neither null nor 0; otherwise the URL opens with an empty
                                    // map. Example: id 42 adds div=module and module_id=42.
                                    HashMap<String, Object> params = new HashMap<>();
                                    if (!(item.getId() == null || item.getId().equals(0L))) {
                                        params.put("div", "module");
                                        params.put("module_id", item.getId());
                                    }
                                    PageRouter.openUrl(context,params,book1.getClickUrl());
                                }
                            } else if (from.getCode() == RankListFrom.NOVEL.getCode()) {
                                if (TextUtils.isEmpty(book1.getClickUrl())) {
                                    if (book1.getType() == 1) {
                                        PageRouter.openPage(context, PageCode.COMIC, book1.getId() + "");
                                    } else {
                                        PageRouter.openPage(context, PageCode.NOVEL, book1.getId() + "");
                                    }
                                } else {
                                    HashMap<String, Object> params = new HashMap<>();
                                    if (!(item.getId() == null || item.getId().equals(0L))) {
                                        params.put("div", "module");
                                        params.put("module_id", item.getId());
                                    }
                                    PageRouter.openUrl(context,params,book1.getClickUrl());
                                }
                            }
                        }
                    });
                }
            });


//第二个分类内容及样式
            int drawWidth2 = AppManager.screenWidth * 57 / 180;
            // Cards two and three use 57/180 of the screen width for both container and image,
            // with no divider subtracted. For screenWidth 1080 that is 342, and the 114 by 163
            // ratio gives a height of (int)(342*163/114f) = 489.
            if (rl_cover_two.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_cover_two.getLayoutParams();
                layoutParams.width = drawWidth2;
                layoutParams.gravity = Gravity.BOTTOM;
                rl_cover_two.setLayoutParams(layoutParams);
            }
            // Card two shows entry 0 of the list, so the first entry lands in the second card.
            final Book book2 = (Book) item.getDataList().get(0);
            loadCover(book2, sdv_two, drawWidth2, 114, 163, book2.getVerticalImages(), new BaseControllerListener() {

                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // As on card one, the icon appears only once a final image has been set.
                    iv_two_icon.setVisibility(View.VISIBLE);
                }


                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);

                }
            });

            tv_name_two.setText(book2.getName());
            tv_author_two.setText(joinCategoryLabels(book2));
            cv_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same routing as card one, applied to book2 with the same recommend item's
                    // id.
                    ClickThrottle throttle = new ClickThrottle();
                    throttle.trigger(new ClickThrottle.Action() {
                        @Override
                        public void run() {
                            if (from.getCode() == RankListFrom.COMIC.getCode()) {
                                if (TextUtils.isEmpty(book2.getClickUrl())) {
                                    PageRouter.openPage(context, PageCode.COMIC, book2.getId() + "");
                                } else {
                                    HashMap<String, Object> params = new HashMap<>();
                                    if (!(item.getId() == null || item.getId().equals(0L))) {
                                        params.put("div", "module");
                                        params.put("module_id", item.getId());
                                    }
                                    PageRouter.openUrl(context,params,book2.getClickUrl());
                                }
                            } else if (from.getCode() == RankListFrom.NOVEL.getCode()) {
                                if (TextUtils.isEmpty(book2.getClickUrl())) {
                                    if (book2.getType() == 1) {
                                        PageRouter.openPage(context, PageCode.COMIC, book2.getId() + "");
                                    } else {
                                        PageRouter.openPage(context, PageCode.NOVEL, book2.getId() + "");
                                    }
                                } else {
                                    HashMap<String, Object> params = new HashMap<>();
                                    if (!(item.getId() == null || item.getId().equals(0L))) {
                                        params.put("div", "module");
                                        params.put("module_id", item.getId());
                                    }
                                    PageRouter.openUrl(context,params,book2.getClickUrl());
                                }
                            }
                        }
                    });
                }
            });

//第三个分类内容及样式
            int drawWidth3 = AppManager.screenWidth * 57 / 180;
            if (rl_cover_three.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl_cover_three.getLayoutParams();
                layoutParams.width = drawWidth3;
                layoutParams.gravity = Gravity.BOTTOM;
                rl_cover_three.setLayoutParams(layoutParams);
            }
            // Card three shows entry 2, the last of the three.
            final Book book3 = (Book) item.getDataList().get(2);
            loadCover(book3, sdv_three, drawWidth3, 114, 163, book3.getVerticalImages(), new BaseControllerListener() {

                @Override
                public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    iv_three_icon.setVisibility(View.VISIBLE);
                }


                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);

                }
            });
            tv_name_three.setText(book3.getName());
            tv_author_three.setText(joinCategoryLabels(book3));
            cv_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routing matches the other two cards, here for book3.
                    ClickThrottle throttle = new ClickThrottle();
                    throttle.trigger(new ClickThrottle.Action() {
                        @Override
                        public void run() {
                            if (from.getCode() == RankListFrom.COMIC.getCode()) {
                                if (TextUtils.isEmpty(book3.getClickUrl())) {
                                    PageRouter.openPage(context, PageCode.COMIC, book3.getId() + "");
                                } else {
                                    HashMap<String, Object> params = new HashMap<>();
                                    if (!(item.getId() == null || item.getId().equals(0L))) {
                                        params.put("div", "module");
                                        params.put("module_id", item.getId());
                                    }
                                    PageRouter.openUrl(context,params,book3.getClickUrl());
                                }
                            } else if (from.getCode() == RankListFrom.NOVEL.getCode()) {
                                if (TextUtils.isEmpty(book3.getClickUrl())) {
                                    if (book3.getType() == 1) {
                                        PageRouter.openPage(context, PageCode.COMIC, book3.getId() + "");
                                    } else {
                                        PageRouter.openPage(context, PageCode.NOVEL, book3.getId() + "");
                                    }
                                } else {
                                    HashMap<String, Object> params = new HashMap<>();
                                    if (!(item.getId() == null || item.getId().equals(0L))) {
                                        params.put("div", "module");
                                        params.put("module_id", item.getId());
                                    }
                                    PageRouter.openUrl(context,params,book3.getClickUrl());
                                }
                            }
                        }
                    });
                }
            });
        }

    }


    /**
     * Sizes the drawee to the given width and a height scaled by imageHeight/imageWidth, then
     * shows either a fixed offline cover or the image at url. The product width*imageHeight is
     * taken in int before the float division, and the cast truncates: width 100 with 124 by 178
     * gives 17800/124 = 143.5, stored as 143.
     */
    private static void loadCover(Book book,  SimpleDraweeView sdv, int width, int imageWidth, int imageHeight, String url, ControllerListener listener) {
        int height = (int) (width * imageHeight / (float) imageWidth);
        // The drawee must already have layout params. They are changed in place and set back so
        // that the new size is laid out.
        ViewGroup.LayoutParams layoutParams = sdv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        sdv.setLayoutParams(layoutParams);
        // An isOnline value of 0 gets a bundled cover instead of a network load. A null isOnline
        // takes the network path.
        if (book.getIsOnline() != null && book.getIsOnline() == 0) {
            // The portrait drawable is used when height is at least width. The ratios bindRankList
            // passes always make height larger, so its cards get the portrait one.
            if (height >= width) {
                sdv.setImageResource(R.drawable.cover_has_down);
            } else {
                sdv.setImageResource(R.drawable.cover_has_down_horizontal);
            }
        } else {
            // A null url clears the view's previous image.
            if (url != null) {
                try {
                    // setOldController lets Fresco reuse the drawee's current controller where it
                    // can. Tap-to-retry lets a failed image be reloaded by tapping it, and
                    // animated images start playing on their own.
                    com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder requestBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .reset()
                            .setCallerContext(null)
                            .setUri(Uri.parse(url))
                            .setTapToRetryEnabled(true)
                            .setAutoPlayAnimations(true)
                            .setControllerListener(listener)
                            .setOldController(sdv.getController());
                    // The explicit image request replaces the one setUri built, using the same
                    // url.
                    requestBuilder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build());
                    sdv.setController(requestBuilder.build());
                } catch (Exception e) {
                    // An exception while building the controller is only printed, and the drawee
                    // keeps its previous controller.
                    e.printStackTrace();

                }
            } else {
                sdv.setController(null);
            }
        }
    }


    /**
     * Tells bindRankList which routing rules a card click follows; only the code is compared, 0
     * for COMIC and 1 for NOVEL.
     */
    public static enum RankListFrom {
        COMIC(0), NOVEL(1);
        int code;
        RankListFrom(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Turns the comma-separated category label into a slash-separated one; null or empty input
     * returns an empty string. Example: "a,b,c" gives "a/b/c". String.split drops trailing empty
     * pieces, so "a,b," gives "a/b", while a leading comma keeps an empty first piece: ",a" gives
     * "/a".
     */
    private static String joinCategoryLabels(Book book) {
        String categoryLabel = "";
        if (!TextUtils.isEmpty(book.getCategoryLabel())) {
            String[] labels = book.getCategoryLabel().split(",");
            StringBuilder categoryLabelBuilder = new StringBuilder();
            for (int i = 0; i < labels.length; i++) {
                String label = labels[i];
                categoryLabelBuilder.append(label);
                if (i < labels.length - 1) {
                    categoryLabelBuilder.append("/");
                }
            }
            categoryLabel = categoryLabelBuilder.toString();
        }
        return categoryLabel;
    }
}
