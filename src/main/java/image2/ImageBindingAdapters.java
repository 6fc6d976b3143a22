/*
 * Data-binding adapters that load images into SimpleDraweeView and SubsamplingScaleImageView from
 * layout attributes. Most adapters build a pipeline controller that reuses the view's old
 * controller, with a request that is optionally resized or postprocessed. Adapters that take
 * isOnline show a placeholder drawable instead when it equals 0. The large-image adapters look for
 * the file the pipeline keeps in its main disk cache, through getCachedFile and isInDiskCache. On
 * a miss they fetch with loadBitmap, then read the cached file again on the Handler's thread.
 * resolveUri maps a local path to a content or file Uri depending on API level.
 */
package image2;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

public class ImageBindingAdapters {
    @BindingAdapter("imageLocal")
    public static void setLocalImage(SimpleDraweeView draweeView, String url) {
        if (!TextUtils.isEmpty(url)) {
            draweeView.setImageURI(resolveUri(draweeView, url));
        }
    }

    @BindingAdapter("imageFit")
    public static void setFitImage(SimpleDraweeView draweeView, String url) {
        if (!TextUtils.isEmpty(url)) {
            draweeView.setImageURI(Uri.parse(url));
        }
    }

    @BindingAdapter("imageGif")
    public static void setGifImage(SimpleDraweeView draweeView, Uri uri) {
        if (uri != null) {

            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder builder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(uri);
            builder.setAutoPlayAnimations(true);
            draweeView.setController(builder.build());
        }
    }

    @BindingAdapter(value = {"imageFit"})
    public static void setFitImageUri(SimpleDraweeView draweeView, Uri uri) {
        draweeView.setImageURI(uri);
    }

    @BindingAdapter(value = {"imageFit", "imageWidth", "imageHeight"})
    public static void setUriImage(SimpleDraweeView draweeView, Uri uri, int width, int height) {
        setUriImageOnline(draweeView, uri, width, height, false, 1);
    }

    @BindingAdapter(value = {"imageFit", "imageWidth", "imageHeight", "retryEnabled"})
    public static void setUriImageWithRetry(SimpleDraweeView draweeView, Uri uri, int width, int height, boolean retryEnabled) {
        setUriImageOnline(draweeView, uri, width, height, retryEnabled, 1);
    }

    @BindingAdapter(value = {"imageFit", "imageWidth", "imageHeight", "retryEnabled", "isOnline"})
    public static void setUriImageOnline(SimpleDraweeView draweeView, Uri uri, int width, int height, boolean retryEnabled, Integer isOnline) {
        // Only an isOnline value of exactly 0 shows the placeholder; null or any other value loads
        // the image. When height >= width, for example 300×400 or 200×200, the view gets
        // cover_has_down; a landscape size such as 400×300 gets cover_has_down_horizontal.
        if(isOnline != null && isOnline == 0) {
            if(height >= width) {
                draweeView.setImageResource(R.drawable.cover_has_down);
            } else {
                draweeView.setImageResource(R.drawable.cover_has_down_horizontal);
            }
        } else {
            if (uri != null) {
                try {
                    // setOldController lets the builder reuse the view's current controller rather
                    // than leaving it to be replaced.
                    com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier()
                            .get().setCallerContext(null).setUri(uri).setTapToRetryEnabled(retryEnabled)
                            .setAutoPlayAnimations(true).setOldController(draweeView.getController());

                    // ResizeOptions asks the pipeline to decode near width × height instead of at
                    // full resolution. setImageRequest replaces the request that setUri put on the
                    // builder, so the resize is what takes effect.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height)).build();
                    controllerBuilder.setImageRequest(request);
                    draweeView.setController(controllerBuilder.build());
                } catch (Exception e) {
                    // Any failure while building is printed and swallowed, and the view keeps
                    // whatever it showed before.
                    e.printStackTrace();
                }
            }
        }

    }

