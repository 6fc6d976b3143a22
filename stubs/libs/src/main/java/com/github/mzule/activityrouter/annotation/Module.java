// Stand-in for ActivityRouter's annotation.Module (com.github.mzule.activityrouter, not served): names a route module.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The module whose routes are in RouterMapping_&lt;value&gt;.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Module {
    String value();
}
