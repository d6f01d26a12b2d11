/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * CustomerEndpoints: the agent's customers (app.customer.request.CustomerApi).
 *   GET list_client_customer_droid.json?username              -> List<DataCustomer> of the session's agent, by name
 *   POST customer_droid_new.json?username, body DataCustomer  -> (token) adds it with the next customer_id
 *   POST customer_droid_update.json?username, body DataCustomer -> (token) changes name and number of that id
 *   POST customer_droid_delete.json?customer_id&username      -> (token) removes it
 * Save and delete answer a ResponseMessage; an empty name or number, or an unknown id, is refused with a message.
 * Delete is refused while the customer still holds deposit or hutang (CustomerBalanceEndpoints.deleteRefusal).
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class CustomerEndpoints {

    private CustomerEndpoints() {
    }

    public static void register(StubServer server) {
        server.route("GET", "list_client_customer_droid.json", CustomerEndpoints::list);
        server.tokenRoute("POST", "customer_droid_new.json", r -> save(r, true));
        server.tokenRoute("POST", "customer_droid_update.json", r -> save(r, false));
        server.tokenRoute("POST", "customer_droid_delete.json", CustomerEndpoints::delete);
    }

    static JsonObject list(Request request) {
        List<Customer> customers = new ArrayList<>(request.agent.customers);
        customers.sort(Comparator.comparing(c -> c.customerName));
        JsonArray list = new JsonArray();
        for (Customer customer : customers) {
            list.add(customer.toJson());
        }
        return StubServer.ok(list);
    }

    static JsonObject save(Request request, boolean isNew) {
        Customer sent = request.json(Customer.class);
        if (sent == null || sent.customerName == null || sent.customerName.trim().isEmpty()
                || sent.nomorInfo == null || sent.nomorInfo.trim().isEmpty()) {
            return StubServer.fail("30", "Nama dan nomor pelanggan harus diisi");
        }
        Agent agent = request.agent;
        Customer customer = isNew ? new Customer() : agent.customer(sent.customerId);
        if (customer == null) {
            return StubServer.fail("14", "Pelanggan dengan id " + sent.customerId + " tidak ditemukan");
        }
        if (isNew) {
            int maxId = 0;
            for (Customer other : agent.customers) {
                maxId = Math.max(maxId, other.customerId);
            }
            customer.customerId = maxId + 1;
            agent.customers.add(customer);
        }
        customer.customerName = sent.customerName.trim();
        customer.nomorInfo = sent.nomorInfo.trim();
        return StubServer.okMessage("Pelanggan " + customer.customerName + " tersimpan");
    }

    static JsonObject delete(Request request) {
        Customer customer;
        try {
            customer = request.agent.customer(Integer.parseInt(request.param("customer_id", "")));
        } catch (NumberFormatException e) {
            customer = null;
        }
        if (customer == null) {
            return StubServer.fail("14", "Pelanggan dengan id " + request.param("customer_id") + " tidak ditemukan");
        }
        String refusal = CustomerBalanceEndpoints.deleteRefusal(request.agent, customer.customerId);
        if (refusal != null) {
            return StubServer.fail("31", refusal);
        }
        request.agent.customers.remove(customer);
        request.agent.customerLedgers.remove(customer.customerId);
        return StubServer.okMessage("Pelanggan " + customer.customerName + " dihapus");
    }
}
