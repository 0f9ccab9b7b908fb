package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ScoreboardReportLinkAutoGen;

public class ScoreboardReportLink extends ScoreboardReportLinkAutoGen {
    public ScoreboardReportLink() {
    }

    public ScoreboardReportLink(Scoreboard parent) {
        super(parent);
    }
}
