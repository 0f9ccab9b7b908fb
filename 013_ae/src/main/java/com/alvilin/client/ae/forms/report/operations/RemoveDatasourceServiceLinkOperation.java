/*
 * Undoable removal of one ReportDatasourceServiceLink from a ReportDatasource. It has the same
 * shape as the layout-link removal: the superclass gets the datasource, the link class and the
 * editor listing the links, and these overrides supply the datasource's remove and add calls for
 * service links.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSelectedItemOperation;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceServiceLink;

public class RemoveDatasourceServiceLinkOperation extends RemoveSelectedItemOperation<ReportDatasource, ReportDatasourceServiceLink>
{
    public RemoveDatasourceServiceLinkOperation(ReportDatasource datasource, ObjectListEditor icsEditor)
    {
        super("Remove service from datasource", datasource, ReportDatasourceServiceLink.class, icsEditor);
    }

    protected void removeItem( ReportDatasource datasource, ReportDatasourceServiceLink itemToRemove )
    {
        datasource.removeReportDatasourceServiceLink(itemToRemove);
    }

    /**
     * Undo puts the same link instance back on the datasource it was taken from.
     */
    protected void readdItem( ReportDatasource datasource, ReportDatasourceServiceLink removedItem )
    {
        datasource.addReportDatasourceServiceLink(removedItem);
    }


}
