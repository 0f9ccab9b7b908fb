/*
 * Holds the settings of a manual business-data report as plain properties: the chart reference,
 * the field bound to each axis with its grouping, range, sort, aggregate function and conversion,
 * the label and data series, the time window, the diagram and a list of constraints. Each setter
 * stores its value and then reports the change through firePropertyChange under one of the public
 * name constants, so listeners on the inherited property-change mechanism see every update.
 * getPropertyValue maps those same names back to the getters, giving callers a single string-keyed
 * read path.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.alvilin.analysis.time.TimeRange;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * No field has an initial value and no getter supplies a default, so every getter returns null
 * until its setter has run; code that builds queries or charts from this object must set what it
 * reads first.
 */
public class ManualBusinessDataModelAutoGen extends TWModelObjectImpl {
    /**
     * These strings are the keys passed to firePropertyChange and matched in getPropertyValue; a
     * listener that filters on a literal such as "dataSerie" depends on the value staying the
     * same.
     */
    public static final String CHART = "chart";

    public static final String XAXIS_BINDING = "xAxisBinding";

    public static final String XAXIS_GROUPING = "xAxisGrouping";

    public static final String XAXIS_RANGE = "xAxisRange";

    public static final String XAXIS_SORT = "xAxisSort";

    public static final String YAXIS_BINDING = "yAxisBinding";

    public static final String YAXIS_FUNCTION = "yAxisFunction";

    public static final String YAXIS_CONVERT = "yAxisConvert";

    public static final String LABEL_SERIE = "labelSerie";

    public static final String DATA_SERIE = "dataSerie";

    public static final String TIME_RANGE = "timeRange";

    public static final String TIME_RANGE_STRING = "timeRangeString";

    public static final String CUSTOM_TO = "customTo";

    public static final String CUSTOM_FROM = "customFrom";

    public static final String DIAGRAM = "diagram";

    public static final String BUSINESS_DATA_CONSTRAINTS = "businessDataConstraints";

    /**
     * Each field backs one setter/getter pair and one name constant; adding a property means
     * adding all three plus a branch in getPropertyValue.
     */
    private Reference chart;

    private DisplayableTrackedFieldData xAxisBinding;

    private String xAxisGrouping;

    private String xAxisRange;

    private String xAxisSort;

    private DisplayableTrackedFieldData yAxisBinding;

    private String yAxisFunction;

    private String yAxisConvert;

    private Vector labelSerie;

    private Vector dataSerie;

    private TimeRange timeRange;

    private String timeRangeString;

    private Date customTo;

    private Date customFrom;

    private BPDBusinessProcessDiagram diagram;

    private List businessDataConstraints;

    /**
     * The previous value is captured before the overwrite so both values can be handed to
     * firePropertyChange; the event is raised after the field is updated, so a listener calling
     * getChart sees the new value. Every setter in this class follows these same three steps.
     */
    public void setChart(Reference value) {
        Object old = chart;
        chart = value;
        firePropertyChange(CHART, value, old);
    }

    public Reference getChart() {
        return this.chart;
    }

    public void setXAxisBinding(DisplayableTrackedFieldData value) {
        Object old = xAxisBinding;
        xAxisBinding = value;
        firePropertyChange(XAXIS_BINDING, value, old);
    }

    public DisplayableTrackedFieldData getXAxisBinding() {
        return this.xAxisBinding;
    }

    public void setXAxisGrouping(String value) {
        Object old = xAxisGrouping;
        xAxisGrouping = value;
        firePropertyChange(XAXIS_GROUPING, value, old);
    }

    public String getXAxisGrouping() {
        return this.xAxisGrouping;
    }

    public void setXAxisRange(String value) {
        Object old = xAxisRange;
        xAxisRange = value;
        firePropertyChange(XAXIS_RANGE, value, old);
    }

    public String getXAxisRange() {
        return this.xAxisRange;
    }

    public void setXAxisSort(String value) {
        Object old = xAxisSort;
        xAxisSort = value;
        firePropertyChange(XAXIS_SORT, value, old);
    }

    public String getXAxisSort() {
        return this.xAxisSort;
    }

    public void setYAxisBinding(DisplayableTrackedFieldData value) {
        Object old = yAxisBinding;
        yAxisBinding = value;
        firePropertyChange(YAXIS_BINDING, value, old);
    }

    public DisplayableTrackedFieldData getYAxisBinding() {
        return this.yAxisBinding;
    }

