package com.alvilin.client.ae.forms.report.operations;

import com.alvilin.client.ae.forms.common.operations.RemoveSubobjectOperation;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.persistence.ReportChart;

public class RemoveDrilldownOperation extends RemoveSubobjectOperation
{
    private ReportChart removedFromChart;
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
        // The chart is read from the model when the operation first runs; redo removes from and
        // undo re-adds to that same chart, whatever chart is selected then.
        if (removedFromChart == null)
            removedFromChart = model.getSelectedChart();
        model.removeChartDrilldown(removedFromChart, (ReportChart.Drilldown) itemToRemove);
    }

    protected void readdItem(Object containingObject, Object  removedItem)
    {
        ReportAEModel model = ((ReportAEModel)containingObject);
        model.addChartDrilldown(removedFromChart, ( (ReportChart.Drilldown) removedItem ) );
    }
}
