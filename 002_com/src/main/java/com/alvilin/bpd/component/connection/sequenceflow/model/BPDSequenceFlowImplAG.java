/*
 * Holds the state that sequence flow models share: a back-reference to the flow, the condition and
 * the line type. It wires this state into the bean property, XML and visitor methods of its base
 * class. lineType goes through the named-property methods and is saved as its own XML element by
 * propertiesToXML. The condition travels as a child element that the visitChildren pair walks, and
 * it is rebuilt on restore through the subclass's createForRestoreCondition. export and overlay
 * reuse the property XML methods.
 */
package com.alvilin.bpd.component.connection.sequenceflow.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnExpression;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.XMLHelper;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import org.jdom.Element;

/**
 * SequenceFlow: the connection model of a flow that passes the token on. It holds the condition
 * and the line type (0 for the normal path, 1 for the exception path).
 **/
public abstract class BPDSequenceFlowImplAG extends BPDBeanPropertiesImpl implements Cloneable, Serializable {

    /**
     * Back-reference to the owning flow. It is null until setFlow is called, and while it is null
     * getDiagram returns null.
     */
    private BPDFlowImpl flow;

    protected BpmnExpression condition;

    protected int lineType = 0;

    public BPDFlowImpl getFlow() {
        return flow;
    }

    public void setFlow(BPDFlowImpl flow) {
        this.flow = flow;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return flow == null ? null : flow.getDiagram();
    }

    public abstract BpmnExpression getCondition();

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        int oldValue = this.lineType;
        this.lineType = lineType;
        // The event carries both the old and the new value, so listeners see the change even when
        // it comes through setPropertyValue or another path.
        firePropertyChange("lineType", oldValue, lineType);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> result = super.getPropertyNames();
        result.add("condition");
        result.add("lineType");
        return result;
    }

    public Object getPropertyValue(String propertyName) {
        if ("condition".equals(propertyName)) {
            return getCondition();
        }
        if ("lineType".equals(propertyName)) {
            return Integer.valueOf(getLineType());
        }
        return super.getPropertyValue(propertyName);
    }

    public boolean setPropertyValue(String propertyName, Object propertyValue) {
        if ("lineType".equals(propertyName)) {
            // Accepts a Number or its text form, so 1 and "1" both give line type 1. Text that is
            // not an integer makes parseInt throw NumberFormatException.
            setLineType(propertyValue instanceof Number ? ((Number) propertyValue).intValue()
                    : Integer.parseInt(String.valueOf(propertyValue)));
            return true;
        }
        // The condition is not handled here, so setting it by name falls through to the base
        // class.
        return super.setPropertyValue(propertyName, propertyValue);
    }

    public void propertiesToXML(Element element) {
        super.propertiesToXML(element);
        // lineType is written every time, even at its default 0. The condition is not written
        // here; the visitor saves it as a child element.
        Element child = new Element("lineType");
        XMLHelper.toXML(child, lineType);
        element.addContent(child);
    }

    public void propertiesFromXML(Element element) throws BpmnException {
        super.propertiesFromXML(element);
        Element child = element.getChild("lineType");
        // A missing lineType element leaves the current value, which is 0 on a new object.
        if (child != null) {
            lineType = XMLHelper.intFromXML(child);
        }
    }

    protected abstract BPDVisitorHost createForRestoreCondition(Element element) throws BpmnException;

    public void visitChildren(BPDVisitor visitor) throws BpmnException {
        super.visitChildren(visitor);
        BpmnExpression value = getCondition();
        // The condition is visited only when set, and it must also be a BPDVisitorHost for the
        // cast to succeed.
        if (value != null) {
            ((BPDVisitorHost) value).accept("condition", visitor);
        }
    }

    public void visitChildren(Element element, BPDVisitor visitor) throws BpmnException {
        super.visitChildren(element, visitor);
        Element child = element.getChild("condition");
        if (child != null) {
            // While the condition is restored, the visitor's parent element points at the
            // condition element. It then goes back to this flow's element, so later children are
            // read under the right parent.
            visitor.setParentElement(child);
            createForRestoreCondition(child).accept(child, visitor);
            visitor.setParentElement(element);
        }
    }

    public void prepareSave() {
    }

    public void syncWithServer(Map objects) {
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        propertiesToXML(element);
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            propertiesFromXML(element);
        } catch (BpmnException e) {
            // A BpmnException raised while reading properties is turned into the
            // ExportImportException that overlay declares.
            throw ExportImportException.asExportImportException(e);
        }
    }
}
