/*
 * The base reply shape, a code string and a message. The login screen treats the code "00" as
 * success and anything else as failure.
 */
package com.alvalix.ppob.common.web;

import java.io.Serializable;

public class ResponseMessage implements Serializable {

	public String response_code;
	public String response_message;

	public ResponseMessage() {
	}

	public ResponseMessage(String response_code, String response_message) {
		this.response_code = response_code;
		this.response_message = response_message;
	}

	public String getResponse_code() {
		return response_code;
	}

	public String getResponse_message() {
		return response_message;
	}
}
