/*
 * Keeps the simulation settings of a library object and the three ordered lists of filters and
 * overrides that belong to it. Scalar setters fire property changes and the add and remove methods
 * fire object events, while getPropertyValue and setPropertyValue reach the same values by name.
 * On export the settings go through saveXML into an xmlData child of the exported element, and
 * overlay reads that child back through loadXML. Dependency finding and updates look only at the
 * process filters, and clonePO rebuilds the lists from copies of each item.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.autogen.SimulationScenarioAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.optimizer.scenario.SimulationParticipantOverride;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A scenario that simulates process instances: how many instances and for how long, from when, with
 * which participant calendars, and for which process apps and processes, with overrides of the
 * participants. The settings are exported as attributes of an xmlData element and the filters and
 * overrides as its children. Each filter or override added is re-parented to this scenario, and each
 * one removed gets a null parent.
 */
public class SimulationScenario extends SimulationScenarioAutoGen
{
    private static final long serialVersionUID = 1L;

    /**
     * These names key the property accessors and are also the attribute names saveXML writes and
     * loadXML reads, so renaming one makes loadXML miss that attribute in XML written under the
     * old name and fall back to false, 0 or null.
     */
    public static final String PROPERTY_LIMIT_PROCESS_INSTANCES = "limitProcessInstances";
    public static final String PROPERTY_MAX_INSTANCES = "maxInstances";
    public static final String PROPERTY_LIMIT_RUNNING_TIME = "limitRunningTime";
    public static final String PROPERTY_RUNNING_TIME = "runningTime";
    public static final String PROPERTY_START_TIME = "startTime";
    public static final String PROPERTY_USE_PARTICIPANT_CALENDARS = "useParticipantCalendars";
    public static final String PROPERTY_CONTINUE_FROM_ACTUAL_DATA = "continueFromActualData";
    public static final String PROPERTY_LIMIT_BY_PROCESS = "limitByProcess";
    public static final String PROPERTY_PROCESS_APP_FILTERS = "processAppFilters";
    public static final String PROPERTY_PROCESS_FILTERS = "processFilters";
    public static final String PROPERTY_PARTICIPANT_OVERRIDES = "participantOverrides";

    /**
     * Element names for the list items inside xmlData; each list is written and read under its own
     * tag, so the three lists never mix.
     */
    private static final String TAG_PROCESS_APP_FILTER = "processAppFilter";
    private static final String TAG_PROCESS_FILTER = "processFilter";
    private static final String TAG_PARTICIPANT_OVERRIDE = "participantOverride";

    /** key for the element where the scenario settings are written as a child of root */
    public static final String TAG_XML_DATA = "xmlData";

    /**
     * Both default to off and 0; the flag and the count are stored and written independently, and
     * any int is accepted as the count.
     */
    protected boolean limitProcessInstances = false;
    protected int maxInstances = 0;
    /** A new scenario is limited by its running time, one day, as one of the pair is always chosen. */
    protected boolean limitRunningTime = true;
    /**
     * 24 * 60 * 60 = 86400, one day counted in seconds.
     */
    protected int runningTime = 24 * 60 * 60;
    /** A new scenario starts when it is made, as its editor shows it until another time is chosen. */
    protected Date startTime = new Date();
    protected boolean useParticipantCalendars = false;
    protected boolean continueFromActualData = false;
    /**
     * Null means no process is set; saveXML writes it as an empty attribute and loadXML turns an
     * empty one back into null.
     */
    protected ID<POType.BPD> limitByProcess = null;

    /**
     * The lists change only through the add and remove methods below; loadXML swaps in a new empty
     * list before refilling it through the same add methods.
     */
    protected List<SimulationProcessAppFilter> processAppFilters = CollectionsFactory.newArrayList();
    protected List<SimulationProcessFilter> processFilters = CollectionsFactory.newArrayList();
    protected List<SimulationParticipantOverride> participantOverrides = CollectionsFactory.newArrayList();

    public boolean isLimitProcessInstances()
    {
        return limitProcessInstances;
    }

    public void setLimitProcessInstances(boolean newValue)
    {
        // The old value is kept before the field changes so the event carries both; the primitive
        // values are boxed for firePropertyChange.
        boolean oldValue = limitProcessInstances;
        limitProcessInstances = newValue;
        firePropertyChange(PROPERTY_LIMIT_PROCESS_INSTANCES, oldValue, newValue);
    }

    public int getMaxInstances()
    {
        return maxInstances;
    }

