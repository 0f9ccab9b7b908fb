// Stand-in for the application server's extra log levels; only the members this project calls.
package com.ibm.websphere.logging;

import java.util.logging.Level;

public class WsLevel extends Level {
    private static final long serialVersionUID = 1L;

    protected WsLevel(String name, int value) {
        super(name, value);
    }
}
