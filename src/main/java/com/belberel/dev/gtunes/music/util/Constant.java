package com.belberel.dev.gtunes.music.util;

/**
 * Client ids and result limits of the SoundCloud and Jamendo searches. The client ids also go into
 * song URLs as the client_id query parameter.
 */
public class Constant {
	public static final String JAMENDO_CLIENT_ID = "YOUR_JAMENDO_CLIENT_ID";
	public static final String JAMENDO_LIMIT = "100";
	public static final String SOUNDCLOUD_CLIENT_ID = "YOUR_SOUNDCLOUD_CLIENT_ID";
	public static final String SOUNDCLOUD_LIMIT = "100";
}