    public void setMaxInstances(int newValue)
    {
        int oldValue = maxInstances;
        maxInstances = newValue;
        firePropertyChange(PROPERTY_MAX_INSTANCES, oldValue, newValue);
    }

    public boolean isLimitRunningTime()
    {
        return limitRunningTime;
    }

    public void setLimitRunningTime(boolean newValue)
    {
        boolean oldValue = limitRunningTime;
        limitRunningTime = newValue;
        firePropertyChange(PROPERTY_LIMIT_RUNNING_TIME, oldValue, newValue);
    }

    public int getRunningTime()
    {
        return runningTime;
    }

    public void setRunningTime(int newValue)
    {
        int oldValue = runningTime;
        runningTime = newValue;
        firePropertyChange(PROPERTY_RUNNING_TIME, oldValue, newValue);
    }

    public Date getStartTime()
    {
        return startTime;
    }

    public void setStartTime(Date newValue)
    {
        // The Date is stored as given, not copied, so later changes a caller makes to that Date
        // object show up here without an event.
        Date oldValue = startTime;
        startTime = newValue;
        firePropertyChange(PROPERTY_START_TIME, oldValue, newValue);
    }

    public boolean isUseParticipantCalendars()
    {
        return useParticipantCalendars;
    }

    public void setUseParticipantCalendars(boolean newValue)
    {
        boolean oldValue = useParticipantCalendars;
        useParticipantCalendars = newValue;
        firePropertyChange(PROPERTY_USE_PARTICIPANT_CALENDARS, oldValue, newValue);
    }

    public boolean isContinueFromActualData()
    {
        return continueFromActualData;
    }

    public void setContinueFromActualData(boolean newValue)
    {
        boolean oldValue = continueFromActualData;
        continueFromActualData = newValue;
        firePropertyChange(PROPERTY_CONTINUE_FROM_ACTUAL_DATA, oldValue, newValue);
    }

    public ID<POType.BPD> getLimitByProcess()
    {
        return limitByProcess;
    }

    public void setLimitByProcess(ID<POType.BPD> newValue)
    {
        ID<POType.BPD> oldValue = limitByProcess;
        limitByProcess = newValue;
        firePropertyChange(PROPERTY_LIMIT_BY_PROCESS, oldValue, newValue);
    }

    /** Read-only view; the add and remove methods keep parents and events in step with the list. */
    public List<SimulationProcessAppFilter> getProcessAppFilters()
    {
        return Collections.unmodifiableList(processAppFilters);
    }

    public void addProcessAppFilter(SimulationProcessAppFilter item)
    {
        // Appends by inserting at the current size.
        addProcessAppFilter(processAppFilters.size(), item);
    }

    public void addProcessAppFilter(int idx, SimulationProcessAppFilter item)
    {
        // The list insert comes first, so an index below 0 or above the size throws
        // IndexOutOfBoundsException before the item gets a parent or an event fires; e.g. with two
        // filters, idx 2 appends and idx 3 throws.
        processAppFilters.add(idx, item);
        item.setParent(this);
        fireObjectAdded(item);
    }

    public SimulationProcessAppFilter removeProcessAppFilter(int idx)
    {
        // List.remove(int) throws for an index outside 0 to size-1; rc is null only if a null was
        // stored, and then nothing fires.
        SimulationProcessAppFilter rc = processAppFilters.remove(idx);
        if (rc != null)
        {
            // The removal event fires while the item still has this scenario as parent, and the
            // parent is cleared afterwards.
            fireObjectRemoved(rc);
            rc.setParent(null);
        }
        return rc;
    }

    public void removeProcessAppFilter(SimulationProcessAppFilter item)
    {
        // Removes the first element equal to item by equals; if none matches, no event fires and
        // the item's parent is left alone.
        if (processAppFilters.remove(item))
        {
            fireObjectRemoved(item);
            item.setParent(null);
        }
    }

    /** Read-only view; the add and remove methods keep parents and events in step with the list. */
    public List<SimulationProcessFilter> getProcessFilters()
    {
        return Collections.unmodifiableList(processFilters);
    }

    public void addProcessFilter(SimulationProcessFilter item)
    {
        addProcessFilter(processFilters.size(), item);
    }

    public void addProcessFilter(int idx, SimulationProcessFilter item)
    {
        processFilters.add(idx, item);
        item.setParent(this);
        fireObjectAdded(item);
    }

    public SimulationProcessFilter removeProcessFilter(int idx)
    {
        // Same order as for process app filters: the removal event fires first, then the parent is
        // cleared.
        SimulationProcessFilter rc = processFilters.remove(idx);
        if (rc != null)
        {
            fireObjectRemoved(rc);
            rc.setParent(null);
        }
        return rc;
    }

