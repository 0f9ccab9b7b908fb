package com.alvilin.utility.net;

/**
 * HTTP request methods, named as HttpURLConnection.setRequestMethod expects them.
 */
public enum RequestMethod {
    /**
     * The constant names are the method strings themselves, so they must stay upper case.
     */
    GET, POST, PUT, DELETE, HEAD
}
