/*
 * Undoable removal of a ReportDatasource from the ReportAEModel. The constructor gives the
 * superclass the model as the container and the datasource as the item, and the two overrides map
 * removing and re-adding onto the model's datasource calls.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportDatasource;

public class RemoveDatasourceOperation extends RemoveSubobjectOperation
{
    private static final String OPERATION_LABEL = "Remove report datasource";

    public RemoveDatasourceOperation(ReportAEModel model, ReportDatasource datasourceToRemove)
    {
        super(OPERATION_LABEL, model, datasourceToRemove);
    }

    /**
     * Both arguments are cast without checks, so the superclass must pass back the model and
     * datasource given to the constructor, or a ClassCastException follows.
     */
    protected void removeItem(Object containingObject, Object  itemToRemove)
    {
        ( (ReportAEModel) containingObject ).removeReportDatasource( (ReportDatasource) itemToRemove);
    }

    /**
     * Undo re-adds the very datasource object that was removed, through the model rather than the
     * datasource list.
     */
    protected void readdItem(Object containingObject, Object  removedItem)
    {
        ( (ReportAEModel) containingObject ).addReportDatasource( (ReportDatasource) removedItem );
    }
}
