/*
 * Holds a price request as eight public String fields with pass-through getters and setters.
 * Nothing is validated or computed, fields left unset read as null, and, like the inquiry request,
 * the class is final and not Serializable.
 */
package com.alvalix.ppob.core.payment.model;

public final class TRXPaymentPriceRequest {

    /**
     * Kept as text, so a leading zero or plus sign is preserved exactly as supplied.
     */
    public String hp_no;
    public String nomor_id;
    /**
     * Any numeric use needs parsing by the caller, and no check ties this value to price_code.
     */
    public String price_client;
    public String price_code;
    public String product_code;
    public String product_type;
    public String switcher_code;
    public String terminal_info;

    public String getHp_no() {
        return hp_no;
    }

    public String getNomor_id() {
        return nomor_id;
    }

    public String getPrice_client() {
        return price_client;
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

    public String getSwitcher_code() {
        return switcher_code;
    }

    public String getTerminal_info() {
        return terminal_info;
    }

    public void setHp_no(String hp_no) {
        this.hp_no = hp_no;
    }

    public void setNomor_id(String nomor_id) {
        this.nomor_id = nomor_id;
    }

    public void setPrice_client(String price_client) {
        this.price_client = price_client;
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

    public void setSwitcher_code(String switcher_code) {
        this.switcher_code = switcher_code;
    }

    public void setTerminal_info(String terminal_info) {
        this.terminal_info = terminal_info;
    }
}
