package com.alvalix.ppob.common.listener;

/**
 * Callback invoked when the host should exit.
 */
public interface ExitListener {

	/**
	 * Called on exit.
	 * 
	 * @param session whether the exit is caused by the session
	 */
	public void onExit(boolean session);
}
