/*
 * Holds one process-wide WeChat API instance, created lazily by getApi and cleared by release.
 * Before getApi runs, the install check returns false and the auth request sends nothing.
 */
package jx.doctor.ui.activity.user.login;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXApiHolder {
    private static IWXAPI api;

    /**
     * 获取全局 {@link IWXAPI} 实例
     *
     * @param context     上下文
     * @param wxChatAppId 微信 appId
     */
    public static IWXAPI getApi(Context context, String wxChatAppId) {
        // The first context and appId win; later calls return the existing instance even with a
        // different appId.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, wxChatAppId, false);
        }
        return api;
    }

    /**
     * 是否安装了微信
     */
    public static boolean isWxInstalled() {
        if (api == null) return false;
        if (api.isWXAppInstalled()) return true;
        return false;
    }

    /**
     * 发送微信授权请求
     *
     * @param state 票据
     */
    public static void sendAuthRequest(String state) {
        if (api == null) return;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    /**
     * 释放资源
     */
    public static void release() {
        if (api == null) return;
        api.detach();
        // Nulling the field lets the next getApi call create a fresh instance.
        api = null;
    }
}
