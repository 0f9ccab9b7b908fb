/*
 * Adds a library report to a scoreboard as a new report link through the generic add-subobject
 * operation. addItem builds a link and attaches it, and returns it. readdItem and removeItem are
 * handed an existing link and attach it to or detach it from the parent scoreboard, without
 * building a new one.
 */
package com.alvilin.client.ae.forms.scoreboard.operations;

import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.core.SequenceComparator;

public class AddReportLinkOperation extends AddSubobjectOperation
{
    /**
     * Kept because addItem builds and attaches the link through this field, not through its parent
     * argument.
     */
    private Scoreboard scoreboard;

    public AddReportLinkOperation( Scoreboard scoreboard, TWLibraryItem selectedReport )
    {
        super("Add Report to Scoreboard", scoreboard, selectedReport);

        this.scoreboard = scoreboard;
    }

    protected Object addItem( Object parent, Object itemToAdd )
    {
        ScoreboardReportLink newLink = new ScoreboardReportLink(scoreboard);

        // The added item must be a TWLibraryItem; the link stores the item's reference from root.
        newLink.setReportRef(((TWLibraryItem) itemToAdd).getReferenceFromRoot());
        // The sequence number is computed from the links already present, before the new link is
        // attached, so the new link is not counted in it.
        newLink.setSeq(SequenceComparator.getNextSequenceNumber(scoreboard.getScoreboardReportLinks()));
        scoreboard.addScoreboardReportLink(newLink);

        return newLink;
    }

    protected void readdItem( Object parent, Object addedItem )
    {
        ((Scoreboard) parent).addScoreboardReportLink((ScoreboardReportLink) addedItem);
    }

    protected void removeItem( Object parent, Object addedItem )
    {
        ((Scoreboard) parent).removeScoreboardReportLink((ScoreboardReportLink) addedItem);
    }
}
