/*
 * Moves the selected report link within a scoreboard's ordered link list by a step. The generic
 * base class does the selection and moving; this class only tells it how to read the scoreboard's
 * link list and write it back.
 */
package com.alvilin.client.ae.forms.scoreboard.operations;

import com.alvilin.client.ae.forms.common.operations.MoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardReportLink;

import java.util.List;

public class MoveScoreboardReportLinkOperation extends MoveSelectedItemOperation<Scoreboard, ScoreboardReportLink>
{
    public MoveScoreboardReportLinkOperation(String label, Scoreboard scoreboard, ObjectListEditor editor, int step)
    {
        super(label, scoreboard, ScoreboardReportLink.class, editor, step);
    }

    @Override
    protected List<ScoreboardReportLink> getListPropertyValue(Scoreboard parent)
    {
        return parent.getScoreboardReportLinks();
    }

    @Override
    protected void setListPropertyValue(Scoreboard parent, List<ScoreboardReportLink> list)
    {
        // The whole reordered list is written back through the scoreboard's setter, not changed in
        // place here.
        parent.setScoreboardReportLinks(list);
    }
}
