/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * CustomerLedger: the balance an agent keeps for one of its customers (saldo customer), separate from the agent's own
 * ledger. It holds a signed net N = deposit - hutang; after each entry
 * deposit = max(N,0) and hutang = max(-N,0), so one of them is always 0. Types as the app's app.types.TransactionType:
 *   10 SETOR TUNAI, 20 SETOR BANK, 30 TAMBAH DEPOSIT (category 1): N += x
 *   40 TAMBAH HUTANG (category 1): N -= x
 *   50 POTONG DEPOSIT (category 2): N -= x, refused when x > deposit
 *   60 POTONG HUTANG (category 2): N += x, refused when x > hutang
 * Each agent's customers start with the entries of data.json "customer_ledger_opening" (per agent, by customer_id);
 * a deleted customer's ledger goes with it (CustomerEndpoints), so a new customer given its id starts empty.
 */
package com.alvalix.ppob.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CustomerLedger {

    /** One starting entry: customer customer_id, dated days_ago days before today at time (HH:mm:ss). */
    public static final class Opening {
        public int customerId;
        public int daysAgo;
        public String time;
        public int typeId;
        public long amount;
        public String information;
    }

    public static final class Entry {
        public final LocalDateTime time;
        public final int typeId;
        public final long amount;
        public final String information;
        long net;

        Entry(LocalDateTime time, int typeId, long amount, String information) {
            this.time = time;
            this.typeId = typeId;
            this.amount = amount;
            this.information = information;
        }

        public long deposit() {
            return Math.max(net, 0);
        }

        public long hutang() {
            return Math.max(-net, 0);
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    /** The customers' ledgers as data.json's openings start them, by customer_id. */
    public static Map<Integer, CustomerLedger> open(List<Opening> openings) {
        Map<Integer, CustomerLedger> ledgers = new HashMap<>();
        for (Opening o : openings) {
            ledgers.computeIfAbsent(o.customerId, id -> new CustomerLedger()).post(
                    LocalDate.now().minusDays(o.daysAgo).atTime(LocalTime.parse(o.time)), o.typeId, o.amount, o.information);
        }
        return ledgers;
    }

    /** The ledger of an agent's customer; a customer without entries gets an empty one. */
    public static CustomerLedger of(Agent agent, int customerId) {
        return agent.customerLedgers.computeIfAbsent(customerId, id -> new CustomerLedger());
    }

    /** The type's label (TransactionType), or null for a type the customer screens don't post. */
    public static String label(int typeId) {
        switch (typeId) {
            case 10: return "SETOR TUNAI";
            case 20: return "SETOR BANK";
            case 30: return "TAMBAH DEPOSIT";
            case 40: return "TAMBAH HUTANG";
            case 50: return "POTONG DEPOSIT";
            case 60: return "POTONG HUTANG";
            default: return null;
        }
    }

    /** 1 = PENAMBAHAN, 2 = PENGURANGAN (AdjustmentType). */
    public static int category(int typeId) {
        return typeId >= 50 ? 2 : 1;
    }

    private static long change(int typeId, long amount) {
        return typeId == 40 || typeId == 50 ? -amount : amount;
    }

    /** Why posting this would break the rules at that time, or null when it may be posted. */
    public synchronized String refusal(LocalDateTime time, int typeId, long amount) {
        long net = netAt(time);
        if (typeId == 50 && amount > Math.max(net, 0)) {
            return "Potong deposit melebihi saldo deposit (Rp" + Money.format(Math.max(net, 0)) + ",-)";
        }
        if (typeId == 60 && amount > Math.max(-net, 0)) {
            return "Potong hutang melebihi saldo hutang (Rp" + Money.format(Math.max(-net, 0)) + ",-)";
        }
        return null;
    }

    /** Inserts the entry in time order; the net of it and of the later entries follows. */
    public synchronized Entry post(LocalDateTime time, int typeId, long amount, String information) {
        Entry entry = new Entry(time, typeId, amount, information);
        int index = entries.size();
        while (index > 0 && entries.get(index - 1).time.isAfter(time)) {
            index--;
        }
        entries.add(index, entry);
        long net = index == 0 ? 0 : entries.get(index - 1).net;
        for (int i = index; i < entries.size(); i++) {
            Entry e = entries.get(i);
            net += change(e.typeId, e.amount);
            e.net = net;
        }
        return entry;
    }

    /** N after the entries up to this time. */
    public synchronized long netAt(LocalDateTime time) {
        long net = 0;
        for (Entry e : entries) {
            if (e.time.isAfter(time)) {
                break;
            }
            net = e.net;
        }
        return net;
    }

    public synchronized List<Entry> entriesOn(LocalDate day) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries) {
            if (e.time.toLocalDate().equals(day)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The latest entry, or null. */
    public synchronized Entry last() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }
}
