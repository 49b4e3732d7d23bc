/*
 * Exposes a response's text. NetworkResponse returns one value from both methods.
 */
package lib.network.model;

/**
 * 网络响应的文本, 由NetworkResponse实现
 */
public interface Request {

    String getText();

    String getBody();
}
