/*
 * Adds a typed payload. The two-argument constructor, used for exceptions, leaves response_data
 * null.
 */
package com.alvalix.ppob.common.web;

public class ResponseMessageData<T> extends ResponseMessage {

	public T response_data;

	public ResponseMessageData() {
	}

	public ResponseMessageData(String response_code, String response_message) {
		super(response_code, response_message);
	}

	public T getResponse_data() {
		return response_data;
	}
}
