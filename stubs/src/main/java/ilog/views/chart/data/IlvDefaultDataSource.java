// Stand-in for the commercial charting library's in-memory data source; only the members this project calls.
package ilog.views.chart.data;

import java.util.ArrayList;
import java.util.List;

public class IlvDefaultDataSource implements IlvDataSource {
    private final List<IlvDataSet> dataSets = new ArrayList<IlvDataSet>();

    public IlvDefaultDataSource() {
    }

    /**
     * One data set per row of data. The row at xSeriesIndex (when not -1) holds the x values of all
     * other rows and makes no data set of its own; labels name the points.
     */
    public IlvDefaultDataSource(double[][] data, int xSeriesIndex, String[] names, String[] labels) {
        double[] xValues = xSeriesIndex >= 0 ? data[xSeriesIndex] : null;
        for (int i = 0; i < data.length; i++) {
            if (i == xSeriesIndex) {
                continue;
            }
            String name = names != null && i < names.length ? names[i] : null;
            IlvDefaultDataSet set = new IlvDefaultDataSet(name, xValues, data[i], true);
            set.setDataLabels(labels);
            dataSets.add(set);
        }
    }

    public void addDataSet(IlvDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public IlvDataSet getDataSet(int index) {
        return dataSets.get(index);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IlvDataSet[] getDataSets() {
        return dataSets.toArray(new IlvDataSet[dataSets.size()]);
    }
}
