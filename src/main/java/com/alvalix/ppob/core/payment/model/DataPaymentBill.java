/*
 * Carries one bill's details as a flat set of text fields and does nothing beyond storing and
 * returning them. Every field is a public String that starts as null and can be reached directly
 * or through its getter and setter; both routes read and write the same field. No method parses,
 * validates, defaults or derives anything, so amounts, counts and identifiers are kept exactly as
 * the caller supplied them. The class is Serializable, and because every instance field is a
 * String, default serialization writes the whole object without custom code.
 */
package com.alvalix.ppob.core.payment.model;

import java.io.Serializable;

/**
 * Declared final, so no subclass can add fields or override accessors. A new bill attribute has to
 * be added here as a field together with its getter and setter.
 */
public final class DataPaymentBill implements Serializable {

    /**
     * Fixed at 1 so that streams written before a compatible change, such as adding a field, still
     * deserialize. Changing a field's type makes old streams fail, and changing this number makes
     * every stream written with 1 fail with InvalidClassException.
     */
    public static final long serialVersionUID = 1L;

    /**
     * All fields below are public and mutable, and each setter only assigns, so writing a field
     * directly skips no logic. Fields the producer never filled stay null, so every reader must
     * handle null.
     */
    public String alamat;
    public String angsuran_ke;
    public String blth_tag;
    public String info_peserta;
    public String inquiry_id;
    public String jatuh_tempo;
    public String jumlah_bulan;
    public String jumlah_peserta;
    public String kecamatan;
    public String kelurahan;
    public String kode_pemda;
    public String kode_pos;
    public String kwh;
    public String lbr_tag;
    public String luas_gedung;
    public String luas_tanah;
    /**
     * Stored independently of max_pay; the class never compares the two or checks any paid amount
     * against them.
     */
    public String max_pay;
    public String merek_kb;
    public String milik_nama;
    public String min_pay;
    public String model_kb;
    public String nama;
    public String no_invoice;
    public String no_mesin;
    public String no_pol;
    public String no_rangka;
    public String no_registrasi;
    /**
     * Identifiers such as this one, inquiry_id and no_invoice are kept as text, so leading zeros
     * and non-digit characters survive unchanged.
     */
    public String nomor_id;
    public String nomor_identitas;
    public String pemda;
    public String periode;
    /**
     * product_code and product_type also appear as Strings on the request classes in this package,
     * so values can be copied across without conversion.
     */
    public String product_code;
    public String product_info;
    public String product_type;
    /**
     * The rp_ fields from here through rp_total are plain Strings that nothing sums or converts.
     * Any arithmetic needs parsing by the caller, and this class fixes no format for them: decimal
     * separator, sign or empty string are all accepted as they are.
     */
    public String rp_admin_bank;
    public String rp_admin_client;
    public String rp_admin_stnk;
    public String rp_admin_tnkb;
    public String rp_angsuran;
    public String rp_bbn_denda;
    public String rp_bbn_pokok;
    public String rp_cashback_fee;
    public String rp_denda;
    public String rp_lain;
    public String rp_materai;
    public String rp_pkb_denda;
    public String rp_pkb_pokok;
    public String rp_ppj;
    public String rp_ppn;
    public String rp_subsidi;
    public String rp_swd_denda;
    public String rp_swd_pokok;
    public String rp_tag;
    /**
     * Not derived: setting rp_tag or rp_denda afterwards leaves this value unchanged, so callers
     * that edit component amounts must also set this field themselves.
     */
    public String rp_total;
    public String st_meter;
    public String tahun_buatan;
    public String tarif_daya;
    public String tgl_pajak;
    public String tgl_registrasi;
    public String token_number;

    /**
     * Getters return the stored reference; String is immutable, so a caller cannot change the bill
     * through a returned value. Under JavaBeans naming, getAngsuran_ke maps to the property
     * angsuran_ke, so every derived property name matches its field name.
     */
    public String getAlamat() {
        return alamat;
    }

    public String getAngsuran_ke() {
        return angsuran_ke;
    }

    public String getBlth_tag() {
        return blth_tag;
    }

    public String getInfo_peserta() {
        return info_peserta;
    }

    public String getInquiry_id() {
        return inquiry_id;
    }

    public String getJatuh_tempo() {
        return jatuh_tempo;
    }

    public String getJumlah_bulan() {
        return jumlah_bulan;
    }

    public String getJumlah_peserta() {
        return jumlah_peserta;
    }

    public String getKecamatan() {
        return kecamatan;
    }

    public String getKelurahan() {
        return kelurahan;
    }

    public String getKode_pemda() {
        return kode_pemda;
    }

    public String getKode_pos() {
        return kode_pos;
    }

    public String getKwh() {
        return kwh;
    }

    public String getLbr_tag() {
        return lbr_tag;
    }

