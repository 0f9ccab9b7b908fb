// Stand-in for the commercial charting library's in-memory data set; only the members this project calls.
package ilog.views.chart.data;

import java.util.Arrays;

public class IlvDefaultDataSet implements IlvDataSet {
    private final String name;
    private double[] xValues;
    private double[] yValues;
    private int count;
    private String[] dataLabels;

    public IlvDefaultDataSet(String name) {
        this.name = name;
        this.xValues = new double[8];
        this.yValues = new double[8];
    }

    public IlvDefaultDataSet(String name, double[] yValues) {
        this(name, null, yValues, true);
    }

    /** Null x values mean the point index is the x value. */
    public IlvDefaultDataSet(String name, double[] xValues, double[] yValues, boolean copy) {
        this.name = name;
        this.count = yValues.length;
        this.yValues = copy ? yValues.clone() : yValues;
        if (xValues == null) {
            this.xValues = new double[count];
            for (int i = 0; i < count; i++) {
                this.xValues[i] = i;
            }
        } else {
            this.xValues = copy ? xValues.clone() : xValues;
        }
    }

    public String getName() {
        return name;
    }

    public int getDataCount() {
        return count;
    }

    public double getYData(int index) {
        return yValues[index];
    }

    public void addData(double x, double y) {
        if (count == yValues.length) {
            int size = Math.max(8, count * 2);
            xValues = Arrays.copyOf(xValues, size);
            yValues = Arrays.copyOf(yValues, size);
        }
        xValues[count] = x;
        yValues[count] = y;
        count++;
    }

    public double[] getYValues() {
        return Arrays.copyOf(yValues, count);
    }

    public void setDataLabels(String[] dataLabels) {
        this.dataLabels = dataLabels;
    }

    public String getDataLabel(int index) {
        if (dataLabels != null && index >= 0 && index < dataLabels.length) {
            return dataLabels[index];
        }
        return null;
    }

    public String toString() {
        return "IlvDefaultDataSet[" + name + ", " + count + " points]";
    }
}
