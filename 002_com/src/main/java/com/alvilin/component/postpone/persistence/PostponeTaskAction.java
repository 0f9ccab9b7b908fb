/*
 * Holds the settings of the postpone-task component and moves them between the object, its
 * property table, XML and export elements. Each field has a getter and a setter that fires a
 * property change with the old and new value. setId, setPropertyValue, overlay and clonePO all
 * write through those setters, so every change they make is announced. The same property-name
 * constants key getPropertyNames, getPropertyValue, setPropertyValue, toXML, export and overlay,
 * so a new setting has to be added to each of them. The component finishes one way, through a
 * single end state whose label comes from the service component configuration.
 */
package com.alvilin.component.postpone.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.ModificationAwarePO;
import com.alvilin.client.persistence.common.mixin.POWithGUID;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPOImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.jdom.Element;

/**
 * The postpone-task component of a service: moves the current task's due date (by days, to a date, or as the user chooses), may change its priority, and may suspend the process.
 */
public class PostponeTaskAction extends TWComponentPOImpl<POType.Component.PostponeTaskAction>
    implements Serializable, ModificationAwarePO, VersionedPO, POWithGUID {
    private static final long serialVersionUID = 1L;

    /**
     * The dueInOption values named by these constants are 1, 2 and 3. They are BigDecimal to match
     * the field, and BigDecimal.equals also compares scale, so a stored 2.0 does not equal
     * OPTION_DUE_IN_DAYS while compareTo treats them as equal.
     */
    public static final BigDecimal OPTION_DUE_IN_USER_TO_CHOOSE = BigDecimal.valueOf(1);
    public static final BigDecimal OPTION_DUE_IN_DAYS = BigDecimal.valueOf(2);
    public static final BigDecimal OPTION_DUE_IN_SPECIFIC_DATE = BigDecimal.valueOf(3);

    /**
     * Each name is the property key in getPropertyNames, getPropertyValue and setPropertyValue,
     * the event name fired by the matching setter, and the element name in toXML, export and
     * overlay. Renaming one changes the written and exported element names.
     */
    public static final String PROPERTY_POSTPONE_TASK_ACTION_ID = "postponeTaskActionId";
    public static final String PROPERTY_DUE_IN_OPTION = "dueInOption";
    public static final String PROPERTY_DUE_DATE_INCR_DATA = "dueDateIncrData";
    public static final String PROPERTY_DUE_DATE_INCR_TYPE = "dueDateIncrType";
    public static final String PROPERTY_DUE_DATE_FIXED_DATA = "dueDateFixedData";
    public static final String PROPERTY_DUE_DATE_SPECIFIC_DATE_JS = "dueDateSpecificDateJs";
    public static final String PROPERTY_NEW_PRIORITY_ID = "newPriorityId";
    public static final String PROPERTY_SUSPEND_PROCESS = "suspendProcess";
    public static final String PROPERTY_GUID = "guid";
    public static final String PROPERTY_VERSION_ID = "versionId";
    public static final String PROPERTY_LAST_MODIFIED = "lastModified";
    public static final String PROPERTY_LAST_MODIFIED_BY_USER_ID = "lastModifiedByUserId";

    /**
     * The component's id; clonePO does not copy it, so a copy starts with a null id.
     */
    protected ID<POType.Component.PostponeTaskAction> postponeTaskActionId;
    protected BigDecimal dueInOption;
    protected String dueDateIncrData;
    protected BigDecimal dueDateIncrType;
    protected String dueDateFixedData;
    protected String dueDateSpecificDateJs;
    protected ID<POType.Priority> newPriorityId;
    protected Boolean suspendProcess;
    /**
     * Every instance gets a new guid when constructed, which is why a clone differs from its
     * source in guid; setGuid and overlay can replace it.
     */
    protected String guid = TWUUID.newUUID().toString();
    protected TWUUID versionId;
    protected Timestamp lastModified;
    protected ID<POType.User> lastModifiedByUserId;
    /**
     * Kept outside the property table: getPropertyNames, toXML, export and clonePO leave it out,
     * and its setter fires no change event.
     */
    protected TWUUID versionSummaryId;

    /**
     * The guid is already set by its field initializer; every other setting starts null.
     */
    public PostponeTaskAction() {
        super();
    }

    public ID<POType.Component.PostponeTaskAction> getId() {
        return postponeTaskActionId;
    }

    /**
     * Goes through setPostponeTaskActionId so the change event is fired under
     * postponeTaskActionId.
     */
    public void setId(ID<POType.Component.PostponeTaskAction> id) {
        setPostponeTaskActionId(id);
    }

    public POType getPOType() {
        return POType.Component.PostponeTaskAction;
    }

    public TWUUID getVersionSummaryId() {
        return versionSummaryId;
    }

    public void setVersionSummaryId(TWUUID versionSummaryId) {
        this.versionSummaryId = versionSummaryId;
    }

    public ID<POType.Component.PostponeTaskAction> getPostponeTaskActionId() {
        return postponeTaskActionId;
    }

    /**
     * Every setter follows this pattern: store the new value, then fire a property change with the
     * old and new value. Listeners therefore see each edit, including those made through
     * setPropertyValue, overlay and clonePO.
     */
    public void setPostponeTaskActionId(ID<POType.Component.PostponeTaskAction> newValue) {
        ID<POType.Component.PostponeTaskAction> oldValue = this.postponeTaskActionId;
        this.postponeTaskActionId = newValue;
        firePropertyChange(PROPERTY_POSTPONE_TASK_ACTION_ID, oldValue, newValue);
    }

    public BigDecimal getDueInOption() {
        return dueInOption;
    }

    /**
     * Any BigDecimal is accepted, null and values other than the three options included.
     */
    public void setDueInOption(BigDecimal newValue) {
        BigDecimal oldValue = this.dueInOption;
        this.dueInOption = newValue;
        firePropertyChange(PROPERTY_DUE_IN_OPTION, oldValue, newValue);
    }

    public String getDueDateIncrData() {
        return dueDateIncrData;
    }

    public void setDueDateIncrData(String newValue) {
        String oldValue = this.dueDateIncrData;
        this.dueDateIncrData = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_INCR_DATA, oldValue, newValue);
    }

    public BigDecimal getDueDateIncrType() {
        return dueDateIncrType;
    }

    public void setDueDateIncrType(BigDecimal newValue) {
        BigDecimal oldValue = this.dueDateIncrType;
        this.dueDateIncrType = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_INCR_TYPE, oldValue, newValue);
    }

    public String getDueDateFixedData() {
        return dueDateFixedData;
    }

    public void setDueDateFixedData(String newValue) {
        String oldValue = this.dueDateFixedData;
        this.dueDateFixedData = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_FIXED_DATA, oldValue, newValue);
    }

    public String getDueDateSpecificDateJs() {
        return dueDateSpecificDateJs;
    }

    public void setDueDateSpecificDateJs(String newValue) {
        String oldValue = this.dueDateSpecificDateJs;
        this.dueDateSpecificDateJs = newValue;
        firePropertyChange(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS, oldValue, newValue);
    }

    public ID<POType.Priority> getNewPriorityId() {
        return newPriorityId;
    }

    public void setNewPriorityId(ID<POType.Priority> newValue) {
        ID<POType.Priority> oldValue = this.newPriorityId;
        this.newPriorityId = newValue;
        firePropertyChange(PROPERTY_NEW_PRIORITY_ID, oldValue, newValue);
    }

    /**
     * A Boolean, so it is null until set; export then writes no element for it.
     */
    public Boolean getSuspendProcess() {
        return suspendProcess;
    }

    public void setSuspendProcess(Boolean newValue) {
        Boolean oldValue = this.suspendProcess;
        this.suspendProcess = newValue;
        firePropertyChange(PROPERTY_SUSPEND_PROCESS, oldValue, newValue);
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Accepts null, in which case export writes no guid element.
     */
    public void setGuid(String newValue) {
        String oldValue = this.guid;
        this.guid = newValue;
        firePropertyChange(PROPERTY_GUID, oldValue, newValue);
    }

    public TWUUID getVersionId() {
        return versionId;
    }

    public void setVersionId(TWUUID newValue) {
        TWUUID oldValue = this.versionId;
        this.versionId = newValue;
        firePropertyChange(PROPERTY_VERSION_ID, oldValue, newValue);
    }

    public Timestamp getLastModified() {
        return lastModified;
    }

    public void setLastModified(Timestamp newValue) {
        Timestamp oldValue = this.lastModified;
        this.lastModified = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED, oldValue, newValue);
    }

    public ID<POType.User> getLastModifiedByUserId() {
        return lastModifiedByUserId;
    }

    public void setLastModifiedByUserId(ID<POType.User> newValue) {
        ID<POType.User> oldValue = this.lastModifiedByUserId;
        this.lastModifiedByUserId = newValue;
        firePropertyChange(PROPERTY_LAST_MODIFIED_BY_USER_ID, oldValue, newValue);
    }

    /**
     * Adds this class's twelve names to the collection the base returns, so that collection must
     * be modifiable. versionSummaryId is not among them.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_POSTPONE_TASK_ACTION_ID);
        result.add(PROPERTY_DUE_IN_OPTION);
        result.add(PROPERTY_DUE_DATE_INCR_DATA);
        result.add(PROPERTY_DUE_DATE_INCR_TYPE);
        result.add(PROPERTY_DUE_DATE_FIXED_DATA);
        result.add(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS);
        result.add(PROPERTY_NEW_PRIORITY_ID);
        result.add(PROPERTY_SUSPEND_PROCESS);
        result.add(PROPERTY_GUID);
        result.add(PROPERTY_VERSION_ID);
        result.add(PROPERTY_LAST_MODIFIED);
        result.add(PROPERTY_LAST_MODIFIED_BY_USER_ID);
        return result;
    }

    /**
     * Compares the name with each constant in turn; a name this class does not know is passed to
     * the base.
     */
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_POSTPONE_TASK_ACTION_ID.equals(propertyName)) {
            return postponeTaskActionId;
        }
        if (PROPERTY_DUE_IN_OPTION.equals(propertyName)) {
            return dueInOption;
        }
        if (PROPERTY_DUE_DATE_INCR_DATA.equals(propertyName)) {
            return dueDateIncrData;
        }
        if (PROPERTY_DUE_DATE_INCR_TYPE.equals(propertyName)) {
            return dueDateIncrType;
        }
        if (PROPERTY_DUE_DATE_FIXED_DATA.equals(propertyName)) {
            return dueDateFixedData;
        }
        if (PROPERTY_DUE_DATE_SPECIFIC_DATE_JS.equals(propertyName)) {
            return dueDateSpecificDateJs;
        }
        if (PROPERTY_NEW_PRIORITY_ID.equals(propertyName)) {
            return newPriorityId;
        }
        if (PROPERTY_SUSPEND_PROCESS.equals(propertyName)) {
            return suspendProcess;
        }
        if (PROPERTY_GUID.equals(propertyName)) {
            return guid;
        }
        if (PROPERTY_VERSION_ID.equals(propertyName)) {
            return versionId;
        }
        if (PROPERTY_LAST_MODIFIED.equals(propertyName)) {
            return lastModified;
        }
        if (PROPERTY_LAST_MODIFIED_BY_USER_ID.equals(propertyName)) {
            return lastModifiedByUserId;
        }
        return super.getPropertyValue(propertyName);
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        // Casts the value to the field's type, so a value of another type throws
        // ClassCastException. Returns true once a name is handled here; otherwise the base
        // decides.
        if (PROPERTY_POSTPONE_TASK_ACTION_ID.equals(propertyName)) {
            setPostponeTaskActionId((ID) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_IN_OPTION.equals(propertyName)) {
            setDueInOption((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_DATE_INCR_DATA.equals(propertyName)) {
            setDueDateIncrData((String) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_DATE_INCR_TYPE.equals(propertyName)) {
            setDueDateIncrType((BigDecimal) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_DATE_FIXED_DATA.equals(propertyName)) {
            setDueDateFixedData((String) propertyValue);
            return true;
        }
        if (PROPERTY_DUE_DATE_SPECIFIC_DATE_JS.equals(propertyName)) {
            setDueDateSpecificDateJs((String) propertyValue);
            return true;
        }
        if (PROPERTY_NEW_PRIORITY_ID.equals(propertyName)) {
            setNewPriorityId((ID) propertyValue);
            return true;
        }
        if (PROPERTY_SUSPEND_PROCESS.equals(propertyName)) {
            setSuspendProcess((Boolean) propertyValue);
            return true;
        }
        if (PROPERTY_GUID.equals(propertyName)) {
            setGuid((String) propertyValue);
            return true;
        }
        if (PROPERTY_VERSION_ID.equals(propertyName)) {
            setVersionId((TWUUID) propertyValue);
            return true;
        }
        if (PROPERTY_LAST_MODIFIED.equals(propertyName)) {
            setLastModified((Timestamp) propertyValue);
            return true;
        }
        if (PROPERTY_LAST_MODIFIED_BY_USER_ID.equals(propertyName)) {
            setLastModifiedByUserId((ID) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /**
     * Writes one element per property, in the same order as getPropertyNames, named by the
     * property constant.
     */
    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_POSTPONE_TASK_ACTION_ID, postponeTaskActionId));
        root.addContent(createElementWithContent(PROPERTY_DUE_IN_OPTION, dueInOption));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_INCR_DATA, dueDateIncrData));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_INCR_TYPE, dueDateIncrType));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_FIXED_DATA, dueDateFixedData));
        root.addContent(createElementWithContent(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS, dueDateSpecificDateJs));
        root.addContent(createElementWithContent(PROPERTY_NEW_PRIORITY_ID, newPriorityId));
        root.addContent(createElementWithContent(PROPERTY_SUSPEND_PROCESS, suspendProcess));
        root.addContent(createElementWithContent(PROPERTY_GUID, guid));
        root.addContent(createElementWithContent(PROPERTY_VERSION_ID, versionId));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED, lastModified));
        root.addContent(createElementWithContent(PROPERTY_LAST_MODIFIED_BY_USER_ID, lastModifiedByUserId));
        // Called after this class's elements, so the base's content follows them inside root.
        super.toXML(root);
    }

    /** Writes the settings (and rows) for export; ids and references in their external form. */
    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // Writes only settings that are not null, and never writes the id, versionId, lastModified
        // or lastModifiedByUserId, so overlay leaves the receiving object's own values for those.
        // For example, a dueInOption of 2 becomes the text 2, which overlay reads back with new
        // BigDecimal.
        if (dueInOption != null) {
            element.addContent(new Element(PROPERTY_DUE_IN_OPTION).setText(String.valueOf(dueInOption)));
        }
        if (dueDateIncrData != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_INCR_DATA).setText(String.valueOf(dueDateIncrData)));
        }
        if (dueDateIncrType != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_INCR_TYPE).setText(String.valueOf(dueDateIncrType)));
        }
        if (dueDateFixedData != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_FIXED_DATA).setText(String.valueOf(dueDateFixedData)));
        }
        if (dueDateSpecificDateJs != null) {
            element.addContent(new Element(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS).setText(String.valueOf(dueDateSpecificDateJs)));
        }
        // The priority id is the one value written in external form, so overlay can turn it back
        // into an ID with ID.fromExternalString.
        if (newPriorityId != null) {
            element.addContent(new Element(PROPERTY_NEW_PRIORITY_ID).setText(ID.toExternalString(newPriorityId)));
        }
        if (suspendProcess != null) {
            element.addContent(new Element(PROPERTY_SUSPEND_PROCESS).setText(String.valueOf(suspendProcess)));
        }
        if (guid != null) {
            element.addContent(new Element(PROPERTY_GUID).setText(String.valueOf(guid)));
        }
    }

    /** Reads the settings (and rows) written by export. */
    @SuppressWarnings("unchecked")
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // A setting is written only when its element is present, so a missing element leaves the
        // current value in place rather than clearing it.
        Element child;
        child = element.getChild(PROPERTY_DUE_IN_OPTION);
        if (child != null) {
            // Text that is not a number makes new BigDecimal throw NumberFormatException, which is
            // not turned into an ExportImportException here.
            setDueInOption(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_DUE_DATE_INCR_DATA);
        if (child != null) {
            setDueDateIncrData(child.getText());
        }
        child = element.getChild(PROPERTY_DUE_DATE_INCR_TYPE);
        if (child != null) {
            setDueDateIncrType(new BigDecimal(child.getText()));
        }
        child = element.getChild(PROPERTY_DUE_DATE_FIXED_DATA);
        if (child != null) {
            setDueDateFixedData(child.getText());
        }
        child = element.getChild(PROPERTY_DUE_DATE_SPECIFIC_DATE_JS);
        if (child != null) {
            setDueDateSpecificDateJs(child.getText());
        }
        child = element.getChild(PROPERTY_NEW_PRIORITY_ID);
        if (child != null) {
            // The cast is unchecked: whatever fromExternalString yields is stored as the priority
            // id.
            setNewPriorityId((ID<POType.Priority>) ID.fromExternalString(child.getText()));
        }
        child = element.getChild(PROPERTY_SUSPEND_PROCESS);
        if (child != null) {
            // Boolean.valueOf gives true only for the text true in any letter case: TRUE gives
            // true, while yes or 1 gives false.
            setSuspendProcess(Boolean.valueOf(child.getText()));
        }
        child = element.getChild(PROPERTY_GUID);
        if (child != null) {
            setGuid(child.getText());
        }
    }

    /**
     * Adds nothing to the dependency list, so newPriorityId is not reported from here.
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
    }

    /**
     * Returns false, and no reference is changed.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /** A copy with the same settings and a new guid; the id is not copied. */
    public AbstractPO clonePO() throws AlraNoException {
        PostponeTaskAction cloning = new PostponeTaskAction();
        // The copy takes the source's versioning context; versionSummaryId and the parent service
        // item are not carried over.
        cloning.setVersioningContext(getVersioningContext());
        cloning.setDueInOption(this.dueInOption);
        cloning.setDueDateIncrData(this.dueDateIncrData);
        cloning.setDueDateIncrType(this.dueDateIncrType);
        cloning.setDueDateFixedData(this.dueDateFixedData);
        cloning.setDueDateSpecificDateJs(this.dueDateSpecificDateJs);
        cloning.setNewPriorityId(this.newPriorityId);
        cloning.setSuspendProcess(this.suspendProcess);
        cloning.setVersionId(this.versionId);
        cloning.setLastModified(this.lastModified);
        cloning.setLastModifiedByUserId(this.lastModifiedByUserId);
        // The copy is given the NEW record state, and its id stays null.
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }

    /** The one way out of the component; its label comes from the component configuration. */
    public static final String END_STATE_ID = "Out";

    /**
     * Builds the list on each call from the configuration entry of the PostponeTaskAction
     * component, so a changed EndStateName is picked up on the next call. Without that parameter,
     * the label falls back to Out.
     */
    public List<EndState> getEndStates() throws AlraNoException {
        String label = TWConfiguration.getInstance().getCommon().getProcessItemComponents()
            .getComponentByName("PostponeTaskAction").getParameterValue("EndStateName");
        // Collections.singletonList cannot be modified, so adding to the returned list throws
        // UnsupportedOperationException.
        return Collections.singletonList(new EndState(END_STATE_ID, label == null ? END_STATE_ID : label));
    }


}
