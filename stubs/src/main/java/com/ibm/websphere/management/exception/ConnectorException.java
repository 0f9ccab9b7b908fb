// Stand-in for the application server's administration error; only the members this project calls.
package com.ibm.websphere.management.exception;

public class ConnectorException extends AdminException {
    private static final long serialVersionUID = 1L;

    public ConnectorException(String message) {
        super(message);
    }
}
