// Stand-in for ActivityRouter's annotation.Router (com.github.mzule.activityrouter, not served): route formats of a screen.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Route formats such as "comic/book/:bookId/:chapterNo". Parameters named in intParams/longParams
 * are put as int/long extras, others as strings. RouterMapping_* classes are written from these.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Router {
    String[] value();

    String[] intParams() default {};

    String[] longParams() default {};

    String[] stringParams() default {};
}
