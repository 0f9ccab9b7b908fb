package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.autogen.ScoreboardReportLinkAutoGen;

public class ScoreboardReportLink extends ScoreboardReportLinkAutoGen implements AlraNoLibraryLink {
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
