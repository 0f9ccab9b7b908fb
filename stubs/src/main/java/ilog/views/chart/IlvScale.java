// Stand-in for the commercial charting library's axis scale (ticks, labels, steps); only the members this project calls.
package ilog.views.chart;

import java.awt.Font;

import ilog.views.chart.data.IlvDataSet;

public class IlvScale {
    private IlvAxis axis;
    /**
     * The tick, label and step settings below are only stored; this stub draws no scale, so they
     * have no visible effect.
     */
    private int majorTickSize = 6;
    private int minorTickSize = 3;
    private boolean minorTickVisible = true;
    private boolean labelVisible = true;
    private Font labelFont = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    private IlvValueFormat labelFormat;
    private Double stepUnit;
    private Double subStepUnit;
    private IlvDataSet categoryDataSet;
    private String title;

    public IlvScale() {
    }

    void setAxis(IlvAxis axis) {
        this.axis = axis;
    }

    public IlvAxis getAxis() {
        return axis;
    }

    public void setMajorTickSize(int majorTickSize) {
        this.majorTickSize = majorTickSize;
    }

    public void setMinorTickSize(int minorTickSize) {
        this.minorTickSize = minorTickSize;
    }

    public void setMinorTickVisible(boolean minorTickVisible) {
        this.minorTickVisible = minorTickVisible;
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    public Font getLabelFont() {
        return labelFont;
    }

    public void setLabelFont(Font labelFont) {
        this.labelFont = labelFont;
    }

    public IlvValueFormat getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(IlvValueFormat labelFormat) {
        this.labelFormat = labelFormat;
    }

    public void setStepUnit(Double stepUnit, Double subStepUnit) {
        this.stepUnit = stepUnit;
        this.subStepUnit = subStepUnit;
    }

    /**
     * The second argument is ignored and no steps are computed here; the library uses it to choose
     * whether steps fall between the categories or on them.
     */
    public void setCategory(IlvDataSet dataSet, boolean stepsBetweenCategories) {
        this.categoryDataSet = dataSet;
    }

    void setTitle(String title) {
        this.title = title;
    }

    String getTitle() {
        return title;
    }
}
