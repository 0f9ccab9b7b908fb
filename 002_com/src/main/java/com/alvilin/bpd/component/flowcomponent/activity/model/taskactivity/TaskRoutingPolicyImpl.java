/*
 * Holds the routing table of a task activity and keeps its columns and rows consistent: each rule
 * is built with, and kept at, one value per entry in variables. Edits through addVariable,
 * removeVariable, addRule, removeRule, moveRule and the default-receiver setters each fire a
 * change or add/remove event. propertiesToXML and propertiesFromXML write and restore the whole
 * table, and export and overlay wrap them for export/import. The dependency methods report and
 * rewrite the default participant reference and the one inside each rule's send-to organization
 * expression.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The routing table of a task activity: variables as columns, rules as rows, and the default
 * receiver when no rule matches. Every rule keeps one value per variable, so adding or removing a
 * variable adds or removes a value in every rule.
 */
public class TaskRoutingPolicyImpl extends BPDBeanPropertiesWithIdImpl implements TaskRoutingPolicy, Serializable {
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_NAME = "TaskRoutingPolicy";

    /**
     * Owning activity, passed to every rule this class creates; when it is null getDiagram returns
     * null.
     */
    private BPDActivityImpl activity;
    /**
     * Replaced by a new array on every change rather than edited in place, so the array sent as
     * the old value of a "variables" event keeps its former contents.
     */
    protected String[] variables = new String[0];
    protected List<TaskRoutingPolicyRuleImpl> rules = new ArrayList<TaskRoutingPolicyRuleImpl>();
    protected Reference<POType.Participant> defaultSendToParticipant;
    /**
     * Starts as TRUE, so a new table sends unmatched tasks to the lane's participant until this is
     * changed.
     */
    protected Boolean defaultSendToLaneParticipant = Boolean.TRUE;

