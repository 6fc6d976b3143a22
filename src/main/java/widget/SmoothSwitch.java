/*
 * Builds a SmoothCompoundButton whose track is a ColorTrackDrawable. Its colors are chosen from
 * XML attributes after the superclass constructor has run.
 */
package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.cn.zenvenia.R;

public class SmoothSwitch extends SmoothCompoundButton {
    int selectedColor = 0xFFFD5567;
    int unselectedColor = 0xFFECECEC;
    boolean isComic = false;

    public SmoothSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public SmoothSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothSwitch(Context context) {
        this(context, null);
    }

    /**
     * This runs only when attributes are supplied, so a switch built in code keeps whatever
     * trackDrawable it already had. The comic flag chooses the colors: if set, the styled selected
     * color with fixed light grays; if not, the theme's primary color with a translucent black and
     * a near-black tab color.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.SmoothSwitch);
            selectedColor = ta.getColor(R.styleable.SmoothSwitch_selectedColor, 0xFFFD5567);
            unselectedColor = 0xFFECECEC;
            isComic = ta.getBoolean(R.styleable.SmoothSwitch_isComic, false);
            // The TypedArray is recycled before the drawable is built, because only the values
            // already read are needed.
            ta.recycle();
            if (isComic) {
                trackDrawable = createDrawable(context, selectedColor, unselectedColor, 0xFFE8E8E8);
            } else {
                trackDrawable = createDrawable(context, context.getResources().getColor(R.color.colorPrimary),
                        0x8A000000, 0xFF141414);
            }
        }
    }

    /**
     * Each call builds a new drawable, passing the three colors through as checked, unchecked and
     * tab colors.
     */
    @Override
    protected TrackDrawable createDrawable(Context context, int colorChecked, int colorUnchecked, int tabColor) {
        return new ColorTrackDrawable(context, colorChecked, colorUnchecked, tabColor);
    }
}
