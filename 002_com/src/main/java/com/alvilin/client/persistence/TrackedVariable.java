/*
 * Tracked variable whose state lives in its generated base; the second constructor passes the
 * owning tracking group to that base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.TrackedVariableAutoGen;

public class TrackedVariable extends TrackedVariableAutoGen {
    public TrackedVariable() {
    }

    public TrackedVariable(TrackingGroup parent) {
        super(parent);
    }
}
