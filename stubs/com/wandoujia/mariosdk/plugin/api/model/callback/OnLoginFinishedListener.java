// Stand-in for the channel's sign-in and payment SDK, which is not rebuilt.
package com.wandoujia.mariosdk.plugin.api.model.callback;

import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;

public interface OnLoginFinishedListener {
	void onLoginFinished(LoginFinishType type, UnverifiedPlayer player);
}
