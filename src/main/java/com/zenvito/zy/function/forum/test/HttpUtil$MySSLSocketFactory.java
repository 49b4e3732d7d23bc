package com.zenvito.zy.function.forum.test;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * All sockets come from sslContext, which must be assigned before either createSocket is called.
 */
public class HttpUtil$MySSLSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = null;
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    protected HttpUtil$MySSLSocketFactory() {
        // The superclass gets a null factory; socket creation goes only through the overrides
        // above.
        super((javax.net.ssl.SSLSocketFactory) null);
    }
}
