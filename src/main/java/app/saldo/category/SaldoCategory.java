/*
 * Maps integer category codes to constants and builds codeMap from code to constant once, when the
 * class loads; codes 0, 1 and 2 are distinct, so no entry overwrites another.
 */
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
        for (SaldoCategory category : values()) {
            codeMap.put(category.getCode(), category);
        }
    }

    SaldoCategory(int code, String label) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
