package com.alvilin.client.security;

/**
 * The standard login policy: the user signs on with the user name and password given.
 */
public class LoginPolicyImpl implements LoginPolicy {
}
