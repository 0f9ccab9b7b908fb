// Stand-in for the application server's authentication data credential of an alias; only the members this project calls.
package com.ibm.ws.security.cred;

public class AuthDataCredential {
    private final int status;
    private final String userName;
    private final String password;

    public AuthDataCredential(int status, String userName, String password) {
        this.status = status;
        this.userName = userName;
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
