/*
 * Undoable removal of a ReportEpvLink from a Report, using the generic selected-item removal. Here
 * the report is the container, and removing or restoring a link goes straight through the report's
 * own EPV link methods.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportEpvLink;

public class RemoveEpvLinkOperation extends RemoveSelectedItemOperation<Report, ReportEpvLink>
{
    public RemoveEpvLinkOperation(Report report, ObjectListEditor editor)
    {
        super("Remove EPV from Report", report, ReportEpvLink.class, editor);
    }

    protected void removeItem( Report report, ReportEpvLink itemToRemove )
    {
        report.removeReportEpvLink(itemToRemove);
    }

    protected void readdItem( Report report, ReportEpvLink removedItem )
    {
        report.addReportEpvLink(removedItem);
    }

}
