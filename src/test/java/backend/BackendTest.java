package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvito.Http.HttpUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

/**
 * The back-end stand-in answers each interface at the code's own hosts through the proxy setting
 * that start() makes, keeps what a call changes, and answers anything else locally with a 404.
 */
public class BackendTest {
    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void olderActionLoginThroughTheAppsHttpUtilOpensASession() {
        String reply = HttpUtil.postUrlWithQuery("http://app.example:8999/UseMed!LoginMD5?username=13800000001&password="
                + ActionHandler.md5Hex("123456") + "&role=doc");
        assertTrue(reply, reply.contains("<status>0</status>"));
        String session = reply.substring(reply.indexOf("<sessId>") + 8, reply.indexOf("</sessId>"));
        assertEquals("1", String.valueOf(Backend.store().find("users", "sessId", session).get("id")));

        reply = HttpUtil.postUrlWithQuery("http://app.example:8999/UseMed!LoginMD5?username=13800000001&password=123456");
        assertTrue(reply, reply.contains("<status>-1</status>"));
    }

    @Test
    public void apiServiceLoginOverHttpsHandsOutAToken() throws Exception {
        JSONObject reply = JSON.parseObject(post("https://app.example/security/api/loginApp?username=13800000001&password=" + java.net.URLEncoder.encode(com.jalvonex.yaya.utils.EasyAES.encryptString("123456"), "UTF-8"), ""));
        assertEquals(0, reply.getIntValue("code"));
        String token = reply.getJSONObject("data").getString("token");
        assertEquals("1", String.valueOf(Backend.store().find("users", "token", token).get("id")));

        reply = JSON.parseObject(post("https://app.example/security/api/loginApp?username=13800000001&password=654321", ""));
        assertEquals(1102, reply.getIntValue("code"));
    }

    @Test
    public void jxLoginAnswersCodeAndData() throws Exception {
        JSONObject reply = JSON.parseObject(post("http://app.example/jx/user/login", "username=13800000001&password=123456"));
        assertEquals(0, reply.getIntValue("code"));
        assertEquals("张医生", reply.getJSONObject("data").getString("name"));
    }

    @Test
    public void unknownEndpointsAndFixedAddressesGetALocal404() throws Exception {
        assertEquals(404, status("http://203.0.113.10:9444/sms!ShowMedicine?mid=1"));
        assertEquals(404, status("https://www.clinic-portal.example/examapp/mall"));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return connection.getResponseCode();
    }
}
