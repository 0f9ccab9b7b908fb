// Stand-in for the application server's sign-in callback handler; only the members this project calls. It only answers name and password callbacks; it authenticates nobody.
package com.ibm.websphere.security.auth.callback;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

public class WSCallbackHandlerImpl implements CallbackHandler {
    private final String userName;
    private final String realm;
    private final String password;

    public WSCallbackHandlerImpl(String userName, String realm, String password) {
        this.userName = userName;
        this.realm = realm;
        this.password = password;
    }

    public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
        for (Callback c : callbacks) {
            if (c instanceof NameCallback) {
                ((NameCallback) c).setName(userName);
            } else if (c instanceof PasswordCallback) {
                ((PasswordCallback) c).setPassword(password == null ? null : password.toCharArray());
            } else {
                // The realm is never handed out here, and a realm-name callback throws;
                // WebSphere's handler answers that callback with the realm.
                throw new UnsupportedCallbackException(c);
            }
        }
    }
}
