// Stand-in for the commercial charting library's chart axis (data range and direction); only the members this project calls.
package ilog.views.chart;

public class IlvAxis {
    private double dataMin = 0;
    private double dataMax = 1;
    private boolean autoDataRange = true;
    private boolean reversed;

    public void setAutoDataRange(boolean autoDataRange) {
        this.autoDataRange = autoDataRange;
    }

    public boolean isAutoDataRange() {
        return autoDataRange;
    }

    public void setDataRange(double min, double max) {
        this.dataMin = min;
        this.dataMax = max;
        this.autoDataRange = false;
    }

    public double getDataMin() {
        return dataMin;
    }

    public void setDataMin(double dataMin) {
        this.dataMin = dataMin;
        this.autoDataRange = false;
    }

    public double getDataMax() {
        return dataMax;
    }

    /**
     * Only the flag is kept; nothing here draws the axis, whereas the library draws a reversed
     * axis with its values running the other way.
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public boolean isReversed() {
        return reversed;
    }
}
