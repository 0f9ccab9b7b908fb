// Stand-in for the application server's administration error; only the members this project calls.
package com.ibm.websphere.management.exception;

public class ConfigServiceException extends AdminException {
    private static final long serialVersionUID = 1L;

    public ConfigServiceException(String message) {
        super(message);
    }
}
