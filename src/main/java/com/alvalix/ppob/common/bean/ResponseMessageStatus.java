/*
 * Plain holder for a status result: a boolean flag, an integer code and a message, with getters,
 * setters and a toString that yields only the message.
 */
package com.alvalix.ppob.common.bean;

public class ResponseMessageStatus {

	public boolean status_boolean;
	public int status_int;
	public String message;

	/**
	 * Leaves the flag false, the code 0 and the message null.
	 */
	public ResponseMessageStatus(){
	}

	public ResponseMessageStatus(boolean status_boolean, int status_int, String message) {
		super();
		this.status_boolean = status_boolean;
		this.status_int = status_int;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus_int() {
		return status_int;
	}

	public boolean isStatus_boolean() {
		return status_boolean;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus_boolean(boolean status_boolean) {
		this.status_boolean = status_boolean;
	}

	public void setStatus_int(int status_int) {
		this.status_int = status_int;
	}

	@Override
	public String toString(){
		return getMessage();
	}
}
