// Stand-in for the application server's Web Services Security API: names the key store and certificates that check or decrypt incoming messages; only the members this project calls.
package com.ibm.websphere.wssecurity.callbackhandler;

import java.security.Provider;
import java.security.cert.CertStore;
import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

public class X509ConsumeCallbackHandler implements CallbackHandler {
    private final String keyStoreFile;
    private final String keyStoreType;
    private List<CertStore> certStores;
    private String alias;

    /** For signature checks: trusted certificates. */
    public X509ConsumeCallbackHandler(String keyStoreFile, String keyStoreType, char[] keyStorePassword, List<CertStore> certStores, Provider provider) {
        this.keyStoreFile = keyStoreFile;
        this.keyStoreType = keyStoreType;
        this.certStores = certStores;
    }

    /** For decryption: the private key entry. */
    public X509ConsumeCallbackHandler(String tokenName, String keyStoreFile, String keyStoreType, char[] keyStorePassword,
            String alias, char[] keyPassword, String keyName) {
        this.keyStoreFile = keyStoreFile;
        this.keyStoreType = keyStoreType;
        this.alias = alias;
    }

    /**
     * Every callback is refused; the server's handler supplies keys and certificates from the
     * store.
     */
    public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
        if (callbacks.length > 0) {
            throw new UnsupportedCallbackException(callbacks[0]);
        }
    }
}
