/*
 * Adds a user ID to FindBySearchTypeFilter, whose constructor receives the search type. toString
 * prints both values, reading the type from the inherited type field.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class FindBySearchTypeAndUserIdFilter extends FindBySearchTypeFilter implements Filter {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2014.\n\n";
    private static final long serialVersionUID = 1L;

    /**
     * Protected, so subclasses can read or reassign it directly.
     */
    protected ID<POType.User> userId;


    public FindBySearchTypeAndUserIdFilter(Integer type, ID<POType.User> userId) {
        super(type);
        this.userId = userId;
    }

    public ID<POType.User> getUserId() {
        return userId;
    }


    @Override
    public String toString() {
        return "FindBySearchTypeAndUserIdFilter(type=" + type + ", userId=" + userId + ")";
    }
}
