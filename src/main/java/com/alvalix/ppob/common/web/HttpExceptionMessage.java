/*
 * Turns any throwable into the same code-and-message shape as a server reply, so error paths can
 * reach the same listeners.
 */
package com.alvalix.ppob.common.web;

import java.io.InterruptedIOException;

import retrofit2.HttpException;

public class HttpExceptionMessage {

	public static ResponseMessage getHttpExeptionResponseMessage(Throwable e) {
		return new ResponseMessage(getCode(e), getMessage(e));
	}

	public static <T> ResponseMessageData<T> getHttpExeptionResponseMessageData(Throwable e) {
		return new ResponseMessageData<T>(getCode(e), getMessage(e));
	}

	/**
	 * An HTTP error keeps its status and any InterruptedIOException (which includes socket
	 * timeouts) gives 408; anything else gives 500. For example, a 404 HttpException yields "404"
	 * with its message.
	 */
	private static String getCode(Throwable e) {
		if (e instanceof HttpException)
			return String.valueOf(((HttpException) e).code());
		if (e instanceof InterruptedIOException)
			return "408";
		return "500";
	}

	private static String getMessage(Throwable e) {
		if (e instanceof HttpException)
			return ((HttpException) e).message();
		if (e instanceof InterruptedIOException)
			return "Request Timeout";
		return e.getMessage() != null ? e.getMessage() : e.toString();
	}
}
