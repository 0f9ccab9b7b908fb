/*
 * Holds the four settings of an organization-chart selection rule and exposes them through typed
 * getters and setters and through the name-keyed property interface of TWModelObjectImpl. Each
 * setter stores the new value before it fires a property change with the old and new values, so
 * listeners that read the field see the update. getPropertyNames, getPropertyValue and
 * setPropertyValue map each of the four names to the matching field or setter and pass any other
 * name to the superclass. Changes made by name therefore fire the same events as the typed
 * setters.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.util.Collection;

/**
 * A selection of users by their place in an organization chart: the parent (relationship kind 0) or
 * the children (kind 1) of a given user (value type 0) or of the user who last worked on the task
 * (value type 1).
 */
public class OrganizationExpressionManagerOfRule extends TWModelObjectImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These names serve both as the event names in property changes and as the keys of the
     * name-keyed accessors, so renaming one changes what both kinds of caller see.
     */
    public static final String PROPERTY_ORG_CHART_REF = "orgChartRef";
    public static final String PROPERTY_RELATIONSHIP_KIND = "relationshipKind";
    public static final String PROPERTY_VALUE_TYPE = "valueType";
    public static final String PROPERTY_VALUE = "value";

    private Reference<POType.OrgChart> orgChartRef;
    private int relationshipKind;
    private int valueType;
    private String value;

    public Reference<POType.OrgChart> getOrgChartRef() {
        return orgChartRef;
    }

    public void setOrgChartRef(Reference<POType.OrgChart> orgChartRef) {
        Reference<POType.OrgChart> oldValue = this.orgChartRef;
        this.orgChartRef = orgChartRef;
        firePropertyChange(PROPERTY_ORG_CHART_REF, oldValue, orgChartRef);
    }

    public int getRelationshipKind() {
        return relationshipKind;
    }

    public void setRelationshipKind(int relationshipKind) {
        int oldValue = this.relationshipKind;
        this.relationshipKind = relationshipKind;
        firePropertyChange(PROPERTY_RELATIONSHIP_KIND, oldValue, relationshipKind);
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        int oldValue = this.valueType;
        this.valueType = valueType;
        firePropertyChange(PROPERTY_VALUE_TYPE, oldValue, valueType);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        String oldValue = this.value;
        this.value = value;
        firePropertyChange(PROPERTY_VALUE, oldValue, value);
    }

    @Override
    public Collection<String> getPropertyNames() {
        // The names are added to the collection the superclass returns, so this relies on that
        // collection accepting add.
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_ORG_CHART_REF);
        names.add(PROPERTY_RELATIONSHIP_KIND);
        names.add(PROPERTY_VALUE_TYPE);
        names.add(PROPERTY_VALUE);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_ORG_CHART_REF.equals(propertyName))
            return orgChartRef;
        if (PROPERTY_RELATIONSHIP_KIND.equals(propertyName))
            return relationshipKind;
        if (PROPERTY_VALUE_TYPE.equals(propertyName))
            return valueType;
        if (PROPERTY_VALUE.equals(propertyName))
            return value;
        return super.getPropertyValue(propertyName);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_ORG_CHART_REF.equals(propertyName)) {
            setOrgChartRef((Reference<POType.OrgChart>) propertyValue);
            return true;
        }
        if (PROPERTY_RELATIONSHIP_KIND.equals(propertyName)) {
            // Any Number is accepted and truncated by intValue: a Long 1 and a Double 1.7 both set
            // kind 1. A null value throws NullPointerException.
            setRelationshipKind(((Number) propertyValue).intValue());
            return true;
        }
        if (PROPERTY_VALUE_TYPE.equals(propertyName)) {
            setValueType(((Number) propertyValue).intValue());
            return true;
        }
        if (PROPERTY_VALUE.equals(propertyName)) {
            setValue((String) propertyValue);
            return true;
        }
        // Any other name falls through to the superclass, whose boolean tells the caller whether
        // the name was handled.
        return super.setPropertyValue(propertyName, propertyValue);
    }
}
