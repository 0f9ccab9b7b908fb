/*
 * Holds the settings of a chart over tracked business data: the chart reference, the x and y axis
 * bindings with grouping, range, sort, function and conversion, the label and data series, and the
 * time range. The time range is given as an object, as a label, or as custom from and to dates.
 * The model also holds the process diagram and the constraint list. Each property has a string
 * name constant, a getter, and a setter that stores the value and fires a property change under
 * that name. getPropertyValue maps the same names to the getters for generic lookup.
 */
package com.alvilin.client.ae.data.share.analyzer;

import com.alvilin.analysis.time.TimeRange;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ManualBusinessDataModelAutoGen
        extends TWModelObjectImpl {

    /**
     * Each constant is both the event name fired by its setter and the key accepted by
     * getPropertyValue. It is also the bean property name, so "set" plus its capitalized form,
     * e.g. "xAxisBinding" to "setXAxisBinding", names the matching setter.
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

    private Reference chart;
    private DisplayableTrackedFieldData xAxisBinding;
    private String xAxisGrouping;
    private String xAxisRange;
    private String xAxisSort;
    private DisplayableTrackedFieldData yAxisBinding;
    private String yAxisFunction;
    private String yAxisConvert;
    /**
     * Series values are held in Vectors. The setters store the caller's Vector itself, so later
     * changes the caller makes to it show here without any event.
     */
    private Vector labelSerie;
    private Vector dataSerie;
    /**
     * timeRange and timeRangeString are separate fields. This class does not keep them in step;
     * the subclass's setTimeRangeString does.
     */
    private TimeRange timeRange;
    private String timeRangeString;
    private Date customTo;
    private Date customFrom;
    private BPDBusinessProcessDiagram diagram;
    /**
     * Replaced as a whole by setBusinessDataConstraints. Additions and removals in place go
     * through the subclass and fire object events instead of a property change.
     */
    private List businessDataConstraints;

    public void setChart(Reference value) {
        // The old value is captured before assignment so the event can carry both values. No
        // equality check is made, so setting the same value again still fires an event.
        Object old = chart;
        this.chart = value;        
        this.firePropertyChange(CHART, value, old);
    }

    public Reference getChart() {
        return chart;
    }

    public void setXAxisBinding(DisplayableTrackedFieldData value) {
        Object old = xAxisBinding;
        this.xAxisBinding = value;        
        this.firePropertyChange(XAXIS_BINDING, value, old);
    }

    public DisplayableTrackedFieldData getXAxisBinding() {
        return xAxisBinding;
    }

    public void setXAxisGrouping(String value) {
        Object old = xAxisGrouping;
        this.xAxisGrouping = value;        
        this.firePropertyChange(XAXIS_GROUPING, value, old);
    }

    public String getXAxisGrouping() {
        return xAxisGrouping;
    }

    public void setXAxisRange(String value) {
        Object old = xAxisRange;
        this.xAxisRange = value;        
        this.firePropertyChange(XAXIS_RANGE, value, old);
    }

    public String getXAxisRange() {
        return xAxisRange;
    }

    public void setXAxisSort(String value) {
        Object old = xAxisSort;
        this.xAxisSort = value;        
        this.firePropertyChange(XAXIS_SORT, value, old);
    }

    public String getXAxisSort() {
        return xAxisSort;
    }

    public void setYAxisBinding(DisplayableTrackedFieldData value) {
        Object old = yAxisBinding;
        this.yAxisBinding = value;        
        this.firePropertyChange(YAXIS_BINDING, value, old);
    }

    public DisplayableTrackedFieldData getYAxisBinding() {
        return yAxisBinding;
    }

    public void setYAxisFunction(String value) {
        Object old = yAxisFunction;
        this.yAxisFunction = value;        
        this.firePropertyChange(YAXIS_FUNCTION, value, old);
    }

    public String getYAxisFunction() {
        return yAxisFunction;
    }

    public void setYAxisConvert(String value) {
        Object old = yAxisConvert;
        this.yAxisConvert = value;        
        this.firePropertyChange(YAXIS_CONVERT, value, old);
    }

    public String getYAxisConvert() {
        return yAxisConvert;
    }

    public void setLabelSerie(Vector value) {
        Object old = labelSerie;
        this.labelSerie = value;        
        this.firePropertyChange(LABEL_SERIE, value, old);
    }

    public Vector getLabelSerie() {
        return labelSerie;
    }

    public void setDataSerie(Vector value) {
        Object old = dataSerie;
        this.dataSerie = value;        
        this.firePropertyChange(DATA_SERIE, value, old);
    }

    public Vector getDataSerie() {
        return dataSerie;
    }

    /**
     * Setting the object alone leaves timeRangeString as it was.
     */
    public void setTimeRange(TimeRange value) {
        Object old = timeRange;
        this.timeRange = value;        
        this.firePropertyChange(TIME_RANGE, value, old);
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    /**
     * ManualBusinessDataModel overrides this so that, after this runs, it also sets the TimeRange
     * looked up from the label.
     */
    public void setTimeRangeString(String value) {
        Object old = timeRangeString;
        this.timeRangeString = value;        
        this.firePropertyChange(TIME_RANGE_STRING, value, old);
    }

    public String getTimeRangeString() {
        return timeRangeString;
    }

    /**
     * customTo and customFrom each fire their own event, so a caller changing both sees two
     * events.
     */
    public void setCustomTo(Date value) {
        Object old = customTo;
        this.customTo = value;        
        this.firePropertyChange(CUSTOM_TO, value, old);
    }

    public Date getCustomTo() {
        return customTo;
    }

    public void setCustomFrom(Date value) {
        Object old = customFrom;
        this.customFrom = value;        
        this.firePropertyChange(CUSTOM_FROM, value, old);
    }

    public Date getCustomFrom() {
        return customFrom;
    }

    public void setDiagram(BPDBusinessProcessDiagram value) {
        Object old = diagram;
        this.diagram = value;        
        this.firePropertyChange(DIAGRAM, value, old);
    }

    public BPDBusinessProcessDiagram getDiagram() {
        return diagram;
    }

    /**
     * The list is stored by reference, so the list given here is the one the subclass's add and
     * remove then change.
     */
    public void setBusinessDataConstraints(List value) {
        Object old = businessDataConstraints;
        this.businessDataConstraints = value;        
        this.firePropertyChange(BUSINESS_DATA_CONSTRAINTS, value, old);
    }

    public List getBusinessDataConstraints() {
        return businessDataConstraints;
    }

    /**
     * Compares the name against each constant in turn and returns that getter's value, so the
     * result may be null for an unset property. A null or unknown name matches none of them and
     * falls through.
     */
    public Object getPropertyValue(String propertyName) {
        if (CHART.equals(propertyName)) {
            return getChart();
        }
        if (XAXIS_BINDING.equals(propertyName)) {
            return getXAxisBinding();
        }
        if (XAXIS_GROUPING.equals(propertyName)) {
            return getXAxisGrouping();
        }
        if (XAXIS_RANGE.equals(propertyName)) {
            return getXAxisRange();
        }
        if (XAXIS_SORT.equals(propertyName)) {
            return getXAxisSort();
        }
        if (YAXIS_BINDING.equals(propertyName)) {
            return getYAxisBinding();
        }
        if (YAXIS_FUNCTION.equals(propertyName)) {
            return getYAxisFunction();
        }
        if (YAXIS_CONVERT.equals(propertyName)) {
            return getYAxisConvert();
        }
        if (LABEL_SERIE.equals(propertyName)) {
            return getLabelSerie();
        }
        if (DATA_SERIE.equals(propertyName)) {
            return getDataSerie();
        }
        if (TIME_RANGE.equals(propertyName)) {
            return getTimeRange();
        }
        if (TIME_RANGE_STRING.equals(propertyName)) {
            return getTimeRangeString();
        }
        if (CUSTOM_TO.equals(propertyName)) {
            return getCustomTo();
        }
        if (CUSTOM_FROM.equals(propertyName)) {
            return getCustomFrom();
        }
        if (DIAGRAM.equals(propertyName)) {
            return getDiagram();
        }
        if (BUSINESS_DATA_CONSTRAINTS.equals(propertyName)) {
            return getBusinessDataConstraints();
        }
        // Names not declared here are resolved by TWModelObjectImpl.
        return super.getPropertyValue(propertyName);
    }

}
