/*
 * A callback that receives a finished request's code and message.
 */
package com.alvalix.ppob.common.web;

public interface IResponseMessageListener {
	void onFinish(ResponseMessage response);
}
