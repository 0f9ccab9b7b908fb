// Stand-in for the commercial charting library's chart area change event; only the members this project calls.
package ilog.views.chart.event;

import java.util.EventObject;

import ilog.views.chart.IlvChart;

public class ChartAreaEvent extends EventObject {
    public ChartAreaEvent(IlvChart chart) {
        super(chart);
    }

    public IlvChart getChart() {
        return (IlvChart) getSource();
    }
}
