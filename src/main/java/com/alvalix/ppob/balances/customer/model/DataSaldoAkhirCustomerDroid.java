/*
 * Serializable holder for a customer's closing-balance record, with six public String fields and a
 * plain getter and setter for each. Amounts and the date are kept as text, so nothing here parses,
 * formats or checks them.
 */
package com.alvalix.ppob.balances.customer.model;

import java.io.Serializable;

public final class DataSaldoAkhirCustomerDroid implements Serializable {
    /**
     * Fixed serialization id, so stored or passed instances stay readable as long as the field set
     * does not change.
     */
    public static final long serialVersionUID = 1L;

    public String customer_id;
    public String customer_name;
    /**
     * Deposit and debt amounts are strings; callers must parse them before doing any arithmetic.
     */
    public String deposit;
    public String hutang;
    public String nomor_info;
    public String trans_date_str;

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getHutang() {
        return hutang;
    }

    public String getNomor_info() {
        return nomor_info;
    }

    public String getTrans_date_str() {
        return trans_date_str;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setHutang(String hutang) {
        this.hutang = hutang;
    }

    public void setNomor_info(String nomor_info) {
        this.nomor_info = nomor_info;
    }

    public void setTrans_date_str(String trans_date_str) {
        this.trans_date_str = trans_date_str;
    }
}
