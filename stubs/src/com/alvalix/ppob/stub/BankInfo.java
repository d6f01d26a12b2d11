/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * BankInfo: one entry of data.json "banks", the accounts agents transfer their deposits to; its fields are exactly
 * those of the app's com.alvalix.ppob.banks.model.DataBank (active 1 = usable, else status_info / status_message
 * say why not).
 */
package com.alvalix.ppob.stub;

public final class BankInfo {

    public int active;
    public String bankCode;
    public String bankName;
    public String rekName;
    public String rekNo;
    public String statusInfo;
    public String statusMessage;
}
