/*
 * Holds one process-wide SDK API instance. Create builds it with logging turned on and replaces
 * any earlier one, and getWandouGamesApi returns it, or null before Create runs.
 */
package com.privirix.imd.wdj;

import android.content.Context;
import android.util.Log;

import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;

public class WandouDelegate {

	private static WandouGamesApi wandouGamesApi = null;

	public static void Create(Context context, long appkey, String securityKey) {
		Log.i("Wandoujia", "Create wandouGameApi");
		wandouGamesApi = new WandouGamesApi.Builder(context, appkey, securityKey)
				.create();
		wandouGamesApi.setLogEnabled(true);
	}

	public static WandouGamesApi getWandouGamesApi() {
		return wandouGamesApi;
	}

}
