/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * ClientInfo: an agent's client details as data.json holds them ("client" of an agent); client_droid.json
 * answers them with deposit_maximum (com.alvalix.ppob.clients.model.ClientDroid).
 */
package com.alvalix.ppob.stub;

public final class ClientInfo {

    public String clientCode;
    public String clientName;
    public String city;
    public String address;
    public String phone;
    public String email;
}
