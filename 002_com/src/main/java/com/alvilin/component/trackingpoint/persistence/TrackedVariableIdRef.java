package com.alvilin.component.trackingpoint.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * A use of a tracked variable of a tracking group, by a tracking point of a service or by a
 * tracking event of a process: it names the tracked variable and the expression giving its value.
 */
public interface TrackedVariableIdRef {

    /**
     * Refers to the tracked variable by ID only, so points and events share one shape.
     */
    ID<POType.TrackedVariable> getTrackedVariableId();

    void setTrackedVariableId(ID<POType.TrackedVariable> trackedVariableId);

    String getValueExpression();

    /**
     * Stored as expression text, not as a computed value.
     */
    void setValueExpression(String valueExpression);
}
