/*
 * Holds one ledger entry as serializable data: a transaction date and info, the values quota,
 * deposit, debet, kredit, hutang and saldo, a category id, information and an update date. Each
 * field is public and also has a plain getter and setter, so both routes read and write the same
 * value. The amount fields are strings, and the class does no arithmetic or validation on them.
 */
package com.alvalix.ppob.balances.client.model;

import java.io.Serializable;

public final class DataSaldoClientDroid implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the serialized form from depending on the computed default,
	 * which changes with many edits to the class.
	 */
	public static final long serialVersionUID = 1L;
	public String trans_date_str;
	public String quota;
	public String trans_info;
	public String deposit;
	public String debet;
	public String kredit;
	public String hutang;
	public String saldo;
	public String information;
	/**
	 * Declared as Integer rather than int, so it can be null; unboxing a null value throws.
	 */
	public Integer category_id;
	public String updated_date_str;
	
    public Integer getCategory_id() {
        return category_id;
    }

    public String getDebet() {
        return debet;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getHutang() {
        return hutang;
    }

    public String getInformation() {
        return information;
    }

    public String getKredit() {
        return kredit;
    }

    public String getQuota() {
        return quota;
    }

    public String getSaldo() {
        return saldo;
    }

    public String getTrans_date_str() {
        return trans_date_str;
    }

    public String getTrans_info() {
        return trans_info;
    }

    public String getUpdated_date_str() {
        return updated_date_str;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setDebet(String debet) {
        this.debet = debet;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setHutang(String hutang) {
        this.hutang = hutang;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setKredit(String kredit) {
        this.kredit = kredit;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public void setTrans_date_str(String trans_date_str) {
        this.trans_date_str = trans_date_str;
    }

    public void setTrans_info(String trans_info) {
        this.trans_info = trans_info;
    }

    public void setUpdated_date_str(String updated_date_str) {
        this.updated_date_str = updated_date_str;
    }
}
