/*
 * Holds a participant's tree element data plus its definition type. The constructor passes the ten
 * shared values to TWTreeElement and keeps only the extra one, which the getter returns unchanged.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Set;

/**
 * Tree element of a participant (team), with its definition type (4 for a system team).
 */
public class ParticipantElement extends TWTreeElement<POType.Participant> {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given, with no range or null check, so a caller may receive null from
     * getDefinitionType.
     */
    private final BigDecimal definitionType;

    public ParticipantElement(VersioningContext context, ID<POType.Participant> id, TWUUID versionId, TWUUID versionSummaryId, String name,
            String documentation, String guid, Set<ValidationError> errors, Timestamp lastModified, ID<POType.User> userId,
            BigDecimal definitionType) {
        // Uses the TWTreeElement constructor without a root ID, unlike TWCallableElement, so no
        // root is set here.
        super(context, id, versionId, versionSummaryId, name, documentation, guid, errors, lastModified, userId);
        this.definitionType = definitionType;
    }

    public BigDecimal getDefinitionType() {
        return definitionType;
    }
}
