/*
 * Sets up the game SDK for the whole process: the plugin is initialized while the base context is
 * attached, which Android does before onCreate, and onCreate then has WandouDelegate build the
 * shared API instance.
 */
package com.privirix.gg.wdj;

import android.app.Application;
import android.content.Context;

import com.privirix.imd.wdj.WandouDelegate;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

/**
 * Application 类
 *
 */
public class MarioPluginApplication extends Application {
    private static final long APP_KEY = 0L;
    private static final String SECURITY_KEY = "YOUR_SECURITY_KEY";

    @Override
    protected void attachBaseContext(Context base) {
        WandouGamesApi.initPlugin(base, APP_KEY, SECURITY_KEY);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        WandouDelegate.Create(this, APP_KEY, SECURITY_KEY);
        super.onCreate();
    }

}
