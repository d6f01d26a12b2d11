/*
 * Serializable holder for a customer's id, name and number info, with plain getters and setters.
 */
package com.alvalix.ppob.customers.model;

import java.io.Serializable;

public final class DataCustomer implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Boxed Integer, so it stays null until set.
     */
    public Integer customer_id;
    public String customer_name;
    public String nomor_info;

    public DataCustomer() {
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getNomor_info() {
        return nomor_info;
    }

    public void setNomor_info(String nomor_info) {
        this.nomor_info = nomor_info;
    }

    public Integer getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }
}
