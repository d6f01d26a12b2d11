/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * CollectorInfo: one collector group ("bravolio", "kolektor") of an agent, as data.json "agents[].collectors" holds
 * it, with its saved bill customers. The answers build from it exactly the fields of the app's
 * com.alvalix.ppob.bravolio.model.DataBravolio and DataBravolioDetail (see BravolioEndpoints).
 */
package com.alvalix.ppob.stub;

import java.util.ArrayList;
import java.util.List;

public final class CollectorInfo {

    public String bravolioCode;
    public String bravolioName;
    public String phone;
    public String email;
    public List<Member> customers = new ArrayList<>();

    /** One saved customer of the group: a customer id and the bill product it is paid with, plus the agent's fee. */
    public static final class Member {
        public long bravolioId;
        public String nomorId;
        public String productCode;
        public String productType;
        public String productName;
        public String productDescription;
        public long rpAdminClient;
        public String keterangan;
    }
}
