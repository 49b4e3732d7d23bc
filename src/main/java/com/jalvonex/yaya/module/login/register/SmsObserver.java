/*
 * Watches for SMS changes, pulls a six-digit code out of the newest inbox message and hands it to
 * a callback.
 */
package com.jalvonex.yaya.module.login.register;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.apkfuns.logutils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {

    private Context mContext;
    private MsgCodeCallback codeCallback;

    public SmsObserver(Context context, MsgCodeCallback callback) {
        // The Handler binds to the Looper of the thread that creates this observer, so that thread
        // must have one, and onChange is delivered there.
        super(new Handler());
        this.mContext = context;
        this.codeCallback = callback;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Changes reported on the raw URI are ignored; only other notifications trigger the inbox
        // read.
        if (uri.toString().equals("content://sms/raw")){
            return;
        }

        Uri inboxUri = Uri.parse("content://sms/inbox");
        Cursor c = mContext.getContentResolver().query(inboxUri, null, null, null, "date desc");//按照时间顺序排序短信数据库
        if (c != null) {
            if (c.moveToFirst()){ //获得第一条
                c.getString(c.getColumnIndex("address"));//获取发信人
                String content=c.getString(c.getColumnIndex("body"));//获取信息内容
                // The first run of six digits wins: a body of "code 482913, valid 5 min" gives
                // "482913", and a seven-digit run yields its first six digits.
                Pattern pattern = Pattern.compile("(\\d{6})");
                Matcher matcher = pattern.matcher(content);
                if (matcher.find()) {
                    String code = matcher.group(0);
                    // With no callback the code is only logged.
                    if (codeCallback != null){
                        codeCallback.msgCode(code);
                    }
                    LogUtils.d("code received");
                }
            }
            c.close();
        }

    }

    public interface MsgCodeCallback{
        void msgCode(String code);
    }
}
