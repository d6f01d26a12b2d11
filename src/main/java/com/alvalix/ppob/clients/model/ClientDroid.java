/*
 * A serializable client profile holding code, name, city, address, phone, email and a deposit
 * maximum, all as Strings. client_code and deposit_maximum have getters but no setters, so they
 * change only through the public fields or by deserialization.
 */
package com.alvalix.ppob.clients.model;

import java.io.Serializable;

public class ClientDroid implements Serializable {

	public String client_code;
	public String client_name;
	public String city;
	public String address;
	public String phone;
	public String email;
	/**
	 * Kept as text, so the limit must be parsed before any comparison.
	 */
	public String deposit_maximum;

	public String getClient_code() {
		return client_code;
	}

	public String getClient_name() {
		return client_name;
	}

	public void setClient_name(String client_name) {
		this.client_name = client_name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getDeposit_maximum() {
		return deposit_maximum;
	}
}
