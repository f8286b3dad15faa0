package com.github.melrira.appverupdater.enums;

/**
 * Why an update check failed, as handed to Callback.onFailure.
 */
public enum UpdateErrors {
    /**
     * No update JSON URL was set, or it is not a valid http(s) URL.
     */
    JSON_URL_MALFORMED,
    /**
     * The server could not be reached (no network, unknown host, timeout, read error).
     */
    NETWORK_NOT_AVAILABLE,
    /**
     * The server answered with an HTTP status other than 200.
     */
    JSON_FILE_NOT_FOUND,
    /**
     * The answer is not a JSON object with a "version" string.
     */
    JSON_PARSE_ERROR
}