    public void setYAxisFunction(String value) {
        Object old = yAxisFunction;
        yAxisFunction = value;
        firePropertyChange(YAXIS_FUNCTION, value, old);
    }

    public String getYAxisFunction() {
        return this.yAxisFunction;
    }

    public void setYAxisConvert(String value) {
        Object old = yAxisConvert;
        yAxisConvert = value;
        firePropertyChange(YAXIS_CONVERT, value, old);
    }

    public String getYAxisConvert() {
        return this.yAxisConvert;
    }

    /**
     * The Vector is stored by reference, so later changes the caller makes to it show through
     * getLabelSerie without any property event being fired.
     */
    public void setLabelSerie(Vector value) {
        Object old = labelSerie;
        labelSerie = value;
        firePropertyChange(LABEL_SERIE, value, old);
    }

    public Vector getLabelSerie() {
        return this.labelSerie;
    }

    public void setDataSerie(Vector value) {
        Object old = dataSerie;
        dataSerie = value;
        firePropertyChange(DATA_SERIE, value, old);
    }

    public Vector getDataSerie() {
        return this.dataSerie;
    }

    /**
     * timeRange and timeRangeString are separate properties; nothing here keeps them consistent,
     * and setting one leaves the other unchanged.
     */
    public void setTimeRange(TimeRange value) {
        Object old = timeRange;
        timeRange = value;
        firePropertyChange(TIME_RANGE, value, old);
    }

    public TimeRange getTimeRange() {
        return this.timeRange;
    }

    public void setTimeRangeString(String value) {
        Object old = timeRangeString;
        timeRangeString = value;
        firePropertyChange(TIME_RANGE_STRING, value, old);
    }

    public String getTimeRangeString() {
        return this.timeRangeString;
    }

    /**
     * customTo and customFrom are independent; nothing here checks that customFrom comes before
     * customTo or that either is set.
     */
    public void setCustomTo(Date value) {
        Object old = customTo;
        customTo = value;
        firePropertyChange(CUSTOM_TO, value, old);
    }

    public Date getCustomTo() {
        return this.customTo;
    }

    public void setCustomFrom(Date value) {
        Object old = customFrom;
        customFrom = value;
        firePropertyChange(CUSTOM_FROM, value, old);
    }

    public Date getCustomFrom() {
        return this.customFrom;
    }

    public void setDiagram(BPDBusinessProcessDiagram value) {
        Object old = diagram;
        diagram = value;
        firePropertyChange(DIAGRAM, value, old);
    }

    public BPDBusinessProcessDiagram getDiagram() {
        return this.diagram;
    }

    public void setBusinessDataConstraints(List value) {
        Object old = businessDataConstraints;
        businessDataConstraints = value;
        firePropertyChange(BUSINESS_DATA_CONSTRAINTS, value, old);
    }

    public List getBusinessDataConstraints() {
        return this.businessDataConstraints;
    }

    /**
     * Tests the name against each constant in turn and returns the first matching getter's value;
     * a null name matches none, because equals is called on the constant, and falls through to the
     * superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if (CHART.equals(propertyName)) return getChart();
        if (XAXIS_BINDING.equals(propertyName)) return getXAxisBinding();
        if (XAXIS_GROUPING.equals(propertyName)) return getXAxisGrouping();
        if (XAXIS_RANGE.equals(propertyName)) return getXAxisRange();
        if (XAXIS_SORT.equals(propertyName)) return getXAxisSort();
        if (YAXIS_BINDING.equals(propertyName)) return getYAxisBinding();
        if (YAXIS_FUNCTION.equals(propertyName)) return getYAxisFunction();
        if (YAXIS_CONVERT.equals(propertyName)) return getYAxisConvert();
        if (LABEL_SERIE.equals(propertyName)) return getLabelSerie();
        if (DATA_SERIE.equals(propertyName)) return getDataSerie();
        if (TIME_RANGE.equals(propertyName)) return getTimeRange();
        if (TIME_RANGE_STRING.equals(propertyName)) return getTimeRangeString();
        if (CUSTOM_TO.equals(propertyName)) return getCustomTo();
        if (CUSTOM_FROM.equals(propertyName)) return getCustomFrom();
        if (DIAGRAM.equals(propertyName)) return getDiagram();
        if (BUSINESS_DATA_CONSTRAINTS.equals(propertyName)) return getBusinessDataConstraints();
        // Any name not matched above is resolved by the superclass lookup.
        return super.getPropertyValue(propertyName);
    }
}
