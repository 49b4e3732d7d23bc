/*
 * Hook that receives a request builder to alter before it is built.
 */
package lib.network.model.handler;

import lib.network.model.NetworkReq;

/**
 * 发出前处理请求(如加签名)
 */
public interface Encryptor {

    void encrypt(NetworkReq.Builder builder);
}
