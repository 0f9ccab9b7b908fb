/*
 * Carries one mutable boolean lookup criterion, set by the constructor and changeable afterwards
 * through setGeneric on the same instance.
 */
package com.alvilin.server.ejb.persistence;

public class FindByGenericStatus implements Filter {

    private boolean isGeneric;


    public FindByGenericStatus(boolean booleanValue) {
        isGeneric = booleanValue;
    }


    public boolean isGeneric() {
        return isGeneric;
    }


    public void setGeneric(boolean booleanValue) {
        this.isGeneric = booleanValue;
    }

}
