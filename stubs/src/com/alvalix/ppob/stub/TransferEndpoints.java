/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * TransferEndpoints: saldo transfers between agents (TransferSaldoActivity, through the app's @Url services
 * SaldoMutasiService and SaldoUrlPostService; the paths are named like the other saldo paths).
 *   GET list_saldo_mutasi_droid.json (SaldoApi.getMutasi: query date_from, date_to "ddMMyyyy", username)
 *        -> List<DataSaldoClientMutasiDroid>: the transfers the agent sent or received in the range, ascending,
 *           is_sender telling which.
 *   POST do_saldo_mutasi_droid.json (SaldoApi.postUrl, token: query client_code_receiver, amount as typed, username)
 *        -> ResponseMessage. Posts a debet of amount + data.json transfer_admin_charge to the sender's ledger and
 *           a kredit of amount to the receiver's; the transfer is approved at once.
 *           Refused: an unknown receiver code or the agent's own "14", an amount that is not a positive number "13",
 *           amount + admin charge over the sender's saldo "51".
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

public final class TransferEndpoints {

    /** One transfer between two agents (StubData.transfers). */
    public static final class Transfer {
        public final String transId;
        public final LocalDateTime time;
        public final Agent sender;
        public final Agent receiver;
        public final long amount;
        public final long adminCharge;

        Transfer(String transId, LocalDateTime time, Agent sender, Agent receiver, long amount, long adminCharge) {
            this.transId = transId;
            this.time = time;
            this.sender = sender;
            this.receiver = receiver;
            this.amount = amount;
            this.adminCharge = adminCharge;
        }
    }

    private TransferEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "list_saldo_mutasi_droid.json", TransferEndpoints::list);
        server.tokenRoute("POST", "do_saldo_mutasi_droid.json", TransferEndpoints::transfer);
    }

    static JsonObject list(Request request) {
        LocalDate from = BalanceEndpoints.date(request, "date_from");
        LocalDate to = BalanceEndpoints.date(request, "date_to");
        if (from == null || to == null) {
            return BalanceEndpoints.badDate();
        }
        JsonArray rows = new JsonArray();
        for (Transfer t : request.data.transfers) {
            LocalDate day = t.time.toLocalDate();
            boolean isSender = t.sender == request.agent;
            if ((!isSender && t.receiver != request.agent) || day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("trans_date_str", t.time.format(BalanceEndpoints.SHOWN_DATE_TIME));
            row.addProperty("trans_id", t.transId);
            row.addProperty("is_sender", isSender);
            row.addProperty("admin_charge", Money.format(isSender ? t.adminCharge : 0));
            row.addProperty("client_code_sender", t.sender.client.clientCode);
            row.addProperty("client_name_sender", t.sender.client.clientName);
            row.addProperty("client_code_receiver", t.receiver.client.clientCode);
            row.addProperty("client_name_receiver", t.receiver.client.clientName);
            row.addProperty("amount_mutasi", Money.format(t.amount));
            row.addProperty("approval_by", "SYSTEM");
            row.addProperty("approval_view", "DISETUJUI");
            row.addProperty("approval_date_str", t.time.format(BalanceEndpoints.SHOWN_DATE_TIME));
            row.addProperty("information", "Transfer saldo " + t.transId);
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    static JsonObject transfer(Request request) {
        String code = request.param("client_code_receiver", "");
        Agent receiver = null;
        for (Agent a : request.data.agents) {
            if (a.client.clientCode.equals(code)) {
                receiver = a;
            }
        }
        Agent sender = request.agent;
        if (receiver == null || receiver == sender) {
            return StubServer.fail("14", "Kode HP penerima " + code + " tidak terdaftar");
        }
        long amount;
        try {
            amount = Money.parse(request.param("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return StubServer.fail("13", "Nominal transfer tidak valid");
        }
        long admin = request.data.transferAdminCharge;
        if (amount + admin > sender.ledger.saldo()) {
            return StubServer.fail("51", "Saldo tidak mencukupi untuk transfer Rp" + Money.format(amount)
                    + " + admin Rp" + Money.format(admin));
        }
        LocalDateTime now = LocalDateTime.now();
        String transId = "TS" + now.format(BalanceEndpoints.SERVER_DATE) + String.format("%03d", request.data.transfers.size() + 1);
        sender.ledger.post(now, LedgerEntry.DEBET, amount + admin, "TRANSFER SALDO KE " + receiver.client.clientCode,
                transId + " Rp" + Money.format(amount) + " + admin Rp" + Money.format(admin));
        receiver.ledger.post(now, LedgerEntry.KREDIT, amount, "TRANSFER SALDO DARI " + sender.client.clientCode, transId);
        request.data.transfers.add(new Transfer(transId, now, sender, receiver, amount, admin));
        return StubServer.okMessage("Transfer saldo Rp" + Money.format(amount) + " ke " + receiver.client.clientCode + " ("
                + receiver.client.clientName + ") berhasil, admin Rp" + Money.format(admin));
    }
}
