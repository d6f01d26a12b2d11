/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Ledger: one per agent. Every debit and credit (openings from data.json, payments, deposits, transfers,
 * test changes) posts here, and every balance the app shows is computed from it, so that
 * saldo_akhir_client_droid.json, list_saldo_detail_droid.json and saldo_rekap_client_droid.json agree:
 *   saldo()                 = saldo akhir (after the latest entry)
 *   entriesOn(day)          = the day's rows, ascending, each with its running saldo()
 *   saldoBefore(day)        = rekap saldo_awal;  saldoAfter(day) = rekap saldo_akhir
 *   totalKredit/Debet(day)  = rekap penambahan / pengurangan (openings count as kredit, so selisih is always 0)
 * Entries stay sorted by time; an entry posted with an earlier time is inserted in place and the running saldo
 * of the following entries is recomputed.
 */
package com.alvalix.ppob.stub;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public final class Ledger {

    private final List<LedgerEntry> entries = new ArrayList<>();

    /** Posts an entry: category LedgerEntry.KREDIT adds amount, DEBET subtracts it, OPENING adds it (may be negative). */
    public synchronized LedgerEntry post(LocalDateTime time, int categoryId, long amount, String transInfo, String information) {
        long debet = categoryId == LedgerEntry.DEBET ? amount : 0;
        long kredit = categoryId == LedgerEntry.DEBET ? 0 : amount;
        LedgerEntry entry = new LedgerEntry(time, categoryId, debet, kredit, transInfo, information);
        int index = entries.size();
        while (index > 0 && entries.get(index - 1).time.isAfter(time)) {
            index--;
        }
        entries.add(index, entry);
        long saldo = index == 0 ? 0 : entries.get(index - 1).saldo;
        for (int i = index; i < entries.size(); i++) {
            LedgerEntry e = entries.get(i);
            saldo = saldo + e.kredit - e.debet;
            e.saldo = saldo;
        }
        return entry;
    }

    public LedgerEntry credit(long amount, String transInfo, String information) {
        return post(LocalDateTime.now(), LedgerEntry.KREDIT, amount, transInfo, information);
    }

    public LedgerEntry debit(long amount, String transInfo, String information) {
        return post(LocalDateTime.now(), LedgerEntry.DEBET, amount, transInfo, information);
    }

    public synchronized long saldo() {
        return entries.isEmpty() ? 0 : entries.get(entries.size() - 1).saldo;
    }

    public synchronized long saldoBefore(LocalDate day) {
        long saldo = 0;
        for (LedgerEntry e : entries) {
            if (!e.time.toLocalDate().isBefore(day)) {
                break;
            }
            saldo = e.saldo;
        }
        return saldo;
    }

    public synchronized long saldoAfter(LocalDate day) {
        long saldo = 0;
        for (LedgerEntry e : entries) {
            if (e.time.toLocalDate().isAfter(day)) {
                break;
            }
            saldo = e.saldo;
        }
        return saldo;
    }

    public synchronized List<LedgerEntry> entriesOn(LocalDate day) {
        List<LedgerEntry> list = new ArrayList<>();
        for (LedgerEntry e : entries) {
            if (e.time.toLocalDate().equals(day)) {
                list.add(e);
            }
        }
        return list;
    }

    public synchronized long totalKredit(LocalDate day) {
        long total = 0;
        for (LedgerEntry e : entriesOn(day)) {
            total += e.kredit;
        }
        return total;
    }

    public synchronized long totalDebet(LocalDate day) {
        long total = 0;
        for (LedgerEntry e : entriesOn(day)) {
            total += e.debet;
        }
        return total;
    }

    public synchronized List<LedgerEntry> entries() {
        return new ArrayList<>(entries);
    }
}
