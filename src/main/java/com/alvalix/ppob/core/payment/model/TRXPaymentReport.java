/*
 * Holds one payment record as flat, mutable text fields that callers fill through setters or
 * direct field access and read back through matching getters. Every value is a String, amounts,
 * counts and dates included, so parsing, formatting and range checks happen outside this class.
 * Fields start as null, and nothing here checks, converts or cross-checks them. Instances can go
 * through standard Java serialization because the class implements Serializable.
 */
package com.alvalix.ppob.core.payment.model;

import java.io.Serializable;

public final class TRXPaymentReport implements Serializable {

    /**
     * Java serialization checks this value against the one stored in a stream, and a mismatch
     * rejects the stream. Adding a String field keeps old streams readable, with the new field
     * left null. Changing a field's type, or renaming it without changing this value, can break
     * reading data written earlier.
     */
    public static final long serialVersionUID = 1L;
    /**
     * All instance fields are public, so code can assign them directly and skip the setters. Any
     * logic later added to a setter would not run on those direct writes. No field is final,
     * transient or volatile, so all are serialized, and no synchronization is done for instances
     * shared between threads.
     */
    public String alamat;
    public String angsuran_ke;
    public String asal_transportasi;
    public String blth_tag;
    public String class_transportasi;
    public String data_penumpang;
    public String durasi_info;
    public String hp_no;
    public String hpp_client;
    public String id_pelanggan;
    public String info_biller;
    public String info_cabang;
    public String info_loket;
    public String info_mitra;
    public String info_peserta;
    public String jam_berangkat;
    public String jam_tiba;
    public String jatuh_tempo;
    public String jenis_kendaraan;
    public String jumlah_bulan;
    public String jumlah_pesan;
    public String jumlah_peserta;
    public String kecamatan;
    public String kelurahan;
    public String kode_booking;
    public String kode_pemda;
    public String kode_pos;
    public String kode_transportasi;
    public String lbr_tag;
    public String luas_gedung;
    public String luas_tanah;
    public String max_pay;
    public String merek_kb;
    public String milik_nama;
    public String min_pay;
    public String model_kb;
    public String nama_pt;
    public String nama_transportasi;
    public String no_invoice;
    public String no_mesin;
    public String no_pol;
    public String no_rangka;
    public String no_refnum;
    public String no_registrasi;
    /**
     * This amount is a String like the other money fields, so a value such as "10000" must be
     * parsed by the caller before any arithmetic, and an empty string or null must be handled
     * there.
     */
    public String nominal;
    public String nomor_id;
    public String nomor_identitas;
    public String pemda;
    public String periode;
    public String power_conscategory;
    public String power_purchase;
    public String price_client;
    public String price_code;
    public String product_code;
    public String product_info;
    public String product_name;
    public String product_type;
    public String request_id;
    /**
     * The rp_ fields are separate Strings, and nothing here computes rp_total from the others or
     * checks that they agree. Any summing is done by the code that fills the object.
     */
    public String rp_admin_bank;
    public String rp_admin_client;
    public String rp_admin_tnkb;
    public String rp_admin_stnk;
    public String rp_angsuran;
    public String rp_bbn_denda;
    public String rp_bbn_pokok;
    public String rp_denda;
    public String rp_fee_agent;
    public String rp_fee_client;
    public String rp_lain;
    public String rp_lain1;
    public String rp_lain2;
    public String rp_lain3;
    public String rp_materai;
    public String rp_nominal_pokok;
    public String rp_pkb_denda;
    public String rp_pkb_pokok;
    public String rp_swd_denda;
    public String rp_swd_pokok;
    public String rp_ppj;
    public String rp_ppn;
    public String rp_sisa_angsuran;
    public String rp_subsidi;
    public String rp_tag;
    /**
     * This value is stored exactly as given and is never derived from the rp_ fields above it.
     */
    public String rp_total;
    public String sisa_tenor;
    public String sn;
    public String st_meter;
    public String status_information;
    public String status_payment;
    public String status_saldo;
    public String subscriber_name;
    public String subscriber_segmentation;
    public String tahun_buatan;
    public String tgl_berangkat;
    public String tgl_pajak;
    public String tgl_registrasi;
    public String tgl_tiba;
    public String token_number;
    public String tujuan_transportasi;
    public String warna_kendaraan;
    /**
     * The date fields hold text that is never parsed here, so the class accepts any format and
     * does not reject invalid dates.
     */
    public String trans_date_str;
    public String updated_date_str;
    /**
     * Last field, and like the others it is part of the serialized form.
     */
    public String username;

