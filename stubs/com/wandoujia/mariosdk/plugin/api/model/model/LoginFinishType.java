// Stand-in for the channel's sign-in and payment SDK, which is not rebuilt.
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
	LOGIN, CANCEL
}
