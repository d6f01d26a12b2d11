/*
 * Three named string codes; compare them with equals, not ==.
 */
package com.alvalix.ppob.core.payment.model;

public class PaymentResponseCode {

    public static final String SUCCESS = "00";
    public static final String PROCESS = "68";
    public static final String FAILED = "99";

}
