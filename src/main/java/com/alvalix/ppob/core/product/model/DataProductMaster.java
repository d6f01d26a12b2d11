/*
 * Serializable data holder for one product master record: its code, name, type and description,
 * the Integer values active and is_price, and an id_minlength/id_maxlength pair. Every field is
 * public and also has a plain getter and setter, so nothing here checks, converts or derives a
 * value.
 */
package com.alvalix.ppob.core.product.model;

import java.io.Serializable;

public final class DataProductMaster implements Serializable {

	/**
	 * Fixed at 1 so that previously serialized instances keep deserializing after compatible field
	 * changes; changing it makes old serialized data unreadable.
	 */
	public static final long serialVersionUID = 1;
	public String product_code;
	public String product_name;
	public String product_type;
	public String description;
	/**
	 * The Integer fields are boxed, so they stay null until set, and a caller that unboxes one
	 * into an int gets a NullPointerException when it is unset.
	 */
	public Integer active;
	public Integer is_price;
	public Integer id_minlength;
	public Integer id_maxlength;

	public Integer getActive() {
		return active;
	}
	public String getDescription() {
		return description;
	}
	public Integer getId_maxlength() {
		return id_maxlength;
	}
	public Integer getId_minlength() {
		return id_minlength;
	}
	public Integer getIs_price() {
		return is_price;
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
	public void setActive(Integer active) {
		this.active = active;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId_maxlength(Integer id_maxlength) {
		this.id_maxlength = id_maxlength;
	}
	public void setId_minlength(Integer id_minlength) {
		this.id_minlength = id_minlength;
	}
	public void setIs_price(Integer is_price) {
		this.is_price = is_price;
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

}
