/*
 * Receives the screen coordinates of a long press.
 */
package widget.cleverrecyclerview;

public interface LongPressListener {
    void onLongPress(float rawX, float rawY);
}
