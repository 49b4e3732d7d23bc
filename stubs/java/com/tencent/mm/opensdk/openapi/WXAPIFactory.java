package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat OpenSDK (sign-in service; served, but its SDK calls out, so not used for real). WeChat counts as installed when the package manager knows com.tencent.mm (a test may
 * install it); a sign-in request is then taken (true) and goes nowhere, as no WeChat app runs here,
 * so no answer comes back; without WeChat it is refused.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean detached;

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return !detached;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                return isWXAppInstalled();
            }

            @Override
            public void detach() {
                detached = true;
            }
        };
    }
}
