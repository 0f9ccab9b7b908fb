/*
 * Keeps the operator and an ordered list of rule objects. addRule and removeRule keep each rule's
 * back-reference (setDefinition) in step with list membership and fire add and remove events.
 * export and overlay write and read the same element shape, with one rule child per rule tagged
 * with its type. Rules also report and update the references they hold for dependency tracking,
 * and clone makes a detached deep copy.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * A set of rules that selects users: those matching all the rules (operator 0) or any of them
 * (operator 1). Used as the definition of a participant group and for the routing of tasks.
 */
public class OrganizationExpression extends TWModelObjectImpl implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public static final String PROPERTY_RULES_SET_OPERATOR = "rulesSetOperator";
    /**
     * Element name of each rule child; export and overlay must agree on it.
     */
    static final String TAG_RULE = "rule";

    private int rulesSetOperator;
    /**
     * getRules hands out this list itself, so edits made through it skip setDefinition and the
     * events. overlay replaces the list object entirely.
     */
    private List<OrganizationExpressionRule> rules = new ArrayList<OrganizationExpressionRule>();

    public OrganizationExpression() {
    }

    public int getRulesSetOperator() {
        return rulesSetOperator;
    }

    public void setRulesSetOperator(int rulesSetOperator) {
        int oldValue = this.rulesSetOperator;
        this.rulesSetOperator = rulesSetOperator;
        firePropertyChange(PROPERTY_RULES_SET_OPERATOR, oldValue, rulesSetOperator);
    }

    public List<OrganizationExpressionRule> getRules() {
        return rules;
    }

    public void addRule(OrganizationExpressionRule rule) {
        addRule(rules.size(), rule);
    }

    /**
     * The index must lie in 0..size or ArrayList throws before anything else happens. The
     * back-reference is set and the event fired only after insertion.
     */
    public void addRule(int index, OrganizationExpressionRule rule) {
        rules.add(index, rule);
        rule.setDefinition(this);
        fireObjectAdded(rule);
    }

    void removeRule(OrganizationExpressionRule rule) {
        // List.remove matches by equals; an absent rule is left alone and no event fires.
        if (rules.remove(rule)) {
            rule.setDefinition(null);
            fireObjectRemoved(rule);
        }
    }

    @Override
    public Collection<String> getPropertyNames() {
        Collection<String> names = super.getPropertyNames();
        names.add(PROPERTY_RULES_SET_OPERATOR);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        if (PROPERTY_RULES_SET_OPERATOR.equals(propertyName))
            return rulesSetOperator;
        return super.getPropertyValue(propertyName);
    }

    @Override
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if (PROPERTY_RULES_SET_OPERATOR.equals(propertyName)) {
            // Expects a Number; for example, Long 1 becomes operator 1.
            setRulesSetOperator(((Number) propertyValue).intValue());
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    /** Writes the operator as an attribute of the element and each rule as a child element. */
    public void export(ExportImportContext context, Element element) throws ExportImportException {
        element.setAttribute(PROPERTY_RULES_SET_OPERATOR, String.valueOf(rulesSetOperator));
        for (OrganizationExpressionRule rule : rules) {
            Element ruleElement = new Element(TAG_RULE);
            // The type attribute is written before the rule's own content, so overlay can choose
            // the rule class before reading it.
            ruleElement.setAttribute("type", rule.getRuleType());
            rule.export(ruleElement);
            element.addContent(ruleElement);
        }
    }

    /** Replaces the operator and the rules by those of an element written by export. */
    public void overlay(ExportImportContext context, Element element) throws ExportImportException {
        String operator = element.getAttributeValue(PROPERTY_RULES_SET_OPERATOR);
        // A missing attribute means operator 0; a non-numeric value throws NumberFormatException.
        rulesSetOperator = operator == null ? 0 : Integer.parseInt(operator);
        // Fields are assigned directly, so no events fire and the old rules keep their
        // back-reference to this expression.
        rules = new ArrayList<OrganizationExpressionRule>();
        for (Object child : element.getChildren(TAG_RULE)) {
            Element ruleElement = (Element) child;
            OrganizationExpressionRule rule = OrganizationExpressionRule.create(ruleElement.getAttributeValue("type"));
            // On an unknown type the operator is already replaced, and the rules read before it
            // stay in the new list.
            if (rule == null)
                throw new ExportImportException("Unknown organization expression rule type " + ruleElement.getAttributeValue("type"));
            rule.overlay(ruleElement);
            rule.setDefinition(this);
            rules.add(rule);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> dependencies) {
        for (int i = 0; i < rules.size(); i++) {
            Reference ref = rules.get(i).getDependency();
            if (ref != null)
                dependencies.add(new PODependency(sourceId, location + "rule:" + i, ref));
        }
    }

    /** @return true if a rule refers to something else now */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean changed = false;
        for (OrganizationExpressionRule rule : rules)
            changed |= rule.updateDependency(dependencyUpdates);
        return changed;
    }

    /** The copy has copies of the rules and no listeners. */
    @Override
    public Object clone() {
        OrganizationExpression copy = new OrganizationExpression();
        // Fields are set directly, so the copy fires no events while it is being built.
        copy.rulesSetOperator = rulesSetOperator;
        for (OrganizationExpressionRule rule : rules) {
            OrganizationExpressionRule ruleCopy = rule.copy();
            ruleCopy.setDefinition(copy);
            copy.rules.add(ruleCopy);
        }
        return copy;
    }
}
