/*
 * Carries the few text inputs for one payment request as public mutable fields with plain
 * accessors and no validation.
 */
package com.alvalix.ppob.core.payment.model;

/**
 * Unlike TRXPaymentReport, this class does not implement Serializable. It shares the field names
 * no_invoice, nomor_id and rp_admin_client with that class, and any copying between the two
 * happens outside these classes.
 */
public final class TRXPaymentRequest {

    public String inquiry_id;

    public String no_invoice;

    public String nomor_id;

    public String rp_admin_client;

    public String terminal_info;

    public String getInquiry_id() {
        return inquiry_id;
    }

    public String getNo_invoice() {
        return no_invoice;
    }

    public String getNomor_id() {
        return nomor_id;
    }

    public String getRp_admin_client() {
        return rp_admin_client;
    }

    public String getTerminal_info() {
        return terminal_info;
    }

    public void setInquiry_id(String inquiry_id) {
        this.inquiry_id = inquiry_id;
    }

    public void setNo_invoice(String no_invoice) {
        this.no_invoice = no_invoice;
    }

    public void setNomor_id(String nomor_id) {
        this.nomor_id = nomor_id;
    }

    public void setRp_admin_client(String rp_admin_client) {
        this.rp_admin_client = rp_admin_client;
    }

    /**
     * The value is stored as given, and null is accepted.
     */
    public void setTerminal_info(String terminal_info) {
        this.terminal_info = terminal_info;
    }

}
