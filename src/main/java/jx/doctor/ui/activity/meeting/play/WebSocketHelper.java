package jx.doctor.ui.activity.meeting.play;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import jx.doctor.model.meet.ppt.Course;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Reads the live socket of a meeting and hands each event to the main thread. Messages are JSON
 * objects with an "order": 1 the number online in "index" (the live PPT shows it as such); 2 a
 * course changed ("type" 0 an update of course "index", 1 a course added), the course in
 * "course"; 3 the speaker reconnects.
 */
public abstract class WebSocketHelper extends WebSocketListener {

    static final int ORDER_SELECT = 1;
    static final int ORDER_COURSE = 2;
    static final int ORDER_RECONNECT = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // sockets the app closed (its screen left): events still on their way are not handed on
    private static final Set<WebSocket> closed = Collections.newSetFromMap(new WeakHashMap<>());

    public static void close(WebSocket webSocket) {
        if (webSocket != null) {
            closed.add(webSocket);
            webSocket.close(1000, null);
        }
    }

    private void post(WebSocket webSocket, Runnable event) {
        handler.post(() -> {
            if (!closed.contains(webSocket)) {
                event.run();
            }
        });
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            JSONObject json = new JSONObject(text);
            int order = json.optInt("order");
            int index = json.optInt("index");
            if (order == ORDER_SELECT) {
                post(webSocket, () -> onSelectCourse(index));
            } else if (order == ORDER_COURSE) {
                Course course = new Course();
                course.parse(json.optJSONObject("course"));
                int type = json.optInt("type");
                post(webSocket, () -> onCourseChanged(type, index, course));
            } else if (order == ORDER_RECONNECT) {
                post(webSocket, this::onReconnect);
            }
        } catch (JSONException e) {
            // a message that is no event is left alone
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        post(webSocket, this::onClosed);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        post(webSocket, this::onClosed);
    }

    protected abstract void onSelectCourse(int index);

    public abstract void onCourseChanged(int courseId, int courseIndex, Course course);

    protected void onReconnect() {
    }

    public abstract void onClosed();
}
