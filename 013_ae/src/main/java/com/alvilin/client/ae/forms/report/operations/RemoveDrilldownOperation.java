package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportChart;

public class RemoveDrilldownOperation extends RemoveSubobjectOperation
{
    /**
     * The drilldown is captured from the selection when the operation is built, not when it runs.
     */
    public RemoveDrilldownOperation(ReportAEModel model)
    {
        super("Remove drilldown", model, model.getSelectedDrilldown());
    }

    protected void removeItem(Object containingObject, Object  itemToRemove)
    {
        ReportAEModel model = ((ReportAEModel)containingObject);
        // The chart is read from the model at run time, so undo and redo act on whatever chart is
        // selected then, which may not be the chart the drilldown came from.
        model.removeChartDrilldown(model.getSelectedChart(), (ReportChart.Drilldown) itemToRemove);
    }

    protected void readdItem(Object containingObject, Object  removedItem)
    {
        ReportAEModel model = ((ReportAEModel)containingObject);
        model.addChartDrilldown(model.getSelectedChart(), ( (ReportChart.Drilldown) removedItem ) );
    }
}
