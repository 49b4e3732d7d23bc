/*
 * Keeps a WebSocket connection open with the logged-in user's token in its URL. It sends a
 * heartbeat every intervalSeconds and rebroadcasts each parsed message whose code is not 1000,
 * using action "com.jalvonex.yaya.socket" and extra "liveResult". onCreate publishes the static
 * instance and calls startSocket, which reads the token and builds the client. onOpen starts the
 * heartbeat, and onClose or onError stops it. Other code reaches the running service through
 * getInstance and calls onForeground or onBackground, which reopen or close that same client on a
 * new thread. shutdown and onDestroy close the socket and clear the instance.
 */
package com.jalvonex.yaya.module.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.logger.core.Logger;
import com.jalvonex.yaya.constant.SpUtils;
import com.jalvonex.yaya.model.DateCollectEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

@SuppressLint("Registered")
public class KeepLiveService extends Service {

    /**
     * Set in onCreate and cleared in shutdown, or in onDestroy if it still points here.
     * getInstance therefore returns null while no service is alive.
     */
    private static KeepLiveService instance = null;

    /**
     * Becomes true on the first onOpen and stays true across later closes until shutdown or
     * onDestroy. onForeground and onBackground act only when it is true.
     */
    private boolean connected = false;

    /**
     * The heartbeat period in seconds. postDelayed takes milliseconds, so 30 becomes 30000 ms.
     */
    private int intervalSeconds = 30;

    private WebSocketClient socketClient;

    private String token = "";

    /**
     * Cleared when onForeground or onBackground starts a switch, and set again by any socket
     * callback. While it is false, further switch requests return at once, so repeated events do
     * not start overlapping threads.
     */
    private boolean canSwitch = true;

    /**
     * Set on open or on any received message. Cleared on close, on error, or when building the
     * client throws.
     */
    private boolean socketOpen = false;

    /**
     * 开启服务方法
     */
    public static void start(final Context context) {
        context.startService(new Intent(context, KeepLiveService.class));
    }

    /**
     * 建立socket连接
     *
     * @param url 连接的api路径
     */
    private void connectSocket(String url) {
        try {
            // These callbacks arrive on the client's own thread, not the main thread.
            socketClient = new WebSocketClient(new URI(url)) {
                @Override
                public void onClose(int code, String reason, boolean remote) {
                    socketOpen = false;
                    canSwitch = true;
                    Logger.log("关闭" + reason);
                    stopHeartbeat();
                }

                @Override
                public void onError(Exception ex) {
                    socketOpen = false;
                    canSwitch = true;
                    Logger.log("错误" + ex);
                    stopHeartbeat();
                }

                @Override
                public void onMessage(String message) {
                    socketOpen = true;
                    canSwitch = true;
                    Logger.log("返回数据" + message);
                    try {
                        DateCollectEntity socketData = JSONObject.parseObject(message, DateCollectEntity.class);
                        // Code 1000 is the heartbeat reply, matching the payload sendHeartbeat
                        // sends, and is only logged. Any other message is serialized back to JSON
                        // and broadcast to receivers registered for the action.
                        if (socketData.getCode() == 1000) {
                            Logger.log("心跳返回");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("com.jalvonex.yaya.socket");
                            intent.putExtra("liveResult", JSON.toJSONString(socketData));
                            sendBroadcast(intent);
                        }
                    } catch (Exception ex) {
                        Logger.error(ex);
                    }
                }

                @Override
                public void onOpen(ServerHandshake handshakeData) {
                    Logger.log("连接已打开");
                    canSwitch = true;
                    connected = true;
                    socketOpen = true;
                    // The heartbeat starts only once the connection is open. The first beat goes
                    // out one full interval later, not at once.
                    startHeartbeat();
                }
            };
            // connect() returns immediately. The handshake result arrives later through onOpen or
            // onError.
            socketClient.connect();

        } catch (Exception e) {
            Logger.error(e);
            socketOpen = false;
            Logger.log("websocket Url 异常");
        }
    }

    public static KeepLiveService getInstance() {
        return instance;
    }

