package com.alvilin.core.config.common;

import com.alvilin.core.config.WebSphereConfigHelper;

import java.io.Serializable;

import javax.resource.spi.security.PasswordCredential;

/**
 * Credentials for JMS connections: either a user and a password (kept encrypted in the
 * configuration) or the name of an authentication alias of the application server. With an alias,
 * user and password are those of the alias, plain.
 */
public class JmsAuthConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String user;
    private String password;
    private String jmsUserAuthAlias;

    /**
     * An alias that resolves overrides the configured user. Both getters look the alias up again
     * on every call.
     */
    public String getUser() {
        PasswordCredential credential = getAliasCredential();
        return credential != null ? credential.getUserName() : user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Alias passwords come back as plain text. Without an alias, the configured password is
     * returned as stored, encrypted.
     */
    public String getPassword() {
        PasswordCredential credential = getAliasCredential();
        return credential != null ? new String(credential.getPassword()) : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getJmsUserAuthAlias() {
        return jmsUserAuthAlias;
    }

    public void setJmsUserAuthAlias(String jmsUserAuthAlias) {
        this.jmsUserAuthAlias = jmsUserAuthAlias;
    }

    private PasswordCredential getAliasCredential() {
        // A null or empty alias means no alias, so the configured user and password apply.
        if (jmsUserAuthAlias == null || jmsUserAuthAlias.length() == 0) {
            return null;
        }
        try {
            return WebSphereConfigHelper.getInstance().getAuthAlias(jmsUserAuthAlias);
        } catch (Exception e) {
            // an alias that cannot be read leaves the configured user and password
            return null;
        }
    }
}
