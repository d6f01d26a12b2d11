/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * LedgerEntry: one line of an agent's ledger. category_id as the app's
 * app.saldo.category.SaldoCategory: 0 = opening (SALDO AWAL), 1 = PENAMBAHAN (kredit), 2 = PENGURANGAN (debet).
 * saldo is the running balance after this entry.
 */
package com.alvalix.ppob.stub;

import java.time.LocalDateTime;

public final class LedgerEntry {

    public static final int OPENING = 0;
    public static final int KREDIT = 1;
    public static final int DEBET = 2;

    public final LocalDateTime time;
    public final int categoryId;
    public final long debet;
    public final long kredit;
    public final String transInfo;
    public final String information;
    long saldo;

    LedgerEntry(LocalDateTime time, int categoryId, long debet, long kredit, String transInfo, String information) {
        this.time = time;
        this.categoryId = categoryId;
        this.debet = debet;
        this.kredit = kredit;
        this.transInfo = transInfo;
        this.information = information;
    }

    public long saldo() {
        return saldo;
    }
}
