package lib.ys.adapter.decoration;

/**
 * 列表项的修饰, 由页面实现
 */
public interface ItemDecoration {
}
