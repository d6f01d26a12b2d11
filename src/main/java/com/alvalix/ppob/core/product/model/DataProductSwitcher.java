/*
 * Serializable data holder that ties a switcher_code to one product (code, name, type,
 * description) and carries an Integer status with a separate status_view text. All fields are
 * public with plain accessors, so any rules on these values are kept elsewhere.
 */
package com.alvalix.ppob.core.product.model;

import java.io.Serializable;

public final class DataProductSwitcher implements Serializable {

	public static final long serialVersionUID = 1;
	public String switcher_code;
	public String product_code;
	public String product_name;
	public String product_type;
	public String description;
	/**
	 * Boxed, so it is null until set; status_view is a separate field and is not derived from this
	 * value here.
	 */
	public Integer status;
	public String status_view;
	
	public String getDescription() {
		return description;
	}
	public String getProduct_code() {
		return product_code;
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
	public String getSwitcher_code() {
		return switcher_code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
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
	public void setSwitcher_code(String switcher_code) {
		this.switcher_code = switcher_code;
	}
	
}
