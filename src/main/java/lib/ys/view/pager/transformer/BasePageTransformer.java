package lib.ys.view.pager.transformer;

/**
 * 页面切换动画的基类
 */
public abstract class BasePageTransformer implements PageTransformer {
}
