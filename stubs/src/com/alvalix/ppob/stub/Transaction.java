/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Transaction: one payment or purchase the stub carried out for an agent (Agent.transactions, oldest first), recorded
 * by PaymentEndpoints for the report screens. report holds it under the field names of the app's
 * com.alvalix.ppob.core.payment.model.TRXPaymentReport (price_code "PASKA" for a bill,
 * else the price's code; product_*, hpp_client, status_payment always set; amounts plain digits); time is when it
 * was made (trans_date_str shows it as "dd-MM-yyyy HH:mm:ss").
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Transaction {

    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    public final LocalDateTime time;
    public final Map<String, String> report = new LinkedHashMap<>();

    public Transaction(LocalDateTime time) {
        this.time = time;
        report.put("trans_date_str", time.format(DATE_TIME));
        report.put("updated_date_str", time.format(DATE_TIME));
    }

    public String get(String field) {
        return report.get(field);
    }

    public Transaction put(String field, Object value) {
        report.put(field, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** The TRXPaymentReport object (every value a string). */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> field : report.entrySet()) {
            json.addProperty(field.getKey(), field.getValue());
        }
        return json;
    }
}
