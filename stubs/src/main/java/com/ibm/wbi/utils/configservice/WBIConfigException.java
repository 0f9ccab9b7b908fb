// Stand-in for the integration server's database configuration helpers: their error; only the members this project calls.
package com.ibm.wbi.utils.configservice;

public class WBIConfigException extends Exception {
    private static final long serialVersionUID = 1L;

    public WBIConfigException(String message) {
        super(message);
    }
}
