/*
 * Prints results instead of asserting, so one run shows the SDK and Unity log lines next to each
 * ToolUtil value.
 */
package com.privirix.imd.wdj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privirix.toolkit.ToolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Plays the Unity game's part: starts the app from its manifest, then makes the scripts' calls. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() {
		// Set before the activity starts, so its startup log lines are also echoed to standard
		// output.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.init("key", "secret");
		activity.login();
		activity.charge(6, 7, "gold", "demo");
		activity.logout();
		// Runs the posted work, so every SDK and Unity line is printed before the ToolUtil values.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("GetBundleVersion: " + ToolUtil.GetBundleVersion());
		System.out.println("GetBundleVersionCode: " + ToolUtil.GetBundleVersionCode());
		System.out.println("GetBundleIdentifier: " + ToolUtil.GetBundleIdentifier());
		System.out.println("FindManifestData(channel): " + ToolUtil.FindManifestData("channel"));
		System.out.println("GetDeviceUUID: " + ToolUtil.GetDeviceUUID());
		System.out.println("GetPhoneNum: " + ToolUtil.GetPhoneNum());
		// The JSON parses into a map of text values, which is then written back out as JSON.
		System.out.println("Json round trip: "
				+ ToolUtil.ParseMapToJson(ToolUtil.ParseJsonToMap("{\"level\":3,\"name\":\"Ann\"}")));
	}
}
