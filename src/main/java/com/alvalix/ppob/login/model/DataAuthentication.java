/*
 * The login reply: a user name, the cookie name and id that pingBiometric sends as a header, and
 * two tokens, all exposed through getters only.
 */
package com.alvalix.ppob.login.model;

import java.io.Serializable;

public class DataAuthentication implements Serializable {

	public String user_name;
	public String cookie_name;
	public String cookie_id;
	public String header_token;
	public String content_token;

	public String getUser_name() {
		return user_name;
	}

	public String getCookie_name() {
		return cookie_name;
	}

	public String getCookie_id() {
		return cookie_id;
	}

	public String getHeader_token() {
		return header_token;
	}

	public String getContent_token() {
		return content_token;
	}
}
