/*
 * Passes a bitmap to NativeBlurFilter with the iteration count and radius fixed at construction,
 * and supplies a key object built from those same two numbers.
 */
package com.facebook.imagepipeline.j;

import android.graphics.Bitmap;

import com.facebook.cache.common.b_2;
import com.facebook.cache.common.g;
import com.facebook.common.internal.f;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Blurs bitmaps using the native implementation of the blur filter.
 */
public class a_2 extends com.facebook.imagepipeline.request.a_2 {

  private final int b;
  private final int c;
  private b_2 d;

  public a_2(int iterations, int radius) {
    // Both values must be greater than zero before they are stored.
    f.a(iterations > 0);
    f.a(radius > 0);

    this.b = iterations;
    this.c = radius;
  }

  @Override
  public void a(Bitmap bitmap) {
    NativeBlurFilter.a(bitmap, b, c);
  }

  @Override
  @Nullable
  public b_2 a() {
    // The key is built on the first call and then reused; 3 iterations and radius 5 give the name
    // "i3r5".
    if (d == null) {
      String name = String.format((Locale) null, "i%dr%d", b, c);
      d = new g(name);
    }
    return d;
  }

}
