/*
 * Static helpers that the Unity side calls for app and device facts, JSON conversion and HTTP
 * requests. Most read from UnityPlayer.currentActivity, so they need a live Unity activity.
 * Package lookups catch their failure and return null or 0. After the first call, the device UUID
 * and the SIM helper are cached in static fields, and the UUID is also kept in a private
 * preferences file so that it stays the same across launches.
 */
package com.privirix.toolkit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtil {
	public static final String TAG = "ToolUtil";

	/**
	 * Returns the versionName of this package, or null if the package lookup fails.
	 */
	public static String GetBundleVersion() {
		String versionName = null;
		try {
			PackageInfo info = UnityPlayer.currentActivity
					.getPackageManager().getPackageInfo(
							UnityPlayer.currentActivity.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * Does the same lookup as GetBundleVersion but returns versionCode, and 0 when the lookup
	 * fails.
	 */
	public static int GetBundleVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo info = UnityPlayer.currentActivity
					.getPackageManager().getPackageInfo(
							UnityPlayer.currentActivity.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * Cached device id, which stays null until GetDeviceUUID first runs.
	 */
	protected static UUID uuid;
	protected static final String PREFS_FILE = "device_id.xml";
	protected static final String PREFS_DEVICE_ID = "device_id";

	/**
	 * Resolves the id once per process: a stored value wins; otherwise one is derived and written
	 * back, so later launches read the same value.
	 */
	public static String GetDeviceUUID() {
		if (uuid == null) {
			final Context context = UnityPlayer.currentActivity;
			if (uuid == null) {
				final SharedPreferences prefs = context.getSharedPreferences(
						PREFS_FILE, Context.MODE_PRIVATE);
				final String id = prefs.getString(PREFS_DEVICE_ID, null);

				if (id != null) {
					// Use the ids previously computed and stored in the
					// prefs file
					uuid = UUID.fromString(id);

				} else {

					final String androidId = Settings.Secure.getString(
							context.getContentResolver(),
							Settings.Secure.ANDROID_ID);

					// Use the Android ID unless it's broken, in which case
					// fallback on deviceId,
					// unless it's not available, then fallback on a random
					// number which we store
					// to a prefs file
					try {
						if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
							// nameUUIDFromBytes builds a name-based UUID, so the same ANDROID_ID
							// always maps to the same UUID.
							uuid = UUID.nameUUIDFromBytes(androidId
									.getBytes("utf8"));
						} else {
							final String deviceId = ((TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId();
							// When there is no device id, a random UUID is used, and storing it
							// below is what keeps it stable.
							uuid = deviceId != null ? UUID
									.nameUUIDFromBytes(deviceId
											.getBytes("utf8"))
									: UUID.randomUUID();
						}
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}

					// Write the value out to the prefs file
					prefs.edit()
							.putString(PREFS_DEVICE_ID, uuid.toString())
							.commit();
				}
			}
		}
		Log.i(TAG, "DeviceId is " + uuid.toString());
		return uuid.toString();
	}

	/**
	 * Created from the current activity on the first GetPhoneNum call and reused afterwards.
	 */
	protected static SIMCardInfo simcard_info;

	public static String GetPhoneNum() {
		String phoneNum = null;
		try {
			if (simcard_info == null) {
				simcard_info = new SIMCardInfo(UnityPlayer.currentActivity);
			}
			// Any exception, including one thrown while creating the SIMCardInfo, makes the method
			// return null.
			phoneNum = simcard_info.getNativePhoneNumber();
		} catch (Exception e) {
		}
		return phoneNum;
	}

	public static String GetBundleIdentifier() {
		String bundleID = null;
		try {
			PackageInfo info = UnityPlayer.currentActivity
					.getPackageManager().getPackageInfo(
							UnityPlayer.currentActivity.getPackageName(), 0);
			bundleID = info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return bundleID;
	}

	public static String FindManifestData(String data) {
		try {
			Activity context = UnityPlayer.currentActivity;
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// If the manifest has no meta-data block, metaData is null and the
			// NullPointerException is caught below, so the method returns null; otherwise the
			// value comes back as a string, e.g. an integer 5 as "5".
			if (appInfo.metaData.containsKey(data)) {
				return appInfo.metaData.get(data).toString();
			}
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
			Log.i(TAG, ex.toString());
		}
		return null;
	}

	public static Map<String, String> ParseJsonToMap(String jsonText) {
		HashMap<String, String> res = new HashMap<String, String>();
		try {
			JSONObject jo = new JSONObject(jsonText);
			Iterator<String> itr = jo.keys();
			while (itr.hasNext()) {
				String key = itr.next();
				// getString turns non-string values into text, so {"a":1} yields a mapped to "1";
				// text that is not valid JSON is logged and gives an empty map.
				res.put(key, jo.getString(key));
			}
		} catch (JSONException ex) {
			Log.i(TAG, "parse json failed, ex=" + ex.getMessage());
		}
		return res;
	}
	
	public static String ParseMapToJson(Map<String, String> data) {
		JSONObject jo = new JSONObject();
		try {
			// A JSONException is logged, and the JSON built up to that point is returned.
			for (String key : data.keySet()) {
				jo.put(key, data.get(key));
			}
		} catch (JSONException ex) {
			Log.i(TAG, "build json failed, ex=" + ex.getMessage());
		}
		return jo.toString();
	}
	
	public static String ToWebService(String url, String method,
			List<NameValuePair> params) {

		try {
			Log.w(TAG, "toWebService: url = " + url);
			HttpUriRequest request = null;
			// The method name is matched case-insensitively; any other value leaves request null,
			// so execute fails and the method returns null.
			if ("get".equalsIgnoreCase(method)) {
				// Params are URL-encoded into the query string; for example, a=1 and b=2 give
				// url?a=1&b=2.
				String requestUrl = url + "?"
						+ URLEncodedUtils.format(params, "UTF-8");
				Log.w(TAG, requestUrl);
				request = new HttpGet(requestUrl);
			} else if ("post".equalsIgnoreCase(method)) {
				HttpPost postRequest = new HttpPost(url);
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						params, "UTF-8");
				postRequest.setHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
				postRequest.setEntity(entity);
				request = postRequest;
			}
			HttpParams httpParams = new BasicHttpParams();
			// Both the connection timeout and the read timeout are 20000 ms, i.e. 20 seconds.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpResponse httpResponse = httpClient.execute(request); 

			// The body is decoded as UTF-8 and returned whatever the HTTP status is, while any
			// exception along the way yields null.
			String res = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			Log.w(TAG, "res: " + res);
			return res;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
