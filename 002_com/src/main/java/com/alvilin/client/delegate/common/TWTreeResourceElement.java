/*
 * Holds a layout's tree element data plus its resource type. The constructor passes the ten shared
 * values to TWTreeElement and keeps only the extra string, which the getter returns as is.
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
 * Tree element of a layout (a resource such as a report chart or alert layout), with its resource type.
 */
public class TWTreeResourceElement extends TWTreeElement<POType.Layout> {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given, not validated, so a null or unknown type reaches callers of getResourceType
     * unchanged.
     */
    private final String resourceType;

    public TWTreeResourceElement(VersioningContext context, ID<POType.Layout> id, TWUUID versionId, TWUUID versionSummaryId, String name,
            String documentation, String guid, Set<ValidationError> errors, Timestamp lastModified, ID<POType.User> userId,
            String resourceType) {
        // Uses the TWTreeElement constructor without a root ID, unlike TWCallableElement, so no
        // root is set here.
        super(context, id, versionId, versionSummaryId, name, documentation, guid, errors, lastModified, userId);
        this.resourceType = resourceType;
    }

    public String getResourceType() {
        return resourceType;
    }
}
