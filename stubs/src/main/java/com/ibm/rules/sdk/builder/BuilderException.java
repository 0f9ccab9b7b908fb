// Stand-in for the commercial business-rules product's rule SDK builder error; only the members this project calls.
package com.ibm.rules.sdk.builder;

public class BuilderException extends Exception {
    public BuilderException(String message, Throwable cause) {
        super(message, cause);
    }
}
