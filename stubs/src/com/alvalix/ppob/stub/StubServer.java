/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls
 * (the Retrofit Api interfaces under src/main/java/app/**, the services' headers, the model classes Jackson reads).
 * Tests start it in-process on a free loopback port:
 *
 *   StubServer server = new StubServer();          // loads stubs/data.json
 *   String baseUrl = server.start();               // "http://127.0.0.1:PORT/"
 *   System.setProperty("ppob.server.url", baseUrl);
 *   ...
 *   server.stop();
 *
 * Every answer is the app's envelope {"response_code","response_message","response_data"} (ok/okMessage/fail below),
 * HTTP 200.
 * A call without an active session (header named cookie_name) answers response_code "401"; a wrong token header, or
 * none on a token route, answers "403". Endpoints live in area classes (AuthEndpoints, ClientEndpoints, ...), each with
 * a static register(StubServer) that calls route/publicRoute/tokenRoute; registerAll lists them. Handlers run one at a
 * time (under the data's lock), so they may change the state freely.
 */
package com.alvalix.ppob.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Reads data.json and writes answers: Java camelCase fields <-> JSON snake_case names. */
    public static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .disableHtmlEscaping()
            .create();

    private static final int NO_SESSION = 0;
    private static final int SESSION = 1;
    private static final int SESSION_AND_TOKEN = 2;

    private static final class Route {
        final int access;
        final Handler handler;

        Route(int access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    private final StubData data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> lastRawQuery = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public StubServer() throws IOException {
        this(StubData.load());
    }

    public StubServer(StubData data) {
        this.data = data;
        registerAll();
    }

    private void registerAll() {
        AuthEndpoints.register(this);
        ClientEndpoints.register(this);
        ProfileEndpoints.register(this);
        InfoEndpoints.register(this);
        ProductEndpoints.register(this);
        BalanceEndpoints.register(this);
        DepositEndpoints.register(this);
        TransferEndpoints.register(this);
        CustomerEndpoints.register(this);
        PaymentEndpoints.register(this);
        BravolioEndpoints.register(this);
        CustomerBalanceEndpoints.register(this);
        ReportEndpoints.register(this);
    }

    // ---- routes ------------------------------------------------------------------------------------------------

    /** An endpoint that needs an active session (every endpoint but login and the pre-login ones). */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(SESSION, handler));
    }

    /** An endpoint a token service calls (withToken = true): session and the token header are required. */
    public void tokenRoute(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(SESSION_AND_TOKEN, handler));
    }

    /** An endpoint called before login (login, ping_device_biometric.json): no session needed. */
    public void publicRoute(String method, String path, Handler handler) {
        routes.put(method + " " + path, new Route(NO_SESSION, handler));
    }

    // ---- answers -------------------------------------------------------------------------------------------------

    /** "00" with response_data (a String, a list, an object serialized with GSON, a JsonElement). */
    public static JsonObject ok(String message, Object data) {
        JsonObject envelope = fail("00", message);
        if (data != null) {
            envelope.add("response_data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return envelope;
    }

    public static JsonObject ok(Object data) {
        return ok("SUKSES", data);
    }

    /** "00" without response_data (ResponseMessage endpoints). Note ok(String) is ok(Object data). */
    public static JsonObject okMessage(String message) {
        return ok(message, null);
    }

    /** Any other code with its message, no response_data. */
    public static JsonObject fail(String code, String message) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("response_code", code);
        envelope.addProperty("response_message", message);
        return envelope;
    }

    // ---- lifecycle -----------------------------------------------------------------------------------------------

    /** Starts on 127.0.0.1 on a free port; returns the base URL "http://127.0.0.1:PORT/". */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    // ---- for tests ---------------------------------------------------------------------------------------------------

    /** The query string of the last call to an endpoint as the URL carried it ("null" when none), e.g. "POST login". */
    public String lastRawQuery(String endpoint) {
        synchronized (lastRawQuery) {
            return lastRawQuery.get(endpoint);
        }
    }

    public StubData data() {
        return data;
    }

    public Agent agent(String username) {
        return data.agent(username);
    }

    /** Raises the agent's saldo (a kredit entry dated now); the next saldo_akhir_client_droid.json shows it. */
    public LedgerEntry credit(String username, long amount, String transInfo) {
        synchronized (data) {
            return data.agent(username).ledger.credit(amount, transInfo, "");
        }
    }

    /** Lowers the agent's saldo (a debet entry dated now). */
    public LedgerEntry debit(String username, long amount, String transInfo) {
        synchronized (data) {
            return data.agent(username).ledger.debit(amount, transInfo, "");
        }
    }

    /** Opens a session as a login would (for tests that don't go through the login screen). */
    public Session openSession(String username) {
        return data.openSession(data.agent(username), "");
    }

    /** The session of a cookie_id (DataAuthentication.getCookie_id()), ended ones included; null if unknown. */
    public Session session(String cookieId) {
        synchronized (data) {
            return data.sessions.get(cookieId);
        }
    }

    /** Ends a session as if it expired: its next call answers "401". */
    public void endSession(String cookieId) {
        data.endSession(cookieId);
    }

    public void endSessionsOf(String username) {
        data.endSessionsOf(username);
    }

    // ---- dispatch ----------------------------------------------------------------------------------------------------

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            String bodyText = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = null;
            if (!bodyText.isBlank()) {
                try {
                    body = JsonParser.parseString(bodyText);
                } catch (RuntimeException notJson) {
                    body = null;
                }
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                query.putAll(parseQuery(bodyText));
            }
            synchronized (lastRawQuery) {
                lastRawQuery.put(method + " " + path, String.valueOf(exchange.getRequestURI().getRawQuery()));
            }
            Route route = routes.get(method + " " + path);
            if (route == null) {
                status = 404;
                answer = fail("404", "Tidak ditemukan: " + method + " " + path);
            } else {
                synchronized (data) {
                    Session session = data.activeSession(exchange.getRequestHeaders().getFirst(data.settings.cookieName));
                    String token = exchange.getRequestHeaders().getFirst(data.settings.headerToken);
                    if (session == null && route.access != NO_SESSION) {
                        answer = fail("401", "Sesi anda telah berakhir, silakan login kembali");
                    } else if ((token != null && session != null && !token.equals(session.contentToken))
                            || (token == null && route.access == SESSION_AND_TOKEN)) {
                        answer = fail("403", "Token tidak valid, silakan login kembali");
                    } else {
                        Agent agent = session == null ? null : data.agent(session.username);
                        answer = route.handler.handle(new Request(method, path, query, body, bodyText,
                                exchange.getRequestHeaders(), session, agent, token != null, data));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = fail("500", "Kesalahan server: " + e);
        }
        System.out.println("[stub] " + method + " /" + path + " -> " + answer.get("response_code").getAsString());
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
