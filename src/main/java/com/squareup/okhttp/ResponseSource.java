package com.squareup.okhttp;

/** Where a response came from. */
public enum ResponseSource {

    /** The response was served by the response cache without validation. */
    CACHE,

    /** The response was served by the response cache, and required validation. */
    CONDITIONAL_CACHE,

    /** The response was served by the origin server. */
    NETWORK;

    /**
     * Returns true if serving this response needs a connection to the server.
     */
    public boolean requiresConnection() {
        // CONDITIONAL_CACHE counts because validating a cached entry still needs a request to the
        // server; only CACHE can be served offline.
        return this == CONDITIONAL_CACHE || this == NETWORK;
    }
}
