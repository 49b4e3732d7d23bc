/*
 * Application subclass that, when the process starts, enables JPush debug mode and then
 * initializes JPush with this context.
 */
package com.example.jpushdemo;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class ExApplication extends Application {

    @Override
    public void onCreate() {
        Log.d("ExampleApplication", "onCreate");
        super.onCreate();
        
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }
    
}
