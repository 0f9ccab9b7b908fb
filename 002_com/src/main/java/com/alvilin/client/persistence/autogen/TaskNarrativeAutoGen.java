/*
 * Keeps one narrative entry of a task on top of AbstractRootPO: its own id, the task id, a name, a
 * sequence number and two byte arrays, reachable through typed accessors and name-keyed property
 * access. Each setter stores the value and calls firePropertyChange, which notifies the superclass
 * and adds the property name to changedProperties; isPropertyModified reads that set and
 * clearLocalModificationState replaces it. toXML writes the ids, name and sequence number but
 * neither byte array, and clonePO builds a new TaskNarrative from every field but its own id.
 */
package com.alvilin.client.persistence.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TaskNarrative;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import org.jdom.Element;

/**
 * Generated persistent base for TaskNarrative: one part (by sequence number) of the narrative of a
 * task, kept both as raw text and as evaluated text.
 */
public abstract class TaskNarrativeAutoGen extends AbstractRootPO<POType.TaskNarrative> implements Serializable, UnversionedPO {

    /**
     * Keys for name-keyed property access and changedProperties; all but the two narrative keys
     * also name elements in toXML.
     */
    public static final String PROPERTY_TASK_NARR_ID = "taskNarrId";
    public static final String PROPERTY_TASK_ID = "taskId";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_SEQ = "seq";
    public static final String PROPERTY_NARRATIVE = "narrative";
    public static final String PROPERTY_NARRATIVE_RAW = "narrativeRaw";

    protected ID<POType.TaskNarrative> taskNarrId;
    protected ID<POType.Task> taskId;
    protected String name;
    protected long seq;
    /**
     * Stored and returned by reference: setNarrative keeps the caller's array and getNarrative
     * hands it out, so changes made to the array through either are seen here without a recorded
     * modification.
     */
    protected byte[] narrative;
    protected byte[] narrativeRaw;

    /**
     * Null until the first recorded change or clear; isPropertyModified treats null as nothing
     * modified.
     */
    protected Set<String> changedProperties;

    public ID<POType.TaskNarrative> getId() {
        return getTaskNarrId();
    }

    public void setId(ID<POType.TaskNarrative> newValue) {
        setTaskNarrId(newValue);
    }

    public final POType getPOType() {
        return POType.TaskNarrative;
    }

    public Collection<String> getPropertyNames() {
        // Extends the superclass collection in place, so that collection must be mutable.
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_TASK_NARR_ID);
        result.add(PROPERTY_TASK_ID);
        result.add(PROPERTY_NAME);
        result.add(PROPERTY_SEQ);
        result.add(PROPERTY_NARRATIVE);
        result.add(PROPERTY_NARRATIVE_RAW);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_TASK_NARR_ID)) {
            return taskNarrId;
        } else if (propertyName.equals(PROPERTY_TASK_ID)) {
            return taskId;
        } else if (propertyName.equals(PROPERTY_NAME)) {
            return name;
        } else if (propertyName.equals(PROPERTY_SEQ)) {
            // seq is returned boxed as a Long.
            return seq;
        } else if (propertyName.equals(PROPERTY_NARRATIVE)) {
            return narrative;
        } else if (propertyName.equals(PROPERTY_NARRATIVE_RAW)) {
            return narrativeRaw;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_TASK_NARR_ID)) {
            setTaskNarrId((ID<POType.TaskNarrative>) propertyValue);
        } else if (propertyName.equals(PROPERTY_TASK_ID)) {
            setTaskId((ID<POType.Task>) propertyValue);
        } else if (propertyName.equals(PROPERTY_NAME)) {
            setName((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_SEQ)) {
            // Any Number is accepted and narrowed with longValue, so an Integer 3 sets seq to 3L
            // and a Double 2.9 sets 2L; null throws NullPointerException.
            setSeq(((Number) propertyValue).longValue());
        } else if (propertyName.equals(PROPERTY_NARRATIVE)) {
            setNarrative((byte[]) propertyValue);
        } else if (propertyName.equals(PROPERTY_NARRATIVE_RAW)) {
            setNarrativeRaw((byte[]) propertyValue);
        } else {
            // Unknown names go to the superclass, whose result is returned; handled names return
            // true.
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        super.firePropertyChange(propName, oldValue, newValue);
        // For byte arrays equals compares identity, so setting a new array with the same bytes is
        // still recorded, while passing the same array again is not. A boxed seq compares by
        // value, so 5 to 5 is not recorded. A null old value is always recorded.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.TaskNarrative> getTaskNarrId() {
        return taskNarrId;
    }

    public void setTaskNarrId(ID<POType.TaskNarrative> newValue) {
        ID<POType.TaskNarrative> oldValue = taskNarrId;
        taskNarrId = newValue;
        firePropertyChange(PROPERTY_TASK_NARR_ID, oldValue, newValue);
    }

    public ID<POType.Task> getTaskId() {
        return taskId;
    }

    public void setTaskId(ID<POType.Task> newValue) {
        ID<POType.Task> oldValue = taskId;
        taskId = newValue;
        firePropertyChange(PROPERTY_TASK_ID, oldValue, newValue);
    }

    public String getName() {
        return name;
    }

    public void setName(String newValue) {
        // The superclass gets the new name before the local field changes.
        super.setName(newValue);
        String oldValue = name;
        name = newValue;
        firePropertyChange(PROPERTY_NAME, oldValue, newValue);
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long newValue) {
        long oldValue = seq;
        seq = newValue;
        // The long values are boxed to Long for the change call.
        firePropertyChange(PROPERTY_SEQ, oldValue, newValue);
    }

    public byte[] getNarrative() {
        return narrative;
    }

    public void setNarrative(byte[] newValue) {
        byte[] oldValue = narrative;
        narrative = newValue;
        firePropertyChange(PROPERTY_NARRATIVE, oldValue, newValue);
    }

    public byte[] getNarrativeRaw() {
        return narrativeRaw;
    }

    public void setNarrativeRaw(byte[] newValue) {
        byte[] oldValue = narrativeRaw;
        narrativeRaw = newValue;
        firePropertyChange(PROPERTY_NARRATIVE_RAW, oldValue, newValue);
    }

    public void toXML(Element root) {
        root.addContent(createElementWithContent(PROPERTY_TASK_NARR_ID, taskNarrId));
        root.addContent(createElementWithContent(PROPERTY_TASK_ID, taskId));
        root.addContent(createElementWithContent(PROPERTY_NAME, name));
        root.addContent(createElementWithContent(PROPERTY_SEQ, seq));
        // Inherited elements follow taskNarrId, taskId, name and seq.
        super.toXML(root);
    }

    /** The clone has no id and record state 1; the narrative arrays are shared. */
    public AbstractPO clonePO() throws AlraNoException {
        TaskNarrative cloning = new TaskNarrative();
        cloning.setVersioningContext(getVersioningContext());
        // taskNarrId is left unset; each copied setter records its property on the clone unless
        // the clone already held an equal non-null value, which for the array fields means the
        // very same array.
        cloning.setTaskId(taskId);
        cloning.setName(name);
        cloning.setSeq(seq);
        cloning.setNarrative(narrative);
        cloning.setNarrativeRaw(narrativeRaw);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
