/*
 * Wraps the TelephonyManager fetched from the given context once, at construction, and reads the
 * SIM's line-1 number through it on every call.
 */
package com.privirix.toolkit;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The SIM's line-1 number, or null when the SIM does not hold one.
	 */
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}
}
