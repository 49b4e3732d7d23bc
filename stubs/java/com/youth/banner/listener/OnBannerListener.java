/* Stand-in for the banner library (com.youth.banner 1.4), which no registry serves: only the members the app calls. */
package com.youth.banner.listener;

/** Told which page of the banner was tapped. */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
