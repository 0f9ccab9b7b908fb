// Stand-in for the commercial charting library's data source (an ordered list of data sets); only the members this project calls.
package ilog.views.chart.data;

public interface IlvDataSource {
    void addDataSet(IlvDataSet dataSet);

    IlvDataSet getDataSet(int index);

    int getDataSetCount();

    IlvDataSet[] getDataSets();
}
