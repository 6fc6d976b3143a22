/*
 * Base for banner page transformers. Each call first runs the delegate mPageTransformer, by
 * default NonPageTransformer.INSTANCE, and then the subclass's pageTransform, so the subclass's
 * property changes come last and win wherever both set the same property.
 */
package com.bigkoo.convenientbanner;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
	public static final float DEFAULT_CENTER = 0.5f;
	protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void transformPage(View page, float position) {
		if (mPageTransformer != null) {
			mPageTransformer.transformPage(page, position);
		}
		pageTransform(page, position);
	}

	protected abstract void pageTransform(View page, float position);
}