    public TaskRoutingPolicyImpl(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id);
        this.activity = activity;
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return activity == null ? null : activity.getDiagram();
    }

    public BPDActivityImpl getActivity() {
        return activity;
    }

    // --- variables ---

    public String[] getVariables() {
        return variables;
    }

    public void addVariable(String variable) {
        // Appends the column at the end and leaves every rule without a value for it.
        addVariable(variable, variables.length, null);
    }

    /**
     * Inserts a variable column at the index, giving each rule the value at its position in the
     * list (or none).
     */
    public void addVariable(String variable, int index, List values) {
        Object oldValue = variables;
        List<String> list = new ArrayList<String>(Arrays.asList(variables));
        // The index must lie between 0 and the current length, or ArrayList.add throws before
        // anything has changed.
        list.add(index, variable);
        variables = list.toArray(new String[list.size()]);
        for (int i = 0; i < rules.size(); i++) {
            // Values are matched to rules by position, and missing or short lists give null. For
            // example, with two rules and values ["a"], rule 0 gets "a" and rule 1 gets null.
            String value = values != null && i < values.size() ? (String) values.get(i) : null;
            rules.get(i).insertValue(index, value);
        }
        firePropertyChange("variables", oldValue, variables);
    }

    /** Removes a variable column and returns the values the rules had for it, in rule order. */
    public List<String> removeVariable(String variable) {
        // Uses equals and takes the first matching column.
        int index = Arrays.asList(variables).indexOf(variable);
        List<String> removed = new ArrayList<String>();
        // An unknown variable changes nothing, fires no event and yields an empty list.
        if (index < 0) {
            return removed;
        }
        Object oldValue = variables;
        List<String> list = new ArrayList<String>(Arrays.asList(variables));
        list.remove(index);
        variables = list.toArray(new String[list.size()]);
        for (TaskRoutingPolicyRuleImpl rule : rules) {
            // Entry i is rule i's value, which is the same order addVariable reads its values list
            // in.
            removed.add(rule.removeValue(index));
        }
        firePropertyChange("variables", oldValue, variables);
        return removed;
    }

    // --- rules ---

    public List<TaskRoutingPolicyRuleImpl> getRules() {
        // Read-only view, so changes to the table go through the methods here and fire their
        // events.
        return Collections.unmodifiableList(rules);
    }

    /** Appends a new rule with no values. */
    public TaskRoutingPolicyRuleImpl addRule() {
        // The new rule gets a fresh id from the diagram factory and is sized to the current column
        // count.
        TaskRoutingPolicyRuleImpl rule = new TaskRoutingPolicyRuleImpl(
            BPDBusinessProcessDiagramFactory.getInstance().getNextId(), activity, variables.length);
        addRule(rules.size(), rule);
        return rule;
    }

    public void addRule(int index, TaskRoutingPolicyRuleImpl rule) {
        // An index past the end is clamped. For example, index 10 with 3 rules appends at position
        // 3.
        rules.add(Math.min(index, rules.size()), rule);
        fireObjectAdded(rule);
    }

    public void removeRule(TaskRoutingPolicyRuleImpl rule) {
        // An event fires only when the rule was actually in the table.
        if (rules.remove(rule)) {
            fireObjectRemoved(rule);
        }
    }

    /**
     * Moves the rule by the amount (negative is up); false when it would leave the table.
     */
    public boolean moveRule(TaskRoutingPolicyRuleImpl rule, int amount) {
        // With rules [A,B,C], moveRule(C,-2) gives index 2 and target 0, resulting in [C,A,B].
        // moveRule(A,-1) gives target -1 and returns false, as does a rule not in the table, whose
        // index is -1.
        int index = rules.indexOf(rule);
        int target = index + amount;
        if (index < 0 || target < 0 || target >= rules.size()) {
            return false;
        }
        // After the removal the list is one shorter, so inserting at target leaves the rule
        // exactly at target. Moving A by +2 in [A,B,C] yields [B,C,A].
        rules.remove(index);
        rules.add(target, rule);
        // The old value is null because the list was reordered in place.
        firePropertyChange("rules", null, rules);
        return true;
    }

    // --- default receiver ---

    public Reference<POType.Participant> getDefaultSendToParticipant() {
        return defaultSendToParticipant;
    }

    public void setDefaultSendToParticipant(Reference<POType.Participant> participant) {
        Object oldValue = this.defaultSendToParticipant;
        this.defaultSendToParticipant = participant;
        firePropertyChange("defaultSendToParticipant", oldValue, participant);
    }

    public Boolean getDefaultSendToLaneParticipant() {
        return defaultSendToLaneParticipant;
    }

    public void setDefaultSendToLaneParticipant(Boolean laneParticipant) {
        Object oldValue = this.defaultSendToLaneParticipant;
        this.defaultSendToLaneParticipant = laneParticipant;
        firePropertyChange("defaultSendToLaneParticipant", oldValue, laneParticipant);
    }

    // --- properties and XML ---

    public Collection<String> getPropertyNames() {
        // Rules are not listed as a property; they are written as child elements in
        // propertiesToXML instead.
        Collection<String> result = super.getPropertyNames();
        result.add("variables");
        result.add("defaultSendToParticipant");
        result.add("defaultSendToLaneParticipant");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("variables".equals(propertyName)) return variables;
        if ("defaultSendToParticipant".equals(propertyName)) return defaultSendToParticipant;
        if ("defaultSendToLaneParticipant".equals(propertyName)) return defaultSendToLaneParticipant;
        return super.getPropertyValue(propertyName);
    }

    @SuppressWarnings("unchecked")
    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("defaultSendToParticipant".equals(propertyName)) {
            setDefaultSendToParticipant((Reference<POType.Participant>) propertyValue);
            return true;
        }
        if ("defaultSendToLaneParticipant".equals(propertyName)) {
            setDefaultSendToLaneParticipant((Boolean) propertyValue);
            return true;
        }
        // Any other name, including "variables", is left to the superclass.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // The variables and lane flag are always written, while the participant element is written
        // only when one is set.
        Element vars = new Element("variables");
        XMLHelper.toXML(vars, variables);
        element.addContent(vars);
        if (defaultSendToParticipant != null) {
            Element child = new Element("defaultSendToParticipant");
            XMLHelper.toXML(child, defaultSendToParticipant);
            element.addContent(child);
        }
        Element lane = new Element("defaultSendToLaneParticipant");
        XMLHelper.toXML(lane, defaultSendToLaneParticipant);
        element.addContent(lane);
        for (TaskRoutingPolicyRuleImpl rule : rules) {
            // Each rule becomes a child element in table order, which propertiesFromXML reads back
            // in the same order.
            Element child = rule.createElement(TaskRoutingPolicyRuleImpl.ELEMENT_NAME);
            rule.propertiesToXML(child);
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("variables");
        // A missing child element leaves the current value in place.
        if (child != null) {
            variables = XMLHelper.stringArrayFromXML(child);
        }
        child = element.getChild("defaultSendToParticipant");
        if (child != null) {
            defaultSendToParticipant = XMLHelper.referenceFromXML(POType.Participant, child);
        }
        child = element.getChild("defaultSendToLaneParticipant");
        if (child != null) {
            defaultSendToLaneParticipant = XMLHelper.BooleanFromXML(child);
        }
        // Variables are read before the rules so each restored rule is created with the right
        // column count.
        List ruleElements = element.getChildren(TaskRoutingPolicyRuleImpl.ELEMENT_NAME);
        // The rule list is always replaced, so an element with no rule children restores an empty
        // table. No add or remove events are fired while restoring.
        rules = new ArrayList<TaskRoutingPolicyRuleImpl>();
        if (!ruleElements.isEmpty()) {
            List<TaskRoutingPolicyRuleImpl> restored = new ArrayList<TaskRoutingPolicyRuleImpl>();
            for (Iterator it = ruleElements.iterator(); it.hasNext();) {
                Element ruleElement = (Element) it.next();
                // Each rule keeps the id stored in its element, or gets a new one from
                // getOrCreateObjectId.
                TaskRoutingPolicyRuleImpl rule = new TaskRoutingPolicyRuleImpl(getOrCreateObjectId(ruleElement), activity, variables.length);
                rule.propertiesFromXML(ruleElement);
                restored.add(rule);
            }
            rules = restored;
        }
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        propertiesToXML(element);
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            propertiesFromXML(element);
        } catch (BpmnException e) {
            // The BpmnException is rethrown as an ExportImportException so overlay keeps its
            // declared exception type.
            throw ExportImportException.asExportImportException(e);
        }
    }

    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        // The location prefix is extended per entry: the default participant is reported under
        // "defaultSendToParticipant", and each rule's expression under "rule/".
        if (defaultSendToParticipant != null) {
            l.add(new PODependency(sourceId, location + "defaultSendToParticipant", defaultSendToParticipant));
        }
        for (TaskRoutingPolicyRuleImpl rule : rules) {
            if (rule.getSendToOrganizationExpression() != null) {
                rule.getSendToOrganizationExpression().internalFindDependencies(sourceId, location + "rule/", l);
            }
        }
    }

    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);
        // The current reference is the map key, and its replacement is cast to a Participant
        // reference.
        if (defaultSendToParticipant != null && dependencyUpdates.containsKey(defaultSendToParticipant)) {
            defaultSendToParticipant = POType.Participant.cast(dependencyUpdates.get(defaultSendToParticipant));
            rc = true;
        }
        for (TaskRoutingPolicyRuleImpl rule : rules) {
            if (rule.getSendToOrganizationExpression() != null) {
                // Using |= instead of || visits every rule even after one has changed, and the
                // result is true if any part was updated.
                rc |= rule.getSendToOrganizationExpression().updateExternalDependencies(dependencyUpdates);
            }
        }
        return rc;
    }
}
