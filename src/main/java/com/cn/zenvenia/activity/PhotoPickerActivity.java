/*
 * Shows the device's pictures from the "all images" album in a grid of square cells, three per
 * screen width. Tapping a cell starts the upload page for a result, passing the picture path plus
 * the cell's centre and width. When the upload returns RESULT_OK, its isUpload flag is passed on
 * to this page's caller and the picker closes. A cancelled upload leaves the picker open.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;

import java.util.ArrayList;
import java.util.List;

import model.ImagePicker;
import model.ImagePickerLocal;
import utils.FileUtils2;

/**
 * 选择本地图片上传
 * <pre>
 * Started for a result with "is_show_camera", "select_mode" (0: single) and "max_num". Tapping a
 * picture opens PhotoUploadActivity with its path; when that upload returns, this page hands
 * "isUpload" back to its caller and closes.
 * </pre>
 */
public class PhotoPickerActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    /**
     * The request code that onActivityResult matches to recognise the upload page's answer.
     */
    private static final int UPLOAD_PHOTO = 1;

    private GridView photoGrid;
    private TextView emptyLabel;
    private List<ImagePickerLocal> photos = new ArrayList<>();
    private PhotoGridAdapter photoAdapter;
    private int maxNum;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_photo_picker);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        // Defaults to 1 when the caller does not pass max_num.
        maxNum = getIntent().getIntExtra("max_num", 1);
        photoGrid = (GridView) findViewById(R.id.photo_picker_grid);
        emptyLabel = (TextView) findViewById(R.id.photo_picker_empty);
        photoAdapter = new PhotoGridAdapter();
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);
    }

    @Override
    public void initializeData() {
        super.initializeData();
        // The albums come back keyed by title, and this page reads only the one named by
        // title_all_image. If that album is absent, the grid stays empty.
        ImagePicker all = FileUtils2.getImagePickers(this).get(getString(R.string.title_all_image));
        photos.clear();
        if (all != null) {
            photos.addAll(all.getPhotoList());
        }
        photoAdapter.notifyDataSetChanged();
        // The empty label shows only when no picture was found.
        emptyLabel.setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single selection (max_num 1): the tapped picture goes straight to the upload page,
        // which zooms in from the tapped cell.
        Intent intent = new Intent(this, PhotoUploadActivity.class);
        intent.putExtra("uploadPhotoPath", photos.get(position).getPath());
        // Cell centre in grid coordinates, using integer halving: left 360 and width 361 give 360
        // + 180 = 540. Adding 0f makes the extra a float.
        intent.putExtra("clickX", view.getLeft() + view.getWidth() / 2 + 0f);
        intent.putExtra("clickY", view.getTop() + view.getHeight() / 2 + 0f);
        intent.putExtra("photoWidth", view.getWidth() + 0f);
        startActivityForResult(intent, UPLOAD_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPLOAD_PHOTO && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // A null result intent reports false rather than failing.
            intent.putExtra("isUpload", data != null && data.getBooleanExtra("isUpload", false));
            setResult(RESULT_OK, intent);
            // Reached only on RESULT_OK, so backing out of the upload returns to the grid.
            finish();
        }
    }

    /**
     * Reads photos directly, so notifyDataSetChanged after a refill is enough to redraw.
     */
    class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their size and scale type. New cells are square at a third of
            // the screen width, for example 1080 / 3 = 360.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(PhotoPickerActivity.this);
                int size = MyApplication.screenWidth / 3;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageLoader.displayImage("file://" + photos.get(position).getPath(), imageView);
            return imageView;
        }
    }
}
