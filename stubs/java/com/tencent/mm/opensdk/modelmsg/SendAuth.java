package com.tencent.mm.opensdk.modelmsg;

/**
 * Stand-in for the WeChat OpenSDK (sign-in service; served, but its SDK calls out, so not used for real): a sign-in request.
 */
public class SendAuth {
    public static class Req {
        public String scope;
        public String state;
    }
}
