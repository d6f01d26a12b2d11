/*
 * Fixed set of product types, each pairing a code with a display label, a drawable icon id and
 * four hint strings for the input, operator, nominal and admin fields. A static map from code to
 * constant is built once the constants exist, and fromCode resolves any missing or unknown code,
 * null included, to UNKNOWN. The constants fall into two groups by admin hint string: entries from
 * PULSA to ETOLL share one, and entries from the one after ETOLL through TIKET share another.
 */
package app.melsato.product.type;

import com.alvalix.ppob.R;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

public enum ProductType {

    /**
     * The empty code makes this the fallback target of fromCode; its operator, nominal and admin
     * hints are empty strings and its label is "(NEW PRODUCT)".
     */
    UNKNOWN("", "(NEW PRODUCT)", R.drawable.ic_producttype_update, "Masukkan nomor id", "", "", ""),
    /**
     * From here through ETOLL every entry shares one admin hint, and all but the bank transfer
     * entry also share one nominal hint, while the input and operator hints vary per entry.
     */
    PULSA("PULSA", "PULSA", R.drawable.ic_producttype_pulsa, "Masukkan nomor HP", "Pilih operator", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    TELP("TELP", "PAKET TELP", R.drawable.ic_producttype_telp, "Masukkan nomor HP", "Pilih operator", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    SMS("SMS", "PAKET SMS", R.drawable.ic_producttype_sms, "Masukkan nomor HP", "Pilih operator", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    DATA("DATA", "PAKET DATA", R.drawable.ic_producttype_data, "Masukkan nomor HP", "Pilih operator", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    GAME("GAME", "VOUCHER GAME", R.drawable.ic_producttype_game, "Masukkan nomor id", "Pilih jenis game", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    GOJEK("GOJEK", "GOJEK", R.drawable.ic_producttype_gojek, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    GRAB("GRAB", "GRAB", R.drawable.ic_producttype_grab, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    OVO("OVO", "OVO", R.drawable.ic_producttype_ovo, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    DANA("DANA", "DANA", R.drawable.ic_producttype_dana, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    LINKAJA("LINKAJA", "LINKAJA", R.drawable.ic_producttype_linkaja, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    SHOPEE("SHOPEE", "SHOPEE", R.drawable.ic_producttype_shopee, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    BUKALAPAK("BUKALAPAK", "BUKALAPAK", R.drawable.ic_producttype_bukalapak, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    ISAKU("ISAKU", "I-SAKU", R.drawable.ic_producttype_isaku, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    KASPRO("KASPRO", "KASPRO", R.drawable.ic_producttype_kaspro, "Masukkan nomor HP", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    MAXIM("MAXIM", "MAXIM", R.drawable.ic_producttype_maxim, "Masukkan nomor id", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    /**
     * The only entry in the first group with its own nominal hint.
     */
    BANKTRANSFER("BANKTRANSFER", "TRANSFER BANK", R.drawable.ic_producttype_banktransfer, "Masukkan rekening tujuan", "Pilih nama bank", "Pilih nominal transfer", "Harga jual ke pelanggan ( boleh kosong )"),
    ETOLL("ETOLL", "ETOLL", R.drawable.ic_producttype_etoll, "Masukkan nomor id", "Pilih nama produk", "Pilih nominal harga", "Harga jual ke pelanggan ( boleh kosong )"),
    /**
     * From here to the end every entry shares a second admin hint string; this entry and the TV
     * entry share one nominal hint, and the rest share another.
     */
    PLN("PLN", "PLN", R.drawable.ic_producttype_pln, "Masukkan id pelanggan", "Pilih jenis tagihan", "Nominal/ tagihan", "Rp admin loket ( boleh kosong )"),
    PDAM("PDAM", "PDAM", R.drawable.ic_producttype_pdam, "Masukkan customer id", "Pilih lokasi pdam", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    TELKOM("TELKOM", "TELKOM", R.drawable.ic_producttype_telkom, "Masukkan id pelanggan", "Pilih jenis tagihan", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    TELCO("TELCO", "TELCO/ PULSA LANGGANAN", R.drawable.ic_producttype_telco, "Masukkan nomor HP", "Pilih jenis tagihan", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    BPJS("BPJS", "BPJS", R.drawable.ic_producttype_bpjs, "Masukkan No Registrasi", "Pilih jenis tagihan", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    FINANCE("FINANCE", "FINANCE", R.drawable.ic_producttype_finance, "Masukkan customer id", "Pilih jenis tagihan", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    WIFI("WIFI", "INTERNET WIFI", R.drawable.ic_producttype_wifi, "Masukkan nomor id", "Pilih jenis tagihan", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    TV("TV", "TV LANGGANAN", R.drawable.ic_producttype_tv, "Masukkan id pelanggan", "Pilih jenis tagihan", "Nominal/ tagihan", "Rp admin loket ( boleh kosong )"),
    GAS("GAS", "GAS", R.drawable.ic_producttype_gas, "Masukkan customer id", "Pilih jenis tagihan", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    PGN("PGN", "PGN", R.drawable.ic_producttype_pgn, "Masukkan customer id", "Pilih jenis tagihan", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    PAJAK("PAJAK", "PAJAK/ PBB", R.drawable.ic_producttype_pajak, "Masukkan id pelanggan", "Pilih jenis tagihan", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    ESAMSAT("ESAMSAT", "E-SAMSAT/ PKB", R.drawable.ic_producttype_esamsat, "Masukkan customer id", "Pilih lokasi samsat", "Cek tagihan", "Rp admin loket ( boleh kosong )"),
    TIKET("TIKET", "TIKET", R.drawable.ic_producttype_tiket, "Masukkan nomor id", "Pilih lokasi tiket", "Cek tagihan", "Rp admin loket ( boleh kosong )");

    /**
     * Filled by the static block below; because enum constants are built before other static
     * initialisers run, values() already holds every constant there. Each code is distinct, so no
     * entry overwrites another.
     */
    public static Map<String, ProductType> BY_CODE = new HashMap<>();

    static {
        ProductType[] items = ProductType.values();
        for (ProductType item : items) {
            BY_CODE.put(item.getCode(), item);
        }
    }

    // Falls back to UNKNOWN for codes that are not listed
    public static ProductType fromCode(String code) {
        // HashMap.get accepts null and returns null for any code not stored, so both cases reach
        // the fallback; lookup is exact and case-sensitive, so "pulsa" gives UNKNOWN.
        ProductType item = BY_CODE.get(code);
        return item == null ? BY_CODE.get("") : item;
    }

    @Getter
    public String code;

    @Getter
    public String label;

    /**
     * Android drawable resource id, fixed when the app is built, not a loaded image.
     */
    @Getter
    public int iconRes;

    @Getter
    public String inputHint;

    @Getter
    public String operatorHint;

    @Getter
    public String nominalHint;

    @Getter
    public String adminHint;

    /**
     * The arguments map in order to code, label and icon, then the input, operator, nominal and
     * admin hints, matching each constant's argument list.
     */
    ProductType(String code, String label, int iconRes, String inputHint, String operatorHint, String nominalHint, String adminHint) {
        this.code = code;
        this.label = label;
        this.iconRes = iconRes;
        this.inputHint = inputHint;
        this.operatorHint = operatorHint;
        this.nominalHint = nominalHint;
        this.adminHint = adminHint;
    }

}
