/*
 * Connects a Unity game to the game SDK: the shared API from WandouDelegate is bound to this
 * activity and to its resume and pause events. The public login, logout and charge methods each
 * post their work to the main thread, where a private counterpart calls the SDK. Only a successful
 * login sends a result back to Unity.
 */
package com.privirix.imd.wdj;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;
import com.wandoujia.mariosdk.plugin.api.model.model.WandouPlayer;

import java.util.UUID;

public class MainActivity extends UnityPlayerActivity {
	WandouGamesApi wandouGamesApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Application's onCreate builds the shared API through WandouDelegate.Create before any
		// activity starts; without it this is null and init below throws.
		wandouGamesApi = WandouDelegate.getWandouGamesApi();
		wandouGamesApi.init(this);
	}
	
	public void init(String appKey,String appSecret)
	{
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		wandouGamesApi.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		wandouGamesApi.onPause(this);
	}
	
	public void login() {
		// Posting to the main looper makes the SDK call run on the UI thread whatever thread
		// invoked this method; logout and charge use the same pattern.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				_login();
			}
		});
	}

	private void _login() {
		Log.i("wdj", "*** 开始请求登录");
		wandouGamesApi.login(new OnLoginFinishedListener() {
			@Override
			public void onLoginFinished(LoginFinishType finishType,
					UnverifiedPlayer user) {
				// Success is judged by the SDK's own login state rather than finishType, and on
				// failure nothing is sent to Unity.
				if (!wandouGamesApi.isLoginned()) {
					Log.w("wdj", "登录失败");
				} else {
					Log.w("wdj", "登录成功，玩家信息：" + user);
					WandouPlayer wandouPlayer = wandouGamesApi.getCurrentPlayerInfo();
					// Sends a string such as uid=42&token=abc&nick=n to the Unity object
					// "3rd_sdk", method OnLoginResult, with the id and nick taken from the current
					// player info and the token from the callback's player.
					UnityPlayer.UnitySendMessage("3rd_sdk", "OnLoginResult", "uid="+wandouPlayer.getId()+"&token="+user.getToken()+"&nick="+wandouPlayer.getNick());
				}
			}
		});
	}
	
	public void logout() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				_logout();
			}
		});
	}
	private void _logout() {
		Log.i("wdj", "*** 开始请求登出");
		wandouGamesApi.logout(new OnLogoutFinishedListener() {
			@Override
			public void onLogoutFinished(LogoutFinishType finishType) {
				
			}
		});
	}
	
	public void charge(final int amount,final int serverid,final String coin,final String appName) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				_charge(amount,serverid,coin,appName);
			}
		});
	}

	private void _charge(final int amount,final int serverid,final String coin, final String appName) {
		Log.i("wdj", "*** 开始请求充值");
		// The order id is the server id, an underscore and a random UUID with its dashes removed;
		// for example, server 3 gives 3_ followed by 32 hex digits.
		String order_id = serverid + "_" +UUID.randomUUID().toString().replace("-", "");		
		Log.i("wdj", "订单号为：" + order_id);
		// The SDK receives amount times 100, so a charge of 6 is passed as 600; both callbacks
		// only log the outcome.
		wandouGamesApi.pay(this, coin, amount*100, order_id, new OnPayFinishedListener() {

			@Override
			public void onPaySuccess(PayResult payResult) {
				Log.i("wdj", "支付成功");
			}

			@Override
			public void onPayFail(PayResult payResult) {
				Log.i("wdj", "支付失败");
			}
		});
	}

}
