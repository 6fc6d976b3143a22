package binding;

import android.databinding.BindingAdapter;

import widget.emoticon.EmoticonKeyboard;

/**
 * Binds a post's or comment's praise state to the like button of its emoticon keyboard.
 */
public class EmoticonKeyboardAdapters {

    @BindingAdapter("likeState")
    public static void bindState(EmoticonKeyboard keyboard, boolean isPraise) {
        keyboard.setLikeChecked(isPraise);
    }
}
