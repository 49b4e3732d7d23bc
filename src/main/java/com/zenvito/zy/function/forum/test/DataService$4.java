package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DataService$4 implements Runnable {
    private int imgId;
    private Context context;

    DataService$4() {
    }

    @Override
    public void run() {
        SharedPreferences sp = this.context.getSharedPreferences("info", 0);
        String sessId = sp.getString("sessId", "");
        String url = "http://www.backend.example:8999/fmpost!deletePostImg;jsessionid=" + sessId;
        Map<String, String> params = new HashMap();
        params.put("imgid", new StringBuilder(String.valueOf(this.imgId)).toString());
        String strResult = HttpUtil.postForm(url, params);
        if (!TextUtils.isEmpty(strResult)) {
            try {
                JSONObject jsonObject = new JSONObject(strResult);
                String result = jsonObject.getString("content");
                String status = jsonObject.getString("status");
                if (status.equals("0")) {
                    if (result.equals("Success")) {
                        DataService.lastResult = "Success";
                    }
                } else if (status.equals("-1")) {
                    if (result.equals("发没有登录，请先登录")) {
                        DataService.lastResult = "没有登录，请先登录";
                    } else if (result.equals("图片id不能为空")) {
                        DataService.lastResult = "图片id不能为空";
                    } else if (result.equals("删除图片失败")) {
                        DataService.lastResult = "删除图片失败";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
