/*
 * Marks a task activity as implementation type 6 and gives it its own XML element name, while
 * every task setting, serialization and visiting step comes unchanged from the parent task
 * activity class; only these two returned values set it apart.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;

/**
 * A task activity worked on in a SharePoint 2007 collaboration site (implementation type 6).
 */
public class BPDSharePoint2007CollaborationTaskActivityImpl extends BPDTaskActivityImpl {
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_NAME = "SharePoint2007CollaborationTaskActivity";

    public BPDSharePoint2007CollaborationTaskActivityImpl(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id, activity);
    }

    public Integer getType() {
        return 6;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }
}
