// Stand-in for the application server's Web Services Security API: names the key store entry that signs or encrypts outgoing messages; only the members this project calls.
package com.ibm.websphere.wssecurity.callbackhandler;

import java.util.List;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

public class X509GenerateCallbackHandler implements CallbackHandler {
    private final String keyStoreFile;
    private final String keyStoreType;
    private final String alias;
    private final String keyName;

    public X509GenerateCallbackHandler(String tokenName, String keyStoreFile, String keyStoreType, char[] keyStorePassword,
            String alias, char[] keyPassword, String keyName, List<?> certificates) {
        this.keyStoreFile = keyStoreFile;
        this.keyStoreType = keyStoreType;
        this.alias = alias;
        this.keyName = keyName;
    }

    /**
     * Refuses every callback; the server's handler supplies the named key.
     */
    public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
        if (callbacks.length > 0) {
            throw new UnsupportedCallbackException(callbacks[0]);
        }
    }
}
