package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DataService$2 implements Runnable {
    private final Context context;
    private final String postId;
    private final String scFlag;

    DataService$2(Context context, String postId, String scFlag) {
        this.context = context;
        this.postId = postId;
        this.scFlag = scFlag;
    }

    @Override
    public void run() {
        SharedPreferences sp = this.context.getSharedPreferences("info", 0);
        String sessId = sp.getString("sessId", "");
        String url = "http://www.backend.example:8999/fmpost!getScToPost;jsessionid=" + sessId;
        Map<String, String> params = new HashMap();
        params.put("postId", this.postId);
        params.put("scFlag", this.scFlag);
        String strResult = HttpUtil.postForm(url, params);
        if (!TextUtils.isEmpty(strResult)) {
            try {
                new JSONObject(strResult).getString("status").equals("-1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
