// Stand-in for the channel's sign-in and payment SDK, which is not rebuilt.
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;

public interface OnLogoutFinishedListener {
	void onLogoutFinished(LogoutFinishType type);
}
