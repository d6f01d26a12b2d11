/*
 * A final, non-serializable holder for a notification's title, content and update date, all kept
 * as text.
 */
package com.alvalix.ppob.news.model;

public final class DataNotification {

	public String title;
	public String content;
	public String updated_date_str;

	public String getContent() {
		return this.content;
	}

	public String getTitle() {
		return this.title;
	}

	public String getUpdated_date_str() {
		return this.updated_date_str;
	}

}
