/*
 * Client-side model of a business process diagram. It keeps pools in an ordered list and an
 * id-keyed map, and also holds notes, groups, a map of flows, simulation scenarios and data
 * filters. Many diagram-level settings are mirrored into an attached persistence helper: most
 * setters compare the old and new value and, only on a change, write the helper (when one is
 * attached) before the superclass field. Structural add and remove methods set the child's
 * back-reference to the diagram and fire added or removed events; a second set of global listeners
 * is notified through the fireGlobal methods. Copying and cloning follow a fixed order: pools and
 * lanes, then the flow objects of each lane, then the flows between copied objects, then the pools
 * are added to the target. Save and sync walk flow objects with their attached events, then flows,
 * then pool parameters, and sync also empties the deleted-object set that visitChildren keeps
 * visiting until then.
 */
package com.alvilin.bpd.model.impl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.analysis.AnalysisParameters;
import com.alvilin.analysis.HistoricalDataType;
import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.connection.common.model.BPDConnectionModelFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.DueDateInterface;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDInfoPathFormEventActionImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnFlow;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.bpmn.BpmnGroup;
import com.alvilin.bpd.model.bpmn.BpmnLane;
import com.alvilin.bpd.model.bpmn.BpmnNote;
import com.alvilin.bpd.model.bpmn.BpmnObject;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.bpmn.BpmnPool;
import com.alvilin.bpd.model.impl.validators.BPDEmbeddedDiagramValidator;
import com.alvilin.bpd.model.impl.validators.BPDNamePropertyValidator;
import com.alvilin.bpd.model.impl.validators.BPDProcessMetadataValidator;
import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.bpd.model.runtime.BPDPort;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewGroup;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewLocation;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.common.EventSwitch;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.script.js.AbstractEmbededJScript;
import com.alvilin.core.script.js.ScriptCache;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.collections.TransientCopyOnWriteArray;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Extends the generated base class with the link to the persistence helper, pool indexing,
 * listener bookkeeping, copy and clone logic, and XML handling of the default pool and data
 * filters. getId, isNew, getBPDType, getDisplayName, getGuid, setName and setDocumentation read
 * businessProcessDiagramPo with no null check, so they need setBusinessProcessDiagramPo to have
 * run first. The schedule, timezone, participant and flag setters check for null and can run
 * before that.
 */
