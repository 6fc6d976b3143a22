package com.github.mzule.activityrouter;

public final class R {
  /**
   * The router library's anim resource ids; res/values/public.xml pins them to these numbers. A
   * value must not change independently of the resources it identifies.
   */
  public static final class anim {
    public static final int anim_no = 2131034126;
    public static final int bottom_in = 2131034130;
    public static final int bottom_out = 2131034131;
    public static final int in_from_right = 2131034145;
    public static final int out_to_left = 2131034150;
    public static final int right_in = 2131034153;
    public static final int right_out = 2131034154;
  }
}
