/*
 * Gives each payment state an integer code and a display label, and builds statusMap so a code can
 * be turned back into its constant.
 */
package app.payment.status;

import java.util.HashMap;
import java.util.Map;

public enum PaymentStatus {

    DEFAULT_AWAL(0, "..."),
    SEDANG_PROSES(1, "PROSES..."),
    INQUIRY_SUKSES(2, "CEK SUKSES"),
    INQUIRY_GAGAL(-8, "PROSES SELESAI"),
    PAYMENT_SUKSES(3, "BAYAR SUKSES"),
    PAYMENT_GAGAL(-9, "PROSES SELESAI"),
    DIBATALKAN(-1, "DIBATALKAN");

    public int code;
    public String label;

    PaymentStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getCode() {
        return code;
    }

    /**
     * Filled by the static block after all constants exist. The codes are distinct, so each maps
     * to one constant: -8 gives INQUIRY_GAGAL, and a code not in the enum gives null. Labels are
     * shared by -8 and -9, so only the code tells them apart.
     */
    public static Map<Integer, PaymentStatus> statusMap = new HashMap<>();

    static {
        for(PaymentStatus status : values()) {
            statusMap.put(status.getCode(), status);
        }
    }
}
