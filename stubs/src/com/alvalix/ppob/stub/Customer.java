/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Customer: one of an agent's customers (data.json "customers" of an agent), as the app's
 * com.alvalix.ppob.customers.model.DataCustomer reads it: customer_id, customer_name, nomor_info.
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonObject;

public final class Customer {

    public int customerId;
    public String customerName;
    public String nomorInfo;

    /** The fields of DataCustomer only. */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("customer_id", customerId);
        json.addProperty("customer_name", customerName);
        json.addProperty("nomor_info", nomorInfo);
        return json;
    }
}
