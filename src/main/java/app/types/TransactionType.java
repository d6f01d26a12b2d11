/*
 * Lists transaction kinds, each with a numeric code and a display label, and maps codes back to
 * constants through byCode.
 */
package app.types;

import java.util.HashMap;
import java.util.Map;

public enum TransactionType {
    UNKNOWN(0, "-"),
    TRANSAKSI(2, "TRANSAKSI"),
    AUTOPOTONGDEPOSIT(5, "AUTO POTONG DEPOSIT"),
    AUTOPOTONGHUTANG(6, "AUTO POTONG HUTANG"),
    SETORTUNAI(10, "SETOR TUNAI"),
    SETORBANK(20, "SETOR BANK"),
    TAMBAHDEPOSIT(30, "TAMBAH DEPOSIT"),
    TAMBAHHUTANG(40, "TAMBAH HUTANG"),
    POTONGDEPOSIT(50, "POTONG DEPOSIT"),
    POTONGHUTANG(60, "POTONG HUTANG");

    public int code;
    public String label;
    public static Map<Integer, TransactionType> byCode;

    static {
        byCode = new HashMap<>();
        for (TransactionType type : TransactionType.values()) {
            byCode.put(type.getCode(), type);
        }
    }

    TransactionType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
