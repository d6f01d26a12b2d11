/*
 * Carries one balance transfer as serializable data, read by TransferSaldoInfoActivity to build
 * its rows. It holds both sides of the transfer (sender and receiver codes and names) plus
 * is_sender, which that screen uses to pick which side to show. It also holds the amount, an admin
 * charge and approval details. Fields are public and have matching getters and setters. Every
 * value is a string except is_sender.
 */
package com.alvalix.ppob.balances.client.model;

import java.io.Serializable;

public class DataSaldoClientMutasiDroid implements Serializable {

    /**
     * Declared explicitly so the serialized form does not depend on the computed default.
     */
    public static final long serialVersionUID = 1L;
    public String trans_date_str;
    public String trans_id;
    /**
     * May be null, but TransferSaldoInfoActivity unboxes it in an if, which throws on null, so
     * that screen needs it set.
     */
    public Boolean is_sender;
    /**
     * Shown on the info screen only when is_sender is true.
     */
    public String admin_charge;
    public String client_code_sender;
    public String client_name_sender;
    public String client_code_receiver;
    public String client_name_receiver;
    public String amount_mutasi;
    public String approval_by;
    /**
     * The info screen compares this against ApprovalTypeEnum names. VERIFICATION suppresses the
     * approval date row, and REJECTED or CANCELED pick that row's label.
     */
    public String approval_view;
    public String approval_date_str;
    public String part_date_str;
    public String information;

    public String getAdmin_charge() {
        return admin_charge;
    }

    public String getAmount_mutasi() {
        return amount_mutasi;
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

    public String getClient_code_receiver() {
        return client_code_receiver;
    }

    public String getClient_code_sender() {
        return client_code_sender;
    }

    public String getClient_name_receiver() {
        return client_name_receiver;
    }

    public String getClient_name_sender() {
        return client_name_sender;
    }

    public String getInformation() {
        return information;
    }

    /**
     * Returns the boxed value as stored, so callers get null when it was never set.
     */
    public Boolean getIs_sender() {
        return is_sender;
    }

    public String getPart_date_str() {
        return part_date_str;
    }

    public String getTrans_date_str() {
        return trans_date_str;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setAdmin_charge(String admin_charge) {
        this.admin_charge = admin_charge;
    }

    public void setAmount_mutasi(String amount_mutasi) {
        this.amount_mutasi = amount_mutasi;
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

    public void setClient_code_receiver(String client_code_receiver) {
        this.client_code_receiver = client_code_receiver;
    }

    public void setClient_code_sender(String client_code_sender) {
        this.client_code_sender = client_code_sender;
    }

    public void setClient_name_receiver(String client_name_receiver) {
        this.client_name_receiver = client_name_receiver;
    }

    public void setClient_name_sender(String client_name_sender) {
        this.client_name_sender = client_name_sender;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setIs_sender(Boolean is_sender) {
        this.is_sender = is_sender;
    }

    public void setPart_date_str(String part_date_str) {
        this.part_date_str = part_date_str;
    }

    public void setTrans_date_str(String trans_date_str) {
        this.trans_date_str = trans_date_str;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }
}
