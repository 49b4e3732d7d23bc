package jx.doctor.network;

import lib.network.model.NetworkReq;

/**
 * The request that opens a meeting's web socket at the url its PPT names.
 */
public class SocketUrlBuilder {

    public static NetworkReq build(String url) {
        return NetworkReq.newBuilder(url).get().build();
    }
}
