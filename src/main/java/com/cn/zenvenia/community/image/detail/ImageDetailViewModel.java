/*
 * Runs the full-screen image pager. It builds one ImagePageViewModel per image from the intent's
 * images extra, shows the page at clickPosition and keeps a position counter text. It also
 * downloads the page on screen and logs a page URL when a page is selected. After setup, the page
 * change listener is the only place that updates currentPosition and indicatorText, and both
 * downloading and reporting read currentPosition. setImages notifies the adapter, so it relies on
 * the adapter having been created first.
 */
package com.cn.zenvenia.community.image.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.daltelor.core.AppManager;
import com.cn.dradeto.binding.ActivityImageDetailBinding;
import com.cn.dradeto.BR;
import com.cn.dradeto.detail.ImagePageViewModel;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.github.mzule.activityrouter.router.Routers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import model.Image;

import utils.EventReporter;
import utils.LogHelper;
import utils.SaveImageTask;

public class ImageDetailViewModel extends BaseViewModel {

    private ActivityImageDetailBinding binding;
    private ImageDetailPagerAdapter pagerAdapter;
    private String imageUrl;

    public ObservableList<ImagePageViewModel> items;
    public ObservableField<String> indicatorText;
    private int currentPosition;
    /**
     * True until the first call to reportCurrentPage, which is swallowed without logging.
     */
    private boolean skipFirstReport = true;


    public ImageDetailViewModel(Context context, ActivityImageDetailBinding binding) {
        mContext = context;
        this.binding = binding;

        items = new ObservableArrayList<>();
        indicatorText = new ObservableField<>();
        // The adapter reads this same list object, so later changes to items show once
        // notifyDataSetChanged is called.
        pagerAdapter = new ImageDetailPagerAdapter(context, items);

        ImageDetailViewModel.this.binding.viewPager.setAdapter(pagerAdapter);
        // The listener is added before setCurrentItem below, so a jump to another page goes
        // through onPageSelected.
        ImageDetailViewModel.this.binding.viewPager.addOnPageChangeListener(pageChangeListener);

        imageUrl = getStringExtra(Routers.KEY_RAW_URL);
        int clickPosition = getIntExtra("clickPosition");

        // The context must be an Activity. The images extra is read as a serializable ArrayList of
        // Image.
        ArrayList datas = (ArrayList) ((Activity) mContext).getIntent().getSerializableExtra("images");
        setImages(datas);
        ImageDetailViewModel.this.binding.viewPager.setCurrentItem(clickPosition, false);

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Shows a 1-based counter: the third of five pages reads 3/5.
            indicatorText.set((position + 1) + "/" + items.size());

            reportCurrentPage();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * 下载当前图片
     */
    public void downloadCurrentImage() {
        // Downloads the page at currentPosition, which starts at 0 and follows onPageSelected.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        handleResult(granted);
                    }

                    public void handleResult(Boolean granted) {
                        if (granted) {
                            EventReporter.reportDownloadAction();
                            showToast(mContext.getString(R.string.text_start_download));
                            ImagePageViewModel currentItem = items.get(currentPosition);
                            new SaveImageTask(mContext).execute(new String[]{currentItem.image.getImages(), "" + currentItem.image.getId()});
                        } else {
                            showToast(mContext.getString(R.string.text_has_no_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                    }

                });
    }

    private void reportCurrentPage() {
        // A call while the list or the raw URL is empty also clears the skip flag and logs
        // nothing.
        if (items.isEmpty() || TextUtils.isEmpty(imageUrl) || skipFirstReport) {
            skipFirstReport = false;
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        // Replaces everything after the last slash with the 1-based position, so a/b/1 on the
        // third page becomes a/b/3. A URL with no slash becomes just the number.
        String url = imageUrl.substring(0, imageUrl.lastIndexOf("/") + 1) + (currentPosition + 1);
        data.put("turl", url);
        LogHelper.logEvent(data);
        // The same URL is logged as turl and stored as the current page URL.
        AppManager.getInstance().setPageUrl(url);
    }

    public void setImages(ArrayList<Image> images) {
        items.clear();
        if (images != null && !images.isEmpty()) {
            // An empty list leaves the counter text unchanged, but the adapter is notified either
            // way.
            indicatorText.set("1/" + images.size());
            for (Image image : images) {
                items.add(new ImagePageViewModel(mContext, R.layout.image_detail_item, BR.viewModel, image));
            }
        }

        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Each page releases its own subscriptions. A null or empty list does nothing.
     */
    public void unsubscribeAll() {
        if (items == null || items.isEmpty()) {
            return;
        }

        for (ImagePageViewModel item : items) {
            item.unSubscribe();
        }
    }

}
