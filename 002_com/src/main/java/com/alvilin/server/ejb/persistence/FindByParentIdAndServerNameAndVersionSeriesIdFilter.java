/*
 * Combines a parent ECM object ID, handed to AbstractFindByIdFilter, with a server name and a
 * version series ID as lookup criteria. Both strings are final and readable through getters, and
 * toString prints all three values.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Filter object for searching ECMObject rows by parentId, serverName and Versionseries Id.
 *
 */

public class FindByParentIdAndServerNameAndVersionSeriesIdFilter extends AbstractFindByIdFilter<ID<?>> {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final String serverName;
    private final String versionSeriesID;

    public FindByParentIdAndServerNameAndVersionSeriesIdFilter(ID<POType.ECMObject> parentId, String serverName,
                                                               String versionSeriesId) {
        super(parentId);
        this.serverName = serverName;
        // The versionSeriesId parameter is stored in the field spelled versionSeriesID, which
        // getVersionSeriesID returns unchanged.
        this.versionSeriesID = versionSeriesId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVersionSeriesID() {
        return versionSeriesID;
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "(id=" + this.getId() + ", serverName=" + this.serverName
               + ", versionSeriesID=" + this.versionSeriesID + ")";
    }
}
