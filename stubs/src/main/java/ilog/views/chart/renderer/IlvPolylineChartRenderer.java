// Stand-in for the commercial charting library's line renderer; only the members this project calls.
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChartRenderer;

public class IlvPolylineChartRenderer extends IlvChartRenderer {
}
