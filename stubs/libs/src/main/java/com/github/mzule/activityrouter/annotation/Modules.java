// Stand-in for ActivityRouter's annotation.Modules (com.github.mzule.activityrouter, not served): modules an app maps.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The modules RouterInit maps, one RouterMapping_&lt;name&gt;.map() call per name.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Modules {
    String[] value();
}
