// Stand-in for the commercial charting library's image map area attributes; only the members this project calls.
package ilog.views.chart.servlet;

public interface IlvIMapAttributes {
    String getHREF();

    String getTitle();

    String getTarget();

    String getALT();

    String getExtraAttributes();
}
