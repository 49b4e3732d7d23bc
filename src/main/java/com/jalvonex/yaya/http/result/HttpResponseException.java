package com.jalvonex.yaya.http.result;

/**
 * A failed request: the server's code for a reply that is no success, or one of the local codes
 * below when no usable reply came.
 */
public class HttpResponseException extends RuntimeException {

    /** No connection, or the connection broke. */
    public static final int NETWORK_ERROR = -1;
    /** A reply came that could not be read. */
    public static final int PARSE_ERROR = -2;
    /** The server answered with an HTTP error. */
    public static final int HTTP_ERROR = -3;

    private final int status;

    public HttpResponseException(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
