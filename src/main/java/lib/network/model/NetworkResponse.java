/*
 * Holds one finished HTTP exchange: status code, headers and text. getText and getBody both return
 * that text, so each interface it implements reads the same value. For a download,
 * OkHttpProvider.read sets the text to the saved file's path.
 */
package lib.network.model;

import java.util.Map;

/**
 * 一次http请求的响应: 状态码, 响应头与响应文本
 */
public class NetworkResponse implements Response, Request, RequestParams, RequestData, ResponseBody, NetworkResult {

    private final int code;
    private final String text;
    private final Map<String, String> headers;

    public NetworkResponse(int code, String text, Map<String, String> headers) {
        this.code = code;
        this.text = text;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getBody() {
        return text;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