public class BPDBusinessProcessDiagramImpl extends BPDBusinessProcessDiagramImplAG
        implements BPDViewBusinessProcessDiagram, Serializable, DueDateInterface {

    /*
     *  The different ways that a process can be exposed, with the value stored in the database.
     */
    public static enum ExposedType{
        /**
         * The stored integers do not follow declaration order: EXPOSE_PERF_METRIC is declared
         * third but stores 4, while the two NOT_EXPOSE constants store 2 and 3. Persist getDbValue
         * and read back with fromDbValue, never ordinal(), or values already in the database would
         * map to the wrong constant.
         */
        STARTABLE_PROCESS(0, "Expose to start"),
        BUSINESSDATA_PROCESS(1, "Expose Business Data"),
        EXPOSE_PERF_METRIC(4, "Expose Performance Metric"),
        NOT_EXPOSE_STARTABLE(2, "Not Exposed , used to be startable"),
        NOT_EXPOSE_BUSINESS(3, "Not Exposed , used to be business");;

        /**
         * Both fields are set once here and only read afterwards, through getDbValue and
         * getDescription.
         */
        ExposedType(int dbValue, String description)

        {
            this.dbValue = dbValue;
            this.description = description;
        }

        public Integer getDbValue()
        {
            return dbValue;
        }

        public String getDescription()
        {
            return description;
        }

        /**
         * Looks up the constant through typesByDbValue. A null argument returns null before the
         * lookup. An integer that no constant stores, for example 5, also returns null, because
         * the map has no such key. Callers therefore have to handle a null result in both cases.
         */
        public static ExposedType fromDbValue(Integer dbValue)
        {
            if (dbValue == null)
            {
                return null;
            }

            return typesByDbValue.get(dbValue);
        }

        /**
         * Maps each stored integer to its constant. The five db values are all distinct, so no
         * constant overwrites another when the map is filled.
         */
        private final static Map<Integer,ExposedType> typesByDbValue;

        static{
            // The static block runs after the enum constants exist, so values() already returns
            // all five of them here.
            typesByDbValue = new HashMap<Integer, ExposedType>();
            for(ExposedType type: values())
                typesByDbValue.put(type.getDbValue(), type);
        }

        private Integer dbValue;
        private String description;
    }

    /**
     * Each of the three settings, time schedule, timezone and holiday schedule, has its own pair
     * of type codes with the values 0 and 1. The values are the same across the pairs, so a stored
     * type code alone does not tell which setting it belongs to.
     */
    public final static Integer TIME_SCHEDULE_TYPE_USE_TIME_SCHEDULE =
            Integer.valueOf(0);
    public final static Integer TIME_SCHEDULE_TYPE_USE_EXPRESSION =
            Integer.valueOf(1);
    public final static Integer TIMEZONE_TYPE_USE_TIMEZONE =
            Integer.valueOf(0);
    public final static Integer TIMEZONE_TYPE_USE_EXPRESSION =
            Integer.valueOf(1);
    public final static Integer HOLIDAY_SCHEDULE_TYPE_USE_HOLIDAY_SCHEDULE =
            Integer.valueOf(0);
    public final static Integer HOLIDAY_SCHEDULE_TYPE_USE_EXPRESSION =
            Integer.valueOf(1);

    private static final long serialVersionUID = 1529093419428709264L;
    /**
     * Uses a logger with a resource bundle. The WARNING in getSimulationScenariosWithDefault and
     * the error in dataFiltersFromXML pass message keys rather than literal text, so that text is
     * looked up in that bundle.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = BPDBusinessProcessDiagramImpl.class.getName();

    /**
     * The persistence helper behind this diagram. It is the only store for the id, the type, the
     * root, parent and template ids and the guid, and the setters below mirror the remaining
     * settings into it. setBusinessProcessDiagramPo links it back to this diagram, and clone gives
     * the clone its own copy made by clonePO.
     */
    private BPDTransferDataHelper businessProcessDiagramPo;
    /**
     * Exposed through getGlobalPropertyChangeSupport and the add and remove global property
     * listener methods. clone replaces it with a new instance bound to the clone, so listeners
     * registered on the original are not carried over.
     */
    private PropertyChangeSupport globalPropertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Holds the listeners that fireGlobalObjectAdded and fireGlobalObjectRemoved notify. clone
     * replaces it with an empty instance.
     */
    private TransientCopyOnWriteArray<TWModelObjectStructureChangeListener> globalStructureChangeListeners =
            TransientCopyOnWriteArray.create(TWModelObjectStructureChangeListener.class);
    // the listeners added with addStructureChangeListener, for isStructureChangeListenerRegistered
    private transient Set<TWModelObjectStructureChangeListener> registeredStructureChangeListeners;
    /**
     * Id-to-pool index kept in step with the inherited pools list by add(pool, index) and
     * remove(pool). getPool, setDefaultPool and the duplicate check in add all consult only this
     * map, so a pool that reaches the list without going through add is invisible to them.
     */
    private Map poolsMap = new HashMap();
    // flow objects removed since the last sync with the server
    private Set deletedFlowObjects = new HashSet();
    /**
     * A null value means "not chosen yet". getDefaultPool then falls back to the first pool and
     * stores that pool's id here. defaultPoolIdFromXML and setDefaultPool also assign it.
     */
    private BpmnObjectId defaultPoolId = null;
    /**
     * Cache built by getValidEpvRefs from the default pool's EPV references. setDefaultPool resets
     * it to null so that it is rebuilt, and updateExternalDependencies rewrites the references it
     * holds.
     */
    private Set<Reference<POType.Epv>> validEpvRefs = null;
    /**
     * Local copy that exists only to report the old value in the "displayName" property event.
     * getDisplayName does not read this field; it reads the helper.
     */
    private String displayName;
    /**
     * Holds AnalysisParameters objects. Every change goes through addDataFilter, addDataFilters or
     * removeDataFilter, which fire "dataFilters" with a snapshot of the old list.
     */
    private List dataFilters = new ArrayList();
    /**
     * Created lazily by getScriptCache. Because the field is transient, it is null again after
     * deserialization until the next call to that getter.
     */
    private transient ScriptCache scriptCache; // make sure this does not get serialized
    private transient ScriptCache<AbstractEmbededJScript> embeddedScriptCache;
    /**
     * When set, this provider supplies the root-level versioning context (see
     * getVersioningContext) and the flow objects of the whole diagram tree (see
     * getHierarchyFlowObjects). clone gives the clone a new default provider.
     */
    private transient BPDEmbeddedParentInfoProvider embeddedParentInfoProvider = null;

    /**
     * Tracking starts enabled only when the system property BPM_ENABLE_TRACKING_NEW_BPDS is the
     * string "true", which is how Boolean.getBoolean reads it. SPC starts off and critical path
     * starts on. businessProcessDiagramPo is still null at this point, so these setters change
     * only the superclass fields. setBusinessProcessDiagramPo later overwrites them with the
     * helper's values.
     */
    public BPDBusinessProcessDiagramImpl(BPDObjectIdImpl id) {
        super(id);
        dimension = new BPDSizeImpl(this);
        // Both fields refer to the same Date instance, so at creation the creation and
        // modification dates are equal.
        modificationDate = creationDate = new Date();
        if (Boolean.getBoolean("BPM_ENABLE_TRACKING_NEW_BPDS"))
        {
            setIsTrackingEnabled(Boolean.TRUE);
        }
        setIsSpcEnabled(Boolean.FALSE);
        setIsCriticalPathEnabled(Boolean.TRUE);
    }

    public ID<POType.BPD> getId()
    {
        return businessProcessDiagramPo.getId();
    }

    public boolean isNew()
    {
        return businessProcessDiagramPo.isNew();
    }

    /**
     * Returns the helper's context when it has one. Only when that context is null, the type is
     * set and is not TopLevel, and a parent info provider exists, does it borrow the root-level
     * diagram's context from the provider. For example, an embedded diagram with no context of its
     * own gets the root's context, while a top-level diagram with none returns null.
     */
    public VersioningContext getVersioningContext() {
        VersioningContext result = businessProcessDiagramPo.getVersioningContext();
        BPDType type = getBPDType();
        if ( type != null && type != BPDType.TopLevel && result == null && this.getEmbeddedParentInfoProvider() != null) {
            result = this.getEmbeddedParentInfoProvider().getRootLevelBPDVersioningContext();
        }
        return result;
    }

    /**
     * The type and the root, parent, parent flow object and template ids are read and written
     * straight through the helper, with no local copy kept in this object.
     */
    public BPDType getBPDType() {
        return businessProcessDiagramPo.getBPDType();
    }

    public void setBPDType(BPDType type) {
        businessProcessDiagramPo.setBPDType(type);
    }

    public ID<POType.BPD> getRootBpdId() {
        return businessProcessDiagramPo.getRootBpdId();
    }

    public void setRootBpdId(ID<POType.BPD> bpdId) {
        businessProcessDiagramPo.setRootBpdId(bpdId);
    }

    public ID<POType.BPD> getParentBpdId() {
        return businessProcessDiagramPo.getParentBpdId();
    }

    public void setParentBpdId(ID<POType.BPD> parentBpdId) {
        businessProcessDiagramPo.setParentBpdId(parentBpdId);
    }

    public String getParentFlowObjectId() {
        return businessProcessDiagramPo.getParentFlowObjectId();
    }

    public void setParentFlowObjectId(String flowObjId) {
        businessProcessDiagramPo.setParentFlowObjectId(flowObjId);
    }

    public ID<POType.BPD> getTemplateId() {
        return businessProcessDiagramPo.getTemplateId();
    }

    public void setTemplateId(ID<POType.BPD> templateId) {
        businessProcessDiagramPo.setTemplateId(templateId);
    }

    /**
     * Starts with an empty location prefix, so paths reported by the override of
     * internalFindDependencies below read "metricSettings/..." for metric-setting dependencies.
     */
    public List<PODependency> getExternalDependencies()
    {
        List<PODependency> ret = CollectionsFactory.newArrayList();
        this.internalFindDependencies(getId(),"",ret);

        return ret;
    }

    /**
     * Acts only when the name really changes. The helper gets the new name first, and the display
     * name is then read back from the helper and fired as a "displayName" event. After that the
     * superclass name is set. The helper must be attached, because this setter does not check it
     * for null.
     */
    public void setName(String name)
    {
        String METHOD_NAME = "setName";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setName(" + name + ")");
        }

        // stringsDiffer treats two nulls as equal, so setting null over null does nothing at all.
        if (stringsDiffer(this.name, name))
        {
            businessProcessDiagramPo.setName(name);
            setDisplayName(businessProcessDiagramPo.getDisplayName());
            super.setName(name);
        }
    }

    /**
     * Same pattern as the other schedule and timezone setters: compare against the current
     * superclass field, write the helper only if it is attached, then update the superclass. With
     * no helper attached, only the superclass field changes.
     */
    public void setTimeScheduleName(String name)
    {
        String METHOD_NAME = "setTimeScheduleName";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setTimeScheduleName(" + name + ")");
        }

        if (stringsDiffer(timeScheduleName, name))
        {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setTimeScheduleName(name);
            super.setTimeScheduleName(name);
        }
    }

    /**
     * Expression counterpart of setTimeScheduleName, using the same change check and the same
     * optional write to the helper.
     */
    public void setTimeScheduleExpression(String expression) {
        String METHOD_NAME = "setTimeScheduleExpression";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setTimeScheduleExpressiong(" + expression + ")");
        }

        if (stringsDiffer(timeScheduleExpression, expression)) {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setTimeScheduleExpression(expression);
            super.setTimeScheduleExpression(expression);
        }
    }

    /**
     * Integer version of the same pattern. integerDiffer compares by value, so Integer.valueOf(1)
     * and new Integer(1) count as equal and nothing is written.
     */
    public void setTimeScheduleType(Integer type) {
        if (integerDiffer(timeScheduleType, type)) {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setTimeScheduleType(type);
            super.setTimeScheduleType(type);
        }
    }

    /**
     * Holiday schedule counterpart of setTimeScheduleName. The helper is written only on a change
     * and only when it is attached.
     */
    public void setHolidayScheduleName(String name)
    {
        String METHOD_NAME = "setHolidayScheduleName";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setHolidayScheduleNameName(" + name + ")");
        }

        if (stringsDiffer(holidayScheduleName, name))
        {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setHolidayScheduleName(name);
            super.setHolidayScheduleName(name);
        }


    }

    /**
     * Holiday expression counterpart, using the same change check and the same optional write to
     * the helper.
     */
    public void setHolidayScheduleExpression(String expression) {
        String METHOD_NAME = "setHolidayScheduleExpression";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setHolidayScheduleExpressiong(" + expression + ")");
        }

        if (stringsDiffer(holidayScheduleExpression, expression)) {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setHolidayScheduleExpression(expression);
            super.setHolidayScheduleExpression(expression);
        }
    }

    /**
     * Holiday schedule type, compared by integer value before anything is written.
     */
    public void setHolidayScheduleType(Integer type) {
        if (integerDiffer(holidayScheduleType, type)) {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setHolidayScheduleType(type);
            super.setHolidayScheduleType(type);
        }

    }

    /**
     * Timezone name, using the same change check and the same optional write to the helper.
     */
    public void setTimezone(String name)
    {
        String METHOD_NAME = "setTimezone";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setTimezone(" + name + ")");
        }

        if (stringsDiffer(timezone, name))
        {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setTimezone(name);
            super.setTimezone(name);
        }
    }
    
    /**
     * Timezone expression, using the same change check and the same optional write to the helper.
     */
    public void setTimezoneExpression(String expression)
    {
        String METHOD_NAME = "setTimezoneExpression";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setTimezoneExpressiong(" + expression + ")");
        }

        if (stringsDiffer(timezoneExpression, expression))
        {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setTimezoneExpression(expression);
            super.setTimezoneExpression(expression);
        }

    }

    /**
     * Timezone type, compared by integer value before anything is written.
     */
    public void setTimezoneType(Integer type)
    {
        if (integerDiffer(timezoneType, type))
        {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setTimezoneType(type);
            super.setTimezoneType(type);
        }
    }

    /**
     * Unlike the string setters, the superclass setter runs on every call. The helper is written
     * whenever ref is null, even if the current value is already null, and when a non-null ref
     * differs from participantRef by equals. For example, passing the same non-null ref again
     * leaves the helper untouched but still calls the superclass.
     */
    public void setParticipantRef(Reference ref)
    {
        String METHOD_NAME = "setParticipantRef";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setParticipantRef(" + name + ")");
        }

        if (ref != null) {
            if (!ref.equals(participantRef))
            {
                if (businessProcessDiagramPo != null)
                    businessProcessDiagramPo.setParticipantRef(ref);
            }
        }
        else
        {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setParticipantRef(ref);
        }
        super.setParticipantRef(ref);
    }

    /**
     * Same rules as setParticipantRef, applied to the performance-metric participant reference.
     */
    public void setPerfMetricParticipantRef(Reference ref)
    {
        String METHOD_NAME = "setPerfMetricParticipantRef";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setParticipantRef(" + name + ")");
        }

        if (ref != null) {
            if (!ref.equals(perfMetricParticipantRef))
            {
                if (businessProcessDiagramPo != null)
                    businessProcessDiagramPo.setPerfMetricParticipantRef(ref);
            }
        }
        else
        {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setPerfMetricParticipantRef(ref);
        }
        super.setPerfMetricParticipantRef(ref);
    }


    /**
     * Same rules as setParticipantRef, applied to the business-data participant reference.
     */
    public void setBusinessDataParticipantRef(Reference ref)
    {
        String METHOD_NAME = "setBusinessDataParticipantRef";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setBusinessDataParticipantRef(" + name + ")");
        }

        if (ref != null) {
            if (!ref.equals(businessDataParticipantRef))
            {
                if (businessProcessDiagramPo != null)
                    businessProcessDiagramPo.setBusinessDataParticipantRef(ref);
            }
        }
        else
        {
            if (businessProcessDiagramPo != null)
                businessProcessDiagramPo.setBusinessDataParticipantRef(ref);
        }
        super.setBusinessDataParticipantRef(ref);
    }

    /**
     * Compares with areEquals, so null and Boolean.FALSE count as different. The helper only
     * stores a primitive, so a null newValue reaches it as false while the superclass field keeps
     * null.
     */
    public void setIsTrackingEnabled(Boolean newValue)
    {
        String METHOD_NAME = "setIsTrackingEnabled";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setIsTrackingEnabled(" + newValue + ")");
        }
        if (!areEquals(this.isTrackingEnabled, newValue))
        {
            if (businessProcessDiagramPo != null)
            {
                businessProcessDiagramPo.setIsTrackingEnabled(newValue != null && newValue.booleanValue());
            }
            super.setIsTrackingEnabled(newValue);
        }
    }

    /**
     * Same as setIsTrackingEnabled. A null value becomes false in the helper and stays null in the
     * superclass field.
     */
    public void setIsSpcEnabled(Boolean newValue)
    {
        String METHOD_NAME = "setIsSpcEnabled";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setIsSpcEnabled(" + newValue + ")");
        }
        if (!areEquals(this.isSpcEnabled, newValue))
        {
            if (businessProcessDiagramPo != null)
            {
                businessProcessDiagramPo.setIsSpcEnabled(newValue == null ? false : newValue.booleanValue());
            }
            super.setIsSpcEnabled(newValue);
        }
    }

    /**
     * Same as setIsTrackingEnabled. A null value becomes false in the helper and stays null in the
     * superclass field.
     */
    public void setIsCriticalPathEnabled(Boolean newValue)
    {
        String METHOD_NAME = "setIsCriticalPathEnabled";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setIsCriticalPathEnabled(" + newValue + ")");
        }
        if (!areEquals(this.isCriticalPathEnabled, newValue))
        {
            if (businessProcessDiagramPo != null)
            {
                businessProcessDiagramPo.setIsCriticalPathEnabled(newValue == null ? false : newValue.booleanValue());
            }
            super.setIsCriticalPathEnabled(newValue);
        }
    }

    /**
     * Null-tolerant equality: true when both values are null, or when obj1 is non-null and equals
     * obj2. With a non-null obj1 and a null obj2, equals returns false under the Object contract.
     */
    private static boolean areEquals(final Object obj1, final Object obj2) {
        return (obj1 == null && obj2 == null) || (obj1 != null && obj1.equals(obj2));
    }


    /**
     * Returns true when exactly one string is null, or when both are non-null and unequal. For
     * example, ("a", null) gives true, (null, null) gives false and ("a", "a") gives false.
     */
    private boolean stringsDiffer(String s1, String s2)
    {
        if (s1 == null)
        {
            return s2 != null;
        }
        else
        {
            return s2 == null || !s1.equals(s2);
        }
    }

    /**
     * Same logic as stringsDiffer, applied to Integers. Integer.equals compares values, so two
     * distinct instances holding 1000 do not differ.
     */
    private boolean integerDiffer(Integer i1, Integer i2)
    {
        if (i1 == null)
        {
            return i2 != null;
        }
        else
        {
            return i2 == null || !i1.equals(i2);
        }
    }

    /**
     * Reads the helper rather than the local displayName field, so it needs an attached helper and
     * always reflects what the helper derives.
     */
    public String getDisplayName()
    {
        return businessProcessDiagramPo.getDisplayName();
    }

    /**
     * Updates the cached copy and passes the previous value as the old value of the "displayName"
     * event.
     */
    private void setDisplayName(String displayName)
    {
        String oldDisplayName = this.displayName;
        this.displayName = displayName;
        firePropertyChange("displayName", oldDisplayName, displayName);
    }

    /**
     * Writes the helper's description on every call, without a change check or a null check, and
     * then calls the superclass.
     */
    public void setDocumentation(String documentation)
    {
        businessProcessDiagramPo.setDescription(documentation);
        super.setDocumentation(documentation);
    }

    public String getGuid()
    {
        return businessProcessDiagramPo.getGuid();
    }

    /**
     * Resolves the stored id through poolsMap. When the id is null, or its pool has been removed,
     * it falls back to the first pool and records that pool's id, so this getter can change
     * defaultPoolId. For example, with pools [A, B] and a stored id that belonged to a removed
     * pool C, it returns A and stores A's id. With no pools at all it returns null and leaves the
     * id as it is.
     */
    public BPDPool getDefaultPool()
    {
        BPDPool defaultPool = null;

        if (defaultPoolId != null)
        {
            defaultPool = (BPDPool)getPool(defaultPoolId);
        }

        if (defaultPool == null && getPools().size() > 0)
        {
            defaultPool = (BPDPool)getPools().get(0);
            defaultPoolId = defaultPool.getBpmnId();
        }

        return defaultPool;
    }

    /**
     * Returns early when the pool is already the default, compared by id. A pool that is not in
     * this diagram's map raises CANNOT_SET_DEFAULT_POOL_TO_POOL_NOT_IN_DIAGRAM. defaultPool must
     * not be null, because its id is read before any of these checks.
     */
    public void setDefaultPool(BPDPool defaultPool) throws BpmnException
    {
        BPDPool oldPool = getDefaultPool();

        if (oldPool != null && oldPool.getBpmnId().equals(defaultPool.getBpmnId()))
        {
            return;
        }

        if (getPool(defaultPool.getBpmnId()) == null)
        {
            throw new BpmnException("CANNOT_SET_DEFAULT_POOL_TO_POOL_NOT_IN_DIAGRAM");
        }

        defaultPoolId = defaultPool.getBpmnId();

        // The EPV reference cache is derived from the default pool, so it is dropped here and
        // rebuilt on the next call to getValidEpvRefs.
        validEpvRefs = null;

        firePropertyChange("defaultPool", oldPool, defaultPool);
    }

    /**
     * Uses the stored scenario id when it resolves. Otherwise it returns the first scenario, and
     * getSimulationScenariosWithDefault adds a default scenario if the list is empty, so this
     * getter can change the diagram and fire events. When that first scenario is added,
     * setCurrentSimulationScenario sees it already returned by this fallback and returns early, so
     * the stored id may stay null while the first scenario serves as current.
     */
    public BPDSimulationScenario getCurrentSimulationScenario()
    {
        BPDSimulationScenarioImpl rc = null;
        if (getCurrentSimulationScenarioId() != null)
        {
            rc = getSimulationScenario(getCurrentSimulationScenarioId());
        }
        if (rc == null)
        {
            rc = (BPDSimulationScenarioImpl) getSimulationScenariosWithDefault().get(0);
        }
        return rc;
    }

    /**
     * Works like setDefaultPool. A scenario that is already current (same id) is a no-op. A
     * scenario not in simulationScenarios raises a BpmnException. Otherwise the id is stored and
     * "currentSimulationScenario" is fired.
     */
    public void setCurrentSimulationScenario(BPDSimulationScenarioImpl scenario)
            throws BpmnException
    {
        BPDSimulationScenario oldScenario = getCurrentSimulationScenario();

        if (oldScenario != null && oldScenario.getBpmnId().equals(scenario.getBpmnId()))
        {
            return;
        }

        if (getSimulationScenario(scenario.getBpmnId()) == null)
        {
            throw new BpmnException("CANNOT_SET_CURRENT_SIMULATION_SCENARIO_TO_SIMULATION_SCENARIO_NOT_IN_DIAGRAM");
        }

        setCurrentSimulationScenarioId(scenario.getBpmnId());

        firePropertyChange("currentSimulationScenario", oldScenario, scenario);

    }

    /**
     * Built once from the default pool's EPV references and then cached. When there is no default
     * pool, an empty set is returned and nothing is cached, so the next call tries again. After
     * caching, the same set instance is returned on every call, not a copy.
     */
    public Set<Reference<POType.Epv>> getValidEpvRefs()
    {
        if (validEpvRefs == null)
        {
            Set<Reference<POType.Epv>> refs = CollectionsFactory.newHashSet();

            if (getDefaultPool() != null)
            {
                List epvs = getDefaultPool().getEpvs();

                for(int i=0;i<epvs.size();i++)
                {
                    BPDEpvReferenceImpl epvRef = (BPDEpvReferenceImpl)epvs.get(i);

                    refs.add(epvRef.getEpvId());
                }
                validEpvRefs = refs;
                return validEpvRefs;
            }
            else
            {
                return refs;
            }
        }
        else
        {
            return validEpvRefs;
        }
    }

    public String getElementName()
    {
        return "BusinessProcessDiagram";
    }

    /**
     * Appends at the end (index pools.size()), whereas add(pool) inserts at the front. Restored
     * pools therefore keep the order in which they are read. The pool receives the id passed in
     * for the restore rather than a new one from the factory.
     */
    protected BPDPoolImpl createForRestorePool(BPDObjectIdImpl id, Element element) throws BpmnException
    {
        BPDPoolImpl pool = new BPDPoolImpl(id,this);
        add(pool,pools.size());
        return pool;
    }

    /**
     * Takes a fresh id from the factory and adds the pool at the front of the list. A
     * BpmnException from a duplicate id is rethrown as a RuntimeException. The pool is given one
     * lane only after it belongs to the diagram.
     */
    public BpmnPool createPool()
    {
        BPDPoolImpl pool = new BPDPoolImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),this);
        safeAdd(pool);

        pool.createLane();

        return pool;
    }

    /**
     * The name is set before the add, so the added event already carries it. The single lane takes
     * the pool's name and the height from size, and the pool takes the width from size.
     */
    public BPDViewPool createPool(String name, BPDViewSize size) throws BpmnException
    {
        BPDPoolImpl pool = new BPDPoolImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),this);
        pool.setName(name);
        safeAdd(pool);

        pool.createLane(name, size.getHeight());

        pool.getDimension().setWidth(size.getWidth());

        return pool;
    }

    /**
     * Used by both createPool methods. Only the exception's message key is passed to the
     * RuntimeException; the original exception is not attached as its cause.
     */
    private void safeAdd(BPDPoolImpl pool)
    {
        try
        {
            add(pool);
        }
        catch (BpmnException e)
        {
            throw new RuntimeException(e.getMessageKey());
        }
    }

    /**
     * Constant-time lookup in poolsMap. Returns null for an unknown id.
     */
    public BpmnPool getPool(BpmnObjectId poolId)
    {
        return (BpmnPool)poolsMap.get(poolId);
    }

    /**
     * Returns a read-only view of the live list, not a copy. Later adds and removes show through
     * it, and changing the pools while iterating the view can raise
     * ConcurrentModificationException.
     */
    public List getPools()
    {
        return Collections.unmodifiableList(pools);
    }

    /**
     * poolsMap decides membership. Only when the map held the id is the pool removed from the
     * list, detached and announced, and the method returns true. defaultPoolId is left as it is;
     * getDefaultPool falls back to the first pool once the id no longer resolves.
     */
    boolean remove(BPDPoolImpl pool)
    {
        if (poolsMap.remove(pool.getBpmnId()) != null)
        {
            pools.remove(pool);
            pool.internalSetDiagram(null);
            fireObjectRemoved(pool);
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Inserts at index 0, so every pool added this way goes to the front of the list.
     */
    void add(BPDPoolImpl pool) throws BpmnException
    {
        add(pool,0);
    }

    /**
     * Inserts right after preceedingPool. For example, with pools [A, B], add(A, X) gives [A, X,
     * B]. A preceding pool that is not in the list raises POOL_NOT_FOUND.
     */
    void add(BPDPoolImpl preceedingPool, BPDPoolImpl poolToAdd) throws BpmnException
    {
        int pos = pools.indexOf(preceedingPool);

        if (pos == -1)
        {
            throw new BpmnException("POOL_NOT_FOUND");
        }

        add(poolToAdd,pos+1);
    }

    /**
     * Rejects a pool whose id is already in the map with DIAGRAM_CONTAINS_POOL. An index above the
     * current size is moved down to the size: with two pools, index 7 becomes 2 and the pool is
     * appended.
     */
    public void add(BPDPoolImpl pool, int index) throws BpmnException
    {
        BpmnObjectId id = pool.getBpmnId();
        if (poolsMap.containsKey(id))
        {
            throw new BpmnException("DIAGRAM_CONTAINS_POOL");
        }

        if (index > pools.size())
        {
            index = pools.size();
        }

        poolsMap.put(id,pool);
        pools.add(index,pool);

        // The back-reference is set before the event, so listeners already see the pool attached
        // to this diagram.
        pool.internalSetDiagram(this);

        fireObjectAdded(pool);
    }

    /**
     * The duplicate check uses List.contains, that is equals, rather than the id, and it scans the
     * notes list linearly.
     */
    public void add(BPDNoteImpl note) throws BpmnException
    {
        if (notes.contains(note))
        {
            throw new BpmnException("DIAGRAM_CONTAINS_NOTE");
        }

        notes.add(note);
        note.internalSetDiagram(this);

        fireObjectAdded(note);
    }

    /**
     * Returns false, without firing any event, when the note was not in the list.
     */
    boolean remove(BPDNoteImpl note)
    {
        if (notes.remove(note))
        {
            note.internalSetDiagram(null);
            fireObjectRemoved(note);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Restores a note under the id passed in and appends it through add(note).
     */
    protected BPDNoteImpl createForRestoreNote(BPDObjectIdImpl id, Element element) throws BpmnException
    {
        String METHOD_NAME = "createForRestoreNote";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreNote(" + id + ", " + element + ")");
        }
        BPDNoteImpl note = new BPDNoteImpl(id,this);
        add(note);
        return note;
    }

    /**
     * A BpmnException from add is rethrown unchecked with only its message key. The note is
     * announced before any of its properties are set.
     */
    public BpmnNote createNote()
    {
        BPDNoteImpl note = new BPDNoteImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),this);
        try
        {
            add(note);
            return note;
        }
        catch (BpmnException e)
        {
            throw new RuntimeException(e.getMessageKey());
        }
    }

    /**
     * The name, location and size are applied after createNote has already added the note and
     * fired the added event. Listeners therefore see the note with default values at first, and
     * then property changes.
     */
    public BPDViewNote createNote(String name, BPDViewLocation location, BPDViewSize size) throws BpmnException
    {
        BPDNoteImpl note = (BPDNoteImpl)createNote();
        note.setName(name);
        note.getPosition().setLocation(location);
        note.getDimension().setSize(size);

        return note;
    }

    public List getNotes()
    {
        return Collections.unmodifiableList(notes);
    }


    /**
     * Linear scan of the notes by id. Returns null when no note matches.
     */
    public BpmnNote getNote(BpmnObjectId noteId)
    {
        Iterator it = getNotes().iterator();
        while (it.hasNext())
        {
            BPDNoteImpl note = (BPDNoteImpl)it.next();
            if (note.getBpmnId().equals(noteId))
            {
                return note;
            }
        }

        return null;
    }

    /**
     * Group counterpart of add(note), with the duplicate check by equals and a linear scan.
     */
    public void add(BPDGroupImpl group) throws BpmnException
    {
        if (groups.contains(group))
        {
            throw new BpmnException("DIAGRAM_CONTAINS_GROUP");
        }

        groups.add(group);
        group.internalSetDiagram(this);

        fireObjectAdded(group);
    }

    /**
     * Returns false, without firing any event, when the group was not in the list.
     */
    boolean remove(BPDGroupImpl group)
    {
        if (groups.remove(group))
        {
            group.internalSetDiagram(null);
            fireObjectRemoved(group);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Restores a group under the id passed in and appends it through add(group).
     */
    protected BPDGroupImpl createForRestoreGroup(BPDObjectIdImpl id, Element element) throws BpmnException
    {
        String METHOD_NAME = "createForRestoreGroup";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "createForRestoreGroup(" + id + ", " + element + ")");
        }
        BPDGroupImpl group = new BPDGroupImpl(id,this);
        add(group);
        return group;
    }

    /**
     * Takes a fresh id. A BpmnException is rethrown unchecked with only its message key.
     */
    public BpmnGroup createGroup()
    {
        BPDGroupImpl group = new BPDGroupImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),this);
        try
        {
            add(group);
            return group;
        }
        catch (BpmnException e)
        {
            throw new RuntimeException(e.getMessageKey());
        }
    }

    /**
     * As with notes, the name, position and size are set after the added event has fired.
     */
    public BPDViewGroup createGroup(String name, BPDViewLocation location, BPDViewSize size) throws BpmnException
    {
        BPDGroupImpl group = (BPDGroupImpl)createGroup();
        group.setName(name);
        group.getPosition().setLocation(location);
        group.getDimension().setSize(size);

        return group;
    }

    public List getGroups()
    {
        return Collections.unmodifiableList(groups);
    }


    /**
     * Linear scan of the groups by id. Returns null when no group matches.
     */
    public BpmnGroup getGroup(BpmnObjectId groupId)
    {
        Iterator it = getGroups().iterator();
        while (it.hasNext())
        {
            BPDGroupImpl group = (BPDGroupImpl)it.next();
            if (group.getBpmnId().equals(groupId))
            {
                return group;
            }
        }

        return null;
    }

    /**
     * Puts the flow into the flows map with no duplicate check, so a second flow with the same id
     * replaces the first. This differs from add(BPDFlowImpl), which rejects a duplicate.
     */
    protected BPDFlowImpl createForRestoreFlow(BPDObjectIdImpl id, Element element) throws BpmnException
    {
        BPDFlowImpl flow = new BPDFlowImpl(id, this);
        flows.put(flow.getBpmnId(), flow);
        fireObjectAdded(flow);
        return flow;
    }

    /**
     * The connection model comes from the factory registered for flowType, which can throw
     * BPDComponentException. The new flow gets a fresh id and is stored and announced without a
     * duplicate check.
     */
    public BpmnFlow createFlow(String flowType, BpmnFlowObject source, BpmnFlowObject target)
            throws BPDComponentException, BpmnException
    {
        BPDConnectionModel connectionModel = BPDConnectionModelFactory.getInstance(flowType).createModel();
        BPDFlowImpl flow = new BPDFlowImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(),source,target,this,connectionModel);
        flows.put(flow.getBpmnId(),flow);
        fireObjectAdded(flow);
        return flow;
    }

    /**
     * Port-based variant of createFlow. It builds the model the same way and stores and announces
     * the flow the same way.
     */
    public BpmnFlow createFlow(String flowType, BPDPort source, BPDPort target) throws BPDComponentException, BpmnException
    {
        BPDConnectionModel connectionModel = BPDConnectionModelFactory.getInstance(flowType).createModel();
        BPDFlowImpl flow = new BPDFlowImpl( BPDBusinessProcessDiagramFactory.getInstance().getNextId(),source,target,this,connectionModel);
        flows.put(flow.getBpmnId(),flow);
        fireObjectAdded(flow);
        return flow;
    }

    /**
     * Re-inserts a flow by its id, replacing any flow already under that id, and fires the added
     * event again.
     */
    public void readdFlow(BPDFlowImpl flow) {
        flows.put(flow.getBpmnId(),flow);
        fireObjectAdded(flow);
    }

    /**
     * Copies the current map values into a new list, so the result is a snapshot that later
     * changes do not affect. The order is the iteration order of the flows map.
     */
    public List getFlows()
    {
        return Collections.unmodifiableList(new ArrayList(flows.values()));
    }

    public BpmnFlow getFlow(BpmnObjectId id)
    {
        return(BpmnFlow) flows.get(id);
    }

     /**
      * Only a disconnected flow, one with no source and no target, can be removed; otherwise
      * FLOW_CONNECTED is thrown, and null gives NULL_ARGUMENT. The removed event fires whether or
      * not the map held that id.
      */
     void remove(BPDFlowImpl flow) throws BpmnException
    {
        if (flow == null)
        {
            throw new BpmnException("NULL_ARGUMENT");
        }
        if (flow.getSource() == null && flow.getTarget() == null)
        {
            flows.remove(flow.getBpmnId());
            fireObjectRemoved(flow);
        }
         else
        {
             throw new BpmnException("FLOW_CONNECTED");
        }

    }



    /**
     * Rejects a flow whose id is already present with DIAGRAM_CONTAINS_FLOW. cloneFlows uses this
     * method to add each cloned flow to its target diagram.
     */
    public void add(BPDFlowImpl flow) throws BpmnException
    {
        if (flows.containsKey(flow.getBpmnId())) {
            throw new BpmnException("DIAGRAM_CONTAINS_FLOW");
        }

        flows.put(flow.getBpmnId(),flow);
        fireObjectAdded(flow);
    }

    /**
     * Returns -1 when the pool is not in this diagram.
     */
    int getIndex(BPDPoolImpl pool)
    {
        return pools.indexOf(pool);
    }

    /**
     * Swaps the pool with its predecessor. The first pool stays where it is. No structure or
     * property event is fired.
     */
    void moveUp(BPDPoolImpl pool)
    {
        int lanePosition = pools.indexOf(pool);
        if(lanePosition != 0)
        {
            pools.remove(lanePosition);
            pools.add(lanePosition-1,pool);
        }
    }

    /**
     * Swaps the pool with its successor. The last pool stays where it is. No event is fired.
     */
    void moveDown(BPDPoolImpl pool)
    {
        int lanePosition = pools.indexOf(pool);
        if(lanePosition != pools.size()-1)
        {
            pools.remove(lanePosition);
            pools.add(lanePosition+1,pool);
        }
    }

    /**
     * Each pool appends its flow objects to one new list, in pool order. The list is fresh on
     * every call, so callers may modify it.
     */
    public List getAllFlowObjects()
    {
        List flowObjects = new ArrayList();
        for(int i = 0; i < pools.size(); i++)
        {
            BPDPoolImpl bpdPool = (BPDPoolImpl)pools.get(i);
            bpdPool.getAllFlowObjects(flowObjects);
        }
        return flowObjects;
    }

    /**
     * Asks the pools in order and returns the first lane found. Returns null when no pool has a
     * lane with that id.
     */
    public BpmnLane findLaneWithId(BpmnObjectId laneId)
    {
        for(int i = 0; i < pools.size(); i++)
        {
            BPDPoolImpl bpdPool = (BPDPoolImpl)pools.get(i);
            BpmnLane lane = bpdPool.findLaneWithId(laneId);
            if (lane != null)
            {
                return lane;
            }
        }
        return null;
    }

    public BPDTransferDataHelper getBusinessProcessDiagramPo()
    {
        return businessProcessDiagramPo;
    }

    /**
     * Sets the BPDBusinessProcessDiagram po.
     */
    public void setBusinessProcessDiagramPo(BPDTransferDataHelper bpd)
    {
        // Links the helper both ways first, then copies its values in through the setters. Because
        // the helper is already attached, any setter that sees a change writes the same value back
        // to the helper. Only display name, the three flags, the participant and business-data
        // participant refs, time schedule name, holiday schedule name and timezone are copied
        // here. bpd must not be null.
        businessProcessDiagramPo = bpd;
        // The back-reference is set before the helper's values are read.
        businessProcessDiagramPo.setDiagram(this);
        setDisplayName(businessProcessDiagramPo.getDisplayName());
        setIsTrackingEnabled(businessProcessDiagramPo.getIsTrackingEnabled());
        setIsSpcEnabled(businessProcessDiagramPo.getIsSpcEnabled());
        setIsCriticalPathEnabled(businessProcessDiagramPo.getIsCriticalPathEnabled());
        setParticipantRef(businessProcessDiagramPo.getParticipantRef());
        setBusinessDataParticipantRef(businessProcessDiagramPo.getBusinessDataParticipantRef());
        setTimeScheduleName(businessProcessDiagramPo.getTimeScheduleName());
        setHolidayScheduleName(businessProcessDiagramPo.getHolidayScheduleName());
        setTimezone(businessProcessDiagramPo.getTimezone());
    }

    /**
     * Searches in this order: pool ids; then, on the first pool, a lane search that itself covers
     * every pool; then flows, notes and groups; and finally flow objects inside the pools. The
     * first match wins. id must not be null, because id.equals is called on it.
     */
    public BpmnObject findObjectById(BpmnObjectId id)
    {
        if(getPools() != null)
        {
            Iterator iterator = getPools().iterator();
            while (iterator.hasNext())
            {
                BPDPoolImpl currentPool = (BPDPoolImpl) iterator.next();
                if (id.equals(currentPool.getBpmnId()))
                {
                    return currentPool;
                }
                BPDLaneImpl lane = (BPDLaneImpl)findLaneWithId(id);
                if (lane != null)
                {
                    return lane;
                }
            }
        }

        if (getFlows() != null)
        {
            Iterator iterator = getFlows().iterator();
            while (iterator.hasNext())
            {
                BPDFlowImpl currentFlow = (BPDFlowImpl) iterator.next();
                if(id.equals(currentFlow.getBpmnId()))
                {
                    return currentFlow;
                }
            }
        }

        if (getNotes() != null)
        {
            Iterator iterator = getNotes().iterator();
            while (iterator.hasNext())
            {
                BPDNoteImpl current = (BPDNoteImpl) iterator.next();
                if (id.equals(current.getBpmnId()))
                {
                    return current;
                }
            }
        }

        if (getGroups() != null)
        {
            Iterator iterator = getGroups().iterator();
            while (iterator.hasNext())
            {
                BPDGroupImpl current = (BPDGroupImpl) iterator.next();
                if (id.equals(current.getBpmnId()))
                {
                    return current;
                }
            }
        }

        return findFlowObjectById(id);
    }

    /**
     * Builds a filter that matches by id and asks each pool, in order, for the first flow object
     * that passes it. Returns null when no pool has a match. Logging at FINE records both entry
     * and result.
     */
    public BpmnFlowObject findFlowObjectById(final BpmnObjectId id)
    {
        String METHOD_NAME = "findFlowObjectById";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "BEGIN: findFlowObjectById(), id = " + id);
        }

        BPDFlowObjectFilter filter = new BPDFlowObjectFilter() {
            public boolean matches(BPDFlowObjectImpl flowObject)
            {
                return flowObject.getBpmnId().equals(id);
            }
        };

        List pools = getPools();
        for(int i=0;i<pools.size();i++)
        {
            BPDPoolImpl pool = (BPDPoolImpl)pools.get(i);
            BPDFlowObjectImpl foundObject = pool.findFirstMatchingFilter(filter);
            if (foundObject != null)
            {
                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: result = " + foundObject);
                }
                return foundObject;
            }
        }
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "END: result = null");
        }
        return null;
    }

    /**
     * For each object we merge the contents in any diagram objects that have POs
     */
    public void prepareSave()
    {
        // Prepares the components of all flow objects and of the events attached to them, then the
        // connection models of all flows, then the PO of every input, output and fault parameter
        // of each pool. A failure in any step stops the rest of the walk.
        String METHOD_NAME = "prepareSave";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "prepareSave()");
        }

        List allFlowObjects = this.getAllFlowObjects();
        for(int i=0;i<allFlowObjects.size();i++)
        {
            BPDFlowObjectImpl bpdFlowObject = (BPDFlowObjectImpl)allFlowObjects.get(i);
            bpdFlowObject.getComponent().prepareSave();
            List attachedEvents = bpdFlowObject.getAttachedEvents();
            for(int j=0;j<attachedEvents.size();j++)
            {
                BPDFlowObjectImpl attachedEvent = (BPDFlowObjectImpl) attachedEvents.get(j);
                attachedEvent.getComponent().prepareSave();
            }
        }

        List flows = this.getFlows();
        for(int i=0;i<flows.size();i++)
        {
            BPDFlowImpl bpdFlow = (BPDFlowImpl)flows.get(i);
            bpdFlow.getConnectionModel().prepareSave();
        }

        List pools = this.getPools();
        for(int i=0;i<pools.size();i++)
        {
            BPDPoolImpl bpdPool = (BPDPoolImpl)pools.get(i);

            List parameters = bpdPool.getInputParameters();
            for(int j=0;j<parameters.size();j++)
            {
                BPDParameterImpl bpdParameter = (BPDParameterImpl)parameters.get(j);
                bpdParameter.getParameterPO().prepareSave();
            }

            parameters = bpdPool.getOutputParameters();
            for(int j=0;j<parameters.size();j++)
            {
                BPDParameterImpl bpdParameter = (BPDParameterImpl)parameters.get(j);
                bpdParameter.getParameterPO().prepareSave();
            }

            parameters = bpdPool.getFaultParameters();
            for(int j=0;j<parameters.size();j++)
            {
                BPDParameterImpl bpdParameter = (BPDParameterImpl)parameters.get(j);
                bpdParameter.getParameterPO().prepareSave();
            }
        }

    }

    /**
     * Walks the same objects in the same order as prepareSave and hands each one the updates map.
     */
    public void syncWithServer(Map updates)
    {
        String METHOD_NAME = "syncWithServer";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "syncWithServer(...)");
        }

        List allFlowObjects = this.getAllFlowObjects();
        for(int i=0;i<allFlowObjects.size();i++)
        {
            BPDFlowObjectImpl bpdFlowObject = (BPDFlowObjectImpl)allFlowObjects.get(i);
            bpdFlowObject.getComponent().syncWithServer(updates);
            List attachedEvents = bpdFlowObject.getAttachedEvents();
            for(int j=0;j<attachedEvents.size();j++)
            {
                BPDFlowObjectImpl attachedEvent = (BPDFlowObjectImpl) attachedEvents.get(j);
                attachedEvent.getComponent().syncWithServer(updates);
            }
        }

        List flows = this.getFlows();
        for(int i=0;i<flows.size();i++)
        {
            BPDFlowImpl bpdFlow = (BPDFlowImpl)flows.get(i);
            bpdFlow.getConnectionModel().syncWithServer(updates);
        }

        List pools = this.getPools();
        for(int i=0;i<pools.size();i++)
        {
            BPDPoolImpl bpdPool = (BPDPoolImpl)pools.get(i);

            List parameters = bpdPool.getInputParameters();
            for(int j=0;j<parameters.size();j++)
            {
                BPDParameterImpl bpdParameter = (BPDParameterImpl)parameters.get(j);
                bpdParameter.getParameterPO().syncWithServer(updates);
            }

            parameters = bpdPool.getOutputParameters();
            for(int j=0;j<parameters.size();j++)
            {
                BPDParameterImpl bpdParameter = (BPDParameterImpl)parameters.get(j);
                bpdParameter.getParameterPO().syncWithServer(updates);
            }

            parameters = bpdPool.getFaultParameters();
            for(int j=0;j<parameters.size();j++)
            {
                BPDParameterImpl bpdParameter = (BPDParameterImpl)parameters.get(j);
                bpdParameter.getParameterPO().syncWithServer(updates);
            }
        }

        // The deleted set is emptied only after every object has synced. If an earlier step
        // throws, the set keeps its entries and visitChildren still visits them.
        deletedFlowObjects.clear();
    }

    /**
     * After the superclass has visited the live children, each flow object recorded as deleted is
     * also visited under the role "flowObject". Visitors therefore see deletions until
     * syncWithServer clears the set. The visiting order of the deleted objects follows the HashSet
     * and is unspecified.
     */
    public void visitChildren(BPDVisitor visitor) throws BpmnException
    {
        super.visitChildren(visitor);

        Iterator it = deletedFlowObjects.iterator();
        while (it.hasNext())
        {
            BPDFlowObjectImpl host = (BPDFlowObjectImpl)it.next();
            host.accept("flowObject",visitor);
        }

    }


    /**
     * Records a flow object as removed since the last sync.
     */
    void registerDeleted(BPDFlowObjectImpl flowObject)
    {
        deletedFlowObjects.add(flowObject);
    }

    /**
     * Forgets a flow object that was recorded as deleted, so one put back before the next sync is
     * not visited as deleted.
     */
    void registerAdded(BPDFlowObjectImpl flowObject)
    {
        deletedFlowObjects.remove(flowObject);
    }

    /**
     * Drops from the deleted set each flow object whose id is still found in some pool, that is,
     * one that was removed from one place but still exists in the diagram. Removing through the
     * iterator avoids a ConcurrentModificationException while the set is walked.
     */
    public void cleanMovedObjectsAfterImport()
    {
        String METHOD_NAME = "cleanMovedObjectsAfterImport";

        Iterator deletedObjects = deletedFlowObjects.iterator();
        while (deletedObjects.hasNext())
        {
            BPDFlowObjectImpl bpdFlowObject = (BPDFlowObjectImpl)deletedObjects.next();
            if (findFlowObjectById(bpdFlowObject.getBpmnId()) != null)
            {
                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "cleanMovedObjectsAfterImport() found moved object called " + bpdFlowObject.getName() + " with id " + bpdFlowObject.getBpmnId());
                }
                deletedObjects.remove();
            }
        }
    }

    /**
     * @return the scriptCache
     */
    public synchronized ScriptCache getScriptCache() {
        // Synchronized so that concurrent first calls create a single cache instance.
        if(scriptCache == null)
            scriptCache = new ScriptCache();
        return scriptCache;
    }

    /**
     * @return the embeddedScriptCache
     */
    public synchronized ScriptCache<AbstractEmbededJScript> getEmbeddedScriptCache() {
        // Same lazy, synchronized creation as getScriptCache, but for the separate cache of
        // embedded scripts.
        if(embeddedScriptCache == null)
            embeddedScriptCache = new ScriptCache<AbstractEmbededJScript>();
        return embeddedScriptCache;
    }

    /**
     * Tries flow objects first. If none matches, it scans the snapshot from getFlows by id.
     * Returns null when neither holds the id.
     */
    public BpmnObject findFlowObjectOrFlowWithId(BpmnObjectId objectId)
    {
        BpmnObject flowObject = findFlowObjectById( objectId );
        if( flowObject != null )
        {
            return flowObject;
        }
        else
        {
            List flows = getFlows();
            if( flows != null )
            {
                Iterator iterator = flows.iterator();
                while( iterator.hasNext() )
                {
                    BpmnFlow current = ( BpmnFlow ) iterator.next();
                    if( objectId.equals( current.getBpmnId() ) )
                    {
                        return current;
                    }
                }
            }
            return null;
        }
    }

    /**
     * For each flow object in the input it adds its outgoing flows. For each flow it adds the
     * flow's target and the events attached to that target. Results are keyed by BpmnObjectId, so
     * an object reached twice appears once. For example, {task with flows f1, f2} gives {f1, f2},
     * and {f1} gives f1's target plus that target's attached events. Any other kind of object
     * throws a RuntimeException, and a flow whose target is null cannot be handled.
     */
    public Collection findPostSet(final Collection flowObjectsOrFlows )
    {
        Iterator iterator = flowObjectsOrFlows.iterator();
        HashMap postSet = new HashMap();  // map of flows or flow objects
        while( iterator.hasNext() )
        {
            BpmnObject current = ( BpmnObject ) iterator.next();
            if( current instanceof BpmnFlowObject )
            {
                List outgoingFlows = ((BpmnFlowObject)current).getOutgoingFlows();
                if( outgoingFlows != null )
                {
                    Iterator outgoingFlowsIterator = outgoingFlows.iterator();
                    while( outgoingFlowsIterator.hasNext() )
                    {
                        BpmnFlow flow = ( BpmnFlow ) outgoingFlowsIterator.next();
                        if( ! postSet.containsKey( flow.getBpmnId() ) )
                        {
                            postSet.put( flow.getBpmnId(), flow );
                        }
                    }
                }
            }
            else if( current instanceof BpmnFlow )
            {
                BpmnFlowObject targetFlowObject = ((BpmnFlow)current).getTarget();
                if( ! postSet.containsKey( targetFlowObject.getBpmnId() ) )
                {
                    postSet.put( targetFlowObject.getBpmnId(), targetFlowObject );
                }
                if( targetFlowObject.getAttachedEvents() != null )
                {
                    Iterator attachedEventsIter = targetFlowObject.getAttachedEvents().iterator();
                    while( attachedEventsIter.hasNext() )
                    {
                        BPDFlowObject attachedEvent = ( BPDFlowObject ) attachedEventsIter.next();
                        if( ! postSet.containsKey( attachedEvent.getBpmnId() ) )
                        {
                            postSet.put( attachedEvent.getBpmnId(), attachedEvent );
                        }
                    }
                }
            }
            else
            {
                throw new RuntimeException("Found unexpected object during findPostSet(...), object = " + current );
            }
        }
        // Returns the values view of a local HashMap, so the order is unspecified.
        return postSet.values();
    }

    /**
     * @return this diagram
     *
     */
    public BpmnBusinessProcessDiagram getDiagram()
    {
        return this;
    }

    /**
     * The global property and structure listeners are kept apart from the per-object listeners of
     * the superclass. The add and remove methods below only update these containers.
     */
    public PropertyChangeSupport getGlobalPropertyChangeSupport() {
        return globalPropertyChangeSupport;
    }

    public void addGlobalPropertyChangeListener(PropertyChangeListener listener) {
        this.globalPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removeGlobalPropertyChangeListener(PropertyChangeListener listener) {
        this.globalPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void addGlobalStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        this.globalStructureChangeListeners.add(listener);
    }

    public void removeGlobalStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        this.globalStructureChangeListeners.remove(listener);
    }

    /**
     * Registers with the superclass and also records the listener, so that
     * isStructureChangeListenerRegistered can answer. A null listener is passed on but not
     * recorded. The record is a set, so a listener added twice is held once, and a single removal
     * clears it here.
     */
    public synchronized void addStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        super.addStructureChangeListener(listener);
        if (listener != null) {
            if (registeredStructureChangeListeners == null) {
                registeredStructureChangeListeners = new HashSet<TWModelObjectStructureChangeListener>();
            }
            registeredStructureChangeListeners.add(listener);
        }
    }

    /**
     * Synchronized on the same monitor as the add method and the registration check, so the
     * recorded set stays consistent with them.
     */
    public synchronized void removeStructureChangeListener(TWModelObjectStructureChangeListener listener) {
        super.removeStructureChangeListener(listener);
        if (registeredStructureChangeListeners != null) {
            registeredStructureChangeListeners.remove(listener);
        }
    }

    /**
     * Whether the listener was added to this diagram with addStructureChangeListener and not removed
     * since, so that a view can avoid listening twice.
     */
    public synchronized boolean isStructureChangeListenerRegistered(TWModelObjectStructureChangeListener listener) {
        return registeredStructureChangeListeners != null && registeredStructureChangeListeners.contains(listener);
    }

    /**
     * Returns before creating an event when EventSwitch is off or there are no global listeners.
     * The event uses this diagram as its source and true as its flag. An exception thrown by one
     * listener stops delivery to the listeners after it.
     */
    protected void fireGlobalObjectAdded(TWModelObject addedObject) {
        if (! EventSwitch.isOn()) {
            return;
        }
        if (this.globalStructureChangeListeners.size() == 0) {
            return;
        }
        TWModelObjectStructureChangeEvent event = new TWModelObjectStructureChangeEvent(this, addedObject, true);
        for (TWModelObjectStructureChangeListener listener : this.globalStructureChangeListeners.elements()) {
            listener.objectAdded(event);
        }
    }

    /**
     * Mirrors fireGlobalObjectAdded, with false as the event flag. An exception from one listener
     * likewise stops delivery to the rest.
     */
    protected void fireGlobalObjectRemoved(TWModelObject removedObject) {
        if (! EventSwitch.isOn()) {
            return;
        }
        if (this.globalStructureChangeListeners.size() == 0) {
            return;
        }
        TWModelObjectStructureChangeEvent event = new TWModelObjectStructureChangeEvent(this, removedObject, false);
        for (TWModelObjectStructureChangeListener listener : this.globalStructureChangeListeners.elements()) {
            listener.objectRemoved(event);
        }
    }

    /**
     * {@inheritDoc}
     */
    public BPDFlowObject findTheEmptyStartEvent() throws AlraNoException {
        // Scans all flow objects for event components whose event type is 1 and that have no
        // actions, either a null or an empty list. Returns null when none exists. A second match
        // throws AlraNoException with a localized message that names the diagram and both matching
        // objects.
        BPDFlowObject startObject = null;

        for (Object obj : this.getAllFlowObjects()) {
            BPDFlowObject current = (BPDFlowObject) obj;
            if (!current.getComponent().getComponentType().equals(BPDConstants.COMPONENT_TYPE_EVENT)) {
                continue;
            }
            BPDEvent event = (BPDEvent) current.getComponent();
            if (event.getEventType().intValue() != 1) {
                continue;
            }
            List actions = event.getEventActions();
            if (actions != null && actions.size() != 0) {
                continue;
            }
            if (startObject != null) {
                throw new AlraNoException(Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.only_one_start_event_of_type_none_can_be_defined_in_bpd", LocaleUtils.getCurrentUserLocale(), new Object[] {
                    getName(), startObject.getName() + ", " + current.getName() }));
            }
            startObject = current;
        }

        return startObject;
    }

    /**
     * {@inheritDoc}
     */
    public Collection findInfoPathFormStartEvents() throws AlraNoException {
        // Keeps events whose event type is 1 and whose first action has action type 110. Only the
        // first action of each event is checked. The result is a new list in the order of
        // getAllFlowObjects.
        ArrayList ipfStartEvents = new ArrayList();

        for (Object obj : this.getAllFlowObjects()) {
            BPDFlowObject current = (BPDFlowObject) obj;
            if (!current.getComponent().getComponentType().equals(BPDConstants.COMPONENT_TYPE_EVENT)) {
                continue;
            }
            BPDEvent event = (BPDEvent) current.getComponent();
            if (event.getEventType().intValue() != 1) {
                continue;
            }
            List actions = event.getEventActions();
            if (actions == null || actions.size() <= 0) {
                continue;
            }
            BPDEventAction eventAction = (BPDEventAction) event.getEventActions().get(0);
            if (eventAction.getActionType().intValue() != 110) {
                continue;
            }
            ipfStartEvents.add(current);
        }

        return ipfStartEvents;
    }

    /**
     * {@inheritDoc}
     */
    public BPDFlowObject findInfoPathFormStartEvent(Reference<POType.InfoPathForm> formRef) throws AlraNoException {
        // A null formRef returns null. Otherwise it compares formRef with the form id attached to
        // the first action of each candidate from findInfoPathFormStartEvents. When nothing
        // matches, it throws AlraNoException, so "no ref" and "no match" behave differently.
        if (formRef == null) {
            return null;
        }

        Iterator iterator = findInfoPathFormStartEvents().iterator();
        while (iterator.hasNext()) {
            BPDFlowObject current = (BPDFlowObject) iterator.next();
            BPDEvent event = (BPDEvent) current.getComponent();
            BPDEventAction eventAction = (BPDEventAction)event.getEventActions().get(0);
            BPDInfoPathFormEventActionImpl eventActionImpl = (BPDInfoPathFormEventActionImpl)eventAction.getImplementation();
            if (formRef.equals(eventActionImpl.getAttachedFormId())) {
                return current;
            }
        }
        throw new AlraNoException(Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.no_infopath_form_start_event_found", LocaleUtils.getCurrentUserLocale(), new Object[] {
            getName(), formRef }));
    }

    public Set getClassIdsReferencedByVariables()
    {
        // Collects the class id of every private variable in every pool into one set, so shared
        // class ids appear once.
        Set classIds = new HashSet();
        List pools = getPools();
        for(int i=0;i<pools.size();i++)
        {
            BPDPoolImpl pool = (BPDPoolImpl)pools.get(i);
            List privateVariables = pool.getPrivateVariables();
            for(int j=0;j<privateVariables.size();j++)
            {
                BPDLocalVariableImpl variable = (BPDLocalVariableImpl)privateVariables.get(j);
                classIds.add(variable.getClassId());
            }
        }
        return classIds;
    }

    /**
     * Every entry of objectsToCopy is cast to BPDPoolImpl, so the list must hold pools.
     * laneMapping and flowObjects are output maps that this method fills with original-to-clone
     * pairs. The return value lists the cloned pools in input order. Because the last loop adds
     * each pool at index 0, pools [P1, P2] end up in the target as [P2, P1], ahead of the pools it
     * already had.
     */
    public List doCopyTo(BPDBusinessProcessDiagramImpl target, List objectsToCopy, Map laneMapping, Map flowObjects)
            throws BpmnException
    {
        String METHOD_NAME = "doCopyTo";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "copyTo(" + target + ", " + objectsToCopy + ")");
        }

        // The check is run against the target diagram, so a list without pools is rejected here
        // with a localized message before anything is cloned.
        String errorMessage = isCopyListValid(target,objectsToCopy);
        if (errorMessage != null)
        {
            throw new BpmnException("COPY_ERROR",errorMessage);
        }

        //First we do the cloning of the Pools and Lanes
        List result = new ArrayList();
        for(int i=0;i<objectsToCopy.size();i++)
        {
            BPDPoolImpl pool = (BPDPoolImpl)objectsToCopy.get(i);
            try
            {
                result.add(pool.clone());
            } catch (CloneNotSupportedException e)
            {
                // A clone failure ends the copy before anything has been added to the target.
                throw new BpmnException("WRAPPED_EXCEPTION", e);
            }
        }

        //Next we clone the flow objects since we now have correct cloned lanes now
        for(int i=0;i<objectsToCopy.size();i++)
        {
            BPDPoolImpl pool = (BPDPoolImpl)objectsToCopy.get(i);
            List lanes = pool.getLanes();
            BPDPoolImpl clonedPool = (BPDPoolImpl)result.get(i);
            List clonedLanes = clonedPool.getLanes();
            for(int j=0;j<lanes.size();j++)
            {
                BPDLaneImpl lane = (BPDLaneImpl)lanes.get(j);
                BPDLaneImpl clonedLane = (BPDLaneImpl)clonedLanes.get(j);
                // The lanes are paired by position, so the cloned pool must keep the same number
                // of lanes, in the same order, as the original pool.
                laneMapping.put(lane,clonedLane);

                cloneFlowObjects(lane,clonedLane, flowObjects);
            }
        }

        //Next we clone the Flows since we now have all the flow objects cloned
        List flows = this.getFlows();
        // cloneFlows already adds each cloned flow to the target, before the pools are added in
        // the final loop.
        cloneFlows(target,flowObjects,flows, laneMapping);

        //Finally we add them to the target
        for(int i=0;i<result.size();i++)
        {
            BPDPoolImpl pool = (BPDPoolImpl)result.get(i);
            target.add(pool);
        }
        return result;
    }

    /**
     * Goes through every original-to-clone pair. For each outgoing flow whose target was also
     * copied, it clones the flow, gives it a new output port on the cloned source and a new input
     * port on the cloned target at the original position ids, and adds it to targetDiagram. Flows
     * that lead outside the copy are dropped. For example, with A→B and A→C and only A and B
     * copied, only A→B is cloned.
     */
    private void cloneFlows(BPDBusinessProcessDiagramImpl targetDiagram, Map flowObjects, List flows, Map laneMapping) throws BpmnException
    {
        String METHOD_NAME = "cloneFlows";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "cloneFlows(" + targetDiagram + ", " + flowObjects + ", " + flows + ", " + laneMapping + ")");
        }
        Iterator it = flowObjects.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry flowObjectPair = (Map.Entry)it.next();

            BPDFlowObjectImpl originalSource = (BPDFlowObjectImpl)flowObjectPair.getKey();
            BPDFlowObjectImpl clonedSource = (BPDFlowObjectImpl)flowObjectPair.getValue();

            List outgoingFlows = originalSource.getOutgoingFlows();
            for(int i=0;i<outgoingFlows.size();i++)
            {
                BPDFlowImpl originalFlow = (BPDFlowImpl)outgoingFlows.get(i);

                if (flowObjects.containsKey(originalFlow.getTarget()))
                {
                    String sourcePortLocation = ((BPDPortImpl)originalFlow.getSourcePort()).getPositionId();
                    String targetPortLocation = ((BPDPortImpl)originalFlow.getTargetPort()).getPositionId();
                    try
                    {
                        BPDFlowImpl clonedFlow = (BPDFlowImpl)originalFlow.clone();
                        clonedFlow.setSource(clonedSource.newOutputPort(sourcePortLocation));
                        clonedFlow.setTarget(((BPDFlowObjectImpl)flowObjects.get(originalFlow.getTarget())).newInputPort(targetPortLocation));

                        targetDiagram.add(clonedFlow);

                        // Control points are paired by index, so the flow clone must keep them in
                        // the same order. A point whose original lane was copied moves to the
                        // cloned lane; a point in a lane that was not copied is removed.
                        List originalControlPoints = originalFlow.getControlPoints();
                        List clonedControlPoints = clonedFlow.getControlPoints();

                        for(int j=0;j<originalControlPoints.size();j++)
                        {
                            BPDControlPointImpl originalControlPoint = (BPDControlPointImpl)originalControlPoints.get(j);
                            BPDControlPointImpl clonedControlPoint = (BPDControlPointImpl)clonedControlPoints.get(j);
                            if (laneMapping.containsKey(originalControlPoint.getLane()))
                            {
                                clonedControlPoint.setLane((BPDViewLane)laneMapping.get(originalControlPoint.getLane()));
                            }
                            else
                            {
                                clonedControlPoint.remove();
                            }

                        }
                    }
                    catch (CloneNotSupportedException e)
                    {
                        throw new BpmnException("WRAPPED_EXCEPTION", e);
                    }
                }
            }
        }
    }

    /**
     * Clones each flow object of the lane, records the pair, and adds the clone to the cloned
     * lane. Attached events are paired by index with the clone's attached events, so their
     * outgoing flows are cloned too by cloneFlows.
     */
    private void cloneFlowObjects(BPDLaneImpl lane, BPDLaneImpl clonedLane, Map flowObjects) throws BpmnException
    {
        String METHOD_NAME = "cloneFlowObjects";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "cloneFlowObjects(" + lane + ", " + clonedLane + ", " + flowObjects + ")");
        }
        List laneFlowObjects = lane.getFlowObjects();
        for(int j=0;j<laneFlowObjects.size();j++)
        {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)laneFlowObjects.get(j);
            try
            {
                BPDFlowObjectImpl clonedFlowObject = (BPDFlowObjectImpl)flowObject.clone();
                flowObjects.put(flowObject,clonedFlowObject);
                clonedLane.add(clonedFlowObject);

                List attachedOriginal = flowObject.getAttachedEvents();
                List attachedCloned = clonedFlowObject.getAttachedEvents();
                for(int i=0;i<attachedOriginal.size();i++)
                {
                    flowObjects.put(attachedOriginal.get(i),attachedCloned.get(i));
                }

            } catch (CloneNotSupportedException e)
            {
                throw new BpmnException("WRAPPED_EXCEPTION", e);
            }

        }
    }


    /**
     * Returns null when the list is acceptable and otherwise a localized error message. Notes and
     * groups do not affect the checks. Pools may not be mixed with lanes, flow objects or flows;
     * lanes may not be mixed with flow objects or flows; flows without any flow object are
     * rejected. For example, [pool, note] with a diagram target gives null, while [lane] with a
     * diagram target gives the "only pools" message.
     */
    public String isCopyListValid(BPDBeanPropertiesImpl target, List objectsToCopy)
    {
        int poolCount = 0;
        int laneCount = 0;
        int flowObjectCount = 0;
        int flowCount = 0;
        int unsupportedCount = 0;

        for(int i=0;i<objectsToCopy.size();i++)
        {
            Object o = objectsToCopy.get(i);
            if (o instanceof BPDPoolImpl)
            {
                poolCount++;
            }
            else if (o instanceof BPDLaneImpl)
            {
                laneCount++;
            }
            else if (o instanceof BPDFlowObjectImpl)
            {
                flowObjectCount++;
            }
            else if (o instanceof BPDFlowImpl)
            {
                flowCount++;
            }
            else if (o instanceof BPDNoteImpl)
            {
                ; // notes are allowed
            }
            else if (o instanceof BPDGroupImpl)
            {
                ;//groups are allowed
            }
            else
            {
                unsupportedCount++;
            }
        }

        if (unsupportedCount > 0)
        {
            return Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.list_to_copy_contains_unsupported_items", LocaleUtils.getCurrentUserLocale(), new Object[0]);
        }

        if (poolCount != 0)
        {
            if (laneCount > 0 || flowObjectCount > 0 || flowCount > 0)
            {
                return Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.list_to_copy_contains_pool_and_other_items", LocaleUtils.getCurrentUserLocale(), new Object[0]);
            }
        }
        else if (laneCount != 0)
        {
            if (flowObjectCount > 0 || flowCount > 0)
            {
                return Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.list_to_copy_contains_lane_and_other_items", LocaleUtils.getCurrentUserLocale(), new Object[0]);
            }
        }
        else if (flowCount != 0 && flowObjectCount == 0)
        {
            return Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.can_not_copy_only_flows", LocaleUtils.getCurrentUserLocale(), new Object[0]);
        }

        // The target checks run only for a non-null target. A diagram target needs pools; a pool
        // target needs lanes; a lane target accepts neither pools nor lanes; a flow-object target
        // needs flow objects and no flows. An empty list with a null target gives null.
        if (target != null)
        {
            if (target instanceof BPDBusinessProcessDiagramImpl)
            {
                if (poolCount == 0)
                {
                    return Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.only_pools_can_be_copied_to_a_diagram", LocaleUtils.getCurrentUserLocale(), new Object[0]);
                }
            }
            else if (target instanceof BPDPoolImpl)
            {
                if (laneCount == 0)
                {
                    return Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.only_lanes_can_be_copied_to_a_pool", LocaleUtils.getCurrentUserLocale(), new Object[0]);
                }
            }
            else if (target instanceof BPDLaneImpl)
            {
                if (poolCount != 0 || laneCount != 0)
                {
                    return Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.pools_can_not_be_copied_to_a_lane", LocaleUtils.getCurrentUserLocale(), new Object[0]);
                }
            }
            else if (target instanceof BPDFlowObjectImpl)
            {
                if (flowObjectCount == 0 || flowCount > 0)
                {
                    return Messages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.only_flow_objects_can_be_copied_to_a_flow_object", LocaleUtils.getCurrentUserLocale(), new Object[0]);
                }
            }
        }

        return null;
    }


    /**
     * After the shallow superclass clone, the clone gets its own parent info provider, a copy of
     * the helper made with clonePO and linked back to it, fresh listener containers, an empty
     * deleted set and pool map, and a fresh script cache. doCopyTo then fills it with copies of
     * every pool. The name and documentation are reapplied, notes and groups are remapped, and a
     * BpmnException becomes CloneNotSupportedException carrying the message key.
     */
    public Object clone() throws CloneNotSupportedException
    {
        String METHOD_NAME = "CloneNotSupportedException";
        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "clone()");
        }
        BPDBusinessProcessDiagramImpl clone = (BPDBusinessProcessDiagramImpl)super.clone();
        //give the clone its own parent info provider
        if (getEmbeddedParentInfoProvider() != null)
        {
            // The new provider is bound to the clone, so hierarchy and versioning lookups made on
            // the clone go through the clone and not the original.
            clone.setEmbeddedParentInfoProvider(new BPDDefaultParentInfoProvider(clone));
        }
        if (clone.businessProcessDiagramPo != null)
        {
            try
            {
                clone.businessProcessDiagramPo = (BPDTransferDataHelper)this.businessProcessDiagramPo.clonePO();
            }
            catch (AlraNoException e)
            {
                throw new RuntimeException(e);
            }
            clone.businessProcessDiagramPo.setDiagram(clone);
        }
        // New listener containers, so events from the clone do not reach anything registered on
        // the original.
        clone.globalPropertyChangeSupport = new PropertyChangeSupport(clone);
        clone.globalStructureChangeListeners = TransientCopyOnWriteArray.create(TWModelObjectStructureChangeListener.class);
        clone.deletedFlowObjects = new HashSet();
        // Starts empty so that the map holds only the pools that doCopyTo adds below.
        clone.poolsMap = new HashMap();
        // A new list that holds the same AnalysisParameters objects, so changing the clone's list
        // does not affect the original's list, but the filter objects themselves are shared.
        clone.dataFilters = new ArrayList(dataFilters);
        clone.scriptCache = new ScriptCache();
        HashMap laneMapping = new HashMap();
        HashMap flowMapping = new HashMap();
        try
        {
            doCopyTo(clone,this.getPools(),laneMapping,flowMapping);
        }
        catch (BpmnException e)
        {
            throw new CloneNotSupportedException(e.getMessageKey());
        }
        // Runs after doCopyTo, through the clone's own setters, so the values go into the clone's
        // copied helper.
        clone.setName(getName());
        clone.setDocumentation(this.getRichDocumentation());

        //Fix up notes to point to correct lanes
        if (clone.getNotes() != null) {
            // Each note's current lane is looked up among the original lanes in laneMapping. A
            // lane with no entry in the map sets the note's lane to null.
            Iterator iterator = clone.getNotes().iterator();
            while (iterator.hasNext()) {
                BPDNoteImpl clonedNote = (BPDNoteImpl) iterator.next();
                if (clonedNote.getLane() != null)
                {
                    BPDLaneImpl clonedLane = (BPDLaneImpl)laneMapping.get( clonedNote.getLane() );
                    clonedNote.setLane(clonedLane);
                }
            }
        }

        try {
            //Fix up groups to include the correct flow-objects
            if (clone.getGroups() != null) {
                // Cloned and original groups are paired by position, so both lists must have the
                // same order and size.
                Iterator iterator = clone.getGroups().iterator();
                List originalGroups = this.getGroups();
                int i=0;
                while (iterator.hasNext()) {
                    BPDGroupImpl clonedGroup = (BPDGroupImpl) iterator.next();
                    BPDGroupImpl originalGroup = (BPDGroupImpl) originalGroups.get(i++);
                    if ( originalGroup != null && clonedGroup.getFlowObjects() != null )
                    {
                        //remove the flow objects the cloned group carried along
                        Iterator it2 = clonedGroup.getFlowObjects().iterator();
                        // Each flow object that the cloned group carried over has its groups
                        // cleared and remove called before the group's own list is cleared.
                        while (it2.hasNext()) {
                            BPDFlowObjectImpl fo = (BPDFlowObjectImpl) it2.next();
                            fo.clearGroups();
                            fo.remove();
                        }
                        clonedGroup.clearFlowObjects();
                        // add the clones of the flow objects referenced by the original group
                        it2 = originalGroup.getFlowObjects().iterator();
                        // Each flow object of the original group is replaced by its clone from
                        // flowMapping, which doCopyTo filled. Its groups are cleared before it
                        // joins the cloned group.
                        while (it2.hasNext()) {
                            BPDFlowObjectImpl fo = (BPDFlowObjectImpl) it2.next();
                            BPDFlowObjectImpl mappedfo = (BPDFlowObjectImpl)flowMapping.get(fo);
                            mappedfo.clearGroups();
                            clonedGroup.addFlowObject(mappedfo);
                        }
                    }
                }
            }

            return clone;
        }
        catch (BpmnException e)
        {
            throw new CloneNotSupportedException(e.getMessageKey());
        }

    }

    /**
     * The superclass properties are read first, then the default pool id, then the data filters,
     * which are appended to the current list through addDataFilter, firing an event for each one.
     */
    public void propertiesFromXML(Element element) throws BpmnException
    {
        super.propertiesFromXML(element);
        defaultPoolIdFromXML(element);
        dataFiltersFromXML(element);
    }

    /**
     * Only "name" gets the diagram-specific validator, bound to this diagram with a length of 64.
     * Every other property uses the superclass validator.
     */
    public TWPropertyValidator getPropertyValidator(String propertyName)
    {
        if ("name".equals( propertyName ))
        {
            StringPropertyValidator validator = new BPDNamePropertyValidator();
            validator.setModelObject(this);
            validator.setPropertyName("name");
            validator.setLength(64);
            return validator;
        }
        return super.getPropertyValidator( propertyName );
    }

    /**
     * A missing defaultPool element leaves defaultPoolId unchanged, so getDefaultPool keeps using
     * its first-pool fallback.
     */
    protected void defaultPoolIdFromXML(Element element) throws BpmnException
    {
        Element child = element.getChild("defaultPool");
        if (child != null)
        {
            defaultPoolId = XMLHelper.bpmnObjectIdFromXML(child);
        }
    }

    /**
     * Adds four property names to the collection returned by the superclass and returns that same
     * collection.
     */
    public Collection<String> getPropertyNames()
    {
        Collection<String> names = super.getPropertyNames();
        names.add("guid");

        names.add("currentSimulationScenario");
        names.add("dataFilters");

        names.add("displayName");

        return names;
    }

    /**
     * For displayName, documentation or description, and instanceNameExpression, the localized
     * value for the current user's locale wins, and the stored value is used only when that lookup
     * returns null. For example, if no localized display name exists, the helper's display name is
     * returned. Every other name, including "name", goes to the superclass.
     */
    public Object getPropertyValue(String propertyName)
    {
        if ("guid".equals( propertyName ))
        {
            return getGuid();
        }

        if ("dataFilters".equals( propertyName ))
        {
            return getDataFilters();
        }

        if ("currentSimulationScenario".equals( propertyName ))
        {
            return getCurrentSimulationScenario();
        }

        if ("displayName".equals( propertyName ))
        {
            String displayName = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            return displayName != null ? displayName : getDisplayName();
        }

        if ("documentation".equals( propertyName ) ||
                "description".equals( propertyName ))
        {
            String description = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            return description != null ? description : getRichDocumentation();
        }

        if ("instanceNameExpression".equals( propertyName ))
        {
            String expr = getPropertyValue(propertyName, LocaleUtils.getCurrentUserLocale());
            return expr != null ? expr : getInstanceNameExpression();
        }
        else
        {
            return super.getPropertyValue( propertyName );
        }
    }

    /**
     * "name" and "displayName" both resolve to the localized display name for this diagram's id,
     * and "documentation" and "description" to its localized description. "instanceNameExpression"
     * is looked up under a key formed from the object id plus ".instanceNameExpression". Calls
     * that use getId need an attached helper.
     */
    @Override
    public String getPropertyValue(String propertyName, Locale locale)
    {
        if ("name".equals(propertyName))
        {
            return LibraryNLS.getDisplayName(getId(), locale);
        }
        else if ("displayName".equals(propertyName))
        {
            return LibraryNLS.getDisplayName(getId(), locale);
        }
        else if ("documentation".equals(propertyName) || "description".equals(propertyName))
        {
            return LibraryNLS.getDescription(getId(), locale);
        }
        else if ("instanceNameExpression".equals(propertyName))
        {
            return LibraryNLS.getString(getBpmnId().getObjectId() + ".instanceNameExpression", locale);
        }
        else
        {
            return super.getPropertyValue(propertyName, locale);
        }
    }

    /**
     * When the list is empty, logs a warning and adds a default scenario, which fires events and
     * becomes the first element. The result is a read-only view of the live list.
     */
    public List<BPDSimulationScenario> getSimulationScenariosWithDefault()
    {
        if (simulationScenarios.size() == 0)
        {
            logger.log(Level.WARNING, "com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl.no.simulation.scenarios" , new Object[] { this.getName() });
            addSimulationScenario(createDefaultSimulationScenario());
        }
        return getSimulationScenarios();
    }

    public List getSimulationScenarios()
    {
        return Collections.unmodifiableList(simulationScenarios);
    }

    /**
     * The name is taken from a localized message for the current user's locale. The scenario is
     * only created here; adding it to the diagram is left to the caller.
     */
    protected BPDSimulationScenarioImpl createDefaultSimulationScenario() {
        BPDSimulationScenarioImpl scenario = new BPDSimulationScenarioImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(), this);
        scenario.setName(UIMessages.getMessage("bpd.model.impl.BPDBusinessProcessDiagramImpl.defaultSimulationScenarioName", LocaleUtils.getCurrentUserLocale(), new Object[]{}));
        return scenario;
    }

    /**
     * Looks up by id in simulationScenarios and returns null when no scenario has that id.
     */
    public BPDSimulationScenarioImpl getSimulationScenario(BpmnObjectId id)
    {
        return (BPDSimulationScenarioImpl)getObjectById( simulationScenarios, id );
    }

    /**
     * Restores a scenario under the id passed in. Like any addition, the first scenario restored
     * goes through the first-scenario step in addSimulationScenario.
     */
    protected BPDSimulationScenarioImpl createForRestoreSimulationScenario(BPDObjectIdImpl id, Element element) throws BpmnException
    {
        return addSimulationScenario(id);
    }

    public BPDSimulationScenarioImpl addSimulationScenario()
    {
        return addSimulationScenario(BPDBusinessProcessDiagramFactory.getInstance().getNextId());
    }

    private BPDSimulationScenarioImpl addSimulationScenario(BPDObjectIdImpl id)
    {
        BPDSimulationScenarioImpl simulationScenario = new BPDSimulationScenarioImpl(id,this);
        return addSimulationScenario(simulationScenario);
    }

    /**
     * Fires "simulationScenarios" with a copy of the old list and the live list as the new value.
     * There is no duplicate check. When this is the first scenario it is offered to
     * setCurrentSimulationScenario, and any BpmnException from that call is ignored.
     */
    public BPDSimulationScenarioImpl addSimulationScenario(BPDSimulationScenarioImpl simulationScenario)
    {
        List oldSimulationScenarios = new ArrayList(simulationScenarios);
        boolean first = (simulationScenarios.size() == 0);
        simulationScenarios.add(simulationScenario);
        firePropertyChange("simulationScenarios",oldSimulationScenarios,simulationScenarios);
        if (first)
        {
            try
            {
                setCurrentSimulationScenario(simulationScenario);
            }
            catch (BpmnException e)
            {
                ;  // this should never happen
            }
        }
        return simulationScenario;
    }

    /**
     * Fires the event even when the scenario was not in the list. The current scenario id is not
     * changed; getCurrentSimulationScenario falls back to the first scenario once the id no longer
     * resolves.
     */
    public void removeSimulationScenario(BPDSimulationScenarioImpl simulationScenario)
    {
        List oldSimulationScenarios = new ArrayList(simulationScenarios);
        simulationScenarios.remove(simulationScenario);
        firePropertyChange("simulationScenarios",oldSimulationScenarios,simulationScenarios);
    }

    /**
     * Appends the filter without a duplicate check and fires "dataFilters" with the old list and
     * the live list.
     */
    public void addDataFilter(AnalysisParameters filter)
    {
        List oldFilters = new ArrayList(dataFilters);

        dataFilters.add(filter);

        firePropertyChange( "dataFilters",oldFilters,dataFilters);
    }

    /**
     * Fires a single event for the whole batch. filters must not be null, because addAll is called
     * on it.
     */
    public void addDataFilters(List filters ){
        List oldFilters = new ArrayList(dataFilters);
        dataFilters.addAll(filters);
        firePropertyChange( "dataFilters",oldFilters,dataFilters);
    }

    public List getDataFilters()
    {
        return Collections.unmodifiableList(dataFilters);
    }

    /**
     * Returns a new list with the filters whose history type is INFLIGHT, in list order.
     */
    public List getInFlightDataFilters()
    {
        ArrayList ret = new ArrayList();
        Iterator iter = getDataFilters().iterator();

        while(iter.hasNext())
        {
            AnalysisParameters ap = (AnalysisParameters)iter.next();
            if(ap.getHistoryType().equals(HistoricalDataType.INFLIGHT))
            {
                ret.add(ap);
            }
        }

        return ret;
    }


    /**
     * Returns a new list with the filters whose history type is COMPLETED. A filter whose type is
     * neither INFLIGHT nor COMPLETED appears in neither this list nor the in-flight one.
     */
    public List getHistoricalDataFilters()
    {
        ArrayList ret = new ArrayList();
        Iterator iter = this.getDataFilters().iterator();

        while(iter.hasNext())
        {
            AnalysisParameters ap = (AnalysisParameters)iter.next();
            if (ap.getHistoryType().equals(
                    HistoricalDataType.COMPLETED))
                        {
                                ret.add(ap);
                        }
                }

                return ret;
        }


    /**
     * Removes the first filter equal to the argument. The event fires only when something was
     * actually removed.
     */
    public boolean removeDataFilter(AnalysisParameters filter)
    {
        List oldFilters = new ArrayList(dataFilters);

        boolean removed = dataFilters.remove(filter);

        if (removed == true)
        {
            firePropertyChange("dataFilters", oldFilters, dataFilters);
        }

        return removed;
    }

    /**
     * Writes in the same order as propertiesFromXML reads: superclass properties, default pool,
     * data filters.
     */
    public void propertiesToXML( Element element )
    {
        super.propertiesToXML(element);
        defaultPoolIdToXML(element);
        dataFiltersToXML(element);
    }

    /**
     * Uses getDefaultPool, so with no stored id it writes the first pool's id and also stores it.
     * With no pools, no element is written.
     */
    protected void defaultPoolIdToXML(Element parent)
    {
        BPDPool pool = getDefaultPool();
        if (pool != null)
        {
            Element element = new Element("defaultPool");
            XMLHelper.toXML(element, pool.getBpmnId());
            parent.addContent(element);
        }
    }
    
    /**
     * Stock filters are never written. The "dataFilters" element is added only when at least one
     * non-stock filter remains. For example, [stock, custom] produces one child element.
     */
    private void dataFiltersToXML(Element elt)
    {
        if ( false == dataFilters.isEmpty() )
        {
            // copy only the persistable (i.e. not stock) filters to xml
            final List < AnalysisParameters > persistentFilters = new ArrayList(dataFilters.size());
            for ( final Iterator it = dataFilters.iterator(); it.hasNext(); )
            {
                final AnalysisParameters filter = (AnalysisParameters) it.next();
                
                if ( false == filter.isStockDataFilter() )
                {
                    persistentFilters.add( filter );
                }   
            }

            if ( false == persistentFilters.isEmpty() )
            {
                final Element filtersRoot = new Element("dataFilters");
                elt.addContent(filtersRoot);
                
                for( final Iterator it = persistentFilters.iterator(); it.hasNext(); )
                {
                    final AnalysisParameters filter = (AnalysisParameters) it.next();
    
                    filtersRoot.addContent( filter.toXmlElement() );  
                }
            }
        }
            
    }

    /**
     * Each "analysisParameters" child is parsed into a new filter and added. A child that fails to
     * parse is logged and skipped, and the remaining children are still read.
     */
    private void dataFiltersFromXML(Element elt)
    {
        Element filtersRoot = elt.getChild("dataFilters");
        if (filtersRoot != null)
        {
            List children = filtersRoot.getChildren("analysisParameters");
            if (children != null)
            {
                for (Iterator it = children.iterator(); it.hasNext(); )
                {
                    Element child = (Element)it.next();
                    AnalysisParameters filter = new AnalysisParameters();
                    try
                    {
                        filter.fromXmlElement(child);
                        addDataFilter(filter);
                    } catch (Exception e)
                    {
                        WLELoggerUtils.logError(logger, "com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl.filters", new Object[] { e }, e);
                    }
                }
            }
        }
    }

    /**
     * Starts at 0, so negative positions never win and an empty diagram gives 0. For example, x
     * positions -5, 120 and 40 give 120.
     */
    public int calculateMaxX() {
        int x=0;
        List allFlowObjects = getAllFlowObjects();

        if(allFlowObjects != null)
        {
            Iterator iterator = allFlowObjects.iterator();

            while (iterator.hasNext()) {
                BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)iterator.next();

                if(x < flowObject.getPosition().getX())
                {
                    x = flowObject.getPosition().getX();
                }
            }
        }
        return x;
    }

    /**
     * Same as calculateMaxX for the y coordinate. An empty diagram, or one where every y is
     * negative, gives 0.
     */
    public int calculateMaxY() {
        int y=0;
        List allFlowObjects = getAllFlowObjects();

        if(allFlowObjects != null)
        {
            Iterator iterator = allFlowObjects.iterator();

            while (iterator.hasNext()) {
                BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl)iterator.next();

                if(y < flowObject.getPosition().getY())
                {
                    y = flowObject.getPosition().getY();
                }
            }
        }
        return y;

    }

    /**
     * Sums the heights of the pools. For example, pools of height 200 and 150 give 350; with no
     * pools it gives 0.
     */
    public int calculateHeight() {
        int height=0;
        if (getPools() != null) {
            Iterator iterator = getPools().iterator();
            while (iterator.hasNext()) {
                BPDPoolImpl pool = (BPDPoolImpl) iterator.next();
                height += pool.getDimension().getHeight();
            }
        }
        return height;
    }

    /**
     * Adds to the superclass result the dependencies of metricSettings, if any, with
     * "metricSettings/" appended to the location.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l)
    {
        super.internalFindDependencies(sourceId,location, l);
        if (metricSettings != null) {
            metricSettings.internalFindDependencies(sourceId, location + "metricSettings/", l);
        }
    }

    /**
     * Each participant reference that appears as a key is replaced through its setter, so the
     * helper is updated too, and the result becomes true. The result is also true when the
     * superclass or metricSettings reports a change. For example, with {oldRef→newRef} and
     * participantRef == oldRef, the method returns true and the participant becomes newRef.
     */
    public boolean updateExternalDependencies(Map<Reference,Reference> dependencyUpdates)
    {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);

        if (participantRef != null)
        {
            Reference key = participantRef;
            if (dependencyUpdates.containsKey(key))
            {
                setParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
                rc |= true;
            }
        }
        if (businessDataParticipantRef != null)
        {
            Reference key = businessDataParticipantRef;
            if (dependencyUpdates.containsKey(key))
            {
                setBusinessDataParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
                rc |= true;
            }
        }
        if (perfMetricParticipantRef != null)
        {
            Reference key = perfMetricParticipantRef;
            if (dependencyUpdates.containsKey(key))
            {
                setPerfMetricParticipantRef(POType.Participant.cast(dependencyUpdates.get(key)));
                rc |= true;
            }
        }
        if (metricSettings != null) {
            rc |= metricSettings.updateExternalDependencies(dependencyUpdates);
        }

        // Update the valid Epv References
        if( validEpvRefs != null )
        {
            // Rebuilds the cached EPV set, mapping each reference that has an update and keeping
            // the others. Replacing the set avoids changing it while it is being iterated.
            Set<Reference<POType.Epv>> validEpvsResult = CollectionsFactory.newHashSet();
            for( Reference<POType.Epv> ref : validEpvRefs )
            {
                if( dependencyUpdates.containsKey( ref ) )
                {
                    validEpvsResult.add( dependencyUpdates.get( ref ));
                }
                else
                {
                    validEpvsResult.add( ref );
                }
            }
            validEpvRefs = validEpvsResult;
        }

        return rc;
    }

    /**
     * Matches event components whose first action has the injection action type. Unlike the
     * start-event searches, it does not check the event type.
     */
    public List<BPDFlowObject> findInjectionEvents() {
        ArrayList<BPDFlowObject> events = new ArrayList<BPDFlowObject>();
        for (Object obj : this.getAllFlowObjects()) {
            BPDFlowObject current = (BPDFlowObject) obj;
            if (!current.getComponent().getComponentType().equals(BPDConstants.COMPONENT_TYPE_EVENT)) {
                continue;
            }
            List<BPDEventAction> actions = ((BPDEvent)current.getComponent()).getEventActions();
            if (actions == null || actions.size() <= 0) {
                continue;
            }
            BPDEventAction eventAction = actions.get(0);
            if (eventAction.getActionType().intValue() != BPDEventAction.INJECTION_EVENT_ACTION_TYPE) {
                continue;
            }
            events.add(current);
        }

        return events;
    }

    /**
     * Returns an empty list unless the diagram type is Event. Otherwise it keeps events with no
     * incoming flows, event type 1, and a first action whose type is 1, 2, 5 or 11.
     */
    public List<BPDFlowObject> findTriggerableStartEvents() throws AlraNoException {
        ArrayList<BPDFlowObject> events = new ArrayList<BPDFlowObject>();

        if(getBPDType() == BPDType.Event){
            for (Object obj : this.getAllFlowObjects()) {
                BPDFlowObject current = (BPDFlowObject) obj;
                //first checks if this is a start activity with no incoming flows
                if(current.getIncomingFlows().isEmpty()==false){
                    continue;
                }

                if (!current.getComponent().getComponentType().equals(BPDConstants.COMPONENT_TYPE_EVENT)) {
                    continue;
                }
                BPDEvent event = (BPDEvent) current.getComponent();
                if (event.getEventType().intValue() != 1) {
                    continue;
                }
                List actions = event.getEventActions();
                if (actions != null && actions.size() > 0) {
                    BPDEventAction eventAction = (BPDEventAction)event.getEventActions().get(0);
                    int actionType = eventAction.getActionType().intValue();
                    if(actionType==1 ||
                            actionType==2 ||
                                actionType==5 ||
                                    actionType==11){
                            events.add(current);
                    }
                }
                
                }
        }
        return events;
    }

    /**
     * Keeps activities whose implementation type is the event-embedded constant. Activities with
     * no implementation are skipped before their type is read.
     */
    @SuppressWarnings("unchecked")
    public List<BPDFlowObject> findEventSubProcesses() {
        ArrayList<BPDFlowObject> events = new ArrayList<BPDFlowObject>();
        for (BPDFlowObject current : (List<BPDFlowObject>) this.getAllFlowObjects()) {
            if (!current.getComponent().getComponentType().equals(
                    BPDConstants.COMPONENT_TYPE_ACTIVITY)
                    || ((BPDActivity) current.getComponent()).getImplementation() == null) {
                continue;
            }
            if (((BPDActivity) current.getComponent()).getImplementation().getType().intValue() != BPDActivity.IMPLEMENTATION_TYPE_EVENT_EMBEDDED_BPD) {
                continue;
            }
            events.add(current);
        }

        return events;
    }

    /**
     * Same scan as findEventSubProcesses, but it matches the plain embedded implementation type,
     * so the two lists never share an object.
     */
    public List<BPDFlowObject> findEmbeddedProcesses() {
        ArrayList<BPDFlowObject> events = new ArrayList<BPDFlowObject>();
        for (Object obj : this.getAllFlowObjects()) {
            BPDFlowObject current = (BPDFlowObject) obj;
            if (!current.getComponent().getComponentType().equals(
                    BPDConstants.COMPONENT_TYPE_ACTIVITY)
                    || ((BPDActivity) current.getComponent()).getImplementation() == null) {
                continue;
            }
            if (((BPDActivity) current.getComponent()).getImplementation().getType().intValue() == BPDActivity.IMPLEMENTATION_TYPE_EMBEDDED_BPD) {
                events.add(current);
            }
        }

        return events;
    }

    /**
     * @return the embeddedParentInfoProvider
     */
    public BPDEmbeddedParentInfoProvider getEmbeddedParentInfoProvider() {
        return embeddedParentInfoProvider;
    }

    /**
     * @param embeddedParentInfoProvider the embeddedParentInfoProvider to set
     */
    public void setEmbeddedParentInfoProvider(BPDEmbeddedParentInfoProvider embeddedParentInfoProvider) {
        // Replacing the provider changes where getVersioningContext and getHierarchyFlowObjects
        // get their data from.
        this.embeddedParentInfoProvider = embeddedParentInfoProvider;
    }

    /**
     * This function will return the diagram if this diagram is at the root level.
     * If not, it will return the top level diagram it belongs to.
     * @return root level bpd
     */
    public BPDBusinessProcessDiagramImpl getRootDiagram() {
        // Returns this diagram when no helper is attached, when the type is null or TopLevel, or
        // when the root id or the versioning context is missing. Otherwise it loads the root
        // diagram through the factory. Checked exceptions from that load or from the type check
        // are rethrown unchecked.
        if (businessProcessDiagramPo == null) {
            // un-persisted BPD always is at root level
            return this;
        }

        BPDType type = getBPDType();
        if ( type == null || type == BPDType.TopLevel) {
            return this;
        }

        BPDBusinessProcessDiagramImpl diag;
        try  {
            ID<POType.BPD> rootBPD = this.getRootBpdId();
            // For an embedded diagram with no context of its own, this context can come from the
            // parent info provider.
            VersioningContext vc = this.getVersioningContext();
            if (rootBPD == null || vc == null) {
                return this;
            }

            diag = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(vc, rootBPD);
            // The loaded root must be top level. Any other type is raised as a AlraNoException
            // and rethrown unchecked.
            if (diag.getBPDType() != BPDType.TopLevel) {
                throw new AlraNoException("BPD " + getId() + "  is pointing to root BPD " + rootBPD + " which is not a top level BPD. Instead, its type is " + diag.getBPDType());
            }
        } catch (AlraNoException e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }

        return diag;
    }

    /**
     * Returns the flow objects of the whole diagram hierarchy.
     * @return hierarchy of flowobjects
     */
    public List getHierarchyFlowObjects() {
        // Uses the provider's tree when a provider is set. Otherwise, when server-side validation
        // is available, it uses a temporary default provider over this diagram. If neither
        // applies, the result is an empty list.
        List result = new ArrayList();
        if (getEmbeddedParentInfoProvider() != null) {
            result = getEmbeddedParentInfoProvider().getBPDTreeFlowObjects();
        }
        else if (canUseServerSideValidator()) {
            BPDEmbeddedParentInfoProvider tempProvider = new BPDDefaultParentInfoProvider(this);
            result = tempProvider.getBPDTreeFlowObjects();
        }

        return result;
    }

    /**
     * Runs the superclass checks first, then metadata validation, whose exceptions are logged as
     * warnings and do not stop the rest. A top-level diagram, or one with a null type, validates
     * every flow object of the hierarchy. An embedded diagram runs the embedded validator only
     * when server-side validation is available. All errors go into the collection passed in.
     */
    public void validate(Collection<ValidationError> validationErrors) {
        super.validate(validationErrors);

        // perform metadata validation
        try {
            BPDProcessMetadataValidator metaDataValidator = new BPDProcessMetadataValidator();
            metaDataValidator.validate(this, validationErrors);
        }
        catch (Exception e) {
            logger.warning(e.getMessage());
        }

        if ( getBPDType() == null || getBPDType() == BPDType.TopLevel) {
            // for a top level diagram, validate the flow objects of the whole hierarchy
            for (Object o : getHierarchyFlowObjects()) {
                // Each flow object appends its own errors to the shared collection.
                BPDFlowObject flowObject = (BPDFlowObject) o;
                flowObject.validate(validationErrors);
            }
        }
        else {
            if (canUseServerSideValidator()) {
                BPDEmbeddedDiagramValidator validator = new BPDEmbeddedDiagramValidator(this, validationErrors);
                validator.validate();
            }
        }
    }
}
