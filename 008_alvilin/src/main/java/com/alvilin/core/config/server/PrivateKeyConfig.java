/*
 * Serializable bean of one key entry. The password is held in its stored form and becomes plain
 * text only when getPasswordDecrypted is called.
 */
package com.alvilin.core.config.server;

import com.alvilin.utility.CipherHelper;

import java.io.Serializable;

/**
 * A private key of the web service key store: its alias, key name and password (encrypted).
 */
public class PrivateKeyConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String alias;
    private String keyname;
    private String password;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    /**
     * Returns the stored form, not the plain password.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordDecrypted() {
        // A null password stays null. Otherwise the stored string goes to decrypt on the
        // CipherHelper instance, and any exception from there reaches the caller uncaught.
        return password == null ? null : CipherHelper.getAlranoInstance().decrypt(password);
    }
}