    /**
     * Each getter returns the field unchanged, including null if it was never set. Under JavaBeans
     * rules getAlamat maps to property "alamat", because a name whose second letter is lowercase
     * has its first letter lowered. A getter whose name, with "get" removed, began with two
     * capital letters would keep the capital in the property name.
     */
    public String getAlamat() {
        return alamat;
    }

    public String getAngsuran_ke() {
        return angsuran_ke;
    }

    public String getAsal_transportasi() {
        return asal_transportasi;
    }

    public String getBlth_tag() {
        return blth_tag;
    }

    public String getClass_transportasi() {
        return class_transportasi;
    }

    public String getData_penumpang() {
        return data_penumpang;
    }

    public String getDurasi_info() {
        return durasi_info;
    }

    public String getHp_no() {
        return hp_no;
    }

    public String getHpp_client() {
        return hpp_client;
    }

    public String getId_pelanggan() {
        return id_pelanggan;
    }

    public String getInfo_biller() {
        return info_biller;
    }

    public String getInfo_cabang() {
        return info_cabang;
    }

    public String getInfo_loket() {
        return info_loket;
    }

    public String getInfo_mitra() {
        return info_mitra;
    }

    public String getInfo_peserta() {
        return info_peserta;
    }

    public String getJam_berangkat() {
        return jam_berangkat;
    }

    public String getJam_tiba() {
        return jam_tiba;
    }

    public String getJatuh_tempo() {
        return jatuh_tempo;
    }

    public String getJenis_kendaraan() {
        return jenis_kendaraan;
    }

    public String getJumlah_bulan() {
        return jumlah_bulan;
    }

