/*
 * Links a scoreboard to a report as a library item: the one-argument constructor hands the owning
 * scoreboard to its base class, and getLinkRef answers the link interface with the report
 * reference.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.common.Sequence;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.autogen.ScoreboardReportLinkAutoGen;

public class ScoreboardReportLink extends ScoreboardReportLinkAutoGen implements AlraNoLibraryLink, Sequence {
    public ScoreboardReportLink() {
    }

    public ScoreboardReportLink(Scoreboard parent) {
        super(parent);
    }

    /** @return the linked library item */
    public Reference getLinkRef() {
        return getReportRef();
    }
}
