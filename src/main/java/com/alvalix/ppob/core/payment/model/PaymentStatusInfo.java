/*
 * Names six status strings whose values equal their own constant names; compare them with equals
 * because they are plain strings.
 */
package com.alvalix.ppob.core.payment.model;

public final class PaymentStatusInfo {

    public static final String PROSES = "PROSES";
    public static final String DEBET = "DEBET";
    public static final String SUKSES = "SUKSES";
    public static final String GAGAL = "GAGAL";
    public static final String REFUND = "REFUND";
    public static final String SUSPECT = "SUSPECT";

}
