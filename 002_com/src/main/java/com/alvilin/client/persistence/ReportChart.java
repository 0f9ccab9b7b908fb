package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ReportChartAutoGen;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.SAXBuilderPool;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A chart of a report. Its data property is an XML document that holds the data bindings (db
 * elements), the drilldowns (drilldown elements) and the display features (the features element) of
 * the chart; the binding and drilldown objects edit their own elements and write the document back.
 */
public class ReportChart extends ReportChartAutoGen {

    /**
     * These are the element names inside the chart data document.
     */
    private static final String TAG_CHART = "chart";
    private static final String TAG_BINDING = "db";
    private static final String TAG_DRILLDOWN = "drilldown";
    private static final String TAG_FEATURES = "features";

    /**
     * Parsed from data on first use and dropped by setData. Being transient, it is null after
     * deserialization and is parsed again.
     */
    private transient Element dataElement;
    /**
     * These wrap children of dataElement. They are only valid for the current document, so they
     * are dropped along with it.
     */
    private transient List<DataBinding> bindings;
    private transient List<Drilldown> drilldowns;

    public ReportChart() {
    }

    public ReportChart(Report parent) {
        super(parent);
    }

    /** Base of the objects kept as one element of the chart data. */
    public static abstract class ChartDataObject extends TWModelObjectImpl {
        /**
         * May be null. The object then edits only its element and never writes back into a chart's
         * data.
         */
        protected final ReportChart chart;
        protected final Element element;

        protected ChartDataObject(ReportChart chart, Element element) {
            this.chart = chart;
            this.element = element;
        }

        Element getElement() {
            return element;
        }

        protected void setAttribute(String name, String value) {
            String oldValue = element.getAttributeValue(name);
            if (value == null)
                element.removeAttribute(name);
            else
                element.setAttribute(name, value);
            if (chart != null)
                chart.updateDataElement();
            firePropertyChange(name, oldValue, value);
        }

        public Object getPropertyValue(String propertyName) {
            return element.getAttributeValue(propertyName);
        }

        public boolean setPropertyValue(String propertyName, Object propertyValue) {
            // Every value is stored in its string form. Null removes the attribute.
            setAttribute(propertyName, propertyValue == null ? null : propertyValue.toString());
            return true;
        }
    }

    /** Where the values of a series of the chart come from: a data source of the report. */
    public static class DataBinding extends ChartDataObject {
        public static final String PROPERTY_TYPE = "type";
        public static final String PROPERTY_DATASOURCE_NAME = "datasourceName";

        public DataBinding(ReportChart chart, Element element) {
            super(chart, element);
        }

        public String getType() {
            return element.getAttributeValue(PROPERTY_TYPE);
        }

        public void setType(String type) {
            setAttribute(PROPERTY_TYPE, type);
        }

        public String getDatasourceName() {
            return element.getAttributeValue(PROPERTY_DATASOURCE_NAME);
        }

        public void setDatasourceName(String datasourceName) {
            setAttribute(PROPERTY_DATASOURCE_NAME, datasourceName);
        }

        public Collection<String> getPropertyNames() {
            Collection<String> names = super.getPropertyNames();
            names.add(PROPERTY_TYPE);
            names.add(PROPERTY_DATASOURCE_NAME);
            return names;
        }
    }

    /**
     * Where a click on the chart leads: from the chart (code 1), a label or a series (other codes,
     * with the value clicked) to a page, optionally filtering it by a report filter.
     */
    public static class Drilldown extends ChartDataObject {
        public static final String PROPERTY_FROM_CODE = "fromCode";
        public static final String PROPERTY_FROM_VALUE = "fromValue";
        public static final String PROPERTY_TO_PAGE_NAME = "toPageName";
        public static final String PROPERTY_USE_REPORT_FILTER = "useReportFilter";
        public static final String PROPERTY_FILTER_NAME = "filterName";
        public static final String PROPERTY_FILTER_VALUE = "filterValue";

        public Drilldown(ReportChart chart, Element element) {
            super(chart, element);
        }

        public int getFromCode() {
            String code = element.getAttributeValue(PROPERTY_FROM_CODE);
            // A missing code reads as 0. A non-numeric one throws NumberFormatException.
            return code == null ? 0 : Integer.parseInt(code);
        }

        public void setFromCode(int fromCode) {
            setAttribute(PROPERTY_FROM_CODE, String.valueOf(fromCode));
        }

        public String getFromValue() {
            return element.getAttributeValue(PROPERTY_FROM_VALUE);
        }

        public void setFromValue(String fromValue) {
            setAttribute(PROPERTY_FROM_VALUE, fromValue);
        }

        public String getToPageName() {
            return element.getAttributeValue(PROPERTY_TO_PAGE_NAME);
        }

        public void setToPageName(String toPageName) {
            setAttribute(PROPERTY_TO_PAGE_NAME, toPageName);
        }

        public boolean isUseReportFilter() {
            // A missing attribute, or any value other than "true" ignoring case, reads as false.
            return Boolean.parseBoolean(element.getAttributeValue(PROPERTY_USE_REPORT_FILTER));
        }

        public void setUseReportFilter(boolean useReportFilter) {
            setAttribute(PROPERTY_USE_REPORT_FILTER, String.valueOf(useReportFilter));
        }

        public String getFilterName() {
            return element.getAttributeValue(PROPERTY_FILTER_NAME);
        }

        public void setFilterName(String filterName) {
            setAttribute(PROPERTY_FILTER_NAME, filterName);
        }

        public String getFilterValue() {
            return element.getAttributeValue(PROPERTY_FILTER_VALUE);
        }

