// Stand-in for the application server's Web Services Security API: supplies the user name and password of a user name token; only the members this project calls.
package com.ibm.websphere.wssecurity.callbackhandler;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class UNTGenerateCallbackHandler implements CallbackHandler {
    private final String userName;
    private final String password;
    private final boolean addNonce;
    private final boolean addCreated;

    /**
     * In this stub addNonce and addCreated are kept but never read, so no nonce or creation time
     * is added; in WebSphere these flags add them to the user name token.
     */
    public UNTGenerateCallbackHandler(String userName, String password, boolean addNonce, boolean addCreated) {
        this.userName = userName;
        this.password = password;
        this.addNonce = addNonce;
        this.addCreated = addCreated;
    }

    public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
        for (Callback c : callbacks) {
            if (c instanceof NameCallback) {
                ((NameCallback) c).setName(userName);
            } else if (c instanceof PasswordCallback) {
                ((PasswordCallback) c).setPassword(password == null ? null : password.toCharArray());
            } else {
                throw new UnsupportedCallbackException(c);
            }
        }
    }
}
