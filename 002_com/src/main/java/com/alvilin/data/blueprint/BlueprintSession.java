package com.alvilin.data.blueprint;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A session with a process modelling repository: the result of logging in and attributes that
 * the requests made in the session pass along (e.g. how to map icons).
 */
public class BlueprintSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LoginResult loginResult;
    /**
     * Values must be serializable for the session to serialize; the map is not synchronized.
     */
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public BlueprintSession(LoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /**
     * Null when the attribute was never set or was set to null.
     */
    public Object getAttribute(String name) {
        return attributes.get(name);
    }
}
