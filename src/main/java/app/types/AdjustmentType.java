/*
 * Lists adjustment kinds with integer codes and indexes them in byCode for reverse lookup. For
 * example, byCode.get(2) yields PENGURANGAN, and a code not in the list yields null.
 */
package app.types;

import java.util.HashMap;
import java.util.Map;

public enum AdjustmentType {
    UNKNOWN(0, "-"),
    PENAMBAHAN(1, "PENAMBAHAN"),
    PENGURANGAN(2, "PENGURANGAN");

    public int code;
    public static Map<Integer, AdjustmentType> byCode;

    static {
        byCode = new HashMap<>();
        for (AdjustmentType type : AdjustmentType.values()) {
            byCode.put(type.getCode(), type);
        }
    }

    AdjustmentType(int code, String label) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
