/*
 * Serializable bank account entry: active flag, bank code and name, holder name, account number,
 * and status texts, exposed through getters and setters. BankActivity treats active == 1 as usable
 * and otherwise shows status_info, and it masks the last three characters of rek_no.
 */
package com.alvalix.ppob.banks.model;

import java.io.Serializable;

public final class DataBank implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * Boxed flag; comparing it with the int 1 unboxes it, so a null value throws.
     */
    public Integer active;
    public String bank_code;
    public String bank_name;
    public String rek_name;
    /**
     * Kept as a string so leading zeros survive; BankActivity expects at least three characters
     * here.
     */
    public String rek_no;
    public String status_info;
    public String status_message;

    public Integer getActive() {
        return active;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getRek_name() {
        return rek_name;
    }

    public String getRek_no() {
        return rek_no;
    }

    public String getStatus_info() {
        return status_info;
    }

    public String getStatus_message() { return status_message; }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setRek_name(String rek_name) {
        this.rek_name = rek_name;
    }

    public void setRek_no(String rek_no) {
        this.rek_no = rek_no;
    }

    public void setStatus_info(String status_info) {
        this.status_info = status_info;
    }

    public void setStatus_message(String status_message) { this.status_message = status_message; }
}
