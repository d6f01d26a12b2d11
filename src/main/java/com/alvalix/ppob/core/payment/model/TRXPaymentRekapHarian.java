/*
 * Holds tanggal plus five total fields, all Strings with pass-through accessors, and is
 * Serializable with a fixed serialVersionUID.
 */
package com.alvalix.ppob.core.payment.model;

import java.io.Serializable;

public final class TRXPaymentRekapHarian implements Serializable {

    /**
     * Kept at 1 so that previously serialized instances still load after compatible changes;
     * changing it makes those streams fail to deserialize.
     */
    public static final long serialVersionUID = 1L;

    /**
     * Totals are stored, not computed: no method sums transactions or checks any relation among
     * the total fields.
     */
    public String tanggal;
    public String total;
    public String total_rp_cashback_client;
    public String total_rp_debet;
    public String total_rp_jual;
    public String total_rp_margin;

    public String getTanggal() {
        return tanggal;
    }

    public String getTotal() {
        return total;
    }

    public String getTotal_rp_cashback_client() {
        return total_rp_cashback_client;
    }

    public String getTotal_rp_debet() {
        return total_rp_debet;
    }

    public String getTotal_rp_jual() {
        return total_rp_jual;
    }

    public String getTotal_rp_margin() {
        return total_rp_margin;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotal_rp_cashback_client(String total_rp_cashback_client) {
        this.total_rp_cashback_client = total_rp_cashback_client;
    }

    public void setTotal_rp_debet(String total_rp_debet) {
        this.total_rp_debet = total_rp_debet;
    }

    public void setTotal_rp_jual(String total_rp_jual) {
        this.total_rp_jual = total_rp_jual;
    }

    public void setTotal_rp_margin(String total_rp_margin) {
        this.total_rp_margin = total_rp_margin;
    }

}