    public String getJumlah_pesan() {
        return jumlah_pesan;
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

    public String getKode_booking() {
        return kode_booking;
    }

    public String getKode_pemda() {
        return kode_pemda;
    }

    public String getKode_pos() {
        return kode_pos;
    }

    public String getKode_transportasi() {
        return kode_transportasi;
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

    public String getNama_pt() {
        return nama_pt;
    }

    public String getNama_transportasi() {
        return nama_transportasi;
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

    public String getNo_refnum() {
        return no_refnum;
    }

    public String getNo_registrasi() {
        return no_registrasi;
    }

    public String getNominal() {
        return nominal;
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

    public String getPower_conscategory() {
        return power_conscategory;
    }

    public String getPower_purchase() {
        return power_purchase;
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

    public String getProduct_info() {
        return product_info;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_type() {
        return product_type;
    }

    public String getRequest_id() {
        return request_id;
    }

    /**
     * getRp_admin_bank becomes "Rp_admin_bank" once "get" is removed. Since only the first letter
     * is uppercase, the JavaBeans property is "rp_admin_bank", which matches the field name.
     * Renaming a getter therefore renames the property seen by bean-based tools.
     */
    public String getRp_admin_bank() {
        return rp_admin_bank;
    }

    public String getRp_admin_client() {
        return rp_admin_client;
    }

    public String getRp_admin_tnkb() {
        return rp_admin_tnkb;
    }

    public String getRp_admin_stnk() {
        return rp_admin_stnk;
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

    public String getRp_denda() {
        return rp_denda;
    }

    public String getRp_fee_agent() {
        return rp_fee_agent;
    }

    public String getRp_fee_client() {
        return rp_fee_client;
    }

    public String getRp_lain() {
        return rp_lain;
    }

    public String getRp_lain1() {
        return rp_lain1;
    }

    public String getRp_lain2() {
        return rp_lain2;
    }

    public String getRp_lain3() {
        return rp_lain3;
    }

    public String getRp_materai() {
        return rp_materai;
    }

    public String getRp_nominal_pokok() {
        return rp_nominal_pokok;
    }

    public String getRp_pkb_denda() {
        return rp_pkb_denda;
    }

    public String getRp_pkb_pokok() {
        return rp_pkb_pokok;
    }

    /**
     * Getters are not in field-declaration order here: rp_ppj and rp_ppn come before rp_swd_denda
     * and rp_swd_pokok. Order has no effect on behaviour, so it is safe to rearrange them.
     */
    public String getRp_ppj() {
        return rp_ppj;
    }

    public String getRp_ppn() {
        return rp_ppn;
    }

    public String getRp_sisa_angsuran() {
        return rp_sisa_angsuran;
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

    public String getRp_total() {
        return rp_total;
    }

    public String getSisa_tenor() {
        return sisa_tenor;
    }

    /**
     * The single-letter-pair name still maps cleanly: "Sn" has only its first letter uppercase, so
     * the bean property is "sn", the same as the field.
     */
    public String getSn() {
        return sn;
    }

    public String getSt_meter() {
        return st_meter;
    }

    public String getStatus_information() {
        return status_information;
    }

    public String getStatus_payment() {
        return status_payment;
    }

    public String getStatus_saldo() {
        return status_saldo;
    }

    public String getSubscriber_name() {
        return subscriber_name;
    }

    public String getSubscriber_segmentation() {
        return subscriber_segmentation;
    }

    public String getTahun_buatan() {
        return tahun_buatan;
    }

    public String getTgl_berangkat() {
        return tgl_berangkat;
    }

    public String getTgl_pajak() {
        return tgl_pajak;
    }

    public String getTgl_registrasi() {
        return tgl_registrasi;
    }

    public String getTgl_tiba() {
        return tgl_tiba;
    }

    public String getToken_number() {
        return token_number;
    }

    public String getTujuan_transportasi() {
        return tujuan_transportasi;
    }

    public String getWarna_kendaraan() {
        return warna_kendaraan;
    }

    public String getTrans_date_str() {
        return trans_date_str;
    }

    /**
     * Returns the stored text as given, with no parsing into a date type.
     */
    public String getUpdated_date_str(){
        return updated_date_str;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Each setter stores its argument with no null check, trimming or validation, and each call
     * replaces the earlier value. A String is immutable, so later changes by the caller cannot
     * change what was stored.
     */
    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public void setAngsuran_ke(String angsuran_ke) {
        this.angsuran_ke = angsuran_ke;
    }

    public void setAsal_transportasi(String asal_transportasi) {
        this.asal_transportasi = asal_transportasi;
    }

    public void setBlth_tag(String blth_tag) {
        this.blth_tag = blth_tag;
    }

    public void setClass_transportasi(String class_transportasi) {
        this.class_transportasi = class_transportasi;
    }

    public void setData_penumpang(String data_penumpang) {
        this.data_penumpang = data_penumpang;
    }

    public void setDurasi_info(String durasi_info) {
        this.durasi_info = durasi_info;
    }

    public void setHp_no(String hp_no) {
        this.hp_no = hp_no;
    }

    public void setHpp_client(String hpp_client) {
        this.hpp_client = hpp_client;
    }

    public void setId_pelanggan(String id_pelanggan) {
        this.id_pelanggan = id_pelanggan;
    }

    public void setInfo_biller(String info_biller) {
        this.info_biller = info_biller;
    }

    public void setInfo_cabang(String info_cabang) {
        this.info_cabang = info_cabang;
    }

    public void setInfo_loket(String info_loket) {
        this.info_loket = info_loket;
    }

    public void setInfo_mitra(String info_mitra) {
        this.info_mitra = info_mitra;
    }

    public void setInfo_peserta(String info_peserta) {
        this.info_peserta = info_peserta;
    }

    public void setJam_berangkat(String jam_berangkat) {
        this.jam_berangkat = jam_berangkat;
    }

    public void setJam_tiba(String jam_tiba) {
        this.jam_tiba = jam_tiba;
    }

    public void setJatuh_tempo(String jatuh_tempo) {
        this.jatuh_tempo = jatuh_tempo;
    }

    public void setJenis_kendaraan(String jenis_kendaraan) {
        this.jenis_kendaraan = jenis_kendaraan;
    }

    public void setJumlah_bulan(String jumlah_bulan) {
        this.jumlah_bulan = jumlah_bulan;
    }

    public void setJumlah_pesan(String jumlah_pesan) {
        this.jumlah_pesan = jumlah_pesan;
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

    public void setKode_booking(String kode_booking) {
        this.kode_booking = kode_booking;
    }

    public void setKode_pemda(String kode_pemda) {
        this.kode_pemda = kode_pemda;
    }

    public void setKode_pos(String kode_pos) {
        this.kode_pos = kode_pos;
    }

    public void setKode_transportasi(String kode_transportasi) {
        this.kode_transportasi = kode_transportasi;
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

    public void setNama_pt(String nama_pt) {
        this.nama_pt = nama_pt;
    }

    public void setNama_transportasi(String nama_transportasi) {
        this.nama_transportasi = nama_transportasi;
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

    public void setNo_refnum(String no_refnum) {
        this.no_refnum = no_refnum;
    }

    public void setNo_registrasi(String no_registrasi) {
        this.no_registrasi = no_registrasi;
    }

    public void setNominal(String nominal) {
        this.nominal = nominal;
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

    public void setPower_conscategory(String power_conscategory) {
        this.power_conscategory = power_conscategory;
    }

    public void setPower_purchase(String power_purchase) {
        this.power_purchase = power_purchase;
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

    public void setProduct_info(String product_info) {
        this.product_info = product_info;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Money setters accept any text, such as "-5" or "abc", because no numeric check happens here.
     * Validation must happen before the value is set.
     */
    public void setRp_admin_bank(String rp_admin_bank) {
        this.rp_admin_bank = rp_admin_bank;
    }

    public void setRp_admin_client(String rp_admin_client) {
        this.rp_admin_client = rp_admin_client;
    }

    public void setRp_admin_tnkb(String rp_admin_tnkb) {
        this.rp_admin_tnkb = rp_admin_tnkb;
    }

    public void setRp_admin_stnk(String rp_admin_stnk) {
        this.rp_admin_stnk = rp_admin_stnk;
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

    public void setRp_denda(String rp_denda) {
        this.rp_denda = rp_denda;
    }

    public void setRp_fee_agent(String rp_fee_agent) {
        this.rp_fee_agent = rp_fee_agent;
    }

    public void setRp_fee_client(String rp_fee_client) {
        this.rp_fee_client = rp_fee_client;
    }

    public void setRp_lain(String rp_lain) {
        this.rp_lain = rp_lain;
    }

    public void setRp_lain1(String rp_lain1) {
        this.rp_lain1 = rp_lain1;
    }

    public void setRp_lain2(String rp_lain2) {
        this.rp_lain2 = rp_lain2;
    }

    public void setRp_lain3(String rp_lain3) {
        this.rp_lain3 = rp_lain3;
    }

    public void setRp_materai(String rp_materai) {
        this.rp_materai = rp_materai;
    }

    public void setRp_nominal_pokok(String rp_nominal_pokok) {
        this.rp_nominal_pokok = rp_nominal_pokok;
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

    public void setRp_sisa_angsuran(String rp_sisa_angsuran) {
        this.rp_sisa_angsuran = rp_sisa_angsuran;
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
     * Sets the total on its own, and no other rp_ field is changed to match it.
     */
    public void setRp_total(String rp_total) {
        this.rp_total = rp_total;
    }

    public void setSisa_tenor(String sisa_tenor) {
        this.sisa_tenor = sisa_tenor;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSt_meter(String st_meter) {
        this.st_meter = st_meter;
    }

    public void setStatus_information(String status_information) {
        this.status_information = status_information;
    }

    public void setStatus_payment(String status_payment) {
        this.status_payment = status_payment;
    }

    public void setStatus_saldo(String status_saldo) {
        this.status_saldo = status_saldo;
    }

    public void setSubscriber_name(String subscriber_name) {
        this.subscriber_name = subscriber_name;
    }

    public void setSubscriber_segmentation(String subscriber_segmentation) {
        this.subscriber_segmentation = subscriber_segmentation;
    }

    public void setTahun_buatan(String tahun_buatan) {
        this.tahun_buatan = tahun_buatan;
    }

    public void setTgl_berangkat(String tgl_berangkat) {
        this.tgl_berangkat = tgl_berangkat;
    }

    public void setTgl_pajak(String tgl_pajak) {
        this.tgl_pajak = tgl_pajak;
    }

    public void setTgl_registrasi(String tgl_registrasi) {
        this.tgl_registrasi = tgl_registrasi;
    }

    public void setTgl_tiba(String tgl_tiba) {
        this.tgl_tiba = tgl_tiba;
    }

    public void setToken_number(String token_number) {
        this.token_number = token_number;
    }

    public void setTujuan_transportasi(String tujuan_transportasi) {
        this.tujuan_transportasi = tujuan_transportasi;
    }

    public void setWarna_kendaraan(String warna_kendaraan) {
        this.warna_kendaraan = warna_kendaraan;
    }

    /**
     * Any date text is accepted, and no format is enforced when it is stored.
     */
    public void setTrans_date_str(String trans_date_str) {
        this.trans_date_str = trans_date_str;
    }

    public void setUpdated_date_str(String updated_date_str) {
        this.updated_date_str = updated_date_str;
    }

    /**
     * Setting null here clears the value, so it serializes and reads back as null.
     */
    public void setUsername(String username) {
        this.username = username;
    }

}
