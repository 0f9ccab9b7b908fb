/*
 * Holds one routing rule as bean properties: an array of match values indexed by variable column,
 * a send-to flag, a description and an organization expression. Each setter records the old value
 * and reports the change through firePropertyChange, and getPropertyValue/setPropertyValue give
 * access by name, falling back to the superclass for other names. propertiesToXML always writes
 * the values array and the flag, and writes the description and expression only when set.
 * propertiesFromXML reads each child only when it is present, so absent children leave fields as
 * they were. The owning activity supplies the diagram.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;

import org.jdom.Element;

/**
 * One row of a routing policy: the value each variable must have for the rule to match (a blank
 * value matches anything), and whom the task is then sent to, as an organization expression with
 * a description.
 */
public class TaskRoutingPolicyRuleImpl extends BPDBeanPropertiesWithIdImpl implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_NAME = "rule";

    private final BPDActivityImpl activity;
    /**
     * One entry per variable column, in column order. The constructor replaces this empty array
     * with one of variableCount null entries.
     */
    protected String[] valuesToMatch = new String[0];
    protected Boolean isAdvancedSendTo = Boolean.FALSE;
    protected String sendToDescription;
    protected OrganizationExpression sendToOrganizationExpression;

    public TaskRoutingPolicyRuleImpl(BPDObjectIdImpl id, BPDActivityImpl activity, int variableCount) {
        super(id);
        this.activity = activity;
        // Every entry starts as null. A negative variableCount throws NegativeArraySizeException.
        this.valuesToMatch = new String[variableCount];
    }

    public String getElementName() {
        return ELEMENT_NAME;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        // A rule with no owning activity has no diagram, so this returns null.
        return activity == null ? null : activity.getDiagram();
    }

    public String[] getValuesToMatch() {
        // Returns the live array, so a caller writing into it changes the rule without any
        // property change event.
        return valuesToMatch;
    }

    public String getValuesToMatch(int index) {
        // An index past the end gives null instead of throwing. A negative index still throws
        // ArrayIndexOutOfBoundsException.
        return index < valuesToMatch.length ? valuesToMatch[index] : null;
    }

    public void setValuesToMatch(int index, String value) {
        // The old value is read before the array grows, so for an index past the end the event
        // reports null as the old value.
        String oldValue = getValuesToMatch(index);
        if (index >= valuesToMatch.length) {
            // The array grows to index + 1, and the new slots are null. For example, length 2 with
            // index 4 gives length 5 with slots 2 and 3 null. A new array object replaces the old
            // one, so arrays obtained earlier from getValuesToMatch stop tracking the rule.
            valuesToMatch = Arrays.copyOf(valuesToMatch, index + 1);
        }
        valuesToMatch[index] = value;
        firePropertyChange("valuesToMatch", oldValue, value);
    }

    /** Inserts a value for a new variable column. */
    void insertValue(int index, String value) {
        // Values at and after index move one place right. For example, [a,b,c] with insertValue(1,
        // x) gives [a,x,b,c]. index must lie in 0..length, and no property change is fired.
        String[] values = new String[valuesToMatch.length + 1];
        System.arraycopy(valuesToMatch, 0, values, 0, index);
        values[index] = value;
        System.arraycopy(valuesToMatch, index, values, index + 1, valuesToMatch.length - index);
        valuesToMatch = values;
    }

    /** Removes the value of a variable column and returns it. */
    String removeValue(int index) {
        // For example, [a,b,c] with removeValue(1) returns b and leaves [a,c]. index must lie in
        // 0..length-1, so an empty array throws here. No property change is fired.
        String removed = valuesToMatch[index];
        String[] values = new String[valuesToMatch.length - 1];
        System.arraycopy(valuesToMatch, 0, values, 0, index);
        System.arraycopy(valuesToMatch, index + 1, values, index, valuesToMatch.length - index - 1);
        valuesToMatch = values;
        return removed;
    }

    public Boolean getIsAdvancedSendTo() {
        return isAdvancedSendTo;
    }

    public void setIsAdvancedSendTo(Boolean isAdvancedSendTo) {
        Object oldValue = this.isAdvancedSendTo;
        this.isAdvancedSendTo = isAdvancedSendTo;
        firePropertyChange("isAdvancedSendTo", oldValue, isAdvancedSendTo);
    }

    public String getSendToDescription() {
        return sendToDescription;
    }

    public void setSendToDescription(String sendToDescription) {
        Object oldValue = this.sendToDescription;
        this.sendToDescription = sendToDescription;
        firePropertyChange("sendToDescription", oldValue, sendToDescription);
    }

    public OrganizationExpression getSendToOrganizationExpression() {
        return sendToOrganizationExpression;
    }

    public void setSendToOrganizationExpression(OrganizationExpression expression) {
        Object oldValue = this.sendToOrganizationExpression;
        this.sendToOrganizationExpression = expression;
        firePropertyChange("sendToOrganizationExpression", oldValue, expression);
    }

    public Collection<String> getPropertyNames() {
        // These names must match the ones handled in getPropertyValue and setPropertyValue.
        Collection<String> result = super.getPropertyNames();
        result.add("valuesToMatch");
        result.add("isAdvancedSendTo");
        result.add("sendToDescription");
        result.add("sendToOrganizationExpression");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("valuesToMatch".equals(propertyName)) return valuesToMatch;
        if ("isAdvancedSendTo".equals(propertyName)) return isAdvancedSendTo;
        if ("sendToDescription".equals(propertyName)) return sendToDescription;
        if ("sendToOrganizationExpression".equals(propertyName)) return sendToOrganizationExpression;
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("valuesToMatch".equals(propertyName)) {
            Object oldValue = valuesToMatch;
            // The given array is stored as it is and replaces every column at once. A value that
            // is not a String[] throws ClassCastException.
            valuesToMatch = (String[]) propertyValue;
            firePropertyChange("valuesToMatch", oldValue, propertyValue);
            return true;
        }
        if ("isAdvancedSendTo".equals(propertyName)) {
            setIsAdvancedSendTo((Boolean) propertyValue);
            return true;
        }
        if ("sendToDescription".equals(propertyName)) {
            setSendToDescription((String) propertyValue);
            return true;
        }
        if ("sendToOrganizationExpression".equals(propertyName)) {
            setSendToOrganizationExpression((OrganizationExpression) propertyValue);
            return true;
        }
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        Element values = new Element("valuesToMatch");
        // Written even when the array is empty, so the column count survives a round trip.
        XMLHelper.toXML(values, valuesToMatch);
        element.addContent(values);
        Element advanced = new Element("isAdvancedSendTo");
        XMLHelper.toXML(advanced, isAdvancedSendTo);
        element.addContent(advanced);
        if (sendToDescription != null) {
            Element child = new Element("sendToDescription");
            XMLHelper.toXML(child, sendToDescription);
            element.addContent(child);
        }
        if (sendToOrganizationExpression != null) {
            Element child = new Element("sendToOrganizationExpression");
            try {
                // Exported with a null context. A failure becomes an unchecked
                // IllegalStateException because propertiesToXML declares no checked exception.
                sendToOrganizationExpression.export(null, child);
            } catch (ExportImportException e) {
                throw new IllegalStateException(e);
            }
            element.addContent(child);
        }
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("valuesToMatch");
        if (child != null) {
            // Replaces the whole array, so the column count then comes from the XML.
            valuesToMatch = XMLHelper.stringArrayFromXML(child);
        }
        child = element.getChild("isAdvancedSendTo");
        if (child != null) {
            isAdvancedSendTo = XMLHelper.BooleanFromXML(child);
        }
        child = element.getChild("sendToDescription");
        if (child != null) {
            sendToDescription = XMLHelper.stringFromXML(child);
        }
        child = element.getChild("sendToOrganizationExpression");
        if (child != null) {
            // The expression is built apart from the field and assigned only after overlay
            // succeeds, so a failed read keeps the previous expression. The failure is rethrown as
            // BpmnException with the key INVALID_ORGANIZATION_EXPRESSION.
            OrganizationExpression expression = new OrganizationExpression();
            try {
                expression.overlay(null, child);
            } catch (ExportImportException e) {
                throw new BpmnException("INVALID_ORGANIZATION_EXPRESSION", e.getMessage());
            }
            sendToOrganizationExpression = expression;
        }
    }
}
