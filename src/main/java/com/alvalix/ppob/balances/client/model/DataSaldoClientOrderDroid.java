/*
 * Carries one deposit request as serializable data, read by TiketDepositInfoActivity to build its
 * rows. It holds the request date and client code, the order number, the requested amount, the
 * target bank and account, and approval details with the approved amount. Fields are public and
 * have matching getters and setters. Every field is a string, so amounts are kept as text and
 * never computed here.
 */
package com.alvalix.ppob.balances.client.model;

import java.io.Serializable;

public class DataSaldoClientOrderDroid implements Serializable {

    /**
     * Declared explicitly so the serialized form does not depend on the computed default.
     */
    public static final long serialVersionUID = 1L;
    public String trans_date_str;
    public String order_no_str;
    public String client_code;
    public String register_date_str;
    /**
     * Replaced on the info screen by fixed text when approval_view names REJECTED or CANCELED.
     */
    public String amount_order;
    public String bank_name;
    public String bank_info;
    public String information;
    public String register_by;
    public String approval_by;
    /**
     * Must be non-null for the info screen, which calls equals on it. Unless it names
     * VERIFICATION, it adds the rows for the approved amount, approval date and information.
     */
    public String approval_view;
    /**
     * Shown only when the status is not VERIFICATION, REJECTED or CANCELED; the last two show
     * Rp0,- instead.
     */
    public String amount_approved;
    public String approval_date_str;

    public String getAmount_approved() {
        return amount_approved;
    }

    public String getAmount_order() {
        return amount_order;
    }

    public String getApproval_by() {
        return approval_by;
    }

    public String getApproval_date_str() {
        return approval_date_str;
    }

    public String getApproval_view() {
        return approval_view;
    }

    public String getBank_info() {
        return bank_info;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getClient_code() {
        return client_code;
    }

    public String getInformation() {
        return information;
    }

    public String getOrder_no_str() {
        return order_no_str;
    }

    public String getRegister_by() {
        return register_by;
    }

    public String getRegister_date_str() {
        return register_date_str;
    }

    public String getTrans_date_str() {
        return trans_date_str;
    }

    public void setAmount_approved(String amount_approved) {
        this.amount_approved = amount_approved;
    }

    public void setAmount_order(String amount_order) {
        this.amount_order = amount_order;
    }

    public void setApproval_by(String approval_by) {
        this.approval_by = approval_by;
    }

    public void setApproval_date_str(String approval_date_str) {
        this.approval_date_str = approval_date_str;
    }

    public void setApproval_view(String approval_view) {
        this.approval_view = approval_view;
    }

    public void setBank_info(String bank_info) {
        this.bank_info = bank_info;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setClient_code(String client_code) {
        this.client_code = client_code;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setOrder_no_str(String order_no_str) {
        this.order_no_str = order_no_str;
    }

    public void setRegister_by(String register_by) {
        this.register_by = register_by;
    }

    public void setRegister_date_str(String register_date_str) {
        this.register_date_str = register_date_str;
    }

    public void setTrans_date_str(String trans_date_str) {
        this.trans_date_str = trans_date_str;
    }
}
