/*
 * Serializable record of one customer balance movement: bank, category and type ids, customer id,
 * information text, amount and date string. The class is not final, so it can be subclassed.
 */
package com.alvalix.ppob.balances.customer.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class DataSaldoCustomerDetailDroid implements Serializable {
    public static final long serialVersionUID = 1L;

    public String bank;
    public Integer category_id;
    public Integer customer_id;
    public String information;
    /**
     * The amount is a BigDecimal, which keeps decimal values exact, unlike the String amounts in
     * the other balance models here.
     */
    public BigDecimal nominal;
    /**
     * The date stays a preformatted string, so no date parsing or time zone handling happens in
     * this class.
     */
    public String trans_date_str;
    public Integer type_id;

    public String getBank() {
        return bank;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public Integer getCustomer_id() {
        return customer_id;
    }

    public String getInformation() {
        return information;
    }

    public BigDecimal getNominal() {
        return nominal;
    }

    public String getTrans_date_str() {
        return trans_date_str;
    }

    public Integer getType_id() {
        return type_id;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setCustomer_id(Integer customer_id) {
        this.customer_id = customer_id;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setNominal(BigDecimal nominal) {
        this.nominal = nominal;
    }

    public void setTrans_date_str(String trans_date_str) {
        this.trans_date_str = trans_date_str;
    }

    public void setType_id(Integer type_id) {
        this.type_id = type_id;
    }
}
