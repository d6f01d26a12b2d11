/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * StubData: everything the server knows, read from the plain data file stubs/data.json and then changed in memory by
 * the calls (and by tests). Every StubServer loads its own copy, so each test starts from the file.
 * The file is found from the system property "ppob.stub.data" (a path) or as stubs/data.json in user.dir or one of
 * its parents. JSON names are snake_case (Gson LOWER_CASE_WITH_UNDERSCORES: "deposit_maximum" <-> depositMaximum).
 * Its lists are fields named like their data.json keys (Gson fills them; missing keys stay null).
 */
package com.alvalix.ppob.stub;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StubData {

    /** The header names the login hands out (DataAuthentication cookie_name, header_token). */
    public static final class Settings {
        public String cookieName;
        public String headerToken;
    }

    public Settings settings;
    public List<Agent> agents = new ArrayList<>();
    public List<ProductTypeInfo> productTypes = new ArrayList<>();
    public List<OperatorInfo> productOperators = new ArrayList<>();
    /** agent_code -> the customer service contacts agent_contact_droid.json answers. */
    public Map<String, List<InfoEndpoints.ContactInfo>> csContacts = new LinkedHashMap<>();
    public List<InfoEndpoints.NewsInfo> newsNotifications = new ArrayList<>();
    public List<ProductMasterInfo> productMasters = new ArrayList<>();
    public List<ProductPriceInfo> productPrices = new ArrayList<>();
    public List<SwitcherInfo> switchers = new ArrayList<>();
    /** data.json "banks": the deposit bank accounts (agent_bank_droid.json). */
    public List<BankInfo> banks = new ArrayList<>();
    /** data.json "transfer_admin_charge": charged to the sender of a saldo transfer on top of the amount. */
    public long transferAdminCharge;

    /** The saldo transfers between agents, ascending (TransferEndpoints). */
    public transient List<TransferEndpoints.Transfer> transfers = new ArrayList<>();

    /** Unpaid bills of the bill products, per customer id (PaymentEndpoints). */
    public List<Bill> bills = new ArrayList<>();

    /** The last number handed out by nextNumber (inquiry ids, invoices, references). */
    public transient long sequence;

    /** cookie_id -> session, ended ones included. */
    public transient Map<String, Session> sessions = new LinkedHashMap<>();

    public static StubData load() throws IOException {
        return load(dataFile());
    }

    public static StubData load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            StubData data = StubServer.GSON.fromJson(reader, StubData.class);
            data.sessions = new LinkedHashMap<>();
            for (Agent agent : data.agents) {
                agent.init();
            }
            return data;
        }
    }

    public static File dataFile() throws IOException {
        String property = System.getProperty("ppob.stub.data");
        if (property != null) {
            return new File(property);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, "stubs/data.json");
            if (file.isFile()) {
                return file;
            }
        }
        throw new IOException("stubs/data.json not found from " + System.getProperty("user.dir"));
    }

    /** A new unique number with a prefix, e.g. "INV" + date + sequence. */
    public synchronized String nextNumber(String prefix) {
        sequence++;
        return prefix + String.format("%06d", sequence);
    }

    /** The unpaid or paid bill of this product and customer id, or null. */
    public Bill bill(String productType, String productCode, String nomorId) {
        for (Bill bill : bills) {
            if (bill.productType.equals(productType) && bill.productCode.equals(productCode) && bill.nomorId.equals(nomorId)) {
                return bill;
            }
        }
        return null;
    }

    public Agent agent(String username) {
        for (Agent agent : agents) {
            if (agent.username.equals(username)) {
                return agent;
            }
        }
        return null;
    }

    public synchronized Session openSession(Agent agent, String terminalInfo) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString(),
                agent.username, terminalInfo, LocalDateTime.now());
        sessions.put(session.cookieId, session);
        return session;
    }

    /** The session of this cookie_id while it has not ended, else null. */
    public synchronized Session activeSession(String cookieId) {
        Session session = cookieId == null ? null : sessions.get(cookieId);
        return session == null || session.ended ? null : session;
    }

    public synchronized void endSession(String cookieId) {
        Session session = sessions.get(cookieId);
        if (session != null) {
            session.ended = true;
        }
    }

    public synchronized void endSessionsOf(String username) {
        for (Session session : sessions.values()) {
            if (session.username.equals(username)) {
                session.ended = true;
            }
        }
    }
}
