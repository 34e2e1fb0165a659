// Stand-in for the channel's sign-in and payment SDK, which is not rebuilt.
package com.wandoujia.mariosdk.plugin.api.model.model;

public class WandouPlayer {
	private final String id;
	private final String nick;

	public WandouPlayer(String id, String nick) {
		this.id = id;
		this.nick = nick;
	}

	public String getId() {
		return id;
	}

	public String getNick() {
		return nick;
	}
}
