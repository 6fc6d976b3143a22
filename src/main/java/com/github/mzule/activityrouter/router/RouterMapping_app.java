/*
 * Registers no routes, because map() has an empty body.
 */
package com.github.mzule.activityrouter.router;

public final class RouterMapping_app {
    public static final void map() {
    }
}
