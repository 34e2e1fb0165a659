/*
 * Checks ToolUtil's static helpers against the test manifest, Robolectric's settings and telephony
 * shadows, and a local HTTP server. MainActivity is set up before each test. ToolUtil keeps static
 * caches in uuid and simcard_info, so clearCaches nulls both after each test to keep one test's
 * values out of the next.
 */
package com.privirix.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.privirix.imd.wdj.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ToolUtilTest {
	private MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void clearCaches() {
		ToolUtil.uuid = null;
		ToolUtil.simcard_info = null;
	}

	@Test
	public void readsTheManifest() {
		assertEquals("1.0", ToolUtil.GetBundleVersion());
		assertEquals(1, ToolUtil.GetBundleVersionCode());
		assertEquals("com.privirix.imd.wdj", ToolUtil.GetBundleIdentifier());
		assertEquals("wdj", ToolUtil.FindManifestData("channel"));
		// A meta-data key that the manifest lacks gives null.
		assertNull(ToolUtil.FindManifestData("absent"));
	}

	@Test
	public void deviceIdIsKeptInPrefs() {
		String id = ToolUtil.GetDeviceUUID();
		assertEquals(id, ToolUtil.GetDeviceUUID());
		// With the in-memory copy dropped, getting an equal id shows that the value was saved to
		// the preferences file and read back.
		ToolUtil.uuid = null;
		assertEquals(id, ToolUtil.GetDeviceUUID());
	}

	@Test
	public void deviceIdIsNamedAfterAndroidIdOrElseTheDeviceId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		// The expected id is the name-based UUID of the ANDROID_ID's UTF-8 bytes.
		assertEquals(UUID.nameUUIDFromBytes("a1b2".getBytes(StandardCharsets.UTF_8)).toString(),
				ToolUtil.GetDeviceUUID());

		ToolUtil.uuid = null;
		// Both caches must be cleared, or the first id would simply be returned again.
		activity.getSharedPreferences(ToolUtil.PREFS_FILE, Context.MODE_PRIVATE).edit().clear().commit();
		// With this ANDROID_ID value, the helper is expected to name the id after the telephony
		// device id instead.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID,
				"9774d56d682e549c");
		shadowOf(telephony()).setDeviceId("dev1");
		assertEquals(UUID.nameUUIDFromBytes("dev1".getBytes(StandardCharsets.UTF_8)).toString(),
				ToolUtil.GetDeviceUUID());
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Test
	public void phoneNumIsLineOne() {
		shadowOf(telephony()).setLine1Number("5550100");
		assertEquals("5550100", ToolUtil.GetPhoneNum());
	}

	@Test
	public void jsonBecomesTextMapAndBack() {
		Map<String, String> map = ToolUtil.ParseJsonToMap("{\"level\":3,\"name\":\"Ann\"}");
		assertEquals("3", map.get("level"));
		assertEquals("Ann", map.get("name"));
		assertEquals(map, ToolUtil.ParseJsonToMap(ToolUtil.ParseMapToJson(map)));
		// Input that does not parse yields an empty map rather than null or an exception.
		assertTrue(ToolUtil.ParseJsonToMap("not json").isEmpty());
	}

	@Test
	public void webServiceSendsGetQueryAndPostForm() throws Exception {
		// Port 0 picks a free port. The handler echoes the method, the raw query and the body, so
		// the wire form of each call can be checked.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
					+ " " + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
		List<NameValuePair> params = Arrays.<NameValuePair>asList(
				new BasicNameValuePair("a", "1"), new BasicNameValuePair("name", "安"));
		try {
			// GET puts the parameters in the query string, form-encoded as UTF-8 (安 becomes
			// %E5%AE%89), and sends an empty body. The method name matches regardless of case.
			assertEquals("GET a=1&name=%E5%AE%89 ", ToolUtil.ToWebService(url, "get", params));
			// POST sends the parameters as the body instead and adds no query, which getRawQuery
			// reports as null.
			assertEquals("POST null a=1&name=%E5%AE%89", ToolUtil.ToWebService(url, "POST", params));
			// Any method other than GET or POST gives null.
			assertNull(ToolUtil.ToWebService(url, "put", params));
		} finally {
			server.stop(0);
		}
		// Once the server has stopped, the connection fails and the helper returns null rather
		// than throwing.
		assertNull(ToolUtil.ToWebService(url, "get", params));
	}
}
