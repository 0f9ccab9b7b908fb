// Stand-in for the commercial charting library's legend entry; only the members this project calls.
package ilog.views.chart;

public class IlvLegendItem {
}
