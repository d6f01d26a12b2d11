/*
 * Serializable data holder for one product price entry: the product's code, name, type and info, a
 * price_code, nominal and hpp_client amounts, the switcher code and alias it is tied to, a
 * message, and a status with its display text. Fields are public and have plain getters and
 * setters with no validation, so the object only carries values between other code.
 */
package com.alvalix.ppob.core.product.model;

import java.io.Serializable;

public final class DataProductPrice implements Serializable {

	/**
	 * Kept at 1 so that serialized instances stay readable after compatible field changes.
	 */
	public static final long serialVersionUID = 1;
	public String product_code;
	public String product_name;
	public String product_type;
	public String product_info;
	public String price_code;
	/**
	 * nominal and hpp_client are Strings, not numbers, so any comparison or arithmetic on them
	 * needs parsing by the caller, which must also handle null or non-numeric text.
	 */
	public String nominal;
	public String hpp_client;
	public String switcher_code;
	public String switcher_alias;
	public String message_info;
	/**
	 * status and status_view are set independently; nothing in this class keeps the display text
	 * consistent with the Integer status.
	 */
	public Integer status;
	public String status_view;
	
	public String getHpp_client() {
		return hpp_client;
	}
	public String getMessage_info() {
		return message_info;
	}
	public String getNominal() {
		return nominal;
	}
	public String getPrice_code() {
		return price_code;
	}
	public String getProduct_code() {
		return product_code;
	}
	public String getProduct_info() {
		return product_info;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getProduct_type() {
		return product_type;
	}
	public Integer getStatus() {
		return status;
	}
	public String getStatus_view() {
		return status_view;
	}
	public String getSwitcher_alias() {
		return switcher_alias;
	}
	public String getSwitcher_code() {
		return switcher_code;
	}
	public void setHpp_client(String hpp_client) {
		this.hpp_client = hpp_client;
	}
	public void setMessage_info(String message_info) {
		this.message_info = message_info;
	}
	public void setNominal(String nominal) {
		this.nominal = nominal;
	}
	public void setPrice_code(String price_code) {
		this.price_code = price_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public void setProduct_info(String product_info) {
		this.product_info = product_info;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setStatus_view(String status_view) {
		this.status_view = status_view;
	}
	public void setSwitcher_alias(String switcher_alias) {
		this.switcher_alias = switcher_alias;
	}
	public void setSwitcher_code(String switcher_code) {
		this.switcher_code = switcher_code;
	}
}
