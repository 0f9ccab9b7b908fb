/*
 * Undoable removal of a ReportTGLink from a Report through the generic selected-item removal. The
 * report is the container, and the overrides call its tracking-group link remove and add methods.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportTGLink;

public class RemoveTGLinkOperation extends RemoveSelectedItemOperation<Report, ReportTGLink>
{
    public RemoveTGLinkOperation(Report report, ObjectListEditor editor)
    {
        super("Remove TrackingGroup from Report", report, ReportTGLink.class, editor);
    }

    protected void removeItem( Report report, ReportTGLink itemToRemove )
    {
        report.removeReportTGLink(itemToRemove);
    }

    /**
     * Undo re-adds the same link instance to the report it came from.
     */
    protected void readdItem( Report report, ReportTGLink removedItem )
    {
        report.addReportTGLink(removedItem);
    }

}
