package image2;

import com.facebook.imagepipeline.b.h;
import com.facebook.imagepipeline.b.n;

/**
 * Every callback is empty, so nothing is recorded. FrescoInitializer passes an instance into the
 * configuration.
 */
public class NoOpImageListener implements n {
    @Override
    public void a() {

    }

    @Override
    public void a(com.facebook.cache.common.b_2 cacheKey) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void b(com.facebook.cache.common.b_2 cacheKey) {

    }

    @Override
    public void d() {

    }

    @Override
    public void c(com.facebook.cache.common.b_2 cacheKey) {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void g() {

    }

    @Override
    public void h() {

    }

    @Override
    public void a(h<?, ?> cache) {

    }

    @Override
    public void b(h<?, ?> cache) {

    }
}
