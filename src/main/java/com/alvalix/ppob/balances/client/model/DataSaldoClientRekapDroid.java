/*
 * Holds five string values, saldo_awal, penambahan, pengurangan, selisih and saldo_akhir, as
 * serializable data with public fields and matching getters and setters. The class computes
 * nothing, so any relation among the five values rests on whoever fills them.
 */
package com.alvalix.ppob.balances.client.model;

import java.io.Serializable;

public final class DataSaldoClientRekapDroid implements Serializable {

    /**
     * Declared explicitly so the serialized form does not depend on the computed default.
     */
    public static final long serialVersionUID = 1L;
    public String saldo_awal;
    public String penambahan;
    public String pengurangan;
    public String selisih;
    public String saldo_akhir;

    public String getPenambahan() {
        return penambahan;
    }

    public String getPengurangan() {
        return pengurangan;
    }

    public String getSaldo_akhir() {
        return saldo_akhir;
    }

    public String getSaldo_awal() {
        return saldo_awal;
    }

    public String getSelisih() {
        return selisih;
    }

    public void setPenambahan(String penambahan) {
        this.penambahan = penambahan;
    }

    public void setPengurangan(String pengurangan) {
        this.pengurangan = pengurangan;
    }

    public void setSaldo_akhir(String saldo_akhir) {
        this.saldo_akhir = saldo_akhir;
    }

    public void setSaldo_awal(String saldo_awal) {
        this.saldo_awal = saldo_awal;
    }

    public void setSelisih(String selisih) {
        this.selisih = selisih;
    }
}
