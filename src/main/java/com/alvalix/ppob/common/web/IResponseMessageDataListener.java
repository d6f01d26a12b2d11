/*
 * A callback that receives a finished request's response with typed data.
 */
package com.alvalix.ppob.common.web;

public interface IResponseMessageDataListener<T> {
	void onFinish(ResponseMessageData<T> response);
}
