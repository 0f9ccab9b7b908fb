/*
 * Holds the parameters of a timeline query and converts them to and from a JDOM element.
 * toXmlElement writes the two exclude flags as attributes, then the time range, one instance
 * element per id, and the filter lists under their own tags. fromXmlElement reads the same tags
 * back into the fields. The all-args constructor fills every field, and the no-arg constructor
 * leaves them null or false for fromXmlElement to fill.
 */
package com.alvilin.data.analysis;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.optimizer.scenario.HistoricalProcessFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;

/**
 * Selects the historical events of a timeline: the time range, optionally the instances, whether
 * completed or active instances are left out, and the process apps and processes to cover.
 */
public class TimelineQueryParameters implements Serializable, XmlSerializable {
    private static final long serialVersionUID = 1L;

    /**
     * These tag and attribute names are shared by toXmlElement and fromXmlElement, so changing one
     * changes both the written and the expected XML.
     */
    private static final String TAG = "timelineQueryParameters"; //$NON-NLS-1$
    private static final String TAG_TIME_RANGE = "timeRange"; //$NON-NLS-1$
    private static final String TAG_INSTANCE = "instance"; //$NON-NLS-1$
    private static final String ATTR_EXCLUDE_COMPLETE = "excludeComplete"; //$NON-NLS-1$
    private static final String ATTR_EXCLUDE_ACTIVE = "excludeActive"; //$NON-NLS-1$
    private static final String TAG_PROCESS_APP_FILTERS = "processAppFilters"; //$NON-NLS-1$
    private static final String TAG_PROCESS_FILTERS = "processFilters"; //$NON-NLS-1$

    private TimeRange timeRange;
    /**
     * Null means every instance is covered.
     */
    private Collection<Long> instanceIds;
    private boolean excludeComplete;
    private boolean excludeActive;
    private List<HistoricalProcessAppFilter> processAppFilters;
    private List<HistoricalProcessFilter> processFilters;

    /**
     * Leaves all references null and both flags false.
     */
    public TimelineQueryParameters() {
    }

    /**
     * @param instanceIds the BPD instances to cover; null for all of them
     */
    public TimelineQueryParameters(TimeRange timeRange, Collection<Long> instanceIds, boolean excludeComplete,
            boolean excludeActive, List<HistoricalProcessAppFilter> processAppFilters, List<HistoricalProcessFilter> processFilters) {
        this.timeRange = timeRange;
        this.instanceIds = instanceIds;
        this.excludeComplete = excludeComplete;
        this.excludeActive = excludeActive;
        this.processAppFilters = processAppFilters;
        this.processFilters = processFilters;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public List<HistoricalProcessFilter> getProcessFilters() {
        return processFilters;
    }

    public Element toXmlElement() {
        Element element = new Element(TAG);
        // String.valueOf writes the flags as "true" or "false", which Boolean.parseBoolean reads
        // back.
        element.setAttribute(ATTR_EXCLUDE_COMPLETE, String.valueOf(excludeComplete));
        element.setAttribute(ATTR_EXCLUDE_ACTIVE, String.valueOf(excludeActive));
        XmlSerializable.Helper.addChildElement(element, timeRange, TAG_TIME_RANGE);
        // A null collection writes no instance elements, and so does an empty one.
        if (instanceIds != null) {
            for (Long id : instanceIds) {
                Element instance = new Element(TAG_INSTANCE);
                instance.setText(id.toString());
                element.addContent(instance);
            }
        }
        XmlSerializable.Helper.addChildList(element, processAppFilters, TAG_PROCESS_APP_FILTERS);
        XmlSerializable.Helper.addChildList(element, processFilters, TAG_PROCESS_FILTERS);
        return element;
    }

    @SuppressWarnings("unchecked")
    public void fromXmlElement(Element element) throws IllegalAccessException, ClassNotFoundException, InstantiationException {
        // A missing attribute gives null, which parseBoolean reads as false.
        excludeComplete = Boolean.parseBoolean(element.getAttributeValue(ATTR_EXCLUDE_COMPLETE));
        excludeActive = Boolean.parseBoolean(element.getAttributeValue(ATTR_EXCLUDE_ACTIVE));
        timeRange = (TimeRange) XmlSerializable.Helper.getChildElement(element, TAG_TIME_RANGE);
        List<?> instances = element.getChildren(TAG_INSTANCE);
        // No instance elements are read back as null. An empty collection that was written
        // therefore comes back as null, meaning all instances.
        instanceIds = instances.isEmpty() ? null : new ArrayList<Long>();
        for (Object o : instances) {
            // The trimmed text is parsed as a long, and text that is not a number throws
            // NumberFormatException.
            instanceIds.add(Long.valueOf(((Element) o).getTextTrim()));
        }
        // The helper's result is cast through the raw List type, hence the unchecked warning that
        // is suppressed above.
        processAppFilters = (List) XmlSerializable.Helper.getChildList(element, TAG_PROCESS_APP_FILTERS);
        processFilters = (List) XmlSerializable.Helper.getChildList(element, TAG_PROCESS_FILTERS);
    }
}
