/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * ReportEndpoints: the agent's transaction report and daily recap (TRXPaymentReportActivity, TRXPaymentRekapActivity),
 * computed from the transactions PaymentEndpoints recorded (Agent.transactions).
 *   GET list_trx_payment_droid_json.json (PaymentApi.paymentList: query date_from, date_to "ddMMyyyy", username)
 *        -> String: a JSON array of strings, each a JSON object with TRXPaymentReport's field names: the
 *           transactions made in the range, newest first; amounts dot-grouped as the server answers them.
 *   GET list_trx_payment_rekap_droid_json.json (PaymentApi.paymentRekap: same query)
 *        -> String: a JSON array of strings, each a JSON object {tanggal "dd-MM-yyyy", total (count), total_rp_jual
 *           (sum of price_client), total_rp_debet (sum of hpp_client, the ledger's debit), total_rp_cashback_client
 *           (sum of rp_fee_client), total_rp_margin (jual - debet)}: one per day of the range that has transactions,
 *           ascending.
 * A date that is not "ddMMyyyy" -> "12"; date_from after date_to -> "13".
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ReportEndpoints {

    private ReportEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "list_trx_payment_droid_json.json", ReportEndpoints::list);
        server.route("GET", "list_trx_payment_rekap_droid_json.json", ReportEndpoints::rekap);
    }

    /** The agent's transactions made from date_from to date_to (oldest first), or null when the range is bad. */
    static List<Transaction> inRange(Request request) {
        LocalDate from = BalanceEndpoints.date(request, "date_from");
        LocalDate to = BalanceEndpoints.date(request, "date_to");
        if (from == null || to == null || from.isAfter(to)) {
            return null;
        }
        List<Transaction> found = new ArrayList<>();
        for (Transaction trx : request.agent.transactions) {
            LocalDate day = trx.time.toLocalDate();
            if (!day.isBefore(from) && !day.isAfter(to)) {
                found.add(trx);
            }
        }
        return found;
    }

    static JsonObject badRange(Request request) {
        if (BalanceEndpoints.date(request, "date_from") == null || BalanceEndpoints.date(request, "date_to") == null) {
            return BalanceEndpoints.badDate();
        }
        return StubServer.fail("13", "Tanggal awal melewati tanggal akhir");
    }

    static boolean isAmount(String field) {
        return field.startsWith("rp_") || field.equals("hpp_client") || field.equals("price_client") || field.equals("nominal");
    }

    static JsonObject list(Request request) {
        List<Transaction> found = inRange(request);
        if (found == null) {
            return badRange(request);
        }
        JsonArray list = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            JsonObject item = new JsonObject();
            for (Map.Entry<String, String> field : found.get(i).report.entrySet()) {
                item.addProperty(field.getKey(), isAmount(field.getKey()) ? Money.format(Money.parse(field.getValue())) : field.getValue());
            }
            list.add(item.toString());
        }
        return StubServer.ok(list.toString());
    }

    static JsonObject rekap(Request request) {
        List<Transaction> found = inRange(request);
        if (found == null) {
            return badRange(request);
        }
        // day -> {count, jual, debet, cashback}
        Map<LocalDate, long[]> days = new TreeMap<>();
        for (Transaction trx : found) {
            long[] sums = days.computeIfAbsent(trx.time.toLocalDate(), d -> new long[4]);
            sums[0]++;
            sums[1] += Money.parse(trx.get("price_client"));
            sums[2] += Money.parse(trx.get("hpp_client"));
            sums[3] += Money.parse(trx.get("rp_fee_client"));
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<LocalDate, long[]> day : days.entrySet()) {
            long[] sums = day.getValue();
            JsonObject item = new JsonObject();
            item.addProperty("tanggal", day.getKey().format(BalanceEndpoints.SHOWN_DATE));
            item.addProperty("total", String.valueOf(sums[0]));
            item.addProperty("total_rp_jual", Money.format(sums[1]));
            item.addProperty("total_rp_debet", Money.format(sums[2]));
            item.addProperty("total_rp_cashback_client", Money.format(sums[3]));
            item.addProperty("total_rp_margin", Money.format(sums[1] - sums[2]));
            list.add(item.toString());
        }
        return StubServer.ok(list.toString());
    }
}
