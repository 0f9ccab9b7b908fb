/*
 * Link from a report to a library item whose reference, the EPV reference of the generated class,
 * serves as the target of the library link.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.autogen.ReportEpvLinkAutoGen;

public class ReportEpvLink extends ReportEpvLinkAutoGen implements AlraNoLibraryLink {
    public ReportEpvLink() {
    }

    public ReportEpvLink(Report parent) {
        super(parent);
    }

    /** @return the linked library item */
    public Reference getLinkRef() {
        return getEpvRef();
    }
}
