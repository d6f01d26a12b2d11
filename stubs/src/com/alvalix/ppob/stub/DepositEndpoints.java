/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * DepositEndpoints: the deposit bank accounts and the agent's deposit tickets (BankActivity, TiketDepositActivity).
 *   GET agent_bank_droid.json (BankApi.getBanks: query username) -> List<DataBank>, data.json "banks".
 *   GET list_saldo_order_droid.json (SaldoApi.getSaldoOrder: query date_from, date_to "ddMMyyyy", username)
 *        -> List<DataSaldoClientOrderDroid>: the agent's tickets registered in the range, ascending.
 *   POST do_saldo_order_droid.json (SaldoApi.postSaldoOrder, token: query bank_code, amount as typed, username)
 *        -> response_data String, the amount to transfer dot-grouped. Refused ("13") under 20.000, over the agent's
 *           deposit_maximum or not a number; an unknown bank "14"; an inactive bank "15" with its status_message.
 * A ticket stays VERIFIKASI: approval (a kredit on the ledger) is the admin's, not the app's, so the ledger is
 * not touched here.
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

public final class DepositEndpoints {

    static final long MINIMUM_DEPOSIT = 20000;

    /** One deposit ticket of an agent (Agent.depositTickets). */
    public static final class Ticket {
        public final String orderNo;
        public final LocalDateTime registered;
        public final BankInfo bank;
        public final long amount;
        public String approvalView = "VERIFIKASI";

        Ticket(String orderNo, LocalDateTime registered, BankInfo bank, long amount) {
            this.orderNo = orderNo;
            this.registered = registered;
            this.bank = bank;
            this.amount = amount;
        }
    }

    private DepositEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "agent_bank_droid.json", r -> StubServer.ok(r.data.banks));
        server.route("GET", "list_saldo_order_droid.json", DepositEndpoints::list);
        server.tokenRoute("POST", "do_saldo_order_droid.json", DepositEndpoints::order);
    }

    static JsonObject list(Request request) {
        LocalDate from = BalanceEndpoints.date(request, "date_from");
        LocalDate to = BalanceEndpoints.date(request, "date_to");
        if (from == null || to == null) {
            return BalanceEndpoints.badDate();
        }
        JsonArray rows = new JsonArray();
        for (Ticket ticket : request.agent.depositTickets) {
            LocalDate day = ticket.registered.toLocalDate();
            if (day.isBefore(from) || day.isAfter(to)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("trans_date_str", ticket.registered.format(BalanceEndpoints.SHOWN_DATE));
            row.addProperty("order_no_str", ticket.orderNo);
            row.addProperty("client_code", request.agent.client.clientCode);
            row.addProperty("register_date_str", ticket.registered.format(BalanceEndpoints.SHOWN_DATE_TIME));
            row.addProperty("amount_order", Money.format(ticket.amount));
            row.addProperty("bank_name", ticket.bank.bankName);
            row.addProperty("bank_info", ticket.bank.rekNo + " a/n " + ticket.bank.rekName);
            row.addProperty("information", "Transfer sebelum jam 21:00 WIB");
            row.addProperty("register_by", request.agent.username);
            row.addProperty("approval_by", "");
            row.addProperty("approval_view", ticket.approvalView);
            row.addProperty("amount_approved", "0");
            row.addProperty("approval_date_str", "");
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    static JsonObject order(Request request) {
        BankInfo bank = null;
        for (BankInfo b : request.data.banks) {
            if (b.bankCode.equals(request.param("bank_code"))) {
                bank = b;
            }
        }
        if (bank == null) {
            return StubServer.fail("14", "Bank tujuan tidak terdaftar");
        }
        if (bank.active != 1) {
            return StubServer.fail("15", bank.statusMessage);
        }
        long amount;
        try {
            amount = Money.parse(request.param("amount"));
        } catch (NumberFormatException e) {
            return StubServer.fail("13", "Nominal deposit tidak valid");
        }
        Agent agent = request.agent;
        if (amount < MINIMUM_DEPOSIT) {
            return StubServer.fail("13", "Minimal deposit Rp" + Money.format(MINIMUM_DEPOSIT));
        }
        if (amount > agent.depositMaximum) {
            return StubServer.fail("13", "Maksimal deposit Rp" + Money.format(agent.depositMaximum));
        }
        LocalDateTime now = LocalDateTime.now();
        String orderNo = "TD" + now.format(BalanceEndpoints.SERVER_DATE) + String.format("%03d", agent.depositTickets.size() + 1);
        agent.depositTickets.add(new Ticket(orderNo, now, bank, amount));
        return StubServer.ok("Tiket deposit " + orderNo + " dibuat", Money.format(amount));
    }
}
