package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableOutputParameter;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

/**
 * Tree element of something that can be called with parameters (a service, a BPD, a UCA, an
 * external activity): its input parameters of type I and output parameters of type O.
 */
public abstract class TWCallableElement<T extends POType<T>, I extends POType<I>, O extends POType<O>> extends TWTreeElement<T> {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike the other tree elements shown, this one passes a root id on to TWTreeElement. Its
     * type is a raw ID, so any item type is accepted.
     */
    public TWCallableElement(VersioningContext vContext, ID<T> id, ID rootId, TWUUID versionId, TWUUID versionSummaryId, String name,
            String description, String guid, Set<ValidationError> validationErrors, Timestamp lastModified, ID<POType.User> lastModifiedBy) {
        super(vContext, id, rootId, versionId, versionSummaryId, name, description, guid, validationErrors, lastModified, lastModifiedBy);
    }

    /**
     * The order of the list is whatever the subclass gives; it is not sorted here.
     */
    public abstract List<TWCallableInputParameter<I>> getInputParameters();

    public abstract List<TWCallableOutputParameter<O>> getOutputParameters();
}
