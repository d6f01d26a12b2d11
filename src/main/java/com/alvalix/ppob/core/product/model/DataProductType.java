/*
 * Serializable data holder for one product type entry: the type string, its description and an
 * Integer active value, with public fields and plain accessors.
 */
package com.alvalix.ppob.core.product.model;

import java.io.Serializable;

public final class DataProductType implements Serializable {

	public static final long serialVersionUID = 1;
	public String product_type;
	public String description;
	/**
	 * Boxed Integer, so it is null until set, and unboxing it without a check throws.
	 */
	public Integer active;
	
	public Integer getActive() {
		return active;
	}
	public String getDescription() {
		return description;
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
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
}
