/*
 * Callbacks through which gesture and animation code apply scaling, panning and flings to a view's
 * drawing transform.
 */
package widget.cleverrecyclerview;

public interface TransformListener {
    void onScale(float scaleFactor, float x, float y);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    //for gesture zoom
    void onScroll(float dx, float dy);

    void onScaleEnd();
}
