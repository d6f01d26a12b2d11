/*
 * Serializable holder pairing a balance category id with a type id and their text labels, using
 * public fields plus getters and setters. The ids are boxed Integers and may be null, so unboxing
 * them without a check can throw.
 */
package com.alvalix.ppob.balances.customer.model;

import java.io.Serializable;

public final class DataSaldoCustomerCategoryType implements Serializable {
    public static final long serialVersionUID = 1L;

    public Integer category_id;
    public String description;
    public Integer type_id;
    public String type_name;

    public Integer getCategory_id() {
        return category_id;
    }

    public String getDescription() {
        return description;
    }

    public Integer getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType_id(Integer type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
