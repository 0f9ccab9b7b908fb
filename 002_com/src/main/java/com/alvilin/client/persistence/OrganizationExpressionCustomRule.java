/*
 * Adds a single string value to the common rule state of OrganizationExpressionRule. The value is
 * exposed as the generic property "value", carried through export and overlay as a child element,
 * and copied into copies.
 */
package com.alvilin.client.persistence;

import com.alvilin.expimp.ExportImportUtil;

import java.util.Collection;

import org.jdom.Element;

/**
 * A rule given as an expression that users are matched against.
 */
public class OrganizationExpressionCustomRule extends OrganizationExpressionRule {
    private static final long serialVersionUID = 1L;

    /**
     * Written as the type attribute of the rule element by OrganizationExpression.export, through
     * getRuleType.
     */
    static final String TYPE = "custom";
    public static final String PROPERTY_VALUE = "value";

    private String value;

    public OrganizationExpressionCustomRule() {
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
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_VALUE);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_VALUE.equals(propertyName))
            return value;
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_VALUE.equals(propertyName)) {
            setValue((String) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    @Override
    String getRuleType() {
        return TYPE;
    }

    @Override
    void export(Element element) {
        super.export(element);
        // A null value writes no child, and overlay maps a missing child back to null, so null
        // survives a round trip.
        if (value != null)
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_VALUE, value));
    }

    @Override
    void overlay(Element element) {
        super.overlay(element);
        // Assigned directly after the superclass reads its part, so loading fires no change event.
        value = element.getChild(PROPERTY_VALUE) == null ? null : ExportImportUtil.getString(element, PROPERTY_VALUE);
    }

    @Override
    OrganizationExpressionRule copy() {
        OrganizationExpressionCustomRule copy = new OrganizationExpressionCustomRule();
        // copyTo carries the superclass state first; the value string is then shared with the copy
        // by direct assignment.
        copyTo(copy);
        copy.value = value;
        return copy;
    }
}
