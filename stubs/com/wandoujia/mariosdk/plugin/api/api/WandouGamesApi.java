// Stand-in for the channel's sign-in and payment SDK, which is not rebuilt. The player who signs
// in is named by the system properties wandou.uid and wandou.nick; pay always answers unpaid.
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;
import com.wandoujia.mariosdk.plugin.api.model.model.WandouPlayer;

import java.util.UUID;

public class WandouGamesApi {
	public static final String TAG = "WandouGamesApi";

	private boolean logEnabled;
	private WandouPlayer player;

	public static void initPlugin(Context context, long appKey, String securityKey) {
		Log.i(TAG, "initPlugin appKey=" + appKey);
	}

	public static class Builder {
		private final long appKey;

		public Builder(Context context, long appKey, String securityKey) {
			this.appKey = appKey;
		}

		public WandouGamesApi create() {
			Log.i(TAG, "create appKey=" + appKey);
			return new WandouGamesApi();
		}
	}

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	private void log(String message) {
		if (logEnabled) {
			Log.i(TAG, message);
		}
	}

	public void init(Activity activity) {
		log("init " + activity);
	}

	public void onResume(Activity activity) {
		log("onResume " + activity);
	}

	public void onPause(Activity activity) {
		log("onPause " + activity);
	}

	/**
	 * Answers at once on the calling thread, with none of the real SDK's sign-in screen; the token
	 * is random and never checked.
	 */
	public void login(OnLoginFinishedListener listener) {
		String uid = System.getProperty("wandou.uid");
		if (uid == null) {
			player = null;
			log("login cancelled: no player");
			listener.onLoginFinished(LoginFinishType.CANCEL, null);
			return;
		}
		player = new WandouPlayer(uid, System.getProperty("wandou.nick"));
		String token = UUID.randomUUID().toString().replace("-", "");
		log("login uid=" + uid);
		listener.onLoginFinished(LoginFinishType.LOGIN, new UnverifiedPlayer(token));
	}

	public boolean isLoginned() {
		return player != null;
	}

	public WandouPlayer getCurrentPlayerInfo() {
		return player;
	}

	public void logout(OnLogoutFinishedListener listener) {
		player = null;
		log("logout");
		listener.onLogoutFinished(LogoutFinishType.LOGOUT);
	}

	/**
	 * Charges nothing and shows no payment screen; onPayFail fires synchronously with an empty
	 * PayResult.
	 */
	public void pay(Activity activity, String goods, long amount, String orderId,
			OnPayFinishedListener listener) {
		log("pay goods=" + goods + " amount=" + amount + " orderId=" + orderId + ": unpaid");
		listener.onPayFail(new PayResult());
	}
}
