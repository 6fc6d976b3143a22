package widget.photodraweeview;

/**
 * Told when the user is done with the photo and the page showing it should close.
 */
public interface OnPhotoFinishListener {
    void onFinish();
}
