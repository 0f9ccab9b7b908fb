/*
 * Undoable removal of a ReportPage from the ReportAEModel. The model is passed as the container
 * and the page as the item, and the casts in the two overrides depend on the superclass handing
 * exactly those back.
 */
package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportPage;

public class RemovePageOperation extends RemoveSubobjectOperation
{
    private static final String OPERATION_LABEL = "Remove report page";

    public RemovePageOperation(ReportAEModel model, ReportPage pageToRemove)
    {
        super(OPERATION_LABEL, model, pageToRemove);
    }

    protected void removeItem(Object containingObject, Object  itemToRemove)
    {
        ( (ReportAEModel) containingObject ).removeReportPage( (ReportPage) itemToRemove);
    }

    /**
     * Restores the removed page object through the model's addReportPage.
     */
    protected void readdItem(Object containingObject, Object  removedItem)
    {
        ( (ReportAEModel) containingObject ).addReportPage( (ReportPage) removedItem );
    }
}
