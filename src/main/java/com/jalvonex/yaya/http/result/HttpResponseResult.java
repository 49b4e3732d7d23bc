package com.jalvonex.yaya.http.result;

/**
 * The envelope of every ApiService reply: code 0 means success and data holds the payload;
 * any other code is a failure described by msg.
 */
public class HttpResponseResult<T> {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
