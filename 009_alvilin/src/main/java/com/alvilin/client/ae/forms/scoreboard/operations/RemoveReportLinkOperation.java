/*
 * Removes the selected report link from a scoreboard. The generic base class handles the editor
 * selection; this class supplies the two scoreboard calls that detach a link and attach it again
 * when the removal is reversed.
 */
package com.alvilin.client.ae.forms.scoreboard.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardReportLink;

public class RemoveReportLinkOperation extends RemoveSelectedItemOperation<Scoreboard, ScoreboardReportLink>
{
    public RemoveReportLinkOperation( Scoreboard scoreboard, ObjectListEditor editor )
    {
        super("Remove Report from Scoreboard", scoreboard, ScoreboardReportLink.class, editor);
    }

    protected void removeItem( Scoreboard scoreboard, ScoreboardReportLink itemToRemove )
    {
        scoreboard.removeScoreboardReportLink(itemToRemove);
    }

    protected void readdItem( Scoreboard scoreboard, ScoreboardReportLink removedItem )
    {
        // Attaches the same link object that was removed, so its report reference and sequence
        // number are as they were before removal.
        scoreboard.addScoreboardReportLink(removedItem);
    }
}
