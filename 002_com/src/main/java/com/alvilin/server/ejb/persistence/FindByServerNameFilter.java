/*
 * Carries one server name string as a lookup criterion, set by the constructor and read through
 * getServerName. Nothing in the class reassigns it afterwards.
 */
package com.alvilin.server.ejb.persistence;

public class FindByServerNameFilter implements Filter {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2014.\n\n";

    private static final long serialVersionUID = 1L;

    private String serverName;

    public FindByServerNameFilter(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
}
