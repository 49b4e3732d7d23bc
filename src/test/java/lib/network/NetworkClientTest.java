package lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.Backend;
import jx.doctor.JxTests;
import jx.doctor.ui.activity.me.epc.OrderActivity;
import lib.app.api.ApiClient;
import lib.jx.event.EventBus;
import lib.network.model.ErrorResponse;
import lib.network.model.NetworkReq;
import lib.network.model.NetworkResponse;
import lib.network.model.handler.ResponseCallback;
import lib.network.model.interfaces.RequestInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Requests of the current version: sent to the back end, parsed by ApiClient, answered on the main thread;
 * a page shows a refusal's message, and the login-expired code also posts event 8.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private final List<Object> answers = new ArrayList<>();
    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
            return ApiClient.parseResult(response.getText());
        }

        @Override
        public void onNetworkSuccess(int id, RequestInfo result) {
            answers.add(result);
        }

        @Override
        public void onNetworkError(int id, ErrorResponse error) {
            answers.add(error);
        }
    };

    @BeforeClass
    public static void startBackend() {
        JxTests.startBackend();
    }

    @Before
    public void setUp() {
        JxTests.freshBackend();
    }

    private Object send(NetworkReq req) {
        answers.clear();
        new NetworkClient("test", callback).request(1, req, null);
        long end = System.currentTimeMillis() + 30_000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertFalse("no answer", answers.isEmpty());
        return answers.get(0);
    }

    private static NetworkReq.Builder post(String endpoint) {
        return NetworkReq.newBuilder("http://api.jx-doctor.example/jx/" + endpoint).post();
    }

    @Test
    public void aPageWhoseSessionExpiredShowsTheMessageAndPostsEvent8() {
        JxTests.signIn();
        // a sign-in elsewhere hands out another token: the one the app holds has expired
        Map<String, Object> user = Backend.store().find("users", "mobile", JxTests.MOBILE);
        Backend.store().update("users", user.get("id"), Collections.singletonMap("token", "elsewhere"));
        List<Integer> events = new ArrayList<>();
        // pages listen: the event comes to them on the main thread, though the code is met on a worker
        EventBus.EventListener listener = (code, data) -> events.add(Looper.myLooper() == Looper.getMainLooper() ? code : -code);
        EventBus.getInstance().register(listener);
        try {
            OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
            JxTests.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(Collections.singletonList(8), events);
            assertEquals(0, orders.getDataAdapter().getCount());
        } finally {
            EventBus.getInstance().unregister(listener);
        }
    }

    @Test
    public void aPageLeftHearsNoneOfItsRequestsAnswers() throws Exception {
        // asked twice under one code before the first answer came (a captcha tapped twice), then left
        java.util.concurrent.atomic.AtomicInteger read = new java.util.concurrent.atomic.AtomicInteger();
        NetworkClient page = new NetworkClient("page", new ResponseCallback() {
            @Override
            public RequestInfo onNetworkResponse(int id, NetworkResponse response) throws Exception {
                read.incrementAndGet();
                return callback.onNetworkResponse(id, response);
            }

            @Override
            public void onNetworkSuccess(int id, RequestInfo result) {
                callback.onNetworkSuccess(id, result);
            }

            @Override
            public void onNetworkError(int id, ErrorResponse error) {
                callback.onNetworkError(id, error);
            }
        });
        NetworkReq login = post("user/login").param("username", "13800000001").param("password", "123456").build();
        page.request(1, login, null);
        page.request(1, login, null);
        long end = System.currentTimeMillis() + 30_000;
        while (read.get() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10); // both answers read; none handed to the page yet
        }
        page.cancelAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, read.get());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void failedRequestReachesOnNetworkError() {
        Object answer = send(NetworkReq.newBuilder("http://api.jx-doctor.example/nothing/here").build());
        assertNotNull(((ErrorResponse) answer));
        assertEquals(404, ((ErrorResponse) answer).getCode());
    }

    @Test
    public void answerWithoutCodeOrJsonIsAnError() throws Exception {
        RequestInfo noCode = ApiClient.parseResult(new JSONObject().put("data", 1).toString());
        RequestInfo notJson = ApiClient.parseResult("<html>");
        RequestInfo refused = ApiClient.parseResult(new JSONObject().put("code", 1103).put("err", "该手机号未注册").toString());

        assertEquals(ApiClient.ApiCode.UNKNOWN_ERROR, noCode.getCode());
        assertEquals(ApiClient.ApiCode.SERVER_ERROR, notJson.getCode());
        assertEquals("服务器异常, 请稍后再试", notJson.getMessage());
        assertEquals("该手机号未注册", refused.getMessage());
    }

    @Test
    public void aQueryValueKeepsItsAmpersandsAndSpaces() {
        lib.network.model.param.ParamList params = new lib.network.model.param.ParamList();
        params.add("keyword", "心 & 肺=1");
        String url = UrlBuilder.appendParams("http://api.jx-doctor.example/jx/x", params);
        assertEquals("心 & 肺=1", okhttp3.HttpUrl.get(url).queryParameter("keyword"));
    }
}
