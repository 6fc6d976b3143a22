/*
 * Empty class that only carries the router @Module annotation "module_task".
 */
package com.cn.meldedex;

import com.github.mzule.activityrouter.annotation.Module;

@Module("module_task")
public class TaskModule {

}
