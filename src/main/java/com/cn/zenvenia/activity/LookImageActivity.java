/*
 * Full-screen image viewer: it reads an array of image URLs and the clicked URL from the launching
 * intent, pages through them in a ViewPager, and shows "current/total" in a label. When opening
 * and closing, it scales the pager in from and out to the screen centre. URLs ending in .gif get a
 * GifImageView filled from a separate HTTP download, and all others get a zoomable PhotoView; both
 * kinds also go through the image loader, which drives a shared progress dialog and fills the disk
 * cache. The download button copies the current page's cached file to the app folder and asks the
 * media scanner to index it, while the share path sets up social platforms for the current URL. A
 * shake listener lives from onResume to onPause, and the activity is registered with LogManager
 * from onCreate to onDestroy.
 */
package com.cn.zenvenia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.IOUtilities;
import com.cn.zenvenia.utils.MyViewPager;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LookImageActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * Bar holding the action buttons; it is shown only once the opening scale animation ends and
     * made invisible as soon as the closing one starts.
     */
    private RelativeLayout llayout_btn;
    private MyViewPager viewPager;
    private PicApdater picApdater;
    /**
     * URLs of all pages in paging order; its length is the page count and the label's denominator,
     * and viewPager.getCurrentItem() indexes it for download and share.
     */
    private String[] imgUrls;
    private String clickImageUrl;
    /**
     * Index of the clicked URL within imgUrls, used as the first page shown; it stays 0 if no URL
     * matches.
     */
    private int position;
    private TextView mLabel;

    /**
     * Root backdrop: black from the start and after the opening animation, switched to fully
     * transparent when the closing animation starts.
     */
    private LinearLayout final_layout;

    /**
     * Overwritten by each setImage call, so it only references the client of the most recently
     * instantiated GIF page.
     */
    private AsyncHttpClient asyncHttpClient;

    /**
     * Share ids parallel to imgUrls; share() reads the entry at the current page index, so this
     * list needs at least as many entries as imgUrls.
     */
    private ArrayList<String> imgIds = new ArrayList<>();
    /**
     * Created in onResume and stopped in onPause; null until the first onResume.
     */
    private ShakeListener mShakeListener=null;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_picture_look);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterActivity in onDestroy.
        LogManager.registerActivity(this);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        // Both extras are required here, since the loop below calls imgUrls.length and
        // clickImageUrl.equals directly.
        imgUrls = getIntent().getStringArrayExtra("key_lookimage");
        clickImageUrl = getIntent().getStringExtra("key_imageurl");
        // Linear scan that does not break, so with duplicates the last match wins, e.g. [a, b, a]
        // with a clicked gives position 2.
        for (int index = 0; index < imgUrls.length; index++) {
            if (clickImageUrl.equals(imgUrls[index])) {
                position = index;
            }
        }

        // Replaces the empty list built at field initialisation with the intent's ids list.
        imgIds=getIntent().getStringArrayListExtra("ids");
        mLabel = (TextView) findViewById(R.id.mLabel);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        final_layout = (LinearLayout) findViewById(R.id.final_layout);
        final_layout.setBackgroundResource(R.color.black);
        llayout_btn = (RelativeLayout) findViewById(R.id.llayout_btn);
        findViewById(R.id.mPicDownloadIbtn).setOnClickListener(this);
        // Share, praise, download and username sections start hidden in this viewer.
        findViewById(R.id.mPicShareIbtn).setVisibility(View.GONE);
        findViewById(R.id.mPicShareIbtn).setOnClickListener(this);
        findViewById(R.id.share_layout).setVisibility(View.GONE);
        findViewById(R.id.rlayout_praise).setVisibility(View.GONE);
        findViewById(R.id.rlayout_download).setVisibility(View.GONE);
        findViewById(R.id.username_layout).setVisibility(View.GONE);
    }

    /**
     * 初始化摇一摇
     */
    private void initShakeUtils(){
        // A fresh LogBean and ShakeListener are built on every call, and onShake hands back to the
        // listener's own doShake with this activity.
        LogBean logBean = new LogBean(this,"id","m","d","sf","p","l","",0);
        mShakeListener = new ShakeListener(this,logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                mShakeListener.doShake(LookImageActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreated on every resume, so the listener stopped in onPause is never reused.
        initShakeUtils();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Relies on onResume having run first, which the activity lifecycle guarantees, so
        // mShakeListener is non-null here.
        mShakeListener.stop();
    }

    @Override
    public void initializeData() {
        super.initializeData();
        // Needs viewPager, imgUrls and position from initializeView to be set before this runs.
        picApdater = new PicApdater(this);
        viewPager.setAdapter(picApdater);
        viewPager.setOnPageChangeListener(this);

        viewPager.setCurrentItem(position);
        // The label is written directly rather than waiting for onPageSelected; e.g. position 2 of
        // 5 images shows 3/5.
        mLabel.setText((position + 1) + "/" + imgUrls.length);

        openAnimation();
    }

    /**
     * 开启动画算法
     */
    private void openAnimation() {
        // Clears any running scale before attaching a new one.
        viewPager.clearAnimation();
        // Scales both axes from 0 to 1 about an absolute pixel pivot at the screen centre, using
        // integer halves; e.g. a 1080x1920 screen pivots at (540, 960).
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, MyApplication.screenWidth / 2, MyApplication.screenHeight / 2);
        animation.setDuration(300);// 设置动画持续时间
        // Fill-after keeps the full-size end state once the 300 ms run finishes.
        animation.setFillAfter(true);
        viewPager.setAnimation(animation);
        animation.start();
        // The listener is attached after start(), which still works because start() only arms the
        // animation to begin on the next drawn frame.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Opaque black; the backdrop and the buttons appear only after the zoom-in
                // completes.
                final_layout.setBackgroundColor(0xff000000);
                llayout_btn.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * 获取跳转本页的intent
     */
    public static Intent getIntent(Context context, String imgUrls, String id) {
        // Static overload beside Activity.getIntent(); it stores the clicked URL under
        // key_imageurl and the id under id.
        Intent intent = new Intent(context, LookImageActivity.class);
        intent.putExtra("key_imageurl", imgUrls);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The label is 1-based: page index 4 of 10 shows 5/10.
        mLabel.setText((position + 1) + "/" + imgUrls.length);
    }

    /**
     * Builds one page per URL; each page view is also its own key object, and a single
     * progressDialog field is shared by the loading listeners of all pages.
     */
    class PicApdater extends PagerAdapter {

        private Activity context;

        public PicApdater(Activity context) {
            super();
            this.context = context;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The identity check works because instantiateItem returns the page view itself as the
            // key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("test", "销毁view位置:" + position);
            // ViewPager calls this for pages beyond its off-screen limit; the view is removed, and
            // a new one is built if that page comes back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View img;
            // The suffix is taken from the last dot, e.g. .../cat.gif gives .gif; a URL with a
            // query such as a.gif?x=1 gives .gif?x=1 and goes to the PhotoView branch, and a URL
            // without any dot makes substring(-1) throw.
            String suffix = imgUrls[position].substring(imgUrls[position].lastIndexOf("."));
            Log.i("suffix",suffix+"");
            if (suffix.endsWith(".gif")) {
                // GIF page: the image loader runs for its progress dialog and disk cache, while
                // setImage separately downloads the bytes and installs an animated GifDrawable.
                GifImageView gifImageView = new GifImageView(container.getContext());

                // Rebuilds the shared options field with memory and disk caching on; the disk copy
                // is what downLoad later reads.
                options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                imageLoader.displayImage(imgUrls[position], gifImageView, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        show();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        hide();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        hide();

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hide();
                    }
                });
                // setImage returns the same view at once; the animated drawable arrives later from
                // its HTTP callback.
                img = setImage(imgUrls[position],gifImageView);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishAnimation();
                    }
                });
                // GIFs are added at their own size, whereas photos fill the page.
                container.addView(img, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                // Still-image page: PhotoView provides pinch zoom, and its tap listener closes the
                // viewer.
                PhotoView photoView = new PhotoView(container.getContext());

                img = photoView;
                // 异步加载图片
                options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
                imageLoader.displayImage(imgUrls[position], photoView, options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        show();
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        hide();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        hide();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hide();
                    }
                });
                container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Log.i("test", "实例化view位置pos:" + position);

                // Fires only for taps that land on the displayed photo.
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                    @Override
                    public void onPhotoTap(View v, float x, float y) {
                        finishAnimation();
                    }
                });
            }

            return img;
        }

        @Override
        public int getCount() {
            return imgUrls.length;
        }

        /**
         * One dialog reference serves all pages; whichever page called show() last owns it.
         */
        private Dialog progressDialog;

        /**
         * Hides any previous dialog, then builds a new one on each call: cancelable with back but
         * not by touching outside, with a transparent window background and the loading text
         * hidden.
         */
        public void show() {
            if (progressDialog != null) {
                progressDialog.hide();
            }
            progressDialog = new Dialog(context);
            progressDialog.setContentView(R.layout.dialog);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            TextView id_tv_loadingmsg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
            id_tv_loadingmsg.setVisibility(View.GONE);
            progressDialog.show();
        }

        /**
         * Hides the dialog currently referenced, which may be one created by another page's
         * show(); show() must already have run.
         */
        public void hide() {
            progressDialog.hide();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches the two action buttons; other ids are ignored.
        switch (id) {
            case R.id.mPicShareIbtn:
                share();
                break;
            case R.id.mPicDownloadIbtn:
                downLoad();
                break;
            default:
                break;
        }

    }

    /**
     * 下载图片到本地
     */
    private void downLoad() {
        // Looks up the file the image loader cached for the current page's URL, which exists only
        // because pages load with cacheOnDisk.
        File tempFile = ImageLoader.getInstance().getDiskCache().get(imgUrls[viewPager.getCurrentItem()]);
        // If nothing is cached yet, the method returns without any toast.
        if (tempFile.exists()) {
            String imagePath = FileUtil.getAppRoot()+"/" + tempFile.getName() + ".jpg";
            // The extension comes from the URL: .gif if it contains .gif after index 0, else .jpg;
            // e.g. cache file N from .../a.gif is copied to appRoot/N.gif.
            if(imgUrls[viewPager.getCurrentItem()].indexOf(".gif")>0){
                imagePath = FileUtil.getAppRoot()+"/" + tempFile.getName() + ".gif";

            }else{
                imagePath = FileUtil.getAppRoot()+"/" + tempFile.getName() + ".jpg";

            }
            try {
                IOUtilities.copyFile(tempFile.getAbsolutePath(), imagePath);
                // 显示在图库中
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast makes the media store index the new copy so it appears in the
                // gallery.
                Uri uri = Uri.fromFile(new File(imagePath));
                intent.setData(uri);
                sendBroadcast(intent);
                showToast("保存成功!" + imagePath);



                // Logged only after the copy succeeds. An IOException is printed and a failure toast
                // is shown.
                LogBean logBean = new LogBean(this,"id","m","d","idl","m","a","",0);
                LogManager.log(logBean);
            } catch (IOException e) {
                e.printStackTrace();
                showToast("保存失败!");
            }
        }
    }

    private void share() {
        // Sets up the share panel with five platforms in this order, then registers handlers for
        // Weixin, Weixin circle, QQ, QZone and Sina single sign-on.
        final UMSocialService mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SINA);
        // 微信集成
        String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
        String WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET_PLACEHOLDER";
        UMWXHandler wxHandler = new UMWXHandler(this, WEIXIN_APP_ID,
                WEIXIN_APP_SECRET);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, WEIXIN_APP_ID,
                WEIXIN_APP_SECRET);
        // Uses the same credentials as the chat handler; setToCircle makes this one post to the
        // circle instead.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // qq
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this ,"QQ_APP_ID_PLACEHOLDER","QQ_APP_KEY_PLACEHOLDER");
        qqSsoHandler.addToSocialSDK();

        // QQ空间
        new QZoneSsoHandler(this, "QQ_APP_ID_PLACEHOLDER", "QQ_APP_KEY_PLACEHOLDER").addToSocialSDK();
        mController.getConfig().setSsoHandler(new SinaSsoHandler());


        // All platform contents below use the current page's URL as text, link and image.
        final String imageUrl = imgUrls[viewPager.getCurrentItem()];

        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
        qqShareContent.setShareContent(imageUrl);
        qqShareContent.setTargetUrl(imageUrl);
        qqShareContent.setShareImage(new UMImage(this, imageUrl));
        mController.setShareMedia(qqShareContent);

        // 微信分享
        WeiXinShareContent weixinShareContent = new WeiXinShareContent();
        weixinShareContent.setShareImage(new UMImage(this, imageUrl));
        mController.setShareMedia(weixinShareContent);

        // QQ空间分享
        QZoneShareContent qzoneShareContent = new QZoneShareContent();
        qzoneShareContent.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
        qzoneShareContent.setShareContent(imageUrl);
        qzoneShareContent.setShareImage(new UMImage(this, imageUrl));
        qzoneShareContent.setTargetUrl(imageUrl);
        mController.setShareMedia(qzoneShareContent);

        // 朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
        circleMedia.setShareContent(imageUrl);
        circleMedia.setShareImage(new UMImage(this, imageUrl));
        mController.setShareMedia(circleMedia);

        // 添加新浪分享扩展
        SinaShareContent sinaShareContent = new SinaShareContent();
        // Sina content has no title or link, so the URL is prepended to the message text.
        sinaShareContent.setShareContent(imageUrl + "我在麦萌看到一张超赞的图片，安利给小伙伴");
        sinaShareContent.setShareImage(new UMImage(this, imageUrl));
        mController.setShareMedia(sinaShareContent);

        mController.openShare(this, false);
        // The analytics event is sent when the panel opens, not when a share completes, and
        // carries the id at the same index as the shared URL.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shareId", imgIds.get(viewPager.getCurrentItem()));
        MobclickAgent.onEvent(LookImageActivity.this, "shareEvent", map);
    }



    /**
     * Downloads the URL's raw bytes and decodes them into an animated drawable; the passed view is
     * returned immediately.
     */
    public GifImageView setImage(String imagePath, final GifImageView imageView) {
        final GifImageView imageView1 = imageView;
        // A new client per GIF page replaces the previous field value.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(imagePath, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                //成功返回信息
                GifDrawable gifFromStream = null;

                try {
                    // A decoding failure leaves the view showing whatever the image loader put
                    // there.
                    gifFromStream = new GifDrawable(binaryData);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (gifFromStream != null) {
                    gifFromStream.getCurrentFrame();
                    // Playback starts before the drawable is attached, so the view shows it
                    // already running.
                    gifFromStream.start();//开始播放
                    imageView1.setImageDrawable(gifFromStream);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                //失败，调用
                Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            }
        });

        return imageView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press starts closing; key repeats while the key is held
        // are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishAnimation();
        }

        // Returning false without calling super.onKeyDown skips the default back handling, so
        // closing happens only through finishAnimation.
        return false;
    }

    /**
     * 离开动画算法
     */
    private void finishAnimation() {
        viewPager.clearAnimation();
        // Reverse of openAnimation: scales from 1 to 0 about the same centre pivot over 300 ms.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, MyApplication.screenWidth / 2, MyApplication.screenHeight / 2);
        animation.setDuration(300);
        animation.setFillAfter(true);
        viewPager.setAnimation(animation);
        animation.start();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The backdrop goes transparent and the buttons invisible as soon as shrinking
                // starts.
                final_layout.setBackgroundColor(0x00000000);
                llayout_btn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // finish() runs only after the 300 ms shrink completes, so the zoom-out is seen
                // before the activity closes.
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerActivity in onCreate.
        LogManager.unregisterActivity(this);
    }
}