    public String getLuas_gedung() {
        return luas_gedung;
    }

    public String getLuas_tanah() {
        return luas_tanah;
    }

    public String getMax_pay() {
        return max_pay;
    }

    public String getMerek_kb() {
        return merek_kb;
    }

    public String getMilik_nama() {
        return milik_nama;
    }

    public String getMin_pay() {
        return min_pay;
    }

    public String getModel_kb() {
        return model_kb;
    }

    public String getNama() {
        return nama;
    }

    public String getNo_invoice() {
        return no_invoice;
    }

    public String getNo_mesin() {
        return no_mesin;
    }

    public String getNo_pol() {
        return no_pol;
    }

    public String getNo_rangka() {
        return no_rangka;
    }

    public String getNo_registrasi() {
        return no_registrasi;
    }

    public String getNomor_id() {
        return nomor_id;
    }

    public String getNomor_identitas() {
        return nomor_identitas;
    }

    public String getPemda() {
        return pemda;
    }

    public String getPeriode() {
        return periode;
    }

    public String getProduct_code() {
        return product_code;
    }

    public String getProduct_info() {
        return product_info;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getRp_admin_bank() {
        return rp_admin_bank;
    }

    public String getRp_admin_client() {
        return rp_admin_client;
    }

    public String getRp_admin_stnk() {
        return rp_admin_stnk;
    }

    public String getRp_admin_tnkb() {
        return rp_admin_tnkb;
    }

    public String getRp_angsuran() {
        return rp_angsuran;
    }

    public String getRp_bbn_denda() {
        return rp_bbn_denda;
    }

    public String getRp_bbn_pokok() {
        return rp_bbn_pokok;
    }

    public String getRp_cashback_fee() {
        return rp_cashback_fee;
    }

    public String getRp_denda() {
        return rp_denda;
    }

    public String getRp_lain() {
        return rp_lain;
    }

    public String getRp_materai() {
        return rp_materai;
    }

    public String getRp_pkb_denda() {
        return rp_pkb_denda;
    }

    public String getRp_pkb_pokok() {
        return rp_pkb_pokok;
    }

    public String getRp_ppj() {
        return rp_ppj;
    }

    public String getRp_ppn() {
        return rp_ppn;
    }

    public String getRp_subsidi() {
        return rp_subsidi;
    }

    public String getRp_swd_denda() {
        return rp_swd_denda;
    }

    public String getRp_swd_pokok() {
        return rp_swd_pokok;
    }

    public String getRp_tag() {
        return rp_tag;
    }

    /**
     * Returns the total exactly as set; it is not recalculated from the component amounts read by
     * the getters above.
     */
    public String getRp_total() {
        return rp_total;
    }

    public String getSt_meter() {
        return st_meter;
    }

    public String getTahun_buatan() {
        return tahun_buatan;
    }

    public String getTarif_daya() {
        return tarif_daya;
    }

    public String getTgl_pajak() {
        return tgl_pajak;
    }

    public String getTgl_registrasi() {
        return tgl_registrasi;
    }

    public String getToken_number() {
        return token_number;
    }

    /**
     * Setters assign without copying or checking and accept null and empty strings; a later call
     * overwrites the earlier value. None of them synchronize, so an instance shared across threads
     * needs external locking.
     */
    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public void setAngsuran_ke(String angsuran_ke) {
        this.angsuran_ke = angsuran_ke;
    }

    public void setBlth_tag(String blth_tag) {
        this.blth_tag = blth_tag;
    }

    public void setInfo_peserta(String info_peserta) {
        this.info_peserta = info_peserta;
    }

    public void setInquiry_id(String inquiry_id) {
        this.inquiry_id = inquiry_id;
    }

    public void setJatuh_tempo(String jatuh_tempo) {
        this.jatuh_tempo = jatuh_tempo;
    }

    public void setJumlah_bulan(String jumlah_bulan) {
        this.jumlah_bulan = jumlah_bulan;
    }

    public void setJumlah_peserta(String jumlah_peserta) {
        this.jumlah_peserta = jumlah_peserta;
    }

    public void setKecamatan(String kecamatan) {
        this.kecamatan = kecamatan;
    }

    public void setKelurahan(String kelurahan) {
        this.kelurahan = kelurahan;
    }

    public void setKode_pemda(String kode_pemda) {
        this.kode_pemda = kode_pemda;
    }

    public void setKode_pos(String kode_pos) {
        this.kode_pos = kode_pos;
    }

    public void setKwh(String kwh) {
        this.kwh = kwh;
    }

    public void setLbr_tag(String lbr_tag) {
        this.lbr_tag = lbr_tag;
    }

    public void setLuas_gedung(String luas_gedung) {
        this.luas_gedung = luas_gedung;
    }

    public void setLuas_tanah(String luas_tanah) {
        this.luas_tanah = luas_tanah;
    }

    /**
     * Accepts any text, including a value below min_pay; no cross-field check runs here.
     */
    public void setMax_pay(String max_pay) {
        this.max_pay = max_pay;
    }

    public void setMerek_kb(String merek_kb) {
        this.merek_kb = merek_kb;
    }

    public void setMilik_nama(String milik_nama) {
        this.milik_nama = milik_nama;
    }

    public void setMin_pay(String min_pay) {
        this.min_pay = min_pay;
    }

    public void setModel_kb(String model_kb) {
        this.model_kb = model_kb;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public void setNo_invoice(String no_invoice) {
        this.no_invoice = no_invoice;
    }

    public void setNo_mesin(String no_mesin) {
        this.no_mesin = no_mesin;
    }

    public void setNo_pol(String no_pol) {
        this.no_pol = no_pol;
    }

    public void setNo_rangka(String no_rangka) {
        this.no_rangka = no_rangka;
    }

    public void setNo_registrasi(String no_registrasi) {
        this.no_registrasi = no_registrasi;
    }

    public void setNomor_id(String nomor_id) {
        this.nomor_id = nomor_id;
    }

    public void setNomor_identitas(String nomor_identitas) {
        this.nomor_identitas = nomor_identitas;
    }

    public void setPemda(String pemda) {
        this.pemda = pemda;
    }

    public void setPeriode(String periode) {
        this.periode = periode;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public void setProduct_info(String product_info) {
        this.product_info = product_info;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setRp_admin_bank(String rp_admin_bank) {
        this.rp_admin_bank = rp_admin_bank;
    }

    public void setRp_admin_client(String rp_admin_client) {
        this.rp_admin_client = rp_admin_client;
    }

    public void setRp_admin_stnk(String rp_admin_stnk) {
        this.rp_admin_stnk = rp_admin_stnk;
    }

    public void setRp_admin_tnkb(String rp_admin_tnkb) {
        this.rp_admin_tnkb = rp_admin_tnkb;
    }

    public void setRp_angsuran(String rp_angsuran) {
        this.rp_angsuran = rp_angsuran;
    }

    public void setRp_bbn_denda(String rp_bbn_denda) {
        this.rp_bbn_denda = rp_bbn_denda;
    }

    public void setRp_bbn_pokok(String rp_bbn_pokok) {
        this.rp_bbn_pokok = rp_bbn_pokok;
    }

    public void setRp_cashback_fee(String rp_cashback_fee) {
        this.rp_cashback_fee = rp_cashback_fee;
    }

    public void setRp_denda(String rp_denda) {
        this.rp_denda = rp_denda;
    }

    public void setRp_lain(String rp_lain) {
        this.rp_lain = rp_lain;
    }

    public void setRp_materai(String rp_materai) {
        this.rp_materai = rp_materai;
    }

    public void setRp_pkb_denda(String rp_pkb_denda) {
        this.rp_pkb_denda = rp_pkb_denda;
    }

    public void setRp_pkb_pokok(String rp_pkb_pokok) {
        this.rp_pkb_pokok = rp_pkb_pokok;
    }

    public void setRp_ppj(String rp_ppj) {
        this.rp_ppj = rp_ppj;
    }

    public void setRp_ppn(String rp_ppn) {
        this.rp_ppn = rp_ppn;
    }

    public void setRp_subsidi(String rp_subsidi) {
        this.rp_subsidi = rp_subsidi;
    }

    public void setRp_swd_denda(String rp_swd_denda) {
        this.rp_swd_denda = rp_swd_denda;
    }

    public void setRp_swd_pokok(String rp_swd_pokok) {
        this.rp_swd_pokok = rp_swd_pokok;
    }

    public void setRp_tag(String rp_tag) {
        this.rp_tag = rp_tag;
    }

    /**
     * Only assigns this field. Component amounts set through the other rp_ setters do not update
     * it, and this call does not update them.
     */
    public void setRp_total(String rp_total) {
        this.rp_total = rp_total;
    }

    public void setSt_meter(String st_meter) {
        this.st_meter = st_meter;
    }

    public void setTahun_buatan(String tahun_buatan) {
        this.tahun_buatan = tahun_buatan;
    }

    public void setTarif_daya(String tarif_daya) {
        this.tarif_daya = tarif_daya;
    }

    public void setTgl_pajak(String tgl_pajak) {
        this.tgl_pajak = tgl_pajak;
    }

    public void setTgl_registrasi(String tgl_registrasi) {
        this.tgl_registrasi = tgl_registrasi;
    }

    /**
     * Passing null clears a previously stored token, and default serialization then writes the
     * field as null.
     */
    public void setToken_number(String token_number) {
        this.token_number = token_number;
    }
}
