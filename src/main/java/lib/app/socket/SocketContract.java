/*
 * Contract pairing a socket connection with the listener it notifies. Connection is generic over
 * its Listener so getListener returns the concrete type.
 */
package lib.app.socket;

import lib.network.model.NetworkReq;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public interface SocketContract {


    interface Listener {
        void onConnected();

        void onStatus(int status);

        void onStopRefresh();

        void setViewState(int state);
    }

    interface Connection<V extends Listener> {

        void send(NetworkReq req);

        /**
         * Builds an OkHttp WebSocket from a request, reporting events to the given callback.
         */
        WebSocket open(NetworkReq req, WebSocketListener listener);

        void close();

        void dispatch(int status, NetworkReq req);

        V getListener();
    }
}
