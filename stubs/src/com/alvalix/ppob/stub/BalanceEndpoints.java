/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * BalanceEndpoints: the agent's balance history (MutasiSaldoActivity), computed from the agent's Ledger so that it
 * agrees with saldo_akhir_client_droid.json.
 *   GET list_saldo_detail_droid.json (SaldoApi.getSaldoDetail: query date_str "ddMMyyyy", username)
 *        -> List<DataSaldoClientDroid>: the day's entries, ascending, each with the saldo after it; without credit
 *           quota = hutang = "0" and deposit = saldo.
 *   GET saldo_rekap_client_droid.json (SaldoApi.getRekap: query date_str, username)
 *        -> DataSaldoClientRekapDroid: saldo_awal = saldo before the day, penambahan / pengurangan = the day's
 *           kredit / debet, saldo_akhir = saldo after the day, selisih = awal + penambahan - pengurangan - akhir.
 * A date_str that is not "ddMMyyyy" -> "12".
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public final class BalanceEndpoints {

    /** The app's server dates (StringUtils.toServerDate). */
    static final DateTimeFormatter SERVER_DATE = DateTimeFormatter.ofPattern("ddMMyyyy");
    /** Dates as the screens show them. */
    static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SHOWN_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter SHOWN_DATE_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    private BalanceEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "list_saldo_detail_droid.json", BalanceEndpoints::detail);
        server.route("GET", "saldo_rekap_client_droid.json", BalanceEndpoints::rekap);
    }

    /** A "ddMMyyyy" query parameter, or null when missing or malformed. */
    static LocalDate date(Request request, String name) {
        try {
            return LocalDate.parse(request.param(name, ""), SERVER_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static JsonObject badDate() {
        return StubServer.fail("12", "Format tanggal tidak valid");
    }

    static JsonObject detail(Request request) {
        LocalDate day = date(request, "date_str");
        if (day == null) {
            return badDate();
        }
        JsonArray rows = new JsonArray();
        for (LedgerEntry e : request.agent.ledger.entriesOn(day)) {
            JsonObject row = new JsonObject();
            row.addProperty("trans_date_str", e.time.format(SHOWN_DATE));
            row.addProperty("quota", "0");
            row.addProperty("trans_info", e.transInfo);
            row.addProperty("deposit", Money.format(e.saldo()));
            row.addProperty("debet", Money.format(e.debet));
            row.addProperty("kredit", Money.format(e.kredit));
            row.addProperty("hutang", "0");
            row.addProperty("saldo", Money.format(e.saldo()));
            row.addProperty("information", e.information);
            row.addProperty("category_id", e.categoryId);
            row.addProperty("updated_date_str", e.time.format(SHOWN_TIME));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    static JsonObject rekap(Request request) {
        LocalDate day = date(request, "date_str");
        if (day == null) {
            return badDate();
        }
        Ledger ledger = request.agent.ledger;
        long awal = ledger.saldoBefore(day);
        long penambahan = ledger.totalKredit(day);
        long pengurangan = ledger.totalDebet(day);
        long akhir = ledger.saldoAfter(day);
        JsonObject rekap = new JsonObject();
        rekap.addProperty("saldo_awal", Money.format(awal));
        rekap.addProperty("penambahan", Money.format(penambahan));
        rekap.addProperty("pengurangan", Money.format(pengurangan));
        rekap.addProperty("saldo_akhir", Money.format(akhir));
        rekap.addProperty("selisih", Money.format(awal + penambahan - pengurangan - akhir));
        return StubServer.ok(rekap);
    }
}
