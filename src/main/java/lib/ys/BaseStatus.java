package lib.ys;

/**
 * 状态码
 */
public interface BaseStatus {
}
