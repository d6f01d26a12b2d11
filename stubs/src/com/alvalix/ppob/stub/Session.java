/*
 * Stand-in replacement for the app's server (the real one can't be had), written from the app's calls.
 * Session: one login. The app sends cookie_id in the header named cookie_name, and on token calls
 * content_token in the header named header_token (DataAuthentication, ResponseMessageDataService).
 */
package com.alvalix.ppob.stub;

import java.time.LocalDateTime;

public final class Session {

    public final String cookieId;
    public final String contentToken;
    public final String username;
    public final String terminalInfo;
    public final LocalDateTime createdAt;
    public volatile boolean ended;

    Session(String cookieId, String contentToken, String username, String terminalInfo, LocalDateTime createdAt) {
        this.cookieId = cookieId;
        this.contentToken = contentToken;
        this.username = username;
        this.terminalInfo = terminalInfo;
        this.createdAt = createdAt;
    }

    public boolean isActive() {
        return !ended;
    }
}
