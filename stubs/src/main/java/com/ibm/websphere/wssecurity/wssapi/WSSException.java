// Stand-in for the application server's Web Services Security API: its error; only the members this project calls.
package com.ibm.websphere.wssecurity.wssapi;

public class WSSException extends Exception {
    private static final long serialVersionUID = 1L;

    public WSSException(String message) {
        super(message);
    }
}
