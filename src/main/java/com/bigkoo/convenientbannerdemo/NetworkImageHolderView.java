/*
 * Banner page holder for LbtBean items. createView inflates the page and caches its image and text
 * views. Those fields are then used by UpdateUI, so createView must run first.
 */
package com.bigkoo.convenientbannerdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.LbtBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NetworkImageHolderView implements Holder<LbtBean>{
    private ImageView imageView;
    private TextView infoTextView;
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_imagepage, null);
        imageView = (ImageView) view.findViewById(R.id.info_image);
        infoTextView = (TextView) view.findViewById(R.id.info_text);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, LbtBean data) {
        // The placeholder is set first so a reused page does not show the previous image while the
        // new one loads asynchronously from getImages.
        imageView.setImageResource(R.drawable.image_load_bg);
        ImageLoader.getInstance().displayImage(data.getImages(), imageView);
        infoTextView.setText(data.getTitle());
    }
}
