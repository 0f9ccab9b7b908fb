/*
 * Stores one breakpoint of a user on an item of a service: the user, the service id and item id,
 * the item name, a condition text and whether the condition is in use, plus its own ID behind
 * getId and setId. The seven properties are reachable by name through getPropertyNames,
 * getPropertyValue and setPropertyValue, with other names passed to the superclass. Every setter
 * passes the old and new values to firePropertyChange, which calls the superclass and records the
 * changed name until clearLocalModificationState resets the record. toXML and clonePO read the
 * fields directly.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.UnversionedPO;
import com.alvilin.core.AlraNoException;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

import org.jdom.Element;

/**
 * A breakpoint that a user set on an item of a service: the debugger stops there, always or, when its condition is in use, when the condition holds.
 */
public class Breakpoint extends AbstractRootPO<POType.Breakpoint> implements Serializable, UnversionedPO {

    public static final String PROPERTY_BREAKPOINT_ID = "breakpointId";
    public static final String PROPERTY_USER_ID = "userId";
    public static final String PROPERTY_PROCESS_ID = "processId";
    public static final String PROPERTY_PROCESS_ITEM_ID = "processItemId";
    public static final String PROPERTY_PROCESS_ITEM_NAME = "processItemName";
    public static final String PROPERTY_CONDITION = "condition";
    public static final String PROPERTY_IS_CONDITION_IN_USE = "isConditionInUse";

    protected ID<POType.Breakpoint> breakpointId;
    /**
     * The user is held as a BigDecimal number, not as a typed ID like the other references.
     */
    protected BigDecimal userId;
    protected ID<POType.TWProcess> processId;
    protected ID<POType.ProcessItem> processItemId;
    protected String processItemName;
    protected String condition;
    /**
     * Defaults to false; as a primitive it is never null, unlike the other fields.
     */
    protected boolean isConditionInUse;

    /**
     * Names of the properties changed since the last clear; null until the first recorded change,
     * and isPropertyModified reads null as nothing changed.
     */
    protected Set<String> changedProperties;

    public ID<POType.Breakpoint> getId() {
        return getBreakpointId();
    }

    public void setId(ID<POType.Breakpoint> newValue) {
        setBreakpointId(newValue);
    }

    public final POType getPOType() {
        return POType.Breakpoint;
    }

