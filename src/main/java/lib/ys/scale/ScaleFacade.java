package lib.ys.scale;

import android.support.annotation.DimenRes;
import android.view.View;

/**
 * 屏幕适配公共 API。
 *
 * <h3>用法</h3>
 * <pre><code>
 * // 1. 设计稿像素 → 实际像素（基于 ScreenConfig 配置的缩放）
 * int actualPx = ScaleFacade.toPx(48);
 *
 * // 2. 像素值按屏幕密度还原后再按缩放比换算
 * float designPx = ScaleFacade.toDesignPx(48 * density);
 *
 * // 3. 适配整个布局
 * ScaleFacade.adaptLayout(rootView);
 *
 * // 4. 获取当前缩放参数
 * float density = ScaleFacade.getDensity();
 * float scale = ScaleFacade.getScale();
 * </code></pre>
 *
 * @see DimensionScaler
 * @see ViewScaler
 * @see lib.ys.config.ScreenConfig
 */
public class ScaleFacade {

    /**
     * 设计稿像素 → 实际像素。传入设计稿中量的像素值，返回当前设备实际像素。
     */
    public static int toPx(float pxOnDesignWidth) {
        return DimensionScaler.scalePx(pxOnDesignWidth);
    }

    /**
     * 像素值除以屏幕密度后，再按缩放比换算为实际像素。
     */
    public static float toDesignPx(float actualPx) {
        return DimensionScaler.unscalePx(actualPx);
    }

    public static int toDesignInt(int actualPx) {
        return (int) toDesignPx(actualPx);
    }

    /**
     * 从 resource 读取设计稿 dimen 并转为实际像素。
     */
    public static int toPxRes(@DimenRes int dimenResId) {
        return DimensionScaler.scaleDimenRes(dimenResId);
    }

    /**
     * 适配整个 View 树的 LayoutParams 和 Margin。调用一次后递归遍历所有子 View。
     */
    public static void adaptLayout(View root) {
        ViewScaler.adaptView(root);
    }

    /**
     * 获取当前屏幕像素密度。
     */
    public static float getDensity() {
        return DimensionScaler.getDensity();
    }

    /**
     * 获取缩放比：用于屏幕尺寸与设计稿的比例计算。
     * <p>公式: min(screenLongSide/designLongSide, screenShortSide/designShortSide)
     */
    public static float getScale() {
        return DimensionScaler.getScale();
    }

    /** 重置适配状态，清空已访问 View 缓存 */
    public static void reset() {
        ViewScaler.clearVisited();
    }

}
