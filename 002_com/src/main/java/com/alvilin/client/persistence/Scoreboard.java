/*
 * Adds to the generated scoreboard a setter for its report links that numbers them by position.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ScoreboardAutoGen;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Scoreboard extends ScoreboardAutoGen {

    public static final String PROPERTY_SCOREBOARD_REPORT_LINKS = "scoreboardReportLinks";

    /** Puts the report links in the order given; their sequence numbers follow that order, from 1. */
    public void setScoreboardReportLinks(List<ScoreboardReportLink> links) {
        List<ScoreboardReportLink> oldValue = ScoreboardReportLinks;
        ScoreboardReportLinks = new ArrayList<ScoreboardReportLink>(links);
        // Numbers follow position from 1, e.g. three links get seq 1, 2, 3; the list is a copy,
        // but the link objects are the caller's, changed in place.
        for (int i = 0; i < ScoreboardReportLinks.size(); i++)
            ScoreboardReportLinks.get(i).setSeq(BigDecimal.valueOf(i + 1));
        firePropertyChange(PROPERTY_SCOREBOARD_REPORT_LINKS, oldValue, ScoreboardReportLinks);
    }}