    public void removeProcessFilter(SimulationProcessFilter item)
    {
        if (processFilters.remove(item))
        {
            fireObjectRemoved(item);
            item.setParent(null);
        }
    }

    /** Read-only view; the add and remove methods keep parents and events in step with the list. */
    public List<SimulationParticipantOverride> getParticipantOverrides()
    {
        return Collections.unmodifiableList(participantOverrides);
    }

    public void addParticipantOverride(SimulationParticipantOverride item)
    {
        addParticipantOverride(participantOverrides.size(), item);
    }

    public void addParticipantOverride(int idx, SimulationParticipantOverride item)
    {
        participantOverrides.add(idx, item);
        item.setParent(this);
        fireObjectAdded(item);
    }

    public SimulationParticipantOverride removeParticipantOverride(int idx)
    {
        SimulationParticipantOverride rc = participantOverrides.remove(idx);
        if (rc != null)
        {
            fireObjectRemoved(rc);
            rc.setParent(null);
        }
        return rc;
    }

    public void removeParticipantOverride(SimulationParticipantOverride item)
    {
        if (participantOverrides.remove(item))
        {
            fireObjectRemoved(item);
            item.setParent(null);
        }
    }

    @Override
    public Object getPropertyValue(String propertyId)
    {
        // Scalars come back boxed as Boolean or Integer and the three lists as the same
        // unmodifiable views their getters return; names not listed go to the superclass.
        if (PROPERTY_LIMIT_PROCESS_INSTANCES.equals(propertyId))
            return isLimitProcessInstances();
        else if (PROPERTY_MAX_INSTANCES.equals(propertyId))
            return getMaxInstances();
        else if (PROPERTY_LIMIT_RUNNING_TIME.equals(propertyId))
            return isLimitRunningTime();
        else if (PROPERTY_RUNNING_TIME.equals(propertyId))
            return getRunningTime();
        else if (PROPERTY_START_TIME.equals(propertyId))
            return getStartTime();
        else if (PROPERTY_USE_PARTICIPANT_CALENDARS.equals(propertyId))
            return isUseParticipantCalendars();
        else if (PROPERTY_CONTINUE_FROM_ACTUAL_DATA.equals(propertyId))
            return isContinueFromActualData();
        else if (PROPERTY_LIMIT_BY_PROCESS.equals(propertyId))
            return getLimitByProcess();
        else if (PROPERTY_PROCESS_APP_FILTERS.equals(propertyId))
            return getProcessAppFilters();
        else if (PROPERTY_PROCESS_FILTERS.equals(propertyId))
            return getProcessFilters();
        else if (PROPERTY_PARTICIPANT_OVERRIDES.equals(propertyId))
            return getParticipantOverrides();
        else
            return super.getPropertyValue(propertyId);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyId, Object value)
    {
        // Only the eight scalar settings are set here; the three list names fall through to the
        // superclass, as the lists change through their add and remove methods. Booleans must be
        // non-null Boolean values, as unboxing null throws NullPointerException; the two ints
        // accept any Number, so a Long 3600L sets 3600, and a value beyond int range is cut by
        // intValue.
        if (PROPERTY_LIMIT_PROCESS_INSTANCES.equals(propertyId))
            setLimitProcessInstances((Boolean) value);
        else if (PROPERTY_MAX_INSTANCES.equals(propertyId))
            setMaxInstances(((Number) value).intValue());
        else if (PROPERTY_LIMIT_RUNNING_TIME.equals(propertyId))
            setLimitRunningTime((Boolean) value);
        else if (PROPERTY_RUNNING_TIME.equals(propertyId))
            setRunningTime(((Number) value).intValue());
        else if (PROPERTY_START_TIME.equals(propertyId))
            setStartTime((Date) value);
        else if (PROPERTY_USE_PARTICIPANT_CALENDARS.equals(propertyId))
            setUseParticipantCalendars((Boolean) value);
        else if (PROPERTY_CONTINUE_FROM_ACTUAL_DATA.equals(propertyId))
            setContinueFromActualData((Boolean) value);
        else if (PROPERTY_LIMIT_BY_PROCESS.equals(propertyId))
            setLimitByProcess((ID<POType.BPD>) value);
        else
            return super.setPropertyValue(propertyId, value);
        // True tells the caller the name was handled here.
        return true;
    }