    /**
     * Appends the seven breakpoint properties, in declaration order, to the names the superclass
     * reports.
     */
    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add(PROPERTY_BREAKPOINT_ID);
        result.add(PROPERTY_USER_ID);
        result.add(PROPERTY_PROCESS_ID);
        result.add(PROPERTY_PROCESS_ITEM_ID);
        result.add(PROPERTY_PROCESS_ITEM_NAME);
        result.add(PROPERTY_CONDITION);
        result.add(PROPERTY_IS_CONDITION_IN_USE);
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if (propertyName.equals(PROPERTY_BREAKPOINT_ID)) {
            return breakpointId;
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            return userId;
        } else if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            return processId;
        } else if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID)) {
            return processItemId;
        } else if (propertyName.equals(PROPERTY_PROCESS_ITEM_NAME)) {
            return processItemName;
        } else if (propertyName.equals(PROPERTY_CONDITION)) {
            return condition;
        } else if (propertyName.equals(PROPERTY_IS_CONDITION_IN_USE)) {
            // Boxed to a Boolean, so callers always get a non-null value for this property.
            return isConditionInUse;
        } else {
            return super.getPropertyValue(propertyName);
        }
    }

    /**
     * Returns true for the seven names handled here and the superclass result for any other; each
     * value is cast to its property's type, so a wrong type throws a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (propertyName.equals(PROPERTY_BREAKPOINT_ID)) {
            setBreakpointId((ID<POType.Breakpoint>) propertyValue);
        } else if (propertyName.equals(PROPERTY_USER_ID)) {
            setUserId((BigDecimal) propertyValue);
        } else if (propertyName.equals(PROPERTY_PROCESS_ID)) {
            setProcessId((ID<POType.TWProcess>) propertyValue);
        } else if (propertyName.equals(PROPERTY_PROCESS_ITEM_ID)) {
            setProcessItemId((ID<POType.ProcessItem>) propertyValue);
        } else if (propertyName.equals(PROPERTY_PROCESS_ITEM_NAME)) {
            setProcessItemName((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_CONDITION)) {
            setCondition((String) propertyValue);
        } else if (propertyName.equals(PROPERTY_IS_CONDITION_IN_USE)) {
            // Unboxed for the primitive setter, so a null value throws a NullPointerException.
            setIsConditionInUse((Boolean) propertyValue);
        } else {
            return super.setPropertyValue(propertyName, propertyValue);
        }
        return true;
    }

    public void clearLocalModificationState() {
        super.clearLocalModificationState();
        // Replaced by a fresh empty set rather than set to null, so after a clear
        // isPropertyModified answers false until a new change arrives.
        changedProperties = CollectionsFactory.newHashSet();
    }

    /** Equal old and new values are not recorded as a modification. */
    protected void firePropertyChange(String propName, Object oldValue, Object newValue) {
        // The superclass is called before the equality check, so it sees every set, including the
        // ones that are not recorded here.
        super.firePropertyChange(propName, oldValue, newValue);
        // Example: setIsConditionInUse(false) on a new breakpoint compares Boolean false with
        // false and records nothing. setCondition(null) on a new breakpoint records condition,
        // because a null old value skips the comparison.
        if (oldValue != null && oldValue.equals(newValue))
            return;
        if (changedProperties == null)
            changedProperties = CollectionsFactory.newHashSet();
        changedProperties.add(propName);
    }

    public boolean isPropertyModified(String property) {
        return changedProperties != null && changedProperties.contains(property);
    }

    public ID<POType.Breakpoint> getBreakpointId() {
        return breakpointId;
    }

    public void setBreakpointId(ID<POType.Breakpoint> newValue) {
        ID<POType.Breakpoint> oldValue = breakpointId;
        breakpointId = newValue;
        firePropertyChange(PROPERTY_BREAKPOINT_ID, oldValue, newValue);
    }

    public BigDecimal getUserId() {
        return userId;
    }

    public void setUserId(BigDecimal newValue) {
        BigDecimal oldValue = userId;
        userId = newValue;
        firePropertyChange(PROPERTY_USER_ID, oldValue, newValue);
    }

    public ID<POType.TWProcess> getProcessId() {
        return processId;
    }

    public void setProcessId(ID<POType.TWProcess> newValue) {
        ID<POType.TWProcess> oldValue = processId;
        processId = newValue;
        firePropertyChange(PROPERTY_PROCESS_ID, oldValue, newValue);
    }

    public ID<POType.ProcessItem> getProcessItemId() {
        return processItemId;
    }

    public void setProcessItemId(ID<POType.ProcessItem> newValue) {
        ID<POType.ProcessItem> oldValue = processItemId;
        processItemId = newValue;
        firePropertyChange(PROPERTY_PROCESS_ITEM_ID, oldValue, newValue);
    }

    public String getProcessItemName() {
        return processItemName;
    }

    public void setProcessItemName(String newValue) {
        String oldValue = processItemName;
        processItemName = newValue;
        firePropertyChange(PROPERTY_PROCESS_ITEM_NAME, oldValue, newValue);
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String newValue) {
        String oldValue = condition;
        condition = newValue;
        firePropertyChange(PROPERTY_CONDITION, oldValue, newValue);
    }

    public boolean getIsConditionInUse() {
        return isConditionInUse;
    }

    /**
     * Both values are boxed on the way to firePropertyChange, so an unchanged flag compares equal
     * and is not recorded.
     */
    public void setIsConditionInUse(boolean newValue) {
        boolean oldValue = isConditionInUse;
        isConditionInUse = newValue;
        firePropertyChange(PROPERTY_IS_CONDITION_IN_USE, oldValue, newValue);
    }

    public void toXML(Element root) {
        // Writes the seven properties in declaration order, each as a child element named after
        // its property constant, then the superclass content.
        root.addContent(createElementWithContent(PROPERTY_BREAKPOINT_ID, breakpointId));
        root.addContent(createElementWithContent(PROPERTY_USER_ID, userId));
        root.addContent(createElementWithContent(PROPERTY_PROCESS_ID, processId));
        root.addContent(createElementWithContent(PROPERTY_PROCESS_ITEM_ID, processItemId));
        root.addContent(createElementWithContent(PROPERTY_PROCESS_ITEM_NAME, processItemName));
        root.addContent(createElementWithContent(PROPERTY_CONDITION, condition));
        root.addContent(createElementWithContent(PROPERTY_IS_CONDITION_IN_USE, isConditionInUse));
        super.toXML(root);
    }

    /** The clone has no id and record state 1. */
    public AbstractPO clonePO() throws AlraNoException {
        Breakpoint cloning = new Breakpoint();
        // The clone shares this breakpoint's versioning context.
        cloning.setVersioningContext(getVersioningContext());
        // Each setter fires on the clone, whose fields start null. So userId, processId,
        // processItemId, processItemName and condition are always recorded as changed, even when
        // null, while isConditionInUse is recorded only when it is true.
        cloning.setUserId(userId);
        cloning.setProcessId(processId);
        cloning.setProcessItemId(processItemId);
        cloning.setProcessItemName(processItemName);
        cloning.setCondition(condition);
        cloning.setIsConditionInUse(isConditionInUse);
        cloning.setRecordState(RECORD_STATE_NEW);
        return cloning;
    }
}
