package com.ibm.bpmsdk.model.bpmn20.ibmextservice;

/**
 * The authentication of a service binding: the kind, and the user name and password or the
 * invocation credential it needs.
 */
public class TBasicServiceAuthentication {
    /**
     * Nothing ties these fields to the kind; all start null, and each setter stores its value as
     * given, null included.
     */
    protected TBasicServiceAuthenticationKind authType;
    protected String username;
    protected String password;
    /**
     * Filled when the kind is INVOCATION_CREDENTIAL, per the class comment.
     */
    protected String invocationCredential;

    public TBasicServiceAuthenticationKind getAuthType() {
        return authType;
    }

    public void setAuthType(TBasicServiceAuthenticationKind value) {
        this.authType = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public String getInvocationCredential() {
        return invocationCredential;
    }

    public void setInvocationCredential(String value) {
        this.invocationCredential = value;
    }
}
