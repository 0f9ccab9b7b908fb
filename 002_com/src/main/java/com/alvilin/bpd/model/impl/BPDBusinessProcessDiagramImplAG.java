/*
 * Holds a process diagram's child collections and its process settings, and keeps them in step
 * with an XML element and with listeners. Each setter keeps the old value, stores the new one and
 * fires a property change, and the name-based accessors send known names to those getters and
 * setters, passing every other name to the superclass. propertiesToXML writes each non-null
 * setting as a child element, and propertiesFromXML reads them back. The element-based
 * visitChildren reconciles the live children with the XML by id: it updates known objects, makes
 * new ones through the abstract createForRestore factories, and removes those the XML no longer
 * lists. Dependency search, reference updates, validation and cloning walk the same pools, flows
 * and extensions.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.extension.BPDCaseExtension;
import com.alvilin.bpd.extension.BPDExtension;
import com.alvilin.bpd.extension.BPDExtensionHelper;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.bpmn.BpmnPool;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.data.metric.MultipleMetricSettings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

/**
 * BusinessProcessDiagram: the diagram of a process, holding its pools (with their lanes and flow
 * objects), the flows between the flow objects, notes, groups, simulation scenarios and
 * extensions, with the settings of the process (schedules, due date, tracking, teams, instance
 * name and views).
 **/
public abstract class BPDBusinessProcessDiagramImplAG extends BPDObjectImpl implements Cloneable, Serializable {

    /**
     * Pools in diagram order; the concrete subclass exposes them through getPools, which every
     * walk here (validate, visiting, dependencies) goes through.
     */
    protected List pools = new ArrayList();
    /**
     * Flows keyed by their BpmnObjectId, as the lookup in visitFlow shows; the LinkedHashMap keeps
     * insertion order so iteration stays stable across saves.
     */
    protected Map flows = new LinkedHashMap();
    protected List notes = new ArrayList();
    protected List groups = new ArrayList();
    /**
     * Scenarios of the diagram; visitSimulationScenario removes stale ones straight from this list
     * rather than through a remove method on the scenario.
     */
    protected List simulationScenarios = new ArrayList();
    /**
     * Changed only through add and remove here so that the diagram back-reference is set and the
     * added/removed events fire; readers get an unmodifiable view.
     */
    protected List extensions = new ArrayList();

    /**
     * Has no setter in this class; it is set by propertiesFromXML and clone, and setPropertyValue
     * passes the name "dimension" to the superclass.
     */
    protected BPDViewSize dimension;
    protected Date creationDate;
    protected Date modificationDate;
    protected String version;
    protected String author;
    protected String language;
    protected String expressionLanguage;
    protected String queryLanguage;
    protected String folderId;
    protected BpmnObjectId currentSimulationScenarioId;
    protected String instanceNameExpression;

    /**
     * The three Participant references and the two TWProcess references below are written as XML,
     * restored with the matching POType, and reported as dependencies.
     */
    protected Reference<POType.Participant> participantRef;
    protected Reference<POType.Participant> perfMetricParticipantRef;
    protected Reference<POType.Participant> businessDataParticipantRef;
    protected Reference<POType.TWProcess> defaultInstanceDetailsRef;
    protected Reference<POType.TWProcess> ownerTeamInstanceDetailsRef;

    /**
     * Boxed so that null can mean "not set": a null flag writes no XML child, and a missing child
     * restores as null.
     */
    protected Boolean isTrackingEnabled;
    protected Boolean isSpcEnabled;
    protected Boolean isCriticalPathEnabled;

    /**
     * Each schedule and the timezone is held as a name, an expression and an Integer type; all
     * nine are plain values with no checks between them.
     */
    protected String timeScheduleName;
    protected String timeScheduleExpression;
    protected Integer timeScheduleType;
    protected String holidayScheduleName;
    protected String holidayScheduleExpression;
    protected Integer holidayScheduleType;
    protected String timezone;
    protected String timezoneExpression;
    protected Integer timezoneType;

    protected Integer dueDateType;
    protected String dueDateTime;
    protected Integer dueDateTimeResolution;
    protected String dueDateTimeTOD;
    protected String dueDateCustom;

    /**
     * Created on the first getMetricSettings call; while it stays null, propertiesToXML writes no
     * metricSettings element.
     */
    protected MultipleMetricSettings metricSettings;

    /**
     * Made lazily by getOfficeIntegration and written to XML only once it exists.
     */
    protected BPDOfficeIntegrationImpl officeIntegration;

    /**
     * Package-private, so only classes in this package can build a diagram; the id is handed
     * straight to BPDObjectImpl.
     */
    BPDBusinessProcessDiagramImplAG(BPDObjectIdImpl objectId) {
        super(objectId);
    }

    // --- children ---

    public abstract List getPools();

    /**
     * Returns null for an unknown id; visitPool relies on that to choose between updating a pool
     * and making one.
     */
    public abstract BpmnPool getPool(BpmnObjectId poolId);

    public abstract List getFlows();

    /**
     * Returns null for an unknown id, which sends visitFlow down the createForRestoreFlow branch.
     */
    public abstract BpmnFlow getFlow(BpmnObjectId id);

    public abstract List getNotes();

    public abstract List getGroups();

    public abstract List getSimulationScenarios();

    /**
     * Returns null for an unknown id; visitSimulationScenario uses it both to match XML children
     * and to find stale scenarios.
     */
    public abstract BPDSimulationScenarioImpl getSimulationScenario(BpmnObjectId id);

