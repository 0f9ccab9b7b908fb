// Stand-in for the commercial charting library's renderer base (binds data sets and styles to a chart); only the members this project calls.
package ilog.views.chart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;

public abstract class IlvChartRenderer {
    private IlvDataSource dataSource;
    private IlvStyle[] styles;
    private IlvChart chart;
    private int yAxisIndex;
    protected final List<IlvChartRenderer> children = new ArrayList<IlvChartRenderer>();

    public void setDataSource(IlvDataSource dataSource) {
        this.dataSource = dataSource;
        dataSourceChanged();
    }

    public IlvDataSource getDataSource() {
        return dataSource;
    }

    /** Called when the data source changes; renderers with one child per data set rebuild them. */
    protected void dataSourceChanged() {
    }

    public void setStyles(IlvStyle[] styles) {
        this.styles = styles;
    }

    public IlvStyle[] getStyles() {
        return styles;
    }

    public boolean isDisplayingDataSet(IlvDataSet dataSet) {
        if (dataSource != null && Arrays.asList(dataSource.getDataSets()).contains(dataSet)) {
            return true;
        }
        for (IlvChartRenderer child : children) {
            if (child.isDisplayingDataSet(dataSet)) {
                return true;
            }
        }
        return false;
    }

    public List<IlvChartRenderer> getChildren() {
        return children;
    }

    public IlvChartRenderer getChild(int index) {
        return children.get(index);
    }

    public IlvChart getChart() {
        return chart;
    }

    void setChart(IlvChart chart) {
        this.chart = chart;
    }

    int getYAxisIndex() {
        return yAxisIndex;
    }

    void setYAxisIndex(int yAxisIndex) {
        this.yAxisIndex = yAxisIndex;
    }
}
