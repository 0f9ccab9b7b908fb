// Stand-in for the commercial charting library's data set (a named series of points); only the members this project calls.
package ilog.views.chart.data;

public interface IlvDataSet {
    String getName();

    int getDataCount();

    double getYData(int index);

    String getDataLabel(int index);
}
