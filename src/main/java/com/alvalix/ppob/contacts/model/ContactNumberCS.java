/*
 * Constants for the built-in support contacts: two WhatsApp phone numbers and four Telegram names,
 * which ContactActivity uses for its fallback contact list.
 */
package com.alvalix.ppob.contacts.model;

public final class ContactNumberCS {

	public static final String KOMPLEN_WA_PHONE = "080000000001";
	public static final String DEPOSIT_WA_PHONE = "080000000002";
	public static final String DEPOSIT_TG_ID = "SAMPLE_CS3";
	public static final String OPERATOR_TG_ID = "SAMPLE_CS2";
	public static final String SUPPORT_TG_ID = "SAMPLE_CS";
	public static final String CHANNEL_TG_ID = "SampleChannel";
}
