/*
 * Registers the app's routes by calling the map method of thirteen route-mapping classes, one
 * after another in the order listed.
 */
package com.github.mzule.activityrouter.router;

public final class RouterInit {
  /**
   * Routes become available only after this runs. A module left out of the list has no routes
   * registered.
   */
  public static final void init() {
    RouterMapping_app.map();
    RouterMapping_lib_common.map();
    RouterMapping_module_ad.map();
    RouterMapping_module_main.map();
    RouterMapping_module_user.map();
    RouterMapping_module_bookshelf.map();
    RouterMapping_module_comic.map();
    RouterMapping_module_community.map();
    RouterMapping_module_group.map();
    RouterMapping_module_novel.map();
    RouterMapping_dradeto.map();
    RouterMapping_module_search.map();
    RouterMapping_module_task.map();
  }
}
