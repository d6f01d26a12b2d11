/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Agent: one agent (user of the app) as data.json "agents" holds it, plus its live state. Its
 * per-agent state (customers, recorded transactions, deposit tickets, ...) is a field read from data.json, or a
 * transient one built at load (StubData.load) or on first use.
 */
package com.alvalix.ppob.stub;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Agent {

    public String username;
    public String password;
    public ClientInfo client;
    public long depositMaximum;
    /** The stored biometric login array, e.g. {b64(encrypted password), b64(iv)}; empty when off. */
    public List<String> biometricAuth = new ArrayList<>();
    /** data.json "ledger_opening": the entries the ledger starts with. */
    public List<Opening> ledgerOpening = new ArrayList<>();
    /** data.json "collectors": the agent's collector groups (bravolio) and their customers. */
    public List<CollectorInfo> collectors = new ArrayList<>();

    /** data.json "customers": the agent's customers (CustomerEndpoints). */
    public List<Customer> customers = new ArrayList<>();
    /** data.json "customer_ledger_opening": the entries its customers' ledgers start with (CustomerLedger). */
    public List<CustomerLedger.Opening> customerLedgerOpening = new ArrayList<>();
    /** The balance it keeps for each of its customers, by customer_id (CustomerLedger). */
    public transient Map<Integer, CustomerLedger> customerLedgers = new HashMap<>();

    /** The agent's ledger: post every debit and credit here; the saldo is computed from it. */
    public transient Ledger ledger = new Ledger();
    /** Bills this agent checked (do_inquiry_droid.json) and has not paid yet, by inquiry_id. */
    public transient Map<String, PaymentEndpoints.Inquiry> inquiries = new LinkedHashMap<>();
    /** The agent's payments and purchases, oldest first, as the report screens read them (Transaction). */
    public transient List<Transaction> transactions = new ArrayList<>();

    /** The agent's deposit tickets, ascending (DepositEndpoints). */
    public transient List<DepositEndpoints.Ticket> depositTickets = new ArrayList<>();

    /** One starting ledger entry: dated days_ago days before today at time (HH:mm:ss). */
    public static final class Opening {
        public int daysAgo;
        public String time;
        public int categoryId;
        public long amount;
        public String transInfo;
        public String information;
    }

    void init() {
        ledger = new Ledger();
        for (Opening o : ledgerOpening) {
            ledger.post(LocalDate.now().minusDays(o.daysAgo).atTime(LocalTime.parse(o.time)),
                    o.categoryId, o.amount, o.transInfo, o.information);
        }
        if (collectors == null) {
            collectors = new ArrayList<>();
        }
        if (biometricAuth == null) {
            biometricAuth = new ArrayList<>();
        }
        if (customers == null) {
            customers = new ArrayList<>();
        }
        inquiries = new LinkedHashMap<>();
        transactions = new ArrayList<>();
        customerLedgers = CustomerLedger.open(customerLedgerOpening == null ? new ArrayList<>() : customerLedgerOpening);
    }

    public Customer customer(int customerId) {
        for (Customer customer : customers) {
            if (customer.customerId == customerId) {
                return customer;
            }
        }
        return null;
    }
}
