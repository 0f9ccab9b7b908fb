package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.autogen.HistoricalScenarioAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataFilter;
import com.alvilin.optimizer.scenario.HistoricalInstanceStatus;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.optimizer.scenario.HistoricalProcessFilter;
import com.alvilin.optimizer.scenario.HistoricalTimeRange;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Persistent historical scenario whose data is filtered by instance status, time range, optional
 * start and end dates, and three owned filter lists. Each filter added is re-parented to this
 * scenario, and each one removed gets a null parent.
 */
public class HistoricalScenario extends HistoricalScenarioAutoGen
{
    /**
     * Fixed serial version, so instances serialized earlier stay readable while the serialized
     * shape is unchanged.
     */
    private static final long serialVersionUID = -1531684249346221233L;

    /** event property name when instance status value changed */
    public static final String PROPERTY_INSTANCE_STATUS = "instanceStatus";
    /** event property name when time range value changed */
    public static final String PROPERTY_TIME_RANGE = "timeRange";
    /** event property name when start date changed */
    public static final String PROPERTY_START_DATE = "startDate";
    /** event property name when end date changed */
    public static final String PROPERTY_END_DATE = "endDate";

    /** event property name when process app filter list changed */
    public static final String PROPERTY_PROCESS_APP_FILTERS = "processAppFilters";
    /** event property name when process filter list changed */
    public static final String PROPERTY_PROCESS_FILTERS = "processFilters";
    /** event property name when business data filter list changed */
    public static final String PROPERTY_BUSINESS_DATA_FILTERS = "businessDataFilters";

    /**
     * XML attribute and child element names; they must stay the same so that saveXML and loadXML
     * keep reading each other's output.
     */
    private static final String TAG_INSTANCE_STATUS = "instanceStatus";
    private static final String TAG_TIME_RANGE = "timeRange";
    private static final String TAG_START_DATE = "startDate";
    private static final String TAG_END_DATE = "endDate";
    private static final String TAG_PROCESS_APP_FILTER = "processAppFilter";
    private static final String TAG_PROCESS_FILTER = "processFilter";
    private static final String TAG_BUSINESS_DATA_FILTER = "businessDataFilter";

    /** key for <Element> where XML data is written as a child of root */
    public static final String TAG_XML_DATA = "xmlData";

    /** Restricts the instances considered by status */
    protected HistoricalInstanceStatus instanceStatus = HistoricalInstanceStatus.ALL;

    /** Restricts the instances considered by start time */
    protected HistoricalTimeRange timeRange = HistoricalTimeRange.ALL_AVAILABLE;

    /** Allow use of specific start/end time frame for the date range */
    protected Date startDate = null;

    /** Allow use of specific start/end time frame for the date range */
    protected Date endDate = null;

    /** A list of process app filters that get used for this scenario */
    protected List<HistoricalProcessAppFilter> processAppFilters = CollectionsFactory.newArrayList();

    /** A list of process filters that get used for this scenario */
    protected List<HistoricalProcessFilter> processFilters = CollectionsFactory.newArrayList();

    /** A list of business data filters that get used for this scenario */
    protected List<HistoricalBusinessDataFilter> businessDataFilters = CollectionsFactory.newArrayList();

    public HistoricalInstanceStatus getInstanceStatus()
    {
        return instanceStatus;
    }

    public void setInstanceStatus(HistoricalInstanceStatus newInstanceStatus)
    {
        HistoricalInstanceStatus oldInstanceStatus = instanceStatus;
        instanceStatus = newInstanceStatus;
        // The event carries the value actually stored, and it fires even when the new value equals
        // the old one.
        firePropertyChange(PROPERTY_INSTANCE_STATUS, oldInstanceStatus, instanceStatus);
    }

    public HistoricalTimeRange getTimeRange()
    {
        return timeRange;
    }

    public void setTimeRange(HistoricalTimeRange newTimeRange)
    {
        HistoricalTimeRange oldTimeRange = timeRange;
        timeRange = newTimeRange;
        firePropertyChange(PROPERTY_TIME_RANGE, oldTimeRange, timeRange);

    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date newStartDate)
    {
        Date oldStartDate = startDate;
        startDate = newStartDate;
        firePropertyChange(PROPERTY_START_DATE, oldStartDate, startDate);
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date newEndDate)
    {
        Date oldEndDate = endDate;
        endDate = newEndDate;
        firePropertyChange(PROPERTY_END_DATE, oldEndDate, endDate);
    }

