// Stand-in for com.youth.banner.listener.OnBannerListener: told which image of the banner was
// tapped (0-based, in the order given to setImages).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
