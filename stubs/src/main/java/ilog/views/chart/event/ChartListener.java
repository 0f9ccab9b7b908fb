// Stand-in for the commercial charting library's chart change listener; only the members this project calls.
package ilog.views.chart.event;

import java.util.EventListener;

public interface ChartListener extends EventListener {
    void chartAreaChanged(ChartAreaEvent event);
}
