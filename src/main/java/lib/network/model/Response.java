/*
 * Exposes a response's text. NetworkResponse returns the same string from each.
 */
package lib.network.model;

/**
 * 网络响应的文本, 由NetworkResponse实现
 */
public interface Response {

    String getText();

    String getBody();
}
