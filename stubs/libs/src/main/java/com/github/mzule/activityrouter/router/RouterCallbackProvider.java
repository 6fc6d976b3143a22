// Stand-in for ActivityRouter's router.RouterCallbackProvider (com.github.mzule.activityrouter, not served).
package com.github.mzule.activityrouter.router;

/**
 * Implemented by an Application that hands a RouterCallback to every open.
 */
public interface RouterCallbackProvider {
    RouterCallback provideRouterCallback();
}
