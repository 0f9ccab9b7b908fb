/*
 * Undoable removal of one ReportDatasourceLayoutLink from a ReportDatasource. The superclass is
 * given the datasource, the link class and the list editor, and the two overrides below are the
 * datasource calls that take the link out and put it back. The label calls these links filters.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;

public class RemoveDatasourceLayoutLinkOperation extends RemoveSelectedItemOperation<ReportDatasource, ReportDatasourceLayoutLink>
{
    public RemoveDatasourceLayoutLinkOperation(ReportDatasource datasource, ObjectListEditor filterEditor)
    {
        super("Remove filter from datasource", datasource, ReportDatasourceLayoutLink.class, filterEditor);
    }

    protected void removeItem( ReportDatasource datasource, ReportDatasourceLayoutLink itemToRemove )
    {
        datasource.removeReportDatasourceLayoutLink(itemToRemove);
    }

    /**
     * Reverses removeItem by handing the same link object back to the same datasource, so undo
     * restores that instance rather than a copy.
     */
    protected void readdItem( ReportDatasource datasource, ReportDatasourceLayoutLink removedItem )
    {
        datasource.addReportDatasourceLayoutLink(removedItem);
    }


}