    /**
     * Called by visitPool for a pool element whose id the diagram does not hold; visitPool does
     * not add the result to pools itself, it only calls accept on it.
     */
    protected abstract BPDPoolImpl createForRestorePool(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * Same role for flows in visitFlow; the returned flow is visited with its own XML element
     * straight away.
     */
    protected abstract BPDFlowImpl createForRestoreFlow(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDNoteImpl createForRestoreNote(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDGroupImpl createForRestoreGroup(BPDObjectIdImpl id, Element element) throws BpmnException;

    protected abstract BPDSimulationScenarioImpl createForRestoreSimulationScenario(BPDObjectIdImpl id, Element element) throws BpmnException;

    /**
     * The extensions of the diagram (for example the case extension), in the order they were added.
     */
    public List getExtensions() {
        // A read-only view over the live list, so later adds and removes show through it, while
        // callers cannot bypass add and remove.
        return Collections.unmodifiableList(extensions);
    }

    /**
     * Rejects a second extension with the same id by throwing BpmnException with the key
     * DIAGRAM_CONTAINS_EXTENSION and the id string; on success it appends, points the extension at
     * this diagram and then notifies listeners.
     */
    public void add(BPDExtension extension) throws BpmnException {
        if (getObjectById(extensions, extension.getBpmnId()) != null) {
            throw new BpmnException("DIAGRAM_CONTAINS_EXTENSION", extension.getBpmnId().getObjectId());
        }
        extensions.add(extension);
        // The cast means this only works when the runtime object is a
        // BPDBusinessProcessDiagramImpl.
        extension.setDiagram((BPDBusinessProcessDiagramImpl) this);
        fireObjectAdded(extension);
    }

    /**
     * List.remove matches by equals; listeners hear of it only when something was actually
     * removed, and the result tells the caller which case happened.
     */
    public boolean remove(BPDExtension extension) {
        if (extensions.remove(extension)) {
            fireObjectRemoved(extension);
            return true;
        }
        return false;
    }

    // --- simple properties ---

    public BPDViewSize getDimension() {
        return dimension;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Every setter in this class follows the same three steps: keep the old value, store the new
     * one, fire the change under the property's name with old and new.
     */
    public void setCreationDate(Date creationDate) {
        Date oldValue = this.creationDate;
        this.creationDate = creationDate;
        firePropertyChange("creationDate", oldValue, creationDate);
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        Date oldValue = this.modificationDate;
        this.modificationDate = modificationDate;
        firePropertyChange("modificationDate", oldValue, modificationDate);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        String oldValue = this.version;
        this.version = version;
        firePropertyChange("version", oldValue, version);
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        String oldValue = this.author;
        this.author = author;
        firePropertyChange("author", oldValue, author);
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        String oldValue = this.language;
        this.language = language;
        firePropertyChange("language", oldValue, language);
    }

    public String getExpressionLanguage() {
        return expressionLanguage;
    }

    public void setExpressionLanguage(String expressionLanguage) {
        String oldValue = this.expressionLanguage;
        this.expressionLanguage = expressionLanguage;
        firePropertyChange("expressionLanguage", oldValue, expressionLanguage);
    }

    public String getQueryLanguage() {
        return queryLanguage;
    }

    public void setQueryLanguage(String queryLanguage) {
        String oldValue = this.queryLanguage;
        this.queryLanguage = queryLanguage;
        firePropertyChange("queryLanguage", oldValue, queryLanguage);
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        String oldValue = this.folderId;
        this.folderId = folderId;
        firePropertyChange("folderId", oldValue, folderId);
    }

    public BpmnObjectId getCurrentSimulationScenarioId() {
        return currentSimulationScenarioId;
    }

    public void setCurrentSimulationScenarioId(BpmnObjectId currentSimulationScenarioId) {
        BpmnObjectId oldValue = this.currentSimulationScenarioId;
        this.currentSimulationScenarioId = currentSimulationScenarioId;
        firePropertyChange("currentSimulationScenarioId", oldValue, currentSimulationScenarioId);
    }

    public String getInstanceNameExpression() {
        return instanceNameExpression;
    }

    public void setInstanceNameExpression(String instanceNameExpression) {
        String oldValue = this.instanceNameExpression;
        this.instanceNameExpression = instanceNameExpression;
        firePropertyChange("instanceNameExpression", oldValue, instanceNameExpression);
    }

    public Reference<POType.Participant> getParticipantRef() {
        return participantRef;
    }

    /**
     * Takes a raw Reference, so the Participant type is not checked here; setPropertyValue relies
     * on this when it passes a raw cast.
     */
    public void setParticipantRef(Reference ref) {
        Object oldValue = this.participantRef;
        this.participantRef = ref;
        firePropertyChange("participantRef", oldValue, ref);
    }

    public Reference<POType.Participant> getPerfMetricParticipantRef() {
        return perfMetricParticipantRef;
    }

    public void setPerfMetricParticipantRef(Reference ref) {
        Object oldValue = this.perfMetricParticipantRef;
        this.perfMetricParticipantRef = ref;
        firePropertyChange("perfMetricParticipantRef", oldValue, ref);
    }

    public Reference<POType.Participant> getBusinessDataParticipantRef() {
        return businessDataParticipantRef;
    }

    public void setBusinessDataParticipantRef(Reference ref) {
        Object oldValue = this.businessDataParticipantRef;
        this.businessDataParticipantRef = ref;
        firePropertyChange("businessDataParticipantRef", oldValue, ref);
    }

    public Reference<POType.TWProcess> getDefaultInstanceDetailsRef() {
        return defaultInstanceDetailsRef;
    }

    /**
     * Unlike the Participant setters, this one takes a typed TWProcess reference, which
     * updateExternalDependencies supplies through POType.TWProcess.cast.
     */
    public void setDefaultInstanceDetailsRef(Reference<POType.TWProcess> ref) {
        Object oldValue = this.defaultInstanceDetailsRef;
        this.defaultInstanceDetailsRef = ref;
        firePropertyChange("defaultInstanceDetailsRef", oldValue, ref);
    }

    public Reference<POType.TWProcess> getOwnerTeamInstanceDetailsRef() {
        return ownerTeamInstanceDetailsRef;
    }

    public void setOwnerTeamInstanceDetailsRef(Reference<POType.TWProcess> ref) {
        Object oldValue = this.ownerTeamInstanceDetailsRef;
        this.ownerTeamInstanceDetailsRef = ref;
        firePropertyChange("ownerTeamInstanceDetailsRef", oldValue, ref);
    }

    public Boolean getIsTrackingEnabled() {
        return isTrackingEnabled;
    }

    public void setIsTrackingEnabled(Boolean value) {
        Boolean oldValue = this.isTrackingEnabled;
        this.isTrackingEnabled = value;
        firePropertyChange("isTrackingEnabled", oldValue, value);
    }

    public Boolean getIsSpcEnabled() {
        return isSpcEnabled;
    }

    public void setIsSpcEnabled(Boolean value) {
        Boolean oldValue = this.isSpcEnabled;
        this.isSpcEnabled = value;
        firePropertyChange("isSpcEnabled", oldValue, value);
    }

    public Boolean getIsCriticalPathEnabled() {
        return isCriticalPathEnabled;
    }

    public void setIsCriticalPathEnabled(Boolean value) {
        Boolean oldValue = this.isCriticalPathEnabled;
        this.isCriticalPathEnabled = value;
        firePropertyChange("isCriticalPathEnabled", oldValue, value);
    }

    public String getTimeScheduleName() {
        return timeScheduleName;
    }

    public void setTimeScheduleName(String value) {
        String oldValue = this.timeScheduleName;
        this.timeScheduleName = value;
        firePropertyChange("timeScheduleName", oldValue, value);
    }

    public String getTimeScheduleExpression() {
        return timeScheduleExpression;
    }

    public void setTimeScheduleExpression(String value) {
        String oldValue = this.timeScheduleExpression;
        this.timeScheduleExpression = value;
        firePropertyChange("timeScheduleExpression", oldValue, value);
    }

    public Integer getTimeScheduleType() {
        return timeScheduleType;
    }

    public void setTimeScheduleType(Integer value) {
        Integer oldValue = this.timeScheduleType;
        this.timeScheduleType = value;
        firePropertyChange("timeScheduleType", oldValue, value);
    }

    public String getHolidayScheduleName() {
        return holidayScheduleName;
    }

    public void setHolidayScheduleName(String value) {
        String oldValue = this.holidayScheduleName;
        this.holidayScheduleName = value;
        firePropertyChange("holidayScheduleName", oldValue, value);
    }

    public String getHolidayScheduleExpression() {
        return holidayScheduleExpression;
    }

    public void setHolidayScheduleExpression(String value) {
        String oldValue = this.holidayScheduleExpression;
        this.holidayScheduleExpression = value;
        firePropertyChange("holidayScheduleExpression", oldValue, value);
    }

    public Integer getHolidayScheduleType() {
        return holidayScheduleType;
    }

    public void setHolidayScheduleType(Integer value) {
        Integer oldValue = this.holidayScheduleType;
        this.holidayScheduleType = value;
        firePropertyChange("holidayScheduleType", oldValue, value);
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String value) {
        String oldValue = this.timezone;
        this.timezone = value;
        firePropertyChange("timezone", oldValue, value);
    }

    public String getTimezoneExpression() {
        return timezoneExpression;
    }

    public void setTimezoneExpression(String value) {
        String oldValue = this.timezoneExpression;
        this.timezoneExpression = value;
        firePropertyChange("timezoneExpression", oldValue, value);
    }

    public Integer getTimezoneType() {
        return timezoneType;
    }

    public void setTimezoneType(Integer value) {
        Integer oldValue = this.timezoneType;
        this.timezoneType = value;
        firePropertyChange("timezoneType", oldValue, value);
    }

    public Integer getDueDateType() {
        return dueDateType;
    }

    public void setDueDateType(Integer value) {
        Integer oldValue = this.dueDateType;
        this.dueDateType = value;
        firePropertyChange("dueDateType", oldValue, value);
    }

    public String getDueDateTime() {
        return dueDateTime;
    }

    public void setDueDateTime(String value) {
        String oldValue = this.dueDateTime;
        this.dueDateTime = value;
        firePropertyChange("dueDateTime", oldValue, value);
    }

    public Integer getDueDateTimeResolution() {
        return dueDateTimeResolution;
    }

    public void setDueDateTimeResolution(Integer value) {
        Integer oldValue = this.dueDateTimeResolution;
        this.dueDateTimeResolution = value;
        firePropertyChange("dueDateTimeResolution", oldValue, value);
    }

    public String getDueDateTimeTOD() {
        return dueDateTimeTOD;
    }

    public void setDueDateTimeTOD(String value) {
        String oldValue = this.dueDateTimeTOD;
        this.dueDateTimeTOD = value;
        firePropertyChange("dueDateTimeTOD", oldValue, value);
    }

    public String getDueDateCustom() {
        return dueDateCustom;
    }

    public void setDueDateCustom(String value) {
        String oldValue = this.dueDateCustom;
        this.dueDateCustom = value;
        firePropertyChange("dueDateCustom", oldValue, value);
    }

    public MultipleMetricSettings getMetricSettings() {
        // Lazy creation: the first call makes the settings object and keeps it, so later calls
        // return the same instance and it is then written to XML.
        if (metricSettings == null) {
            metricSettings = new MultipleMetricSettings(2);
        }
        return metricSettings;
    }

    /**
     * The office integration settings, made on first request.
     */
    public BPDOfficeIntegrationImpl getOfficeIntegration() {
        if (officeIntegration == null) {
            officeIntegration = new BPDOfficeIntegrationImpl();
        }
        return officeIntegration;
    }

    // --- property access ---

    private static final String[] PROPERTY_NAMES = {
        "dimension", "creationDate", "modificationDate", "version", "author", "language", "expressionLanguage",
        "queryLanguage", "folderId", "instanceNameExpression", "participantRef", "perfMetricParticipantRef",
        "businessDataParticipantRef", "defaultInstanceDetailsRef", "ownerTeamInstanceDetailsRef",
        "isTrackingEnabled", "isSpcEnabled", "isCriticalPathEnabled", "timeScheduleName",
        "timeScheduleExpression", "timeScheduleType", "holidayScheduleName", "holidayScheduleExpression",
        "holidayScheduleType", "timezone", "timezoneExpression", "timezoneType", "dueDateType", "dueDateTime",
        "dueDateTimeResolution", "dueDateTimeTOD", "dueDateCustom", "simulationScenarios"
    };

    /**
     * Appends this class's names after the superclass's names, in array order; this relies on
     * super returning a collection that accepts add.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        for (String name : PROPERTY_NAMES) {
            result.add(name);
        }
        return result;
    }

    /**
     * Tries each known name in turn and returns that property's getter value; any other name,
     * including one this chain does not list, goes to the superclass.
     */
    public Object getPropertyValue(String propertyName) {
        if ("dimension".equals(propertyName)) return getDimension();
        if ("creationDate".equals(propertyName)) return getCreationDate();
        if ("modificationDate".equals(propertyName)) return getModificationDate();
        if ("version".equals(propertyName)) return getVersion();
        if ("author".equals(propertyName)) return getAuthor();
        if ("language".equals(propertyName)) return getLanguage();
        if ("expressionLanguage".equals(propertyName)) return getExpressionLanguage();
        if ("queryLanguage".equals(propertyName)) return getQueryLanguage();
        if ("folderId".equals(propertyName)) return getFolderId();
        if ("instanceNameExpression".equals(propertyName)) return getInstanceNameExpression();
        if ("participantRef".equals(propertyName)) return getParticipantRef();
        if ("perfMetricParticipantRef".equals(propertyName)) return getPerfMetricParticipantRef();
        if ("businessDataParticipantRef".equals(propertyName)) return getBusinessDataParticipantRef();
        if ("defaultInstanceDetailsRef".equals(propertyName)) return getDefaultInstanceDetailsRef();
        if ("ownerTeamInstanceDetailsRef".equals(propertyName)) return getOwnerTeamInstanceDetailsRef();
        if ("isTrackingEnabled".equals(propertyName)) return getIsTrackingEnabled();
        if ("isSpcEnabled".equals(propertyName)) return getIsSpcEnabled();
        if ("isCriticalPathEnabled".equals(propertyName)) return getIsCriticalPathEnabled();
        if ("timeScheduleName".equals(propertyName)) return getTimeScheduleName();
        if ("timeScheduleExpression".equals(propertyName)) return getTimeScheduleExpression();
        if ("timeScheduleType".equals(propertyName)) return getTimeScheduleType();
        if ("holidayScheduleName".equals(propertyName)) return getHolidayScheduleName();
        if ("holidayScheduleExpression".equals(propertyName)) return getHolidayScheduleExpression();
        if ("holidayScheduleType".equals(propertyName)) return getHolidayScheduleType();
        if ("timezone".equals(propertyName)) return getTimezone();
        if ("timezoneExpression".equals(propertyName)) return getTimezoneExpression();
        if ("timezoneType".equals(propertyName)) return getTimezoneType();
        if ("dueDateType".equals(propertyName)) return getDueDateType();
        if ("dueDateTime".equals(propertyName)) return getDueDateTime();
        if ("dueDateTimeResolution".equals(propertyName)) return getDueDateTimeResolution();
        if ("dueDateTimeTOD".equals(propertyName)) return getDueDateTimeTOD();
        if ("dueDateCustom".equals(propertyName)) return getDueDateCustom();
        // Returns the subclass's scenario list, while setPropertyValue has no matching branch, so
        // this name is readable but not writable here.
        if ("simulationScenarios".equals(propertyName)) return getSimulationScenarios();
        return super.getPropertyValue(propertyName);
    }

    /**
     * Returns true once a name is handled; a value of the wrong type throws ClassCastException at
     * the cast, and null passes every cast and clears the property.
     */
    public boolean setPropertyValue(String propertyName, Object value) {
        if ("creationDate".equals(propertyName)) { setCreationDate((Date) value); return true; }
        if ("modificationDate".equals(propertyName)) { setModificationDate((Date) value); return true; }
        if ("version".equals(propertyName)) { setVersion((String) value); return true; }
        if ("author".equals(propertyName)) { setAuthor((String) value); return true; }
        if ("language".equals(propertyName)) { setLanguage((String) value); return true; }
        if ("expressionLanguage".equals(propertyName)) { setExpressionLanguage((String) value); return true; }
        if ("queryLanguage".equals(propertyName)) { setQueryLanguage((String) value); return true; }
        if ("folderId".equals(propertyName)) { setFolderId((String) value); return true; }
        if ("instanceNameExpression".equals(propertyName)) { setInstanceNameExpression((String) value); return true; }
        if ("participantRef".equals(propertyName)) { setParticipantRef((Reference) value); return true; }
        if ("perfMetricParticipantRef".equals(propertyName)) { setPerfMetricParticipantRef((Reference) value); return true; }
        if ("businessDataParticipantRef".equals(propertyName)) { setBusinessDataParticipantRef((Reference) value); return true; }
        if ("defaultInstanceDetailsRef".equals(propertyName)) { setDefaultInstanceDetailsRef((Reference) value); return true; }
        if ("ownerTeamInstanceDetailsRef".equals(propertyName)) { setOwnerTeamInstanceDetailsRef((Reference) value); return true; }
        if ("isTrackingEnabled".equals(propertyName)) { setIsTrackingEnabled((Boolean) value); return true; }
        if ("isSpcEnabled".equals(propertyName)) { setIsSpcEnabled((Boolean) value); return true; }
        if ("isCriticalPathEnabled".equals(propertyName)) { setIsCriticalPathEnabled((Boolean) value); return true; }
        if ("timeScheduleName".equals(propertyName)) { setTimeScheduleName((String) value); return true; }
        if ("timeScheduleExpression".equals(propertyName)) { setTimeScheduleExpression((String) value); return true; }
        if ("timeScheduleType".equals(propertyName)) { setTimeScheduleType((Integer) value); return true; }
        if ("holidayScheduleName".equals(propertyName)) { setHolidayScheduleName((String) value); return true; }
        if ("holidayScheduleExpression".equals(propertyName)) { setHolidayScheduleExpression((String) value); return true; }
        if ("holidayScheduleType".equals(propertyName)) { setHolidayScheduleType((Integer) value); return true; }
        if ("timezone".equals(propertyName)) { setTimezone((String) value); return true; }
        if ("timezoneExpression".equals(propertyName)) { setTimezoneExpression((String) value); return true; }
        if ("timezoneType".equals(propertyName)) { setTimezoneType((Integer) value); return true; }
        if ("dueDateType".equals(propertyName)) { setDueDateType((Integer) value); return true; }
        if ("dueDateTime".equals(propertyName)) { setDueDateTime((String) value); return true; }
        if ("dueDateTimeResolution".equals(propertyName)) { setDueDateTimeResolution((Integer) value); return true; }
        if ("dueDateTimeTOD".equals(propertyName)) { setDueDateTimeTOD((String) value); return true; }
        if ("dueDateCustom".equals(propertyName)) { setDueDateCustom((String) value); return true; }
        return super.setPropertyValue(propertyName, value);
    }

    // --- XML ---

    public void propertiesToXML(Element element) {
        // The superclass writes its own properties first, so they come before these children in
        // the element.
        super.propertiesToXML(element);
        // Null properties add no child at all, which propertiesFromXML reads back as "absent".
        if (dimension != null) {
            Element child = new Element("dimension");
            XMLHelper.toXML(child, dimension);
            element.addContent(child);
        }
        if (creationDate != null) {
            Element child = new Element("creationDate");
            XMLHelper.toXML(child, creationDate);
            element.addContent(child);
        }
        if (modificationDate != null) {
            Element child = new Element("modificationDate");
            XMLHelper.toXML(child, modificationDate);
            element.addContent(child);
        }
        // The children are written in a fixed order, but propertiesFromXML finds each by name, so
        // the order does not matter for reading.
        addString(element, "version", version);
        addString(element, "author", author);
        addString(element, "language", language);
        addString(element, "expressionLanguage", expressionLanguage);
        addString(element, "queryLanguage", queryLanguage);
        addString(element, "folderId", folderId);
        // The current scenario id is written and restored through XML even though it is not among
        // the names handled by the name-based accessors.
        if (currentSimulationScenarioId != null) {
            Element child = new Element("currentSimulationScenarioId");
            XMLHelper.toXML(child, currentSimulationScenarioId);
            element.addContent(child);
        }
        addString(element, "instanceNameExpression", instanceNameExpression);
        addReference(element, "participantRef", participantRef);
        addReference(element, "perfMetricParticipantRef", perfMetricParticipantRef);
        addReference(element, "businessDataParticipantRef", businessDataParticipantRef);
        addReference(element, "defaultInstanceDetailsRef", defaultInstanceDetailsRef);
        addReference(element, "ownerTeamInstanceDetailsRef", ownerTeamInstanceDetailsRef);
        addBoolean(element, "isTrackingEnabled", isTrackingEnabled);
        addBoolean(element, "isSpcEnabled", isSpcEnabled);
        addBoolean(element, "isCriticalPathEnabled", isCriticalPathEnabled);
        addString(element, "timeScheduleName", timeScheduleName);
        addString(element, "timeScheduleExpression", timeScheduleExpression);
        addInteger(element, "timeScheduleType", timeScheduleType);
        addString(element, "holidayScheduleName", holidayScheduleName);
        addString(element, "holidayScheduleExpression", holidayScheduleExpression);
        addInteger(element, "holidayScheduleType", holidayScheduleType);
        addString(element, "timezone", timezone);
        addString(element, "timezoneExpression", timezoneExpression);
        addInteger(element, "timezoneType", timezoneType);
        addInteger(element, "dueDateType", dueDateType);
        addString(element, "dueDateTime", dueDateTime);
        addInteger(element, "dueDateTimeResolution", dueDateTimeResolution);
        addString(element, "dueDateTimeTOD", dueDateTimeTOD);
        addString(element, "dueDateCustom", dueDateCustom);
        // Tests the field, not getMetricSettings, so reading the XML does not create empty
        // settings as a side effect.
        if (metricSettings != null) {
            Element child = new Element("metricSettings");
            XMLHelper.toXML(child, metricSettings);
            element.addContent(child);
        }
        if (officeIntegration != null) {
            Element child = new Element("officeIntegration");
            XMLHelper.toXML(child, officeIntegration);
            element.addContent(child);
        }
    }

    /**
     * The four add helpers differ only in the static type of value, which picks the
     * XMLHelper.toXML overload at compile time; all skip null values.
     */
    private static void addString(Element element, String name, String value) {
        if (value != null) {
            Element child = new Element(name);
            XMLHelper.toXML(child, value);
            element.addContent(child);
        }
    }

    private static void addInteger(Element element, String name, Integer value) {
        if (value != null) {
            Element child = new Element(name);
            XMLHelper.toXML(child, value);
            element.addContent(child);
        }
    }

    private static void addBoolean(Element element, String name, Boolean value) {
        if (value != null) {
            Element child = new Element(name);
            XMLHelper.toXML(child, value);
            element.addContent(child);
        }
    }

    private static void addReference(Element element, String name, Reference value) {
        if (value != null) {
            Element child = new Element(name);
            XMLHelper.toXML(child, value);
            element.addContent(child);
        }
    }

    /**
     * JDOM getChild returns the first child with that name, or null; a missing child therefore
     * restores the property as null.
     */
    private static String string(Element element, String name) {
        Element child = element.getChild(name);
        return child == null ? null : XMLHelper.stringFromXML(child);
    }

    private static Integer integer(Element element, String name) {
        Element child = element.getChild(name);
        return child == null ? null : XMLHelper.integerFromXML(child);
    }

    private static Boolean bool(Element element, String name) {
        Element child = element.getChild(name);
        return child == null ? null : XMLHelper.BooleanFromXML(child);
    }

    /**
     * Restoring is not uniform: dimension, the two dates, metricSettings and officeIntegration
     * keep their current value when their child is missing, while every other property here
     * becomes null.
     */
    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("dimension");
        if (child != null) {
            // The diagram is passed to the XML helper along with the child, unlike the date and
            // string readers.
            dimension = XMLHelper.bPDViewSizeFromXML(this, child);
        }
        child = element.getChild("creationDate");
        if (child != null) {
            creationDate = XMLHelper.dateFromXML(child);
        }
        child = element.getChild("modificationDate");
        if (child != null) {
            modificationDate = XMLHelper.dateFromXML(child);
        }
        version = string(element, "version");
        author = string(element, "author");
        language = string(element, "language");
        expressionLanguage = string(element, "expressionLanguage");
        queryLanguage = string(element, "queryLanguage");
        folderId = string(element, "folderId");
        child = element.getChild("currentSimulationScenarioId");
        // Unlike dimension above, an absent element clears the current scenario id rather than
        // keeping it.
        currentSimulationScenarioId = child == null ? null : XMLHelper.bpmnObjectIdFromXML(child);
        instanceNameExpression = string(element, "instanceNameExpression");
        child = element.getChild("participantRef");
        // The POType given to the reader matches the field's declared type: Participant for the
        // three participant references, TWProcess for the two instance-details references below.
        participantRef = child == null ? null : XMLHelper.referenceFromXML(POType.Participant, child);
        child = element.getChild("perfMetricParticipantRef");
        perfMetricParticipantRef = child == null ? null : XMLHelper.referenceFromXML(POType.Participant, child);
        child = element.getChild("businessDataParticipantRef");
        businessDataParticipantRef = child == null ? null : XMLHelper.referenceFromXML(POType.Participant, child);
        child = element.getChild("defaultInstanceDetailsRef");
        defaultInstanceDetailsRef = child == null ? null : XMLHelper.referenceFromXML(POType.TWProcess, child);
        child = element.getChild("ownerTeamInstanceDetailsRef");
        ownerTeamInstanceDetailsRef = child == null ? null : XMLHelper.referenceFromXML(POType.TWProcess, child);
        isTrackingEnabled = bool(element, "isTrackingEnabled");
        isSpcEnabled = bool(element, "isSpcEnabled");
        isCriticalPathEnabled = bool(element, "isCriticalPathEnabled");
        timeScheduleName = string(element, "timeScheduleName");
        timeScheduleExpression = string(element, "timeScheduleExpression");
        timeScheduleType = integer(element, "timeScheduleType");
        holidayScheduleName = string(element, "holidayScheduleName");
        holidayScheduleExpression = string(element, "holidayScheduleExpression");
        holidayScheduleType = integer(element, "holidayScheduleType");
        timezone = string(element, "timezone");
        timezoneExpression = string(element, "timezoneExpression");
        timezoneType = integer(element, "timezoneType");
        dueDateType = integer(element, "dueDateType");
        dueDateTime = string(element, "dueDateTime");
        dueDateTimeResolution = integer(element, "dueDateTimeResolution");
        dueDateTimeTOD = string(element, "dueDateTimeTOD");
        dueDateCustom = string(element, "dueDateCustom");
        child = element.getChild("metricSettings");
        if (child != null) {
            // Replaces any existing settings object, so one handed out earlier by
            // getMetricSettings is no longer the diagram's.
            metricSettings = XMLHelper.multipleMetricSettingsFromXML(child);
        }
        child = element.getChild("officeIntegration");
        if (child != null) {
            officeIntegration = XMLHelper.bPDOfficeIntegrationImplFromXML(child);
        }
    }

    // --- visiting ---

    /**
     * Recursively validates the diagram's properties and its pools; the flow objects are
     * validated by the diagram.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        // Runs the superclass checks first and then each pool's own validate, all adding to the
        // same error collection; flows, notes, groups and extensions are not visited here.
        super.validate(validationErrors);
        for (Iterator iter = getPools().iterator(); iter.hasNext();) {
            ((TWModelObject) iter.next()).validate(validationErrors);
        }
    }

    /**
     * The flows come first, so that on a restore the ports of the flow objects find them.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        // Each collection is visited under the element name it uses in XML: flow, pool, note,
        // group and simulationScenario.
        super.visitChildren(visitor);
        visitHosts(getFlows(), "flow", visitor);
        visitHosts(getPools(), "pool", visitor);
        visitHosts(getNotes(), "note", visitor);
        visitHosts(getGroups(), "group", visitor);
        visitHosts(getSimulationScenarios(), "simulationScenario", visitor);
        // Iterates a copy so that a visitor may add or remove extensions without a
        // ConcurrentModificationException on the live list.
        for (Object extension : new ArrayList(extensions)) {
            BPDExtension ext = (BPDExtension) extension;
            ext.accept(extensionElementName(ext), visitor);
        }
    }

    /**
     * The copy of the list shields the loop from changes the visitor makes; each host is cast to
     * BPDBeanPropertiesImpl and receives the element name.
     */
    private static void visitHosts(List hosts, String propertyName, BPDVisitor visitor) throws BpmnException {
        for (Object host : new ArrayList(hosts)) {
            ((BPDBeanPropertiesImpl) host).accept(propertyName, visitor);
        }
    }

    /**
     * A BPDCaseExtension is visited as "caseExtension", and every other extension as "extension".
     */
    private static String extensionElementName(BPDExtension extension) {
        return extension instanceof BPDCaseExtension ? "caseExtension" : "extension";
    }

    /**
     * Reconciles the children in the same order they are written, flows first, with each step
     * bounded by the diagram element passed in.
     */
    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        visitFlow(element, visitor);
        visitPool(element, visitor);
        visitNote(element, visitor);
        visitGroup(element, visitor);
        visitSimulationScenario(element, visitor);
        visitExtension(element, visitor);
    }

    /**
     * For each "flow" child it updates the known flow with that id or makes a new one, and what is
     * left in existingIds are flows the XML no longer lists. Example: live flows A and B, XML with
     * B and C: B is updated, C is made, A is removed.
     */
    protected void visitFlow(Element element, BPDVisitor visitor) throws BpmnException {
        // This set is changed below as ids are matched, so after the loop it holds only the ids of
        // stale flows.
        Set existingIds = getIdsOfExistingObjects(getFlows());
        List children = element.getChildren("flow");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            // Makes this child the visitor's parent while the flow reads it; the parent is set
            // back to the diagram element at the end.
            visitor.setParentElement(child);
            // The same id serves both the lookup and, when nothing matches, the new flow made from
            // this element.
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDFlowImpl host = (BPDFlowImpl) getFlow(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreFlow(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BpmnObjectId id = (BpmnObjectId) iterator.next();
            // Read straight from the map rather than through getFlow; a null result just skips the
            // id.
            BPDFlowImpl host = (BPDFlowImpl) flows.get(id);
            if (host != null) {
                // A flow with both ports set is removed through its own remove; one missing a port
                // is only taken out of the map here and announced.
                if (host.getSourcePort() != null && host.getTargetPort() != null) {
                    host.remove();
                } else {
                    flows.remove(id);
                    fireObjectRemoved(host);
                }
            }
        }
        // Restores the diagram element as parent so that the next visit step starts from the same
        // state.
        visitor.setParentElement(element);
    }

    /**
     * Same reconciliation as visitFlow for "pool" children, except that every stale pool goes
     * through its own remove.
     */
    protected void visitPool(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getPools());
        List children = element.getChildren("pool");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDPoolImpl host = (BPDPoolImpl) getPool(objectId);
            if (host != null) {
                // Matching removes the id so the cleanup loop below leaves this pool in place.
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestorePool(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDPoolImpl host = (BPDPoolImpl) getPool((BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Notes have no id lookup of their own, so the search uses getObjectById over getNotes, both
     * for matching and for the stale cleanup.
     */
    protected void visitNote(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getNotes());
        List children = element.getChildren("note");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDNoteImpl host = (BPDNoteImpl) getObjectById(getNotes(), objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreNote(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            // Looks the note up again by id; a note already gone by this point is skipped.
            BPDNoteImpl host = (BPDNoteImpl) getObjectById(getNotes(), (BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Same pattern for "group" children, matched through getObjectById over getGroups; stale
     * groups are removed through their own remove.
     */
    protected void visitGroup(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getGroups());
        List children = element.getChildren("group");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDGroupImpl host = (BPDGroupImpl) getObjectById(getGroups(), objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreGroup(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDGroupImpl host = (BPDGroupImpl) getObjectById(getGroups(), (BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Same reconciliation for "simulationScenario" children, but stale scenarios are dropped from
     * the list and announced here instead of through a remove call on the scenario.
     */
    protected void visitSimulationScenario(Element element, BPDVisitor visitor) throws BpmnException {
        Set existingIds = getIdsOfExistingObjects(getSimulationScenarios());
        List children = element.getChildren("simulationScenario");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDSimulationScenarioImpl host = getSimulationScenario(objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
                host.accept(child, visitor);
            } else {
                createForRestoreSimulationScenario(objectId, child).accept(child, visitor);
            }
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDSimulationScenarioImpl host = getSimulationScenario((BpmnObjectId) iterator.next());
            if (host != null) {
                // Removes the scenario by equals from the live list and fires the removed event
                // only for a scenario that getSimulationScenario still finds.
                simulationScenarios.remove(host);
                fireObjectRemoved(host);
            }
        }
        visitor.setParentElement(element);
    }

    /**
     * Extensions are kept when their id is known, and made by their type otherwise.
     */
    protected void visitExtension(Element element, BPDVisitor visitor) throws BpmnException {
        // Only "caseExtension" children are read, and each unknown one is made as a case
        // extension; extensions the XML does not list are removed through their own remove.
        Set existingIds = getIdsOfExistingObjects(extensions);
        List children = element.getChildren("caseExtension");
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            visitor.setParentElement(child);
            BPDObjectIdImpl objectId = getOrCreateObjectId(child);
            BPDExtension host = (BPDExtension) getObjectById(extensions, objectId);
            if (host != null) {
                existingIds.remove(host.getBpmnId());
            } else {
                // The helper is given the id, this diagram and the case extension type, and its
                // result is visited below just like a matched extension.
                host = BPDExtensionHelper.createExtension(objectId, (BPDBusinessProcessDiagramImpl) this, BPDCaseExtension.EXTENSION_TYPE);
                // Checked again before add, since add throws DIAGRAM_CONTAINS_EXTENSION when an
                // extension with this id is already in the list.
                if (getObjectById(extensions, objectId) == null) {
                    add(host);
                }
            }
            // Called in both branches, so matched and newly made extensions read the same child
            // element.
            host.accept(child, visitor);
        }
        for (Iterator iterator = existingIds.iterator(); iterator.hasNext();) {
            BPDExtension host = (BPDExtension) getObjectById(extensions, (BpmnObjectId) iterator.next());
            if (host != null) {
                host.remove();
            }
        }
        visitor.setParentElement(element);
    }

    // --- dependencies ---

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        // Collects this diagram's own references under location + name, then each pool, flow and
        // extension under a location extended with its kind and id; notes, groups and scenarios
        // are not searched.
        super.internalFindDependencies(sourceId, location, l);
        addDependency(sourceId, location, "participantRef", participantRef, l);
        addDependency(sourceId, location, "perfMetricParticipantRef", perfMetricParticipantRef, l);
        addDependency(sourceId, location, "businessDataParticipantRef", businessDataParticipantRef, l);
        addDependency(sourceId, location, "defaultInstanceDetailsRef", defaultInstanceDetailsRef, l);
        addDependency(sourceId, location, "ownerTeamInstanceDetailsRef", ownerTeamInstanceDetailsRef, l);
        findDependencies(getPools(), "pool", sourceId, location, l);
        findDependencies(getFlows(), "flow", sourceId, location, l);
        findDependencies(extensions, "extension", sourceId, location, l);
    }

    /**
     * Null references are skipped, so only set references become dependencies; the path is
     * location followed directly by the property name.
     */
    private static void addDependency(ID sourceId, String location, String name, Reference reference, List<PODependency> l) {
        if (reference != null) {
            l.add(new PODependency(sourceId, location + name, reference));
        }
    }

    /**
     * Each child gets location + kind + ":" + its id + "/" as its prefix. Example: location "" and
     * a pool with id P1 gives "pool:P1/", and a participantRef inside it would appear as
     * "pool:P1/participantRef".
     */
    private static void findDependencies(List children, String kind, ID sourceId, String location, List<PODependency> l) {
        for (Object o : children) {
            // The cast requires every pool, flow and extension to extend
            // BPDBeanPropertiesWithIdImpl; anything else throws ClassCastException.
            BPDBeanPropertiesWithIdImpl child = (BPDBeanPropertiesWithIdImpl) o;
            child.internalFindDependencies(sourceId, location + kind + ":" + child.getBpmnId().getObjectId() + "/", l);
        }
    }

    /**
     * Returns true if anything changed, here or in any pool, flow or extension; here it replaces
     * only the two TWProcess references whose current value is a key in the map.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        if (defaultInstanceDetailsRef != null && dependencyUpdates.containsKey(defaultInstanceDetailsRef)) {
            // Goes through the setter, so listeners see the replacement; the cast types the new
            // reference as TWProcess.
            setDefaultInstanceDetailsRef(POType.TWProcess.cast(dependencyUpdates.get(defaultInstanceDetailsRef)));
            rc = true;
        }
        if (ownerTeamInstanceDetailsRef != null && dependencyUpdates.containsKey(ownerTeamInstanceDetailsRef)) {
            setOwnerTeamInstanceDetailsRef(POType.TWProcess.cast(dependencyUpdates.get(ownerTeamInstanceDetailsRef)));
            rc = true;
        }
        for (Object o : getPools()) {
            // The |= operator does not short-circuit, so every child is still updated after an
            // earlier one has already returned true.
            rc |= ((BPDBeanPropertiesImpl) o).updateExternalDependencies(dependencyUpdates);
        }
        for (Object o : getFlows()) {
            rc |= ((BPDBeanPropertiesImpl) o).updateExternalDependencies(dependencyUpdates);
        }
        for (Object o : extensions) {
            rc |= ((BPDBeanPropertiesImpl) o).updateExternalDependencies(dependencyUpdates);
        }
        return rc;
    }

    /**
     * The clone starts without pools and flows (the diagram copies them itself) and with clones of
     * the notes, groups, simulation scenarios and extensions.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly; every collection is then replaced so the clone
        // shares no list or map with the original.
        BPDBusinessProcessDiagramImplAG clone = (BPDBusinessProcessDiagramImplAG) super.clone();
        clone.pools = new ArrayList();
        clone.flows = new LinkedHashMap();
        clone.notes = new ArrayList();
        for (Object o : notes) {
            BPDNoteImpl noteClone = (BPDNoteImpl) ((BPDNoteImpl) o).clone();
            // Points the copied note at the clone, so it does not refer back to the original
            // diagram.
            noteClone.internalSetDiagram((BPDBusinessProcessDiagramImpl) clone);
            clone.notes.add(noteClone);
        }
        clone.groups = new ArrayList();
        for (Object o : groups) {
            BPDGroupImpl groupClone = (BPDGroupImpl) ((BPDGroupImpl) o).clone();
            groupClone.internalSetDiagram((BPDBusinessProcessDiagramImpl) clone);
            clone.groups.add(groupClone);
        }
        clone.simulationScenarios = new ArrayList();
        for (Object o : simulationScenarios) {
            BPDSimulationScenarioImpl scenarioClone = (BPDSimulationScenarioImpl) ((BPDSimulationScenarioImpl) o).clone();
            scenarioClone.internalSetDiagram((BPDBusinessProcessDiagramImpl) clone);
            clone.simulationScenarios.add(scenarioClone);
        }
        clone.extensions = new ArrayList();
        for (Object o : extensions) {
            BPDExtension extensionClone = (BPDExtension) ((BPDExtension) o).clone();
            // Extensions take their back-reference through setDiagram, unlike notes, groups and
            // scenarios, which use internalSetDiagram.
            extensionClone.setDiagram((BPDBusinessProcessDiagramImpl) clone);
            clone.extensions.add(extensionClone);
        }
        if (dimension != null) {
            // A new size owned by the clone, with the same width and height as the original.
            clone.dimension = new BPDSizeImpl(clone, dimension.getWidth(), dimension.getHeight());
        }
        if (metricSettings != null) {
            clone.metricSettings = metricSettings.clone();
        }
        if (officeIntegration != null) {
            // The office integration clone is cast back to its own type; when the field is still
            // null, the clone makes its own one lazily on first request.
            clone.officeIntegration = (BPDOfficeIntegrationImpl) officeIntegration.clone();
        }
        return clone;
    }
}
