// Stand-in for the channel's sign-in and payment SDK, which is not rebuilt.
package com.wandoujia.mariosdk.plugin.api.model.model;

public class UnverifiedPlayer {
	private final String token;

	public UnverifiedPlayer(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
