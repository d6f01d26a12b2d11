package app.saldo.category;

import java.util.HashMap;
import java.util.Map;

public enum SaldoCategory {

    UNKNOWN(0, "-"),
    PENAMBAHAN(1, "PENAMBAHAN"),
    PENGURANGAN(2, "PENGURANGAN");

    public int code;
    public static Map<Integer, SaldoCategory> codeMap;
    static {
        codeMap = new HashMap<Integer, SaldoCategory>();
        for (SaldoCategory promo : values()) {
            codeMap.put(promo.getCode(), promo);
        }
    }

    SaldoCategory(int code, String str) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
