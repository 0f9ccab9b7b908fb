package com.alvilin.client.security;

/**
 * The rules the client applies when a user signs on to a server.
 */
public interface LoginPolicy {
}
