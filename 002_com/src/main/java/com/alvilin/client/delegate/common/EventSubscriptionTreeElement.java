/*
 * A tree element for an event subscription. It adds a server name and a reference to an exposed
 * participant to the common TWTreeElement fields. Both extras are stored as given and returned
 * through getters. Two string constants name these extra properties.
 */
package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;

import java.sql.Timestamp;
import java.util.Set;

public class EventSubscriptionTreeElement extends TWTreeElement<POType.EventSubscription> {

    private static final long serialVersionUID = 1L;

    /**
     * String names matching the two fields this class adds to the base tree element.
     */
    public static final String SERVER_NAME = "serverName";
    public static final String EXPOSED_PARTICIPANT_REF = "exposedParticipantRef";        

    private String serverName;
    private Reference<POType.Participant> exposedParticipantRef;

    public EventSubscriptionTreeElement(
            VersioningContext context,
            ID<POType.EventSubscription> id,
            TWUUID versionId,
            TWUUID versionSummaryId,            
            String name,
            String documentation,
            String guid,
            Set<ValidationError> errors,
            Timestamp lastModified,
            ID<POType.User> userId,
            String serverName,
            Reference<POType.Participant> exposedParticipantRef ) {
        // The base fields are passed up first; the two extras are stored as given, with no null
        // check, so getters may return null.
        super( context, id, versionId, versionSummaryId, name, documentation, guid, errors, lastModified, userId );
        this.serverName = serverName;
        this.exposedParticipantRef = exposedParticipantRef;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Returns the stored reference itself, so callers see the same object that was passed to the
     * constructor.
     */
    public Reference<POType.Participant> getExposedParticipantRef() {
        return this.exposedParticipantRef;
    }

}
