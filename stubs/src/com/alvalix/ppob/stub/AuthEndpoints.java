/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * AuthEndpoints: session and login-time calls.
 *   POST login (AuthApi.login via LoginService: form body username, password, terminal_info)
 *        -> DataAuthentication {user_name, cookie_name, cookie_id, header_token, content_token} of a new session;
 *           an unknown user or wrong password -> "05".
 *   GET logout (LogoutApi) -> ends the caller's session; response_data String.
 *   GET ping_device_biometric.json (BiometricApi via BiometricPingService: query username, terminal_info; called
 *        before or right after login, so no session needed) -> response_data a String holding the JSON array of the
 *        agent's stored biometric auth ("[]" when none).
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonObject;

public final class AuthEndpoints {

    private AuthEndpoints() {
    }

    public static void register(StubServer server) {
        server.publicRoute("POST", "login", AuthEndpoints::login);
        server.route("GET", "logout", AuthEndpoints::logout);
        server.publicRoute("GET", "ping_device_biometric.json", AuthEndpoints::pingDeviceBiometric);
    }

    static JsonObject login(Request request) {
        String username = request.param("username", "");
        Agent agent = request.data.agent(username);
        if (agent == null || !agent.password.equals(request.param("password"))) {
            return StubServer.fail("05", "Username atau password salah");
        }
        Session session = request.data.openSession(agent, request.param("terminal_info", ""));
        JsonObject auth = new JsonObject();
        auth.addProperty("user_name", agent.username);
        auth.addProperty("cookie_name", request.data.settings.cookieName);
        auth.addProperty("cookie_id", session.cookieId);
        auth.addProperty("header_token", request.data.settings.headerToken);
        auth.addProperty("content_token", session.contentToken);
        return StubServer.ok("Selamat datang, " + agent.client.clientName, auth);
    }

    static JsonObject logout(Request request) {
        request.data.endSession(request.session.cookieId);
        return StubServer.ok("Logout berhasil, sampai jumpa " + request.agent.client.clientName, request.agent.username);
    }

    static JsonObject pingDeviceBiometric(Request request) {
        Agent agent = request.data.agent(request.param("username", ""));
        if (agent == null) {
            return StubServer.fail("14", "Username tidak terdaftar");
        }
        return StubServer.ok(StubServer.GSON.toJson(agent.biometricAuth));
    }
}
