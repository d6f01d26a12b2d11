/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Handler: answers one endpoint; it returns the JSON envelope built with StubServer.ok(..) / StubServer.fail(..).
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonObject;

public interface Handler {

    JsonObject handle(Request request) throws Exception;
}
