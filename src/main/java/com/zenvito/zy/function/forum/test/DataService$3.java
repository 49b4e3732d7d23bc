package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DataService$3 implements Runnable {
    private final Context context;
    private final int postId;
    private final int discussId;

    DataService$3(Context context, int postId, int discussId) {
        this.context = context;
        this.postId = postId;
        this.discussId = discussId;
    }

    @Override
    public void run() {
        SharedPreferences sp = this.context.getSharedPreferences("info", 0);
        String sessId = sp.getString("sessId", "");
        String url = "http://www.backend.example:8999/fmpost!deletePostdiscuss;jsessionid=" + sessId;
        Map<String, String> params = new HashMap();
        params.put("postId", new StringBuilder(String.valueOf(this.postId)).toString());
        params.put("discussId", new StringBuilder(String.valueOf(this.discussId)).toString());
        try {
            String jsonStr = HttpUtil.postForm(url, params);
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    new JSONObject(jsonStr).getString("status").equals("-1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
