/*
 * Holds a BPD's data filter and round-trips it through XML. toXmlElement writes the name, history
 * type and BPD id as attributes, and the time range and constraints as child elements tagged with
 * their class; fromXmlElement rebuilds each field from that shape. getScenarioType maps the
 * history type onto the BPDScenario codes. The stock-data flag lives only in memory: neither the
 * XML nor Java serialization carries it.
 */
package com.alvilin.analysis;

import com.alvilin.analysis.constraints.SearchConstraintData;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * A data filter of a BPD: which historical instances of the BPD an analysis looks at, by their
 * state (in flight or completed), a time range and search constraints on tracked values. Stock
 * filters ship with the product and are not saved with the BPD.
 */
public class AnalysisParameters implements Serializable, XmlSerializable, BPDScenario {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "analysisParameters"; //$NON-NLS-1$
    private static final String ATTR_NAME = "name"; //$NON-NLS-1$
    private static final String ATTR_HISTORY_TYPE = "historyType"; //$NON-NLS-1$
    private static final String ATTR_BPD_ID = "bpdId"; //$NON-NLS-1$
    private static final String TAG_TIME_RANGE = "timeRange"; //$NON-NLS-1$
    private static final String TAG_SEARCH_CONSTRAINTS = "searchConstraints"; //$NON-NLS-1$

    private String name;
    private HistoricalDataType historyType;
    private ID<POType.BPD> bpdId;
    private TimeRange timeRange;
    /**
     * Starts as an empty list, so a new filter writes an empty searchConstraints element; the
     * setter can replace it with null, which toXmlElement then skips.
     */
    private Collection<SearchConstraintData> searchConstraints = new ArrayList<SearchConstraintData>();
    /**
     * Transient and absent from the XML, so a filter read back either way reports false until
     * setStockDataFilter is called again.
     */
    private transient boolean stockDataFilter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Historical (2) for completed instances, in flight (3) otherwise. */
    public int getScenarioType() {
        // Only INFLIGHT gives 3; COMPLETED and a null history type both give 2.
        return HistoricalDataType.INFLIGHT.equals(historyType) ? SCENARIO_TYPE_IN_FLIGHT : SCENARIO_TYPE_HISTORICAL;
    }

    public HistoricalDataType getHistoryType() {
        return historyType;
    }

    public void setHistoryType(HistoricalDataType historyType) {
        this.historyType = historyType;
    }

    public ID<POType.BPD> getBpdId() {
        return bpdId;
    }

    public void setBpdId(ID<POType.BPD> bpdId) {
        this.bpdId = bpdId;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public Collection<SearchConstraintData> getSearchConstraints() {
        return searchConstraints;
    }

    public void setSearchConstraints(Collection<SearchConstraintData> searchConstraints) {
        this.searchConstraints = searchConstraints;
    }

    /** True for the filters that ship with the product. */
    public boolean isStockDataFilter() {
        return stockDataFilter;
    }

    public void setStockDataFilter(boolean stockDataFilter) {
        this.stockDataFilter = stockDataFilter;
    }

    public Element toXmlElement() {
        Element element = new Element(TAG);
        if (name != null) element.setAttribute(ATTR_NAME, name);
        if (historyType != null) element.setAttribute(ATTR_HISTORY_TYPE, historyType.name());
        // Written in external string form so fromXmlElement can parse it with
        // ID.fromExternalString and cast it back to a BPD id.
        if (bpdId != null) element.setAttribute(ATTR_BPD_ID, ID.toExternalString(bpdId));
        XmlSerializable.Helper.addChildElement(element, timeRange, TAG_TIME_RANGE);
        if (searchConstraints != null) {
            // Copied into an ArrayList because addChildList takes a List; each constraint is then
            // wrapped in an item child carrying its class name.
            XmlSerializable.Helper.addChildList(element, new ArrayList<SearchConstraintData>(searchConstraints), TAG_SEARCH_CONSTRAINTS);
        }
        return element;
    }

    /** Reads what toXmlElement wrote, whatever the element is called. */
    public void fromXmlElement(Element element) throws IllegalAccessException, ClassNotFoundException, InstantiationException {
        name = element.getAttributeValue(ATTR_NAME);
        String type = element.getAttributeValue(ATTR_HISTORY_TYPE);
        // valueOf needs the exact enum name that toXmlElement wrote, such as "COMPLETED"; any
        // other text throws IllegalArgumentException.
        historyType = type == null ? null : HistoricalDataType.valueOf(type);
        String id = element.getAttributeValue(ATTR_BPD_ID);
        bpdId = id == null ? null : POType.BPD.cast(ID.fromExternalString(id));
        timeRange = (TimeRange) XmlSerializable.Helper.getChildElement(element, TAG_TIME_RANGE);
        // The list is replaced, not appended to, so reading into a reused object drops its old
        // constraints; with no searchConstraints child it stays empty rather than null.
        searchConstraints = new ArrayList<SearchConstraintData>();
        List<XmlSerializable> constraints = XmlSerializable.Helper.getChildList(element, TAG_SEARCH_CONSTRAINTS);
        if (constraints != null) {
            for (XmlSerializable constraint : constraints) {
                searchConstraints.add((SearchConstraintData) constraint);
            }
        }
    }

    @Override
    public String toString() {
        return "AnalysisParameters(" + name + ", " + historyType + ", " + timeRange + ")";
    }
}
