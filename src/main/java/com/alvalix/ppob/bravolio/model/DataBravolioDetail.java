/*
 * A serializable record of one product entry: ids, product code, type, name and description, an
 * admin amount and a note, each kept as a String with a getter and setter. The fields are also
 * public, so a JSON mapper or Java serialization can fill them directly. The class declares no
 * serialVersionUID, so changing its fields changes the default one, and copies serialized earlier
 * then fail to deserialize.
 */
package com.alvalix.ppob.bravolio.model;

import java.io.Serializable;

public class DataBravolioDetail implements Serializable {

	public String bravolio_id;
	public String bravolio_kode;
	public String nomor_id;
	public String product_code;
	public String product_type;
	public String product_name;
	public String product_description;
	/**
	 * Held as text, so any arithmetic must parse it first; a null or non-numeric value passes
	 * through this class unchecked.
	 */
	public String rp_admin_client;
	public String keterangan;

	public String getBravolio_id() {
		return bravolio_id;
	}

	public void setBravolio_id(String bravolio_id) {
		this.bravolio_id = bravolio_id;
	}

	public String getBravolio_kode() {
		return bravolio_kode;
	}

	public void setBravolio_kode(String bravolio_kode) {
		this.bravolio_kode = bravolio_kode;
	}

	public String getNomor_id() {
		return nomor_id;
	}

	public void setNomor_id(String nomor_id) {
		this.nomor_id = nomor_id;
	}

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_description() {
		return product_description;
	}

	public void setProduct_description(String product_description) {
		this.product_description = product_description;
	}

	public String getRp_admin_client() {
		return rp_admin_client;
	}

	public void setRp_admin_client(String rp_admin_client) {
		this.rp_admin_client = rp_admin_client;
	}

	public String getKeterangan() {
		return keterangan;
	}

	public void setKeterangan(String keterangan) {
		this.keterangan = keterangan;
	}
}
