/*
 * Holds a single message-name string as a lookup criterion, fixed at construction and exposed by
 * one getter.
 */
package com.alvilin.server.ejb.persistence;

public class FindByMessageNameFilter implements Filter {

    private String messageName;


    public FindByMessageNameFilter(String messageName) {
        this.messageName = messageName;
    }


    public String getMessageName() {
        return messageName;
    }

}
