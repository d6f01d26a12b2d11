/*
 * A serializable record of a code, name, phone, email and info, with public fields and matching
 * accessors. info has a getter but no setter, so outside code sets it only through the public
 * field or by deserialization.
 */
package com.alvalix.ppob.bravolio.model;

import java.io.Serializable;

public class DataBravolio implements Serializable {

	public String bravolio_code;
	public String bravolio_name;
	public String phone;
	public String email;
	public String info;

	public String getBravolio_code() {
		return bravolio_code;
	}

	public void setBravolio_code(String bravolio_code) {
		this.bravolio_code = bravolio_code;
	}

	public String getBravolio_name() {
		return bravolio_name;
	}

	public void setBravolio_name(String bravolio_name) {
		this.bravolio_name = bravolio_name;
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

	public String getInfo() {
		return info;
	}
}
