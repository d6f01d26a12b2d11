/*
 * Holds one chat contact: an id (a phone number or a Telegram name), a display label, and a
 * ChatApp code that picks the icon and the app to open. The fields are public and can also be
 * reached through the getters and setters.
 */
package com.alvalix.ppob.contacts.model;

public final class DataContact {

	public String contact_id;
	public String contact_info;
	/**
	 * This is a boxed Integer, so it can be null. ContactActivity unboxes it to an int when an
	 * item is clicked.
	 */
	public Integer chat_type;

	public Integer getChat_type() {
		return this.chat_type;
	}

	public String getContact_id() {
		return this.contact_id;
	}

	public String getContact_info() {
		return this.contact_info;
	}

	public void setChat_type(Integer chat_type) {
		this.chat_type = chat_type;
	}

	public void setContact_id(String contact_id) {
		this.contact_id = contact_id;
	}

	public void setContact_info(String contact_info) {
		this.contact_info = contact_info;
	}

}