    @Override
    public Collection<String> getPropertyNames()
    {
        // Lists all eleven names, including the three list properties that are read here but
        // changed only through add and remove methods; the superclass collection must accept
        // additions.
        Collection<String> rc = super.getPropertyNames();
        rc.add(PROPERTY_LIMIT_PROCESS_INSTANCES);
        rc.add(PROPERTY_MAX_INSTANCES);
        rc.add(PROPERTY_LIMIT_RUNNING_TIME);
        rc.add(PROPERTY_RUNNING_TIME);
        rc.add(PROPERTY_START_TIME);
        rc.add(PROPERTY_USE_PARTICIPANT_CALENDARS);
        rc.add(PROPERTY_CONTINUE_FROM_ACTUAL_DATA);
        rc.add(PROPERTY_LIMIT_BY_PROCESS);
        rc.add(PROPERTY_PROCESS_APP_FILTERS);
        rc.add(PROPERTY_PROCESS_FILTERS);
        rc.add(PROPERTY_PARTICIPANT_OVERRIDES);
        return rc;
    }

    /**
     * Writes the settings as attributes (a date as epoch milliseconds, a missing value as an empty
     * string) and one child element per filter and override, in list order.
     */
    public void saveXML(Element parent)
    {
        parent.setAttribute(PROPERTY_LIMIT_PROCESS_INSTANCES, String.valueOf(limitProcessInstances));
        parent.setAttribute(PROPERTY_MAX_INSTANCES, String.valueOf(maxInstances));
        parent.setAttribute(PROPERTY_LIMIT_RUNNING_TIME, String.valueOf(limitRunningTime));
        parent.setAttribute(PROPERTY_RUNNING_TIME, String.valueOf(runningTime));
        // A set start time is written as epoch milliseconds, e.g. a time 5 seconds after the epoch
        // gives "5000", and null gives an empty string that loadXML turns back into null.
        parent.setAttribute(PROPERTY_START_TIME, startTime == null ? "" : String.valueOf(startTime.getTime()));
        parent.setAttribute(PROPERTY_USE_PARTICIPANT_CALENDARS, String.valueOf(useParticipantCalendars));
        parent.setAttribute(PROPERTY_CONTINUE_FROM_ACTUAL_DATA, String.valueOf(continueFromActualData));
        // The process ID is written in its external string form, which loadXML reads back with
        // ID.fromExternalString.
        parent.setAttribute(PROPERTY_LIMIT_BY_PROCESS, limitByProcess == null ? "" : ID.toExternalString(limitByProcess));
        // Items write themselves into their own element through toXML; the three loops keep all
        // app filters before all process filters before all overrides.
        for (SimulationProcessAppFilter item : processAppFilters)
        {
            Element itemElement = new Element(TAG_PROCESS_APP_FILTER);
            item.toXML(itemElement);
            parent.addContent(itemElement);
        }
        for (SimulationProcessFilter item : processFilters)
        {
            Element itemElement = new Element(TAG_PROCESS_FILTER);
            item.toXML(itemElement);
            parent.addContent(itemElement);
        }
        for (SimulationParticipantOverride item : participantOverrides)
        {
            Element itemElement = new Element(TAG_PARTICIPANT_OVERRIDE);
            item.toXML(itemElement);
            parent.addContent(itemElement);
        }
    }

    public void loadXML(Element element)
    {
        // Every setting is assigned straight to its field, so no property change fires during
        // loading. A missing attribute reads as false, 0 or null: parseBoolean gives false for
        // null or any text other than true ignoring case, so an element without these attributes
        // turns off the running time limit that a new scenario has on.
        limitProcessInstances = Boolean.parseBoolean(element.getAttributeValue(PROPERTY_LIMIT_PROCESS_INSTANCES));
        // Uses intAttribute, so a missing or empty count becomes 0 and non-numeric text throws
        // NumberFormatException.
        maxInstances = intAttribute(element, PROPERTY_MAX_INSTANCES);
        limitRunningTime = Boolean.parseBoolean(element.getAttributeValue(PROPERTY_LIMIT_RUNNING_TIME));
        runningTime = intAttribute(element, PROPERTY_RUNNING_TIME);
        String startTimeValue = element.getAttributeValue(PROPERTY_START_TIME);
        // E.g. "5000" becomes a Date 5 seconds after the epoch; a non-numeric value throws
        // NumberFormatException.
        startTime = startTimeValue == null || startTimeValue.length() == 0 ? null : new Date(Long.parseLong(startTimeValue));
        useParticipantCalendars = Boolean.parseBoolean(element.getAttributeValue(PROPERTY_USE_PARTICIPANT_CALENDARS));
        continueFromActualData = Boolean.parseBoolean(element.getAttributeValue(PROPERTY_CONTINUE_FROM_ACTUAL_DATA));
        String limitByProcessValue = element.getAttributeValue(PROPERTY_LIMIT_BY_PROCESS);
        limitByProcess = limitByProcessValue == null || limitByProcessValue.length() == 0 ? null : POType.BPD.cast(ID.fromExternalString(limitByProcessValue));
        // Each list is replaced by a new empty one and refilled through the add methods, so loaded
        // items get this scenario as parent and an added event, in document order; items of the
        // replaced list get no removed event and their parent is not touched.
        processAppFilters = CollectionsFactory.newArrayList();
        for (Object child : element.getChildren(TAG_PROCESS_APP_FILTER))
            addProcessAppFilter(SimulationProcessAppFilter.fromXML((Element) child));
        processFilters = CollectionsFactory.newArrayList();
        for (Object child : element.getChildren(TAG_PROCESS_FILTER))
            addProcessFilter(SimulationProcessFilter.fromXML((Element) child));
        participantOverrides = CollectionsFactory.newArrayList();
        for (Object child : element.getChildren(TAG_PARTICIPANT_OVERRIDE))
            addParticipantOverride(SimulationParticipantOverride.fromXML((Element) child));
    }

