/*
 * Prepares the game SDK at process start: the plugin is initialized when the base context is
 * attached, before onCreate, and onCreate then has WandouDelegate build the shared API instance.
 */
package com.privirix.imd.wdj;

import android.app.Application;
import android.content.Context;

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
