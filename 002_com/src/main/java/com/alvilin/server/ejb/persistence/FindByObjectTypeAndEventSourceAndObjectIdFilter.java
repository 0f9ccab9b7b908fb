/*
 * Holds three criteria for finding an ECM object: its object type, the ID of the external event
 * source and the object's ID in that source. All fields are final and set once by the constructor.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.ECMObject;

public class FindByObjectTypeAndEventSourceAndObjectIdFilter implements Filter {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final ECMObject.ObjectType objectType;

    /** ID of related external system */
    private final String eventSourceId;

    /** ID of related object in the external system */
    private final String objectID;


    public FindByObjectTypeAndEventSourceAndObjectIdFilter(ECMObject.ObjectType objectType, String eventSourceId, String objectID) {
        this.objectType = objectType;
        this.eventSourceId = eventSourceId;
        this.objectID = objectID;
    }

    public ECMObject.ObjectType getObjectType() {
        return objectType;
    }

    public String getEventSourceId() {
        return eventSourceId;
    }

    public String getObjectID() {
        return objectID;
    }

    @Override
    public String toString() {
        // Prints all three criteria after the runtime class name, so a subclass would appear under
        // its own name.
        return this.getClass().getName() + "(objectType=" + objectType + ", eventSourceId=" + eventSourceId + ", objectID="
               + objectID + ")";
    }

}
