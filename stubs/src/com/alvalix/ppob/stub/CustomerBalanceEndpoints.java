/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * CustomerBalanceEndpoints: the balances an agent keeps for its customers (app.balances.BalanceApi), one CustomerLedger
 * per customer of the agent:
 *   GET list_saldo_detail_customer_droid.json ?customer_id&date_str(ddMMyyyy)&username
 *       -> List<DataSaldoCustomerDroid>: an opening row (category 0, type 0, the balance before the day), then the
 *          day's entries ascending, each with deposit/hutang after it; the last row is the final balance.
 *   POST do_execute_saldo_customer_droid.json ?username, body DataSaldoCustomerDetailDroid (token)
 *       -> ResponseMessage; posts one entry of type 30/40/50/60 (the rules in CustomerLedger), dated trans_date_str.
 *   GET list_saldo_akhir_customer_droid_jon.json ?username
 *       -> String: a JSON array of strings, each a JSON object {customer_id, customer_name, nomor_info, deposit,
 *          hutang, trans_date_str} of one customer after its latest entry.
 * Amounts dot-grouped, zero exactly "0"; dates dd-MM-yyyy, times HH:mm:ss.
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

public final class CustomerBalanceEndpoints {

    private static final DateTimeFormatter SENT_DATE = DateTimeFormatter.ofPattern("ddMMyyyy");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    private CustomerBalanceEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "list_saldo_detail_customer_droid.json", CustomerBalanceEndpoints::detail);
        server.tokenRoute("POST", "do_execute_saldo_customer_droid.json", CustomerBalanceEndpoints::execute);
        server.route("GET", "list_saldo_akhir_customer_droid_jon.json", CustomerBalanceEndpoints::saldoAkhir);
    }

    /** Why this customer may not be deleted (it still holds deposit or hutang), or null. */
    public static String deleteRefusal(Agent agent, int customerId) {
        long net = CustomerLedger.of(agent, customerId).netAt(LocalDateTime.MAX);
        if (net == 0) {
            return null;
        }
        return "Pelanggan masih memiliki saldo " + (net > 0 ? "deposit" : "hutang") + " Rp" + Money.format(Math.abs(net))
                + ",-";
    }

    private static JsonObject row(int categoryId, int typeId, String transInfo, long debet, long kredit, long net,
            LocalDateTime time, String information) {
        JsonObject row = new JsonObject();
        row.addProperty("category_id", categoryId);
        row.addProperty("debet", Money.format(debet));
        row.addProperty("deposit", Money.format(Math.max(net, 0)));
        row.addProperty("hutang", Money.format(Math.max(-net, 0)));
        row.addProperty("information", information);
        row.addProperty("kredit", Money.format(kredit));
        row.addProperty("trans_date_str", time.format(DATE));
        row.addProperty("trans_info", transInfo);
        row.addProperty("type_id", typeId);
        row.addProperty("updated_date_str", time.format(TIME));
        return row;
    }

    static JsonObject detail(Request request) {
        Integer customerId = customerId(request.agent, request.param("customer_id"));
        if (customerId == null) {
            return StubServer.fail("01", "Pelanggan tidak ditemukan");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(request.param("date_str", ""), SENT_DATE);
        } catch (DateTimeParseException e) {
            return StubServer.fail("01", "Tanggal tidak valid");
        }
        CustomerLedger ledger = CustomerLedger.of(request.agent, customerId);
        JsonArray rows = new JsonArray();
        rows.add(row(0, 0, "SALDO AWAL", 0, 0, ledger.netAt(day.atStartOfDay().minusNanos(1)), day.atStartOfDay(),
                "Saldo awal hari"));
        for (CustomerLedger.Entry e : ledger.entriesOn(day)) {
            int category = CustomerLedger.category(e.typeId);
            rows.add(row(category, e.typeId, CustomerLedger.label(e.typeId), category == 2 ? e.amount : 0,
                    category == 1 ? e.amount : 0, e.net, e.time, e.information));
        }
        return StubServer.ok(rows);
    }

    static JsonObject execute(Request request) {
        JsonObject body = request.json();
        if (body == null || !body.has("customer_id") || !body.has("type_id") || !body.has("nominal")) {
            return StubServer.fail("01", "Data mutasi tidak lengkap");
        }
        Integer customerId = customerId(request.agent, body.get("customer_id").getAsString());
        if (customerId == null) {
            return StubServer.fail("01", "Pelanggan tidak ditemukan");
        }
        int typeId = body.get("type_id").getAsInt();
        if (CustomerLedger.label(typeId) == null || typeId < 30) {
            return StubServer.fail("01", "Jenis mutasi tidak dikenal");
        }
        long amount = body.get("nominal").getAsBigDecimal().longValue();
        String information = body.has("information") ? body.get("information").getAsString() : "";
        if (amount <= 0 || information.isBlank()) {
            return StubServer.fail("01", "Nominal dan keterangan harus di isi");
        }
        LocalDateTime time;
        try {
            time = LocalDate.parse(body.get("trans_date_str").getAsString(), SENT_DATE).atTime(LocalTime.now());
        } catch (RuntimeException e) {
            return StubServer.fail("01", "Tanggal tidak valid");
        }
        CustomerLedger ledger = CustomerLedger.of(request.agent, customerId);
        String refusal = ledger.refusal(time, typeId, amount);
        if (refusal != null) {
            return StubServer.fail("02", refusal);
        }
        ledger.post(time, typeId, amount, information);
        return StubServer.okMessage(CustomerLedger.label(typeId) + " Rp" + Money.format(amount) + ",- berhasil");
    }

    static JsonObject saldoAkhir(Request request) {
        JsonArray list = new JsonArray();
        for (Customer customer : customers(request.agent)) {
            CustomerLedger.Entry last = CustomerLedger.of(request.agent, customer.customerId).last();
            long net = last == null ? 0 : last.net;
            JsonObject item = new JsonObject();
            item.addProperty("customer_id", String.valueOf(customer.customerId));
            item.addProperty("customer_name", customer.customerName);
            item.addProperty("nomor_info", customer.nomorInfo);
            item.addProperty("deposit", Money.format(Math.max(net, 0)));
            item.addProperty("hutang", Money.format(Math.max(-net, 0)));
            item.addProperty("trans_date_str", last == null ? "" : last.time.format(DATE));
            list.add(item.toString());
        }
        return StubServer.ok(list.toString());
    }

    /** The id when it names one of the agent's customers, else null. */
    private static Integer customerId(Agent agent, String id) {
        for (Customer customer : customers(agent)) {
            if (String.valueOf(customer.customerId).equals(id)) {
                return customer.customerId;
            }
        }
        return null;
    }

    private static List<Customer> customers(Agent agent) {
        return agent.customers;
    }
}
