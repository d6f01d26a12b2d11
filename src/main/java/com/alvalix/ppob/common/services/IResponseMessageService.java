package com.alvalix.ppob.common.services;

import com.alvalix.ppob.common.web.ResponseMessage;

import rx.Observable;

/**
 * Untyped counterpart, subscribed to by ResponseMessageService.doExecute.
 */
public interface IResponseMessageService {

	/**
	 * Perform the network requests, which you perform asynchronously to not
	 * block the main UI.
	 * 
	 * @return Observable representing the request sequence
	 */
	Observable<ResponseMessage> request();
}
