/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Request: what the app sent. The app's services send their parameters as a query string (@Query/@QueryMap, e.g.
 * username), the credential calls as a form body (@FieldMap), and some a JSON body (@Body); the session travels in
 * the header named cookie_name and, on token services, the token in the header named header_token.
 */
package com.alvalix.ppob.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

public final class Request {

    public final String method;
    /** Path without the leading "/", as in the app's Retrofit Api interfaces (e.g. "client_droid.json"). */
    public final String path;
    /** The query parameters, with the fields of a form body. */
    public final Map<String, String> query;
    /** The parsed JSON body, or null when the body was empty or not JSON. */
    public final JsonElement body;
    public final String bodyText;
    public final Headers headers;
    /** The caller's active session, or null (always set on routes that need a session). */
    public final Session session;
    /** The session's agent, or null. */
    public final Agent agent;
    /** Whether the header named header_token was sent (only token services send it; its value was checked). */
    public final boolean tokenPresent;
    public final StubData data;

    Request(String method, String path, Map<String, String> query, JsonElement body, String bodyText, Headers headers,
            Session session, Agent agent, boolean tokenPresent, StubData data) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.body = body;
        this.bodyText = bodyText;
        this.headers = headers;
        this.session = session;
        this.agent = agent;
        this.tokenPresent = tokenPresent;
        this.data = data;
    }

    /** A query parameter or form field, or null. */
    public String param(String name) {
        return query.get(name);
    }

    public String param(String name, String defaultValue) {
        String value = query.get(name);
        return value == null ? defaultValue : value;
    }

    /** The JSON body as an object, or null. */
    public JsonObject json() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : null;
    }

    /** The JSON body read into a class (field names snake_case in JSON, see StubServer.GSON), or null. */
    public <T> T json(Class<T> type) {
        return body == null ? null : StubServer.GSON.fromJson(body, type);
    }
}
