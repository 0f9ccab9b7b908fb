package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

/**
 * One rule of an organization expression. Users are selected when they match the rule (match type 0)
 * or when they do not (match type 1).
 */
public abstract class OrganizationExpressionRule extends TWModelObjectImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_MATCH_TYPE = "matchType";

    /**
     * Back pointer to the owning expression, set only through setDefinition; copyTo does not carry
     * it, so a copy belongs to no expression.
     */
    private OrganizationExpression definition;
    private int matchType;

    /** @return the rule written under the type name by export, or null for an unknown type */
    static OrganizationExpressionRule create(String type) {
        // Every concrete rule type must be listed here. A type missing from this list still
        // exports, but cannot be read back because create returns null for it.
        if (OrganizationExpressionParticipantRule.TYPE.equals(type))
            return new OrganizationExpressionParticipantRule();
        if (OrganizationExpressionUserAttributeRule.TYPE.equals(type))
            return new OrganizationExpressionUserAttributeRule();
        if (OrganizationExpressionCustomRule.TYPE.equals(type))
            return new OrganizationExpressionCustomRule();
        return null;
    }

    /** @return the expression the rule belongs to, or null once removed */
    public OrganizationExpression getDefinition() {
        return definition;
    }

    /**
     * Package-private, so only classes in this package attach a rule to an expression or detach
     * it.
     */
    void setDefinition(OrganizationExpression definition) {
        this.definition = definition;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        int oldValue = this.matchType;
        this.matchType = matchType;
        firePropertyChange(PROPERTY_MATCH_TYPE, oldValue, matchType);
    }

    /** Takes the rule out of its expression. */
    public void remove() {
        // A rule that belongs to no expression is left as it is.
        if (definition != null)
            definition.removeRule(this);
    }

    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_MATCH_TYPE);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_MATCH_TYPE.equals(propertyName))
            return matchType;
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_MATCH_TYPE.equals(propertyName)) {
            setMatchType(((Number) propertyValue).intValue());
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /** @return the name under which the kind of rule is exported */
    abstract String getRuleType();

    /** Writes the properties of the rule into its element. */
    void export(Element element) {
        // The match type is always written, 0 included.
        element.setAttribute(PROPERTY_MATCH_TYPE, String.valueOf(matchType));
    }

    /** Reads the properties of the rule from an element written by export. */
    void overlay(Element element) {
        String value = element.getAttributeValue(PROPERTY_MATCH_TYPE);
        // A missing attribute reads as 0 (match); text that is not an integer throws
        // NumberFormatException.
        matchType = value == null ? 0 : Integer.parseInt(value);
    }

    /** @return the library item the rule refers to, or null */
    Reference getDependency() {
        return null;
    }

    /** @return true if the rule refers to another library item now */
    boolean updateDependency(Map<Reference, Reference> dependencyUpdates) {
        return false;
    }

    /** @return a copy of the rule that belongs to no expression */
    abstract OrganizationExpressionRule copy();

    void copyTo(OrganizationExpressionRule copy) {
        // Only the match type is copied here; the definition stays null in the copy.
        copy.matchType = matchType;
    }
}
