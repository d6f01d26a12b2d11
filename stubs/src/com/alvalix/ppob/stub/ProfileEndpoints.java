/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * ProfileEndpoints: the agent's own profile, password and biometric login (token calls: session + token header).
 *   POST client_droid_update.json (ClientApi.updateClient via ClientUpdateService: query username, body ClientDroid)
 *        -> stores client_name, city, address, phone, email of the session's agent (what client_droid.json answers
 *           next); a missing body or another agent's client_code -> "14".
 *   POST change_password_droid.json (PasswordApi.changePassword via ChangePasswordService: form body username,
 *        old_password, new_password) -> the old password must be the agent's ("05" otherwise); afterwards login takes
 *        the new one.
 *   POST do_biometric_login_update_droid.json (PasswordApi.updateBiometricLogin via BiometricUpdateService: form body
 *        username, password, auth = a JSON array of strings, "[]" to turn biometric login off) -> the password must be
 *        the agent's ("05" otherwise); stores the array, which ping_device_biometric.json answers from then on.
 * All answer a ResponseMessage (no response_data).
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public final class ProfileEndpoints {

    private ProfileEndpoints() {
    }

    public static void register(StubServer server) {
        server.tokenRoute("POST", "client_droid_update.json", ProfileEndpoints::updateClient);
        server.tokenRoute("POST", "change_password_droid.json", ProfileEndpoints::changePassword);
        server.tokenRoute("POST", "do_biometric_login_update_droid.json", ProfileEndpoints::updateBiometric);
    }

    static JsonObject updateClient(Request request) {
        JsonObject body = request.json();
        ClientInfo client = request.agent.client;
        if (body == null || !body.has("client_code") || !client.clientCode.equals(body.get("client_code").getAsString())) {
            return StubServer.fail("14", "Data client tidak sesuai");
        }
        client.clientName = text(body, "client_name", client.clientName);
        client.city = text(body, "city", client.city);
        client.address = text(body, "address", client.address);
        client.phone = text(body, "phone", client.phone);
        client.email = text(body, "email", client.email);
        return StubServer.okMessage("Data client " + client.clientCode + " berhasil diperbarui");
    }

    static JsonObject changePassword(Request request) {
        Agent agent = request.agent;
        if (!agent.password.equals(request.param("old_password"))) {
            return StubServer.fail("05", "Password lama salah");
        }
        String newPassword = request.param("new_password", "");
        if (newPassword.isEmpty()) {
            return StubServer.fail("05", "Password baru tidak boleh kosong");
        }
        agent.password = newPassword;
        return StubServer.okMessage("Password " + agent.username + " berhasil diubah");
    }

    static JsonObject updateBiometric(Request request) {
        Agent agent = request.agent;
        if (!agent.password.equals(request.param("password"))) {
            return StubServer.fail("05", "Password salah");
        }
        List<String> auth = new ArrayList<>();
        try {
            JsonArray array = JsonParser.parseString(request.param("auth", "")).getAsJsonArray();
            for (JsonElement e : array) {
                auth.add(e.getAsString());
            }
        } catch (RuntimeException notAnArray) {
            return StubServer.fail("14", "Data biometrik tidak valid");
        }
        agent.biometricAuth = auth;
        return StubServer.okMessage("Login biometrik " + agent.username + (auth.isEmpty() ? " dinonaktifkan" : " diaktifkan"));
    }

    private static String text(JsonObject body, String name, String current) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? current : value.getAsString();
    }
}
