/*
 * Starts MainActivity from the manifest under Robolectric and checks what reaches the SDK stub
 * (tag WandouGamesApi) and the Unity stub (tag Unity), using the log lines that ShadowLog
 * captures. The signed-in player is chosen by the wandou.uid and wandou.nick system properties,
 * which the SDK stub reads at login. These properties are process-wide, so clearPlayer removes
 * them after every test.
 */
package com.privirix.imd.wdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginJobsTest {
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

	@After
	public void clearPlayer() {
		System.clearProperty("wandou.uid");
		System.clearProperty("wandou.nick");
	}

	private static List<String> logs(String tag) {
		// Runs the work queued on the main looper first, so lines logged from posted tasks are
		// present before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startsFromTheManifestAndReachesTheSdk() {
		// Calling pause() after setup() drives onPause, so the log should hold both lines; the
		// stub writes them only after setLogEnabled(true) has been called.
		MainActivity activity = controller.setup().pause().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof MarioPluginApplication);
		assertNotNull(WandouDelegate.getWandouGamesApi());
		assertSame(activity, UnityPlayer.currentActivity);
		List<String> sdk = logs("WandouGamesApi");
		assertTrue(sdk.contains("onResume " + activity));
		assertTrue(sdk.contains("onPause " + activity));
	}

	@Test
	public void loginSendsThePlayerToUnityAndLogoutSignsOut() {
		System.setProperty("wandou.uid", "1001");
		System.setProperty("wandou.nick", "Ann");
		MainActivity activity = controller.setup().get();
		activity.login();
		List<String> unity = logs("Unity");
		assertEquals(1, unity.size());
		// The token is the stub's random UUID with its dashes removed, hence \w+.
		assertTrue(unity.get(0), unity.get(0).matches(
				"3rd_sdk\\.OnLoginResult\\(uid=1001&token=\\w+&nick=Ann\\)"));
		assertTrue(WandouDelegate.getWandouGamesApi().isLoginned());

		activity.logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(WandouDelegate.getWandouGamesApi().isLoginned());
	}

	@Test
	public void loginWithNoPlayerSendsNothingToUnity() {
		controller.setup().get().login();
		assertTrue(logs("Unity").isEmpty());
	}

	@Test
	public void chargeAsksForHundredfoldUnderServerOrderIdAndLogsUnpaid() {
		// A price of 6 and an id of 7 should reach pay as amount 600, with an order id of 7_
		// followed by 32 hex digits. The stub then fails the payment, so the failure text is
		// expected under tag wdj.
		controller.setup().get().charge(6, 7, "gold", "demo");
		List<String> sdk = logs("WandouGamesApi");
		assertTrue(sdk.toString(), sdk.get(sdk.size() - 1).matches(
				"pay goods=gold amount=600 orderId=7_[0-9a-f]{32}: unpaid"));
		assertTrue(logs("wdj").contains("支付失败"));
	}
}
