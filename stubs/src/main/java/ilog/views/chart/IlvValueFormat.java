// Stand-in for the commercial charting library's value-to-label format; only the members this project calls.
package ilog.views.chart;

public interface IlvValueFormat {
    String formatValue(double value);
}
