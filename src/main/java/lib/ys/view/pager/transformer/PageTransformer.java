package lib.ys.view.pager.transformer;

import android.support.v4.view.ViewPager;

/**
 * 页面切换动画
 */
public interface PageTransformer extends ViewPager.PageTransformer {
}
