// Stand-in for youth Banner 1.4 (com.youth.banner): reports the position of a tapped banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