        public void setFilterValue(String filterValue) {
            setAttribute(PROPERTY_FILTER_VALUE, filterValue);
        }

        /**
         * The code and the flag come back as Integer and Boolean; the other properties come back
         * as attribute strings.
         */
        public Object getPropertyValue(String propertyName) {
            if (PROPERTY_FROM_CODE.equals(propertyName))
                return getFromCode();
            if (PROPERTY_USE_REPORT_FILTER.equals(propertyName))
                return isUseReportFilter();
            return super.getPropertyValue(propertyName);
        }

        public Collection<String> getPropertyNames() {
            Collection<String> names = super.getPropertyNames();
            names.add(PROPERTY_FROM_CODE);
            names.add(PROPERTY_FROM_VALUE);
            names.add(PROPERTY_TO_PAGE_NAME);
            names.add(PROPERTY_USE_REPORT_FILTER);
            names.add(PROPERTY_FILTER_NAME);
            names.add(PROPERTY_FILTER_VALUE);
            return names;
        }
    }

    /** The parsed data document, read when first needed. */
    private Element getDataElement() {
        if (dataElement == null) {
            // Empty or blank data starts a new, empty chart element instead of a parse error.
            if (data == null || data.trim().length() == 0) {
                dataElement = new Element(TAG_CHART);
            } else {
                SAXBuilder builder = SAXBuilderPool.getSaxBuilder();
                try {
                    // Leading and trailing whitespace is trimmed before parsing. Any parse failure
                    // surfaces as a runtime exception.
                    dataElement = builder.build(new StringReader(data.trim())).getRootElement();
                } catch (Exception e) {
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                } finally {
                    // The builder goes back to the pool even when parsing fails.
                    SAXBuilderPool.returnSaxBuilder(builder);
                }
            }
        }
        return dataElement;
    }

    /** New data replaces the objects read from the old data. */
    @Override
    public void setData(String newValue) {
        super.setData(newValue);
        // After this, wrappers obtained earlier no longer edit this chart's data. The next read
        // parses the new text.
        dataElement = null;
        bindings = null;
        drilldowns = null;
    }

    /** Writes the data document, with the changes made through its objects, back into the data property. */
    public void updateDataElement() {
        Element element = getDataElement();
        // setData clears the cached document and wrappers, so they are saved first and put back
        // afterwards. Otherwise the live wrappers would be cut off from the text just written.
        List<DataBinding> currentBindings = bindings;
        List<Drilldown> currentDrilldowns = drilldowns;
        setData(new XMLOutputter().outputString(element));
        dataElement = element;
        bindings = currentBindings;
        drilldowns = currentDrilldowns;
    }

    /** @return the element of the display features (title, labels, axis), made if the data has none */
    public Element getFeaturesElement() {
        Element features = getDataElement().getChild(TAG_FEATURES);
        if (features == null) {
            features = new Element(TAG_FEATURES);
            // Until updateDataElement runs, the new element exists only in the parsed document and
            // not in the data string.
            getDataElement().addContent(features);
        }
        return features;
    }

    /** @return the live list of the data bindings */
    public List<DataBinding> getBindingObjects() {
        if (bindings == null) {
            bindings = new ArrayList<DataBinding>();
            for (Object child : getDataElement().getChildren(TAG_BINDING))
                bindings.add(new DataBinding(this, (Element) child));
        }
        return bindings;
    }

    /** Replaces the data bindings and writes them into the data document. */
    public void setBindingObjects(List<DataBinding> newBindings) {
        // The old list is copied before the change, so listeners receive the previous contents
        // rather than the live list.
        List<DataBinding> oldValue = new ArrayList<DataBinding>(getBindingObjects());
        replaceChildren(TAG_BINDING, newBindings);
        // The wrapper list follows the given order, which is also the order of the elements added
        // to the document.
        bindings = new ArrayList<DataBinding>(newBindings);
        updateDataElement();
        firePropertyChange("bindingObjects", oldValue, bindings);
    }

    /** @return the live list of the drilldowns */
    public List<Drilldown> getDrilldownObjects() {
        if (drilldowns == null) {
            drilldowns = new ArrayList<Drilldown>();
            for (Object child : getDataElement().getChildren(TAG_DRILLDOWN))
                drilldowns.add(new Drilldown(this, (Element) child));
        }
        return drilldowns;
    }

    /** Replaces the drilldowns and writes them into the data document. */
    public void setDrilldownObjects(List<Drilldown> newDrilldowns) {
        List<Drilldown> oldValue = new ArrayList<Drilldown>(getDrilldownObjects());
        replaceChildren(TAG_DRILLDOWN, newDrilldowns);
        drilldowns = new ArrayList<Drilldown>(newDrilldowns);
        updateDataElement();
        firePropertyChange("drilldownObjects", oldValue, drilldowns);
    }

    private void replaceChildren(String tag, List<? extends ChartDataObject> objects) {
        Element root = getDataElement();
        // Only children with this tag are removed. The features element and the other kind of
        // object stay.
        root.removeChildren(tag);
        for (ChartDataObject object : objects) {
            Element element = object.getElement();
            // In JDOM an element can have only one parent. Detaching it first lets an element
            // already under this root, or under another document, be moved here.
            if (element.getParent() != null)
                element.detach();
            root.addContent(element);
        }
    }

    /** Tells the listeners of the chart that an object (e.g. a data binding) was added to it. */
    @Override
    public void fireObjectAdded(TWModelObject addedObject) {
        super.fireObjectAdded(addedObject);
    }

    /** Tells the listeners of the chart that an object was taken out of it. */
    @Override
    public void fireObjectRemoved(TWModelObject removedObject) {
        super.fireObjectRemoved(removedObject);
    }
}
