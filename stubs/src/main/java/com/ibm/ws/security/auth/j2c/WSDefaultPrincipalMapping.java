// Stand-in for the application server's mapping of authentication aliases to credentials; only the members this project calls. No alias has authentication data here.
package com.ibm.ws.security.auth.j2c;

import com.ibm.ws.security.cred.AuthDataCredential;

public final class WSDefaultPrincipalMapping {
    private WSDefaultPrincipalMapping() {
    }

    /** The credential of an alias: none, as this stand-in holds no authentication data. */
    @Deprecated
    public static AuthDataCredential getAuthData(String alias) {
        return null;
    }
}
