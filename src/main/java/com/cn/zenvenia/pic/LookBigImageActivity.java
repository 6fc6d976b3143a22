/*
 * A full-screen image viewer that reads a list of image paths or URLs, a starting index and
 * matching image ids from the launching intent, then shows them one per page in a ViewPager of
 * zoomable PhotoViews. The pager drives the "n/total" label, and the current page index picks
 * which entry the download and share buttons act on. Downloading copies the image loader's
 * disk-cache file into the app root and asks the media scanner to index it. Sharing needs a
 * logged-in user; it builds social-share content from the current URL and logs an analytics event
 * with the matching id.
 */
package com.cn.zenvenia.pic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.FileUtil;
import com.android.lib.utilities.IOUtilities;
import com.cn.zenvenia.utils.MyViewPager;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.utils.WifiUtil;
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

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图片
 */
public class LookBigImageActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Each entry is both the image loader's disk-cache key and the text, link and image sent when
     * sharing; its index is the pager position.
     */
    private ArrayList<String> imgUrls = new ArrayList<String>();//本地地址,网络地址
    /**
     * Read at the same index as imgUrls when sharing, so it needs an entry at least at every
     * position that can be shared.
     */
    private ArrayList<String> imgIds = new ArrayList<String>();//图片id,用于分享统计
    /**
     * Only the starting page; the onPageSelected parameter of the same name shadows it.
     */
    private int position;
    private PicApdater picApdater;
    private MyViewPager viewPager;

    private TextView mLabel;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_picture_look);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        // initializeData reads imgUrls and viewPager, so it depends on these assignments having
        // run first.
        imgUrls = getIntent().getStringArrayListExtra("key_imageentities");
        position = getIntent().getIntExtra("key_selected_position", 0);
        imgIds = getIntent().getStringArrayListExtra("ids");
        mLabel = (TextView) findViewById(R.id.mLabel);
        viewPager = (MyViewPager) findViewById(R.id.viewPager);
        findViewById(R.id.mPicDownloadIbtn).setOnClickListener(this);
        findViewById(R.id.mPicShareIbtn).setOnClickListener(this);

    }

    @Override
    public void initializeData() {
        super.initializeData();
        picApdater = new PicApdater(this);
        viewPager.setAdapter(picApdater);
        viewPager.setOnPageChangeListener(this);
        // The label is set by hand here because onPageSelected is not relied on for the first
        // page; for example, position 2 of 5 images shows "3/5".
        viewPager.setCurrentItem(position);
        mLabel.setText((position + 1) + "/" + imgUrls.size());
        // The cast requires the anim resource's root element to be a set, otherwise a
        // ClassCastException is thrown.
        AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim);
        viewPager.setAnimation(as);
        as.start();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based page index to the one-based number shown to the user.
        mLabel.setText((position + 1) + "/" + imgUrls.size());

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mPicDownloadIbtn:
                downLoad();
                break;
            case R.id.mPicShareIbtn:
                // Without a logged-in user, a login prompt is shown instead of the share panel.
                if (MyApplication.getLoginUser() == null) {
                    GoLoginDialogFragment mGoLoginDialog = GoLoginDialogFragment.getInstance("才能分享哦", "取消", "立刻去登录", 0);
                    mGoLoginDialog.show(getSupportFragmentManager(), "");
                } else {
                    share();
                }
                break;
        }

    }


    private void downLoad() {
        // Only images already in the disk cache can be saved, because the copy is made from the
        // cache file found for the current page's URL.
        File file = ImageLoader.getInstance().getDiskCache().get(imgUrls.get(viewPager.getCurrentItem()));
        if (file.exists()) {
            // The saved name is the cache file's name plus ".jpg" in the app root, so the same
            // image always maps to the same target path.
            String downloadPath = FileUtil.getAppRoot() + "/" + file.getName() + ".jpg";

            File savedFile = new File(downloadPath);
            // A second save of the same image stops here with a toast rather than copying again.
            if (savedFile.exists()) {
                showToast("已保存" + downloadPath);
                return;
            }
            try {
                IOUtilities.copyFile(file.getAbsolutePath(), downloadPath);
                // The broadcast asks the media scanner to index the new file so gallery apps can
                // see it.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(new File(downloadPath)));
                sendBroadcast(scanIntent);
                showToast("保存成功!" + downloadPath);

            } catch (IOException e) {
                e.printStackTrace();
                // Removing a partly written copy keeps the exists check above from treating a
                // failed save as already saved.
                savedFile.delete();
                showToast("保存失败!");
            }
        }
    }

    private void share() {
        String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
        String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
        String QQ_ID = "YOUR_QQ_APP_ID";
        String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
        // The share panel offered by openShare is limited to these five platforms.
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);

        //weixin
        UMWXHandler wxHandler = new UMWXHandler(this, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
        wxHandler.addToSocialSDK();
        // A second WeChat handler with setToCircle(true) serves the moments target, while the
        // first one serves chats.
        UMWXHandler wxCircleHandler = new UMWXHandler(this, WEIXIN_APP_ID, WEIXIN_APP_SECRET);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        //qq
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQ_ID, QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        //qq空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, QQ_ID, QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();
        //sina
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
         // The current page's path or URL is used as share text, as target link and as image
         // source for every platform.
         String imageName=imgUrls.get(viewPager.getCurrentItem());
         //QQ
        QQShareContent qqShareContent = new QQShareContent();

        qqShareContent.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
        qqShareContent.setShareContent(imageName);
        qqShareContent.setTargetUrl(imageName);
        qqShareContent.setShareImage(new UMImage(this,imageName));
        // Each platform gets its own content object registered on the controller before the panel
        // opens.
        mController.setShareMedia(qqShareContent);
         //wx
        WeiXinShareContent weixinShareContent = new WeiXinShareContent();
        weixinShareContent.setShareImage(new UMImage(this,imageName));
        mController.setShareMedia(weixinShareContent);
        //qq空间
        QZoneShareContent qzoneShareContent = new QZoneShareContent();
        qzoneShareContent.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
        qzoneShareContent.setShareContent(imageName);
        qzoneShareContent.setShareImage(new UMImage(this,imageName));
        qzoneShareContent.setTargetUrl(imageName);
        mController.setShareMedia(qzoneShareContent);
        //wx CIRCLE
        CircleShareContent circleShareContent = new CircleShareContent();
        circleShareContent.setTitle("我在麦萌看到一张超赞的图片，安利给小伙伴");
        circleShareContent.setShareContent(imageName);
        circleShareContent.setShareImage(new UMImage(this,imageName));
        mController.setShareMedia(circleShareContent);
        //sina
        SinaShareContent sinaShareContent = new SinaShareContent();
        // Sina content has no title, so the URL and the caption are joined into a single text.
        sinaShareContent.setShareContent(imageName+"我在麦萌看到一张超赞的图片，安利给小伙伴");
        sinaShareContent.setShareImage(new UMImage(this,imageName));
        mController.setShareMedia(sinaShareContent);
        mController.openShare(this, false);
        //statistics
        HashMap<String,String> map=new HashMap<String,String>();
        // The event is logged once the panel has been opened, so it counts opened share panels,
        // not finished shares.
        map.put("shareId",imgIds.get(viewPager.getCurrentItem()));
        MobclickAgent.onEvent(this,"shareEvent",map);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key closes the viewer with the same exit animation used by a photo tap.
        finish();
        overridePendingTransition(0, R.anim.anim_s);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (picApdater != null) {
            // Dismisses any loading dialog still open before the activity goes away.
            picApdater.hide();
        }
        super.onDestroy();
    }




    /**
     * Builds a fresh PhotoView per page and removes it when the pager discards it; all pages share
     * one loading dialog, so a load starting on one page replaces another page's dialog.
     */
    class PicApdater extends PagerAdapter {
        private Activity context;

        /**
         * The loading dialog appears only when Wi-Fi is not available. Any earlier dialog is
         * dismissed before the field is replaced, so only the newest one can be dismissed later.
         */
        public void show() {
            if (!WifiUtil.isWifiAvailable(LookBigImageActivity.this)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog =
                        new Dialog(context);
                progressDialog.setContentView(R.layout.dialog);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.getWindow()
                        .setBackgroundDrawableResource(android.R.color.transparent);
                TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
                progressDialog.show();
                // The loading message view is hidden, so only the rest of the dialog layout is
                // visible.
                msg.setVisibility(View.GONE);
            }
        }

        /**
         * The field is not cleared, so repeated calls may dismiss the same dialog again.
         */
        public void hide() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        public PicApdater(Activity context) {
            this.context = context;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are keyed by the view itself, because instantiateItem returns the PhotoView as
            // the key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i("test", "销毁view位置:" + position);
            // Pages that move outside the pager's kept range are detached here.
            container.removeView((View) object);
        }

        private Dialog progressDialog;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());

            // Images are kept in memory and on disk, and EXIF orientation is applied when
            // decoding.
            options = new DisplayImageOptions.Builder().cacheInMemory(true)

                    .cacheOnDisk(true)

                    .considerExifParams(true)

                    .build();

            // A cached copy is loaded through its file URI so paging back to an image does not go
            // to the network again.
            File file = ImageLoader.getInstance().getDiskCache().get(imgUrls.get(position));
            if (file.exists()) {
                imageLoader.displayImage(Uri.fromFile(file).toString(), photoView, options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                show();
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // A failed load from the cached file only closes the dialog; the
                                // network branch also shows a placeholder.
                                hide();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                hide();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                hide();
                            }
                        });
            } else {
                imageLoader.displayImage(imgUrls.get(position), photoView, options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                show();
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                hide();
                                // A failed network load shows a toast and replaces the blank page
                                // with a placeholder image.
                                Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
                                photoView.setImageResource(R.drawable.wangluobuhao);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                hide();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                hide();
                            }
                        });
            }

            // Each page fills the pager in both directions, leaving zoom and pan to PhotoView.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            Log.i("test", "实例化view位置pos:" + position);

            // Tapping the photo closes the viewer with the same exit animation as a key press.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    LookBigImageActivity.this.finish();
                    overridePendingTransition(0, R.anim.anim_s);
                }
            });

            return photoView;
        }

        @Override
        public int getCount() {
            // The page count follows imgUrls, so the ids list plays no part in paging.
            return imgUrls.size();
        }
    }
}
