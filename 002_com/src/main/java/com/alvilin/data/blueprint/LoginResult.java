package com.alvilin.data.blueprint;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of logging in to a process modelling repository: success with the account used,
 * a choice of accounts to make, or failure with the reason.
 */
public class LoginResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Status {
        OK,
        /** The user has several accounts; one must be chosen to log in with. */
        MULTI_ACCOUNT,
        FAILED
    }

    private final Status status;
    private final String account;
    private final List<String> accounts;
    private final String statusMessage;

    /**
     * No check ties the fields to the status; each getter returns what was passed, null included.
     */
    public LoginResult(Status status, String account, List<String> accounts, String statusMessage) {
        this.status = status;
        this.account = account;
        // Kept as passed, not copied, so later changes to the list show through getAccounts.
        this.accounts = accounts;
        this.statusMessage = statusMessage;
    }

    public Status getStatus() {
        return status;
    }

    /** The account logged in with. */
    public String getAccount() {
        return account;
    }

    /** The accounts to choose from, for MULTI_ACCOUNT. */
    public List<String> getAccounts() {
        return accounts;
    }

    /** Why the login failed. */
    public String getStatusMessage() {
        return statusMessage;
    }
}
