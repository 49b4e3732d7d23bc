package com.jalvonex.yaya.utils;

import java.util.HashMap;
import java.util.Map;

public class ParseUrlUtils {

    /**
     * The query parameters of a URL (or of a bare "a=1&b=2" text) by name.
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int question = url.indexOf('?');
        String query = question >= 0 ? url.substring(question + 1) : url;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
        }
        return params;
    }
}
