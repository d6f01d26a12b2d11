package com.alvalix.ppob.common.web;

public class HttpHeaderClient {

	public static final String USER_AGENT_VALUE = "Mobile Android";

	/** The server's base URL: the system property "ppob.server.url" when set, else the caller's own value. */
	public static String baseUrl(String defaultUrl) {
		return System.getProperty("ppob.server.url", defaultUrl);
	}
}
