package com.alvilin.client.security;

/**
 * The current user may not do what was asked. Unchecked, so the authorization asserts can be
 * called anywhere.
 */
public class AuthorizationDeniedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public AuthorizationDeniedException(String message) {
        super(message);
    }
}
