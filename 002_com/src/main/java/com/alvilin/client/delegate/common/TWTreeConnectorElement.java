/*
 * Holds a connector's tree element data plus its connector type. The constructor passes the ten
 * shared values to TWTreeElement and keeps only the extra string, which the getter returns as is.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.sql.Timestamp;
import java.util.Set;

/**
 * Tree element of a connector, with its connector type (the string form of the ConnectorDef type constant).
 */
public class TWTreeConnectorElement extends TWTreeElement<POType.Connector> {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given, not parsed or validated, so a null or unknown type reaches callers of
     * getConnectorType unchanged.
     */
    private final String connectorType;

    public TWTreeConnectorElement(VersioningContext context, ID<POType.Connector> id, TWUUID versionId, TWUUID versionSummaryId, String name,
            String documentation, String guid, Set<ValidationError> errors, Timestamp lastModified, ID<POType.User> userId,
            String connectorType) {
        // Uses the TWTreeElement constructor without a root ID, unlike TWCallableElement, so no
        // root is set here.
        super(context, id, versionId, versionSummaryId, name, documentation, guid, errors, lastModified, userId);
        this.connectorType = connectorType;
    }

    public String getConnectorType() {
        return connectorType;
    }
}
