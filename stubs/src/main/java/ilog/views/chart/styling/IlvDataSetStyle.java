// Stand-in for the commercial charting library's style bean of one data set; only the members this project calls.
package ilog.views.chart.styling;

import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.data.IlvDataSet;

public class IlvDataSetStyle {
    private final IlvDataSet dataSet;
    private final IlvChartRenderer renderer;

    public IlvDataSetStyle(IlvDataSet dataSet, IlvChartRenderer renderer) {
        this.dataSet = dataSet;
        this.renderer = renderer;
    }

    public IlvDataSet getDataSet() {
        return dataSet;
    }

    public IlvChartRenderer getRenderer() {
        return renderer;
    }
}
