/*
 * Stores an attribute comparison rule made of a reference to a user attribute definition, a
 * comparator code and a comparison value held as text. Like the other rule kinds, it has typed
 * setters that fire property changes, the name-keyed property interface, and an export/overlay
 * pair for its XML element. export writes the match type and comparator as attributes, and it
 * writes the definition reference and the value as child elements only when they are non-null.
 * overlay restores the same layout, reading a missing comparator as 0 and missing children as
 * null. getDependency and updateDependency expose and rewrite the definition reference, and copy
 * duplicates the fields into a new rule that belongs to no expression.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportUtil;

import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

/**
 * A rule on the value of a user attribute. Comparator codes: 0 equal, 1 less, 2 greater, 3 not equal,
 * 4 greater or equal, 5 less or equal.
 */
public class OrganizationExpressionUserAttributeRule extends OrganizationExpressionRule {
    private static final long serialVersionUID = 1L;

    /**
     * export records this kind of rule under this name, and OrganizationExpressionRule.create
     * rebuilds it from the name, so changing it breaks reading of elements already written.
     */
    static final String TYPE = "userAttribute";
    public static final String PROPERTY_USER_ATTRIBUTE_DEFINITION_REF = "userAttributeDefinitionRef";
    public static final String PROPERTY_USER_ATTRIBUTE_COMPARATOR = "userAttributeComparator";
    public static final String PROPERTY_VALUE = "value";

    private Reference<POType.UserAttributeDefinition> userAttributeDefinitionRef;
    /**
     * Holds one of the comparator codes listed in the class comment. Nothing here checks the
     * range, so any int is stored and exported as given.
     */
    private int userAttributeComparator;
    /**
     * Kept as a string whatever the attribute's type. It is exported only when non-null.
     */
    private String value;

    public OrganizationExpressionUserAttributeRule() {
    }

    public Reference<POType.UserAttributeDefinition> getUserAttributeDefinitionRef() {
        return userAttributeDefinitionRef;
    }

    public void setUserAttributeDefinitionRef(Reference<POType.UserAttributeDefinition> userAttributeDefinitionRef) {
        Reference<POType.UserAttributeDefinition> oldValue = this.userAttributeDefinitionRef;
        this.userAttributeDefinitionRef = userAttributeDefinitionRef;
        firePropertyChange(PROPERTY_USER_ATTRIBUTE_DEFINITION_REF, oldValue, userAttributeDefinitionRef);
    }

    public int getUserAttributeComparator() {
        return userAttributeComparator;
    }

    public void setUserAttributeComparator(int userAttributeComparator) {
        int oldValue = this.userAttributeComparator;
        this.userAttributeComparator = userAttributeComparator;
        firePropertyChange(PROPERTY_USER_ATTRIBUTE_COMPARATOR, oldValue, userAttributeComparator);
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
        names.add(PROPERTY_USER_ATTRIBUTE_DEFINITION_REF);
        names.add(PROPERTY_USER_ATTRIBUTE_COMPARATOR);
        names.add(PROPERTY_VALUE);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_USER_ATTRIBUTE_DEFINITION_REF.equals(propertyName))
            return userAttributeDefinitionRef;
        if (PROPERTY_USER_ATTRIBUTE_COMPARATOR.equals(propertyName))
            return userAttributeComparator;
        if (PROPERTY_VALUE.equals(propertyName))
            return value;
        return super.getPropertyValue(propertyName);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_USER_ATTRIBUTE_DEFINITION_REF.equals(propertyName)) {
            setUserAttributeDefinitionRef((Reference<POType.UserAttributeDefinition>) propertyValue);
            return true;
        }
        if (PROPERTY_USER_ATTRIBUTE_COMPARATOR.equals(propertyName)) {
            // Any Number is truncated by intValue, so a Double 2.9 sets comparator 2 (greater). A
            // null value throws NullPointerException.
            setUserAttributeComparator(((Number) propertyValue).intValue());
            return true;
        }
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
        // The comparator is always written, even when it is 0, whereas the reference and value
        // children are left out when they are null.
        element.setAttribute(PROPERTY_USER_ATTRIBUTE_COMPARATOR, String.valueOf(userAttributeComparator));
        if (userAttributeDefinitionRef != null)
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_USER_ATTRIBUTE_DEFINITION_REF, userAttributeDefinitionRef));
        if (value != null)
            element.addContent(ExportImportUtil.exportToElement(PROPERTY_VALUE, value));
    }

    @Override
    void overlay(Element element) {
        super.overlay(element);
        String comparator = element.getAttributeValue(PROPERTY_USER_ATTRIBUTE_COMPARATOR);
        // A missing attribute means comparator 0 (equal). Non-numeric text throws
        // NumberFormatException from Integer.parseInt.
        userAttributeComparator = comparator == null ? 0 : Integer.parseInt(comparator);
        userAttributeDefinitionRef = element.getChild(PROPERTY_USER_ATTRIBUTE_DEFINITION_REF) == null ? null
                : ExportImportUtil.getReference(POType.UserAttributeDefinition, element, PROPERTY_USER_ATTRIBUTE_DEFINITION_REF);
        // Checking for the child first means a rule exported with a null value reads back as null.
        value = element.getChild(PROPERTY_VALUE) == null ? null : ExportImportUtil.getString(element, PROPERTY_VALUE);
    }

    @Override
    Reference getDependency() {
        // No flag hides the reference here, so any definition that is set is reported.
        return userAttributeDefinitionRef;
    }

    @Override
    boolean updateDependency(Map<Reference, Reference> dependencyUpdates) {
        // Returns false when no definition is set or the map has no entry for it. Otherwise the
        // replacement is applied through the setter so that listeners see it, and true is
        // returned.
        if (userAttributeDefinitionRef == null || !dependencyUpdates.containsKey(userAttributeDefinitionRef))
            return false;
        setUserAttributeDefinitionRef(POType.UserAttributeDefinition.cast(dependencyUpdates.get(userAttributeDefinitionRef)));
        return true;
    }

    @Override
    OrganizationExpressionRule copy() {
        // copyTo carries over the match type. The reference object is shared, and the copy belongs
        // to no expression.
        OrganizationExpressionUserAttributeRule copy = new OrganizationExpressionUserAttributeRule();
        copyTo(copy);
        copy.userAttributeDefinitionRef = userAttributeDefinitionRef;
        copy.userAttributeComparator = userAttributeComparator;
        copy.value = value;
        return copy;
    }
}
