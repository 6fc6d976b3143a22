/*
 * Loads size information for a list of image paths off the main thread. doInBackground casts its
 * parameters to String[] and builds one Image per path via ImageDecoder.loadImageInfo.
 * onPostExecute then passes the list to the optional listener on the main thread.
 */
package utils;

import android.os.AsyncTask;

import java.util.ArrayList;

import model.Image;

public class ImageLoadTask extends AsyncTask {

    /**
     * 图片加载完成事件对应的监听
     */
    public interface OnImagesLoadedListener {
        void onImagesLoaded(ArrayList<Image> imagesData);
    }

    private OnImagesLoadedListener callback;

    public ImageLoadTask(OnImagesLoadedListener callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The array given to execute must itself be a String[]; an Object[] holding strings would
        // fail this cast.
        return loadImages((String[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        notifyResult((ArrayList<Image>) object);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected ArrayList<Image> loadImages(String... sourceImages) {
        ArrayList<Image> imagesInfo = new ArrayList<>();
        // A null or empty input gives an empty list rather than null.
        if (sourceImages != null && sourceImages.length > 0) {
            for(String path: sourceImages){
                // A missing file adds a null entry, so the list keeps one slot per input path, in
                // input order.
                imagesInfo.add(ImageDecoder.loadImageInfo(path));
            }
        }
        return imagesInfo;
    }

    protected void notifyResult(ArrayList<Image> imagesInfo) {
        super.onPostExecute(imagesInfo);
        // Called from onPostExecute, so the listener runs on the main thread.
        if (this.callback != null)
            this.callback.onImagesLoaded(imagesInfo);
    }

    protected void updateProgress(Integer... values) {
        super.onProgressUpdate(values);
    }

}
