/*
 * Matches ECM objects by four values: the parent ID handed to AbstractFindByIdFilter, plus an
 * object type, a server name and an object ID kept in final fields. The constructor is the only
 * place they are set, and each has a getter. toString lists all four, reading the parent back via
 * getId().
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.ECMObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Filter object for searching ECMObject rows by Parent ID, Object Type, Server Name and Object ID.
 */

public class FindByParentIdAndObjectTypeAndServerNameAndObjectIdFilter extends AbstractFindByIdFilter<ID<?>> {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final ECMObject.ObjectType objectType;
    private final String serverName;
    private final String objectID;

    /**
     * The parameter type restricts the parent to an ECMObject ID even though the superclass is
     * declared over ID<?>.
     */
    public FindByParentIdAndObjectTypeAndServerNameAndObjectIdFilter(ID<POType.ECMObject> parentId, ECMObject.ObjectType objectType, String serverName, String objectID) {
        super(parentId);
        this.objectType = objectType;
        this.serverName = serverName;
        this.objectID = objectID;
    }

    public ECMObject.ObjectType getObjectType() {
        return objectType;
    }

    public String getServerName() {
        return serverName;
    }

    public String getObjectID() {
        return objectID;
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "(id=" + this.getId() + ", objectType=" + this.objectType + ", serverName=" + this.serverName + ", objectID=" + this.objectID + ")";
    }
}
