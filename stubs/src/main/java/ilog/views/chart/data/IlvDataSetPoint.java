// Stand-in for the commercial charting library's reference to one point of a data set; only the members this project calls.
package ilog.views.chart.data;

public class IlvDataSetPoint {
    private final IlvDataSet dataSet;
    private final int index;

    public IlvDataSetPoint(IlvDataSet dataSet, int index) {
        this.dataSet = dataSet;
        this.index = index;
    }

    public IlvDataSet getDataSet() {
        return dataSet;
    }

    public int getIndex() {
        return index;
    }

    public double getYData() {
        return dataSet.getYData(index);
    }
}
