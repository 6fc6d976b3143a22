/*
 * Empty class that exists only to carry the activity-router Module annotation named
 * module_bookshelf.
 */
package com.cn.pelvevel;

import com.github.mzule.activityrouter.annotation.Module;

@Module("module_bookshelf")
public class BookShelfModule {
}