    /**
     * 开启socket
     */
    private void startSocket() {
        try {
            // When nobody is logged in, this may throw. The catch turns any exception into an
            // empty token, and then no connection is attempted.
            token = SpUtils.getInstance().getUser().getToken();
        } catch (Exception e) {
            token = "";
            Logger.error(e);
        }
        if (!TextUtils.isEmpty(token)) {
            // The Observable emits nothing and the observer methods are empty. With no scheduler
            // applied, subscribing just runs connectSocket on the calling thread.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> source) throws Exception {
                    connectSocket("wss://live.example/security/api/live/status?token=" + token);
                }
            }).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String aString) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            Logger.log("token 为空");
        }
    }

    /**
     * Created when the field is initialised, so it uses the Looper of the thread that constructs
     * the service, which is the main thread. Heartbeats therefore run there.
     */
    Handler handler = new Handler();
    /**
     * Posts itself again after each beat, making a repeating timer until stopHeartbeat removes it.
     * For example, opened at 0 s, it beats at 30 s, 60 s, 90 s.
     */
    Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
            handler.postDelayed(heartbeatRunnable, intervalSeconds * 1000);
        }
    };

    /**
     * 开启定时器
     */
    private void startHeartbeat() {
        Logger.log("开启定时器");
        handler.postDelayed(heartbeatRunnable, intervalSeconds * 1000);
    }

    /**
     * 发送心跳包数据
     */
    private void sendHeartbeat() {
        // Nothing is sent without a client or while the socket is marked closed. Send failures are
        // only logged.
        if (socketClient != null && socketOpen) {
            try {
                String data = "{\n\t\"code\": 1000\n}";
                socketClient.send(data);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    /**
     * 关闭心跳定时器
     */
    private void stopHeartbeat() {
        // Removing the pending post also ends the loop, because the runnable only posts itself
        // again while running. It does nothing when nothing is queued.
        handler.removeCallbacks(heartbeatRunnable);
    }

    public boolean isConnected() {
        return connected;
    }

    public WebSocketClient getSocket() {
        return socketClient;
    }

    /**
     * reconnect reuses the existing client and its URL. synchronized keeps openSocket and
     * closeSocket from overlapping.
     */
    public synchronized void openSocket() {
        if (socketClient != null && !socketOpen) {
            try {
                socketClient.reconnect();
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            Logger.log("websocket已经连接！");
        }
    }

    public synchronized void closeSocket() {
        if (socketClient != null && socketOpen) {
            try {
                // A successful close triggers onClose, which resets the flags and stops the
                // heartbeat.
                socketClient.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            Logger.log("websocket已经断开连接！");
        }
    }

    public synchronized void onForeground() {
        Logger.log("前台回掉");
        if (!canSwitch) {
            return;
        }

        // Only a connection that opened at least once and is now closed is reopened.
        if (connected && !socketOpen) {
            canSwitch = false;
            Logger.log("打开连接操作");
            new Thread(new Runnable() {
                public void run() {
                    openSocket();
                }
            }).start();
        }
    }

    public synchronized void onBackground() {
        Logger.log("后台回掉");
        if (!canSwitch) {
            return;
        }

        if (connected && socketOpen) {
            canSwitch = false;
            new Thread(new Runnable() {
                public void run() {
                    // The heartbeat is stopped before closing so no beat targets a closing socket.
                    stopHeartbeat();
                    Logger.log("断开连接操作");
                    closeSocket();
                }
            }).start();
        }
    }

    /**
     * connected is cleared first, so onForeground and onBackground stop acting. stopSelf then
     * leads to onDestroy, which finds socketClient null and skips a second close.
     */
    public void shutdown() {
        if (socketClient != null) {
            connected = false;
            if (socketOpen) {
                try {
                    socketClient.close();
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
            socketClient = null;
        }
        instance = null;
        stopSelf();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound. Returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.log("服务启动！");
        startSocket();

    }

    @Override
    public void onDestroy() {
        // Removing the pending heartbeat stops the handler from running code on a destroyed
        // service.
        stopHeartbeat();
        if (socketClient != null) {
            connected = false;
            try {
                socketClient.close();
            } catch (Exception e) {
                Logger.error(e);
            }
            socketClient = null;
        }
        // instance is cleared only if it still refers to this object, so a newer instance is not
        // erased.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
