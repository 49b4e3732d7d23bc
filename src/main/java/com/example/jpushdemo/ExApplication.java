package com.example.jpushdemo;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.b.f;

public class ExApplication extends Application {

    @Override
    public void onCreate() {
        Log.d("ExampleApplication", "onCreate");
        super.onCreate();
        
        f.a(true);
        f.a(this);
    }
    
}
