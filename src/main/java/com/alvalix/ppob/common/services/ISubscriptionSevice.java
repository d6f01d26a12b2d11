package com.alvalix.ppob.common.services;

import rx.Subscription;

/**
 * Returns the Subscription so the caller can cancel the request later.
 */
public interface ISubscriptionSevice {

	/**
	 * The call to the network http should be made asynchronous, and run
	 * preferably on a background thread, leaving the main thread open to
	 * receive inputs from the user.
	 * 
	 * @return The subscription
	 */
	Subscription execute();
}
