package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

class DataService$1 implements Runnable {
    private final Context context;
    private final String postId;
    private final String dzFlag;

    DataService$1(Context context, String postId, String dzFlag) {
        this.context = context;
        this.postId = postId;
        this.dzFlag = dzFlag;
    }

    @Override
    public void run() {
        SharedPreferences sp = this.context.getSharedPreferences("info", 0);
        String sessId = sp.getString("sessId", "");
        String url = "http://www.backend.example:8999/fmpost!getDzToPost;jsessionid=" + sessId;
        Map<String, String> params = new HashMap();
        params.put("postId", this.postId);
        params.put("dzFlag", this.dzFlag);
        HttpUtil.postForm(url, params);
    }
}
