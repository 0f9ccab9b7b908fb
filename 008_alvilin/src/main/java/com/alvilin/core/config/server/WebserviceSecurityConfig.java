/*
 * Serializable bean of key store settings with a lookup of key entries by alias. The key store
 * password is kept in its stored form and decrypted through CipherHelper only when
 * getKeystorePasswordDecrypted is called; getKeystorePassword returns it unchanged.
 */
package com.alvilin.core.config.server;

import com.alvilin.utility.CipherHelper;

import java.io.Serializable;

/**
 * The key store used to sign and encrypt web service messages, its password (encrypted), and the
 * private keys in it.
 */
public class WebserviceSecurityConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keystoreFile;
    private String keystoreType;
    private String keystorePassword;
    private String certificate;
    /**
     * Key entries searched by getPrivateKeyConfigByAlias; the array may be null.
     */
    private PrivateKeyConfig[] privateKey;

    public String getKeystoreFile() {
        return keystoreFile;
    }

    public void setKeystoreFile(String keystoreFile) {
        this.keystoreFile = keystoreFile;
    }

    public String getKeystoreType() {
        return keystoreType;
    }

    public void setKeystoreType(String keystoreType) {
        this.keystoreType = keystoreType;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public void setKeystorePassword(String keystorePassword) {
        this.keystorePassword = keystorePassword;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public PrivateKeyConfig[] getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(PrivateKeyConfig[] privateKey) {
        this.privateKey = privateKey;
    }

    public String getKeystorePasswordDecrypted() {
        // A null password stays null instead of going to decrypt, and exceptions thrown there are
        // not caught here.
        return keystorePassword == null ? null : CipherHelper.getAlranoInstance().decrypt(keystorePassword);
    }

    /**
     * The private key entry with the given alias, or null.
     */
    public PrivateKeyConfig getPrivateKeyConfigByAlias(String alias) {
        // A null array or a null alias returns null at once. The match is exact and
        // case-sensitive.
        if (privateKey != null && alias != null) {
            for (PrivateKeyConfig key : privateKey) {
                // Calling equals on the argument skips entries whose alias is null, and if aliases
                // repeat, the first match wins.
                if (alias.equals(key.getAlias())) {
                    return key;
                }
            }
        }
        return null;
    }
}
