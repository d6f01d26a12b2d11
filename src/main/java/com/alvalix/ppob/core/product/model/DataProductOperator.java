/*
 * Serializable record that links a prefix_no string to a product_operator and to a product code
 * and name; all four fields are public Strings with plain accessors and no checks.
 */
package com.alvalix.ppob.core.product.model;

import java.io.Serializable;

public final class DataProductOperator implements Serializable {

	public static final long serialVersionUID = 1;
	/**
	 * Held as text rather than a number, so any leading zeros in the value are kept exactly as
	 * stored.
	 */
	public String prefix_no;
	public String product_operator;
	public String product_code;
	public String product_name;
	
	public String getPrefix_no() {
		return prefix_no;
	}
	public String getProduct_code() {
		return product_code;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getProduct_operator() {
		return product_operator;
	}
	public void setPrefix_no(String prefix_no) {
		this.prefix_no = prefix_no;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setProduct_operator(String product_operator) {
		this.product_operator = product_operator;
	}
}
