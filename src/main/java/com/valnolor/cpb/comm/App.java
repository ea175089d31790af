package com.valnolor.cpb.comm;

import android.app.Application;
import android.content.Context;

import com.cydarex.jyh.context.AppInitializer;

/**
 * 应用入口：安装 multidex 并初始化各模块。
 */
public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInitializer.installMultidex(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initApp(this);
    }
}
