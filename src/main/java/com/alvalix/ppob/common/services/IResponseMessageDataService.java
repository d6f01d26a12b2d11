package com.alvalix.ppob.common.services;

import com.alvalix.ppob.common.web.ResponseMessageData;

import rx.Observable;

/**
 * Typed request contract; ResponseMessageDataService.doExecute subscribes to it.
 */
public interface IResponseMessageDataService<T> {

	/**
	 * Perform the network requests, which you perform asynchronously to not
	 * block the main UI.
	 * 
	 * @return Observable representing the request sequence
	 */
	Observable<ResponseMessageData<T>> request();
}