    @BindingAdapter(value = {"imageUrl", "ratio", "fitWidth", "fitHeight", "isOnline"})
    public static void setRatioImage(SimpleDraweeView draweeView, String url, float ratio, int fitWidth, int fitHeight, Integer isOnline) {
        // The fixed size is applied before the isOnline check, so the placeholder is shown at
        // fitWidth × fitHeight as well.
        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        layoutParams.width = fitWidth;
        layoutParams.height = fitHeight;
        draweeView.setLayoutParams(layoutParams);

        if(isOnline != null && isOnline == 0) {
            // Orientation here comes from ratio, not from the size. A ratio of 0.75 gives
            // cover_has_down, while 1 or more gives the horizontal placeholder. This differs from
            // setUriImageOnline, where a square size counts as upright.
            if(ratio < 1) {
                draweeView.setImageResource(R.drawable.cover_has_down);
            } else {
                draweeView.setImageResource(R.drawable.cover_has_down_horizontal);
            }
        } else {
            if (url != null) {
                // The drawee keeps width / height equal to ratio for whichever dimension is not
                // fixed.
                draweeView.setAspectRatio(ratio);
                try {
                    com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier()
                            .get().setCallerContext(null).setUri(url).setTapToRetryEnabled(true)
                            .setAutoPlayAnimations(true).setOldController(draweeView.getController());
                    // No resize options are set, so the image decodes at full size, and
                    // tap-to-retry is always enabled here.
                    controllerBuilder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build());
                    draweeView.setController(controllerBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @BindingAdapter(value = {"imageFit", "imageWidth", "imageHeight"})
    public static void setImageSized(SimpleDraweeView draweeView, String url, int width, int height) {
        // Retry is off and isOnline is fixed at 1, so the image always loads when url is
        // non-empty.
        setImageSizedWithRetry(draweeView, url, width, height, false, 1);
    }

    @BindingAdapter(value = {"imageFit", "imageWidth", "imageHeight", "isOnline"})
    public static void setImageSizedOnline(SimpleDraweeView draweeView, String url, int width, int height, Integer isOnline) {
        // isOnline is passed through, and a null value is treated like online.
        setImageSizedWithRetry(draweeView, url, width, height, false, isOnline);
    }

    @BindingAdapter(value = {"imageFit", "imageWidth", "imageHeight", "retryEnabled", "isOnline"})
    public static void setImageSizedWithRetry(SimpleDraweeView draweeView, String url, int width, int height, boolean retryEnabled, Integer isOnline) {
        if(isOnline != null && isOnline == 0) {
            if(height >= width) {
                draweeView.setImageResource(R.drawable.cover_has_down);
            } else {
                draweeView.setImageResource(R.drawable.cover_has_down_horizontal);
            }
        } else {
            // Returns early on a null or empty url, so the view keeps its previous content.
            if (TextUtils.isEmpty(url)) return;

            try {
                com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier()
                        .get()
                        .setCallerContext(null)
                        .setUri(Uri.parse(url))
                        .setTapToRetryEnabled(retryEnabled)
                        .setAutoPlayAnimations(true)
                        .setOldController(draweeView.getController());

                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height)).build();
                controllerBuilder.setImageRequest(request);
                draweeView.setController(controllerBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }

    @BindingAdapter(value = {"imageBlur", "imageWidth", "imageHeight"})
    public static void setBlurImage(SimpleDraweeView draweeView, String url, int width, int height) {
        // Only null is rejected; an empty string is still parsed and submitted.
        if (url == null) return;

        try {
            com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.getDraweeControllerBuilderSupplier()
                    .get()
                    .setCallerContext(null)
                    .setUri(Uri.parse(url))
                    .setOldController(draweeView.getController());

            // IterativeBoxBlurPostProcessor(2, 5) runs 2 blur passes with radius 5. Because
            // ResizeOptions shrinks the image first, the blur works on the downsampled bitmap.
            controllerBuilder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(2, 5)).setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height)).build());
            draweeView.setController(controllerBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @BindingAdapter(value = "imageRank")
    public static void setRankImage(SimpleDraweeView draweeView, String url) {
        try {
            // A null url makes Uri.parse throw, and the catch below prints it. CENTER_CROP is set
            // on the hierarchy so the masked image fills the view.
            Uri uri = Uri.parse(url);
            draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // The postprocessor's cache key names the mask, so masked results for the same image
            // and mask can be reused from cache.
            RankMaskPostprocessor maskPostprocessor = new RankMaskPostprocessor(draweeView.getContext(), R.drawable.rank_mask);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(maskPostprocessor).build();
            com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();
            draweeView.setController(controller);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @BindingAdapter(value = {"avatar", "imageWidth", "imageHeight"})
    public static void setAvatarImage(SimpleDraweeView draweeView, String url, int width, int height) {
        // An empty or null url shows image_user_default; otherwise the image loads at the given
        // size through setImageSizedWithRetry.
        if (!TextUtils.isEmpty(url)) {
            setImageSizedWithRetry(draweeView, url, width, height, false, 1);
        } else {
            draweeView.setImageResource(R.drawable.image_user_default);
        }
    }

    @BindingAdapter(value = {"avatar"})
    public static void setAvatarImageUri(SimpleDraweeView draweeView, String url) {
        // Same fallback as setAvatarImage, but it loads without resize options or a custom
        // controller.
        if (!TextUtils.isEmpty(url)) {
            draweeView.setImageURI(Uri.parse(url));
        } else {
            draweeView.setImageResource(R.drawable.image_user_default);
        }
    }

    @BindingAdapter(value = "imageBig")
    public static void setBigImage(final SubsamplingScaleImageView imageView, final Uri uri) {

        // uri must be non-null because toString is called on it. Non-http URIs go straight to the
        // view, while http ones are looked up in the disk cache first.
        if (isHttpUrl(uri.toString())) {
            // new Handler() binds to the calling thread's Looper, so the callbacks below post
            // their view updates back to that thread. This requires the adapter to run on a Looper
            // thread.
            final Handler handler = new Handler();
            final File diskCacheFile = getCachedFile(imageView.getContext(), uri);
            if (diskCacheFile != null && diskCacheFile.exists()) {
                imageView.setImage(ImageSource.uri(diskCacheFile.getAbsolutePath()));
            } else {
                // Width and height of 0 mean no resize. The decoded Bitmap is not used: after the
                // fetch, the view loads the encoded file from the disk cache so
                // SubsamplingScaleImageView can tile it. If that file is still missing when the
                // Runnable runs, the view is left unchanged.
                loadBitmap(imageView.getContext(), uri.toString(), 0, 0, new LoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                File cachedFile = getCachedFile(imageView.getContext(), uri);
                                if (cachedFile != null && cachedFile.exists()) {
                                    imageView.setImage(ImageSource.uri(cachedFile.getAbsolutePath()));
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure() {
                        // Posted through handler so the view is updated on the handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Falls back to the default_comic resource when the fetch fails.
                                imageView.setImage(ImageSource.resource(R.drawable.default_comic));
                            }
                        });
                    }
                });
            }
        } else {
            imageView.setImage(ImageSource.uri(uri));
        }
    }

    @BindingAdapter(value = "imageBig")
    public static void setBigImageUrl(final SubsamplingScaleImageView imageView, final String url) {


        final Handler handler = new Handler();
        final File diskCacheFile = getCachedFile(imageView.getContext(), Uri.parse(url));
        if (diskCacheFile != null && diskCacheFile.exists()) {
            imageView.setImage(ImageSource.uri(diskCacheFile.getAbsolutePath()));
        } else {
            loadBitmap(imageView.getContext(), url, 0, 0, new LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            File cachedFile = getCachedFile(imageView.getContext(), Uri.parse(url));
                            if (cachedFile != null && cachedFile.exists()) {
                                imageView.setImage(ImageSource.uri(cachedFile.getAbsolutePath()));
                            }
                        }
                    });

                }

                @Override
                public void onFailure() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImage(ImageSource.resource(R.drawable.default_comic));
                        }
                    });
                }
            });
        }

    }

    @BindingAdapter(value = "imageLocalBig")
    public static void setLocalBigImage(final SubsamplingScaleImageView imageView, final String url) {
        // Only http addresses use the cache-then-fetch path; any other string is handed to
        // ImageSource as a local URI or path.
        if (isHttpUrl(url)) {
            setBigImageUrl(imageView, url);
        } else {
            imageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(url));
        }
    }

    /**
     * The bitmap is resized only when both width and height are non-zero, so passing 0 for either
     * gives a full-size decode. Progressive rendering is off, so only the final image reaches the
     * callback.
     */
    public static void loadBitmap(Context context, String data, int width, int height, final LoadCallback callback) {
        com.facebook.imagepipeline.common.ResizeOptions resizeOptions = (width != 0 && height != 0) ? new com.facebook.imagepipeline.common.ResizeOptions(width, height) : null;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data))
                .setProgressiveRenderingEnabled(false)
                .setResizeOptions(resizeOptions)
                .build();

        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(request, context);
        com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber bitmapResourceSubscriber = new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                callback.onSuccess(bitmap);
            }

            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                callback.onFailure();
            }

        };

        // CallerThreadExecutor runs the callbacks on whichever thread completes the data source,
        // not necessarily the main thread. This is why callers post their UI work through a
        // Handler.
        dataSource.subscribe(bitmapResourceSubscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
    }

    public static Uri resolveUri(View view, String url) {
        if (isHttpUrl(url)) {
            return Uri.parse(url);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(view.getContext(), "com.cn.zenvenia.provider", new File(url));
        } else {
            return Uri.fromFile(new File(url));
        }


    }
    public static Uri resolveUri(Context context, String url) {
        // Same mapping as the View overload, taking the Context directly.
        if (isHttpUrl(url)) {
            return Uri.parse(url);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "com.cn.zenvenia.provider", new File(url));
        } else {
            return Uri.fromFile(new File(url));
        }


    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

    public static File getCachedFile(Context context, Uri uri) {
        // Returns null unless isInDiskCache reports a hit. The encoded cache key is built from a
        // plain request for the uri, and the main file cache's resource for that key is cast to a
        // file-backed resource to reach its File.
        File localFile = null;
        if (isInDiskCache(context, uri)) {//磁盘缓存，判断是否存在
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            com.facebook.cache.common.CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, context);
            com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);//获取本地磁盘缓存资源文件
            localFile = resource.getFile();
        }
        return localFile;
    }

    //判断磁盘缓存中是否存在
    public static boolean isInDiskCache(Context context, Uri uri) {
        // True only when the resource for the key is non-null; a null data source or any other
        // outcome gives false.
        boolean isInDiskCache = false;
        // The answer comes from a synchronous getResource lookup in the main disk cache, using the
        // same encoded key that getCachedFile builds. The returned data source only has to be
        // non-null, and it is closed after the lookup.
        com.facebook.datasource.DataSource<Boolean> resourceDataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInDiskCache(uri);
        if (resourceDataSource != null) {
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            com.facebook.cache.common.CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, context);//获取缓存key
            Object resource = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);//获取本地磁盘缓存资源文件
            if (resource != null) {
                isInDiskCache = true;
            } else {
                isInDiskCache = false;
            }
            resourceDataSource.close();
        }
        return isInDiskCache;
    }

    /**
     * Callbacks arrive on the thread that delivers the fetch result. Implementations that touch
     * views post back to the UI thread, as setBigImage does.
     */
    public interface LoadCallback {
        void onSuccess(Bitmap bitmap);
        void onFailure();
    }
}