    /**
     * getter for processAppFilters
     *
     * @return the processAppFilters
     */
    public List<HistoricalProcessAppFilter> getProcessAppFilters()
    {
        // Read-only view; callers must use the add and remove methods so parent links and events
        // stay in step with the list.
        return Collections.unmodifiableList(processAppFilters);
    }

    /**
     * Adds a processAppFilter
     *
     * @param filter
     *        to add
     */
    public void addProcessAppFilter(HistoricalProcessAppFilter filter)
    {
        processAppFilters.add(filter);
        // Parent is set before the added event fires, so listeners already see the filter attached
        // to this scenario.
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * Adds an processAppFilter
     *
     * @param idx
     *        index to add to
     * @param filter
     *        to add
     */
    public void addProcessAppFilter(int idx, HistoricalProcessAppFilter filter)
    {
        // Throws IndexOutOfBoundsException if idx is below zero or above the list size, before
        // anything is changed or fired.
        processAppFilters.add(idx, filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * Removes one processAppFilter
     *
     * @param idx
     *        index to remove from
     * @return the processAppFilter removed
     */
    public HistoricalProcessAppFilter removeProcessAppFilter(int idx)
    {
        // An index that is out of range throws here. The null check only skips a null element that
        // was stored earlier.
        HistoricalProcessAppFilter rc = processAppFilters.remove(idx);
        if (rc != null)
        {
            // The removed event fires while the filter still points at this scenario; the parent
            // is cleared after it.
            fireObjectRemoved(rc);
            rc.setParent(null);
        }
        return rc;
    }

    /**
     * Removes one processAppFilter
     *
     * @param filter
     *        to remove
     */
    public void removeProcessAppFilter(HistoricalProcessAppFilter filter)
    {
        // Only the first equal element is removed. A filter that is not in the list causes no
        // event and keeps its parent.
        if (processAppFilters.remove(filter))
        {
            fireObjectRemoved(filter);
            filter.setParent(null);
        }
    }

    /**
     * getter for processFilters
     *
     * @return the processFilters
     */
    public List<HistoricalProcessFilter> getProcessFilters()
    {
        return Collections.unmodifiableList(processFilters);
    }

    /**
     * Adds a processFilter
     *
     * @param filter
     *        to add
     */
    public void addProcessFilter(HistoricalProcessFilter filter)
    {
        processFilters.add(filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * Adds an processFilter
     *
     * @param idx
     *        index to add to
     * @param filter
     *        to add
     */
    public void addProcessFilter(int idx, HistoricalProcessFilter filter)
    {
        processFilters.add(idx, filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * Removes one processFilter
     *
     * @param idx
     *        index to remove from
     * @return the processFilter removed
     */
    public HistoricalProcessFilter removeProcessFilter(int idx)
    {
        HistoricalProcessFilter rc = processFilters.remove(idx);
        if (rc != null)
        {
            fireObjectRemoved(rc);
            rc.setParent(null);
        }
        return rc;
    }

    /**
     * Removes one processFilter
     *
     * @param filter
     *        to remove
     */
    public void removeProcessFilter(HistoricalProcessFilter filter)
    {
        if (processFilters.remove(filter))
        {
            fireObjectRemoved(filter);
            filter.setParent(null);
        }
    }

    /**
     * getter for businessDataFilters
     *
     * @return the businessDataFilters
     */
    public List<HistoricalBusinessDataFilter> getBusinessDataFilters()
    {
        return Collections.unmodifiableList(businessDataFilters);
    }

    /**
     * Adds a businessDataFilter
     *
     * @param filter
     *        to add
     */
    public void addBusinessDataFilter(HistoricalBusinessDataFilter filter)
    {
        businessDataFilters.add(filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * Adds an businessDataFilter
     *
     * @param idx
     *        index to add to
     * @param filter
     *        to add
     */
    public void addBusinessDataFilter(int idx, HistoricalBusinessDataFilter filter)
    {
        businessDataFilters.add(idx, filter);
        filter.setParent(this);
        fireObjectAdded(filter);
    }

    /**
     * Removes one businessDataFilter
     *
     * @param idx
     *        index to remove from
     * @return the businessDataFilter removed
     */
    public HistoricalBusinessDataFilter removeBusinessDataFilter(int idx)
    {
        HistoricalBusinessDataFilter rc = businessDataFilters.remove(idx);
        if (rc != null)
        {
            fireObjectRemoved(rc);
            rc.setParent(null);
        }
        return rc;
    }

    /**
     * Removes one businessDataFilter
     *
     * @param filter
     *        to remove
     */
    public void removeBusinessDataFilter(HistoricalBusinessDataFilter filter)
    {
        if (businessDataFilters.remove(filter))
        {
            fireObjectRemoved(filter);
            filter.setParent(null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getPropertyValue(String propertyId)
    {
        // Maps each property name to its getter; any other name is passed up the class chain.
        if (PROPERTY_INSTANCE_STATUS.equals(propertyId))
        {
            return getInstanceStatus();
        }
        else if (PROPERTY_TIME_RANGE.equals(propertyId))
        {
            return getTimeRange();
        }
        else if (PROPERTY_START_DATE.equals(propertyId))
        {
            return getStartDate();
        }
        else if (PROPERTY_END_DATE.equals(propertyId))
        {
            return getEndDate();
        }
        else if (PROPERTY_PROCESS_APP_FILTERS.equals(propertyId))
        {
            return getProcessAppFilters();
        }
        else if (PROPERTY_PROCESS_FILTERS.equals(propertyId))
        {
            return getProcessFilters();
        }
        else if (PROPERTY_BUSINESS_DATA_FILTERS.equals(propertyId))
        {
            return getBusinessDataFilters();
        }
        else
        {
            return super.getPropertyValue(propertyId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<String> getPropertyNames()
    {
        // Adds to the collection returned by the superclass, so that collection must be
        // modifiable.
        Collection<String> rc = super.getPropertyNames();
        rc.add(PROPERTY_INSTANCE_STATUS);
        rc.add(PROPERTY_TIME_RANGE);
        rc.add(PROPERTY_START_DATE);
        rc.add(PROPERTY_END_DATE);
        rc.add(PROPERTY_PROCESS_APP_FILTERS);
        rc.add(PROPERTY_PROCESS_FILTERS);
        rc.add(PROPERTY_BUSINESS_DATA_FILTERS);

        return rc;
    }

    /**
     * Writes settings as attributes on parent and appends one child element per filter, keeping
     * list order. Enums are stored by name() and dates as epoch milliseconds; a null date becomes
     * an empty string.
     */
    public void saveXML(Element parent)
    {
        // set instance status, time range, start/end date
        parent.setAttribute(TAG_INSTANCE_STATUS, instanceStatus.name());
        parent.setAttribute(TAG_TIME_RANGE, timeRange.name());
        // For example, 1 January 2012 00:00 UTC is written as "1325376000000".
        parent.setAttribute(TAG_START_DATE, startDate == null ? "" : String.valueOf(startDate.getTime()));
        parent.setAttribute(TAG_END_DATE, endDate == null ? "" : String.valueOf(endDate.getTime()));

        // set process app filters
        for (HistoricalProcessAppFilter filter : processAppFilters)
        {
            Element filterElement = new Element(TAG_PROCESS_APP_FILTER);
            filter.toXML(filterElement);
            parent.addContent(filterElement);
        }

        // set process filters
        for (HistoricalProcessFilter filter : processFilters)
        {
            Element filterElement = new Element(TAG_PROCESS_FILTER);
            filter.toXML(filterElement);
            parent.addContent(filterElement);
        }

        // set business data filters
        for (HistoricalBusinessDataFilter filter : businessDataFilters)
        {
            Element filterElement = new Element(TAG_BUSINESS_DATA_FILTER);
            filter.toXML(filterElement);
            parent.addContent(filterElement);
        }
    }

    public void loadXML(Element element)
    {
        // load instance status, time range, start/end date
        instanceStatus = HistoricalInstanceStatus.valueOf(element.getAttributeValue(TAG_INSTANCE_STATUS));
        // valueOf throws on an unknown name, and also on a null name when the attribute is
        // missing.
        timeRange = HistoricalTimeRange.valueOf(element.getAttributeValue(TAG_TIME_RANGE));
        String attr = element.getAttributeValue(TAG_START_DATE);
        // An empty string means a null date, which is the form saveXML writes. A missing attribute
        // throws here, and a non-numeric value throws NumberFormatException.
        if (attr.length() == 0)
        {
            startDate = null;
        }
        else
        {
            startDate = new Date(Long.parseLong(attr));
        }
        attr = element.getAttributeValue(TAG_END_DATE);
        if (attr.length() == 0)
        {
            endDate = null;
        }
        else
        {
            endDate = new Date(Long.parseLong(attr));
        }

        // load process app filters
        processAppFilters = CollectionsFactory.newArrayList();
        List filterElements = element.getChildren(TAG_PROCESS_APP_FILTER);
        for (Element filterElement : (Iterable<Element>)filterElements)
        {
            addProcessAppFilter(HistoricalProcessAppFilter.fromXML(filterElement));
        }

        // load process filters
        processFilters = CollectionsFactory.newArrayList();
        filterElements = element.getChildren(TAG_PROCESS_FILTER);
        for (Element filterElement : (Iterable<Element>)filterElements)
        {
            addProcessFilter(HistoricalProcessFilter.fromXML(filterElement));
        }

        // load business data filters
        businessDataFilters = CollectionsFactory.newArrayList();
        filterElements = element.getChildren(TAG_BUSINESS_DATA_FILTER);
        for (Element filterElement : (Iterable<Element>)filterElements)
        {
            addBusinessDataFilter(HistoricalBusinessDataFilter.fromXML(filterElement));
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void internalFindDependencies(ID source, String location, List<PODependency> l)
    {
        super.internalFindDependencies(source, location, l);
        int count = 0;
        // Dependency locations use the index in the list, for example location +
        // "processFilter:0/". Process app filters are not walked here.
        for (HistoricalProcessFilter filter : getProcessFilters())
        {
            filter.internalFindDependencies(source, location + TAG_PROCESS_FILTER + ":" + count + "/", l);
            count++;
        }
        count = 0;
        for (HistoricalBusinessDataFilter filter : getBusinessDataFilters())
        {
            filter.internalFindDependencies(source, location + TAG_BUSINESS_DATA_FILTER + ":" + count + "/", l);
            count++;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // The superclass result is combined with whatever the filters report.
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        for (HistoricalProcessFilter filter : getProcessFilters())
        {
            rc |= filter.updateExternalDependencies(dependencyUpdates);
        }
        for (HistoricalBusinessDataFilter filter : getBusinessDataFilters())
        {
            rc |= filter.updateExternalDependencies(dependencyUpdates);
        }

        return rc;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        super.overlay(element, exportImportContext);
        Element xmlData = element.getChild(TAG_XML_DATA);
        if (xmlData != null)
        {
            loadXML(xmlData);
            // Older exports that carry preThunderdome="true" get one process app filter added. It
            // points to the tip of the branch found for the import's versioning context.
            if ("true".equals(xmlData.getAttributeValue("preThunderdome")))
            {
                // Expects the registry to hold a VersionDetailsLookup; a missing entry or failed
                // lookup ends in a cast or null failure.
                VersionDetails details = ((VersionDetailsLookup)Registry.getInstance().getObject(
                    PsRegistryConstants.VERSION_DETAILS_LOOKUP)).lookup(exportImportContext.getVersioningContext());
                addProcessAppFilter(new HistoricalProcessAppFilter(details.getProjectId(), VersioningContext
                    .forTipOfBranch(details.getBranchId())));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        super.export(element, exportImportContext);
        // The scenario data is nested under xmlData, which overlay reads back.
        Element xmlData = new Element(TAG_XML_DATA);
        saveXML(xmlData);
        element.addContent(xmlData);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HistoricalScenario clonePO() throws AlraNoException
    {
        // The copy's lists are added to directly, so the cloned filters are not re-parented and no
        // events fire. If the superclass clone shares these list objects, the originals would end
        // up holding the copies as well.
        HistoricalScenario scenario = (HistoricalScenario)super.clonePO();
        try
        {
            for (HistoricalProcessAppFilter filter : processAppFilters)
            {
                scenario.processAppFilters.add(filter.clone());
            }
            for (HistoricalProcessFilter filter : processFilters)
            {
                scenario.processFilters.add(filter.clone());
            }
            for (HistoricalBusinessDataFilter filter : businessDataFilters)
            {
                scenario.businessDataFilters.add(filter.clone());
            }
            return scenario;
        }
        catch (CloneNotSupportedException e)
        {
            // Reported as a AlraNoException, so callers need to handle only one checked type.
            throw AlraNoException.asAlraNoException(e);
        }
    }

}
