/*
 * Link from a report to a library item; the tracking group reference of the generated class is the
 * target of the library link.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.autogen.ReportTGLinkAutoGen;

public class ReportTGLink extends ReportTGLinkAutoGen implements AlraNoLibraryLink {
    public ReportTGLink() {
    }

    public ReportTGLink(Report parent) {
        super(parent);
    }

    /** @return the linked library item */
    public Reference getLinkRef() {
        // The same reference object the generated getter returns.
        return getTrackingGroupRef();
    }
}
