/*
 * Collects an inquiry request as public String fields with pass-through getters and setters, no
 * validation and no defaults, so fields left unset remain null. Unlike DataPaymentBill it is not
 * Serializable, so writing it to an ObjectOutputStream throws NotSerializableException.
 * product_code, product_type and nomor_id share names and types with that class.
 */
package com.alvalix.ppob.core.payment.model;

public final class TRXInquiryRequest {

    /**
     * id_pelanggan and nomor_id are separate fields; nothing here copies one into the other or
     * requires either to be set.
     */
    public String id_pelanggan;
    public String bravolio_code;
    public String nominal_token;
    public String nomor_id;
    public String price_code;
    public String product_code;
    public String product_type;
    public String terminal_info;

    public String getId_pelanggan() {
        return id_pelanggan;
    }

    public String getBravolio_code() {
        return bravolio_code;
    }

    public String getNominal_token() {
        return nominal_token;
    }

    public String getNomor_id() {
        return nomor_id;
    }

    public String getPrice_code() {
        return price_code;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getTerminal_info() {
        return terminal_info;
    }

    public void setId_pelanggan(String id_pelanggan) {
        this.id_pelanggan = id_pelanggan;
    }

    public void setBravolio_code(String bravolio_code) {
        this.bravolio_code = bravolio_code;
    }

    public void setNominal_token(String nominal_token) {
        this.nominal_token = nominal_token;
    }

    public void setNomor_id(String nomor_id) {
        this.nomor_id = nomor_id;
    }

    public void setPrice_code(String price_code) {
        this.price_code = price_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setTerminal_info(String terminal_info) {
        this.terminal_info = terminal_info;
    }
}
