/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * ClientEndpoints: the agent's own data the main screen loads (MainCombinedService, SaldoAkhirService, ClientInfoService).
 *   GET client_droid.json (ClientApi.getClient)                       -> ClientDroid of the session's agent
 *   GET data_product_operator_droid.json (ProductApi.fetchProductOperators) -> List<DataProductOperator>
 *   GET data_product_type_droid.json (ProductApi.fetchProductTypes)   -> List<DataProductType>
 *   GET saldo_akhir_client_droid.json (SaldoApi.getSaldoAkhir)        -> String, the ledger's saldo dot-grouped
 * All take query username; the answer is for the session's agent.
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonObject;

public final class ClientEndpoints {

    private ClientEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "client_droid.json", ClientEndpoints::client);
        server.route("GET", "data_product_operator_droid.json", r -> StubServer.ok(r.data.productOperators));
        server.route("GET", "data_product_type_droid.json", r -> StubServer.ok(r.data.productTypes));
        server.route("GET", "saldo_akhir_client_droid.json", ClientEndpoints::saldoAkhir);
    }

    /** The fields of com.alvalix.ppob.clients.model.ClientDroid, deposit_maximum dot-grouped. */
    static JsonObject clientDroid(Agent agent) {
        JsonObject client = StubServer.GSON.toJsonTree(agent.client).getAsJsonObject();
        client.addProperty("deposit_maximum", Money.format(agent.depositMaximum));
        return client;
    }

    static JsonObject client(Request request) {
        return StubServer.ok(clientDroid(request.agent));
    }

    static JsonObject saldoAkhir(Request request) {
        return StubServer.ok("Saldo " + request.agent.client.clientName, Money.format(request.agent.ledger.saldo()));
    }
}
