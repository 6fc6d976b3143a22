package com.cn.zenvenia;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
