/*
 * An image view from the shapeimageview library whose helper is an SvgShader built from the
 * rank_star raw resource, so the image is shaped by that SVG.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cn.zenvenia.R;
import com.github.siyamed.shapeimageview.ShaderImageView;

public class RankStarImageView extends ShaderImageView {

    public RankStarImageView(Context context) {
        super(context);
    }

    public RankStarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankStarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected com.github.siyamed.shapeimageview.shader.ShaderHelper createImageViewHelper() {
        // Changing this raw resource changes the shape the image is drawn in.
        return new com.github.siyamed.shapeimageview.shader.SvgShader(R.raw.rank_star);
    }

}