    private static int intAttribute(Element element, String name)
    {
        String value = element.getAttributeValue(name);
        // Treats a missing or empty attribute as 0; e.g. "86400" gives 86400, while "1.5" throws
        // NumberFormatException.
        return value == null || value.length() == 0 ? 0 : Integer.parseInt(value);
    }

    @Override
    public void internalFindDependencies(ID source, String location, List<PODependency> l)
    {
        // Only the process filters add dependencies here; each gets the location extended with its
        // tag and index, e.g. location "a/" gives "a/processFilter:0/" for the first filter and
        // "a/processFilter:1/" for the second.
        super.internalFindDependencies(source, location, l);
        int count = 0;
        for (SimulationProcessFilter filter : processFilters)
        {
            filter.internalFindDependencies(source, location + TAG_PROCESS_FILTER + ":" + count + "/", l);
            count++;
        }
    }

    @Override
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates)
    {
        // Uses |= rather than ||, so every process filter gets the updates even after an earlier
        // one reported a change; the result is true if the superclass or any filter changed
        // something.
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        for (SimulationProcessFilter filter : processFilters)
            rc |= filter.updateExternalDependencies(dependencyUpdates);
        return rc;
    }

    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // The superclass overlays its part first; then only the first xmlData child is read, and
        // without one the settings and lists stay as they are.
        super.overlay(element, exportImportContext);
        Element xmlData = element.getChild(TAG_XML_DATA);
        if (xmlData != null)
            loadXML(xmlData);
    }

    @Override
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException
    {
        // The superclass writes its part first and the xmlData element is appended after it, where
        // overlay looks for it by tag.
        super.export(element, exportImportContext);
        Element xmlData = new Element(TAG_XML_DATA);
        saveXML(xmlData);
        element.addContent(xmlData);
    }

    /** The clone has the settings and copies of the filters and overrides. */
    @Override
    public SimulationScenario clonePO() throws AlraNoException
    {
        // The superclass makes the clone, and the settings are copied straight into its fields, so
        // no change events fire for them; startTime is shared as the same Date object.
        SimulationScenario scenario = (SimulationScenario) super.clonePO();
        scenario.limitProcessInstances = limitProcessInstances;
        scenario.maxInstances = maxInstances;
        scenario.limitRunningTime = limitRunningTime;
        scenario.runningTime = runningTime;
        scenario.startTime = startTime;
        scenario.useParticipantCalendars = useParticipantCalendars;
        scenario.continueFromActualData = continueFromActualData;
        scenario.limitByProcess = limitByProcess;
        try
        {
            // Each item is copied with clone and added through the add methods, so the copies are
            // parented to the new scenario and fire added events on it, while the originals stay
            // with this one.
            for (SimulationProcessAppFilter filter : processAppFilters)
                scenario.addProcessAppFilter(filter.clone());
            for (SimulationProcessFilter filter : processFilters)
                scenario.addProcessFilter(filter.clone());
            for (SimulationParticipantOverride override : participantOverrides)
                scenario.addParticipantOverride(override.clone());
            return scenario;
        }
        catch (CloneNotSupportedException e)
        {
            // A CloneNotSupportedException from any item is rethrown as an AlraNoException, and
            // the partly filled clone is not returned.
            throw AlraNoException.asAlraNoException(e);
        }
    }
}
