package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Map;

import org.jdom.Element;

/**
 * The base of the implementations of an event action: what the action does (send or receive a
 * message, wait for a timer, throw an exception, ...). It belongs to the event action that holds
 * it and is saved inside it.
 */
public abstract class BPDEventImplementation extends BPDBeanPropertiesWithIdImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    private BPDEventActionImpl action;

    protected BPDEventImplementation(BpmnObjectId id, BPDEventActionImpl action) {
        super(id);
        this.action = action;
    }

    public String getElementName() {
        return "EventActionImplementation";
    }

    public BPDEventActionImpl getAction() {
        return action;
    }

    public void setAction(BPDEventActionImpl action) {
        this.action = action;
    }

    /**
     * Null while the implementation is not attached to an action, since the diagram is reached
     * only through that action.
     */
    public BpmnBusinessProcessDiagram getDiagram() {
        return action == null ? null : action.getDiagram();
    }

    /**
     * prepareSave and syncWithServer do nothing here; subclasses that keep extra state can
     * override them.
     */
    public void prepareSave() {
    }

    public void syncWithServer(Map objects) {
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        propertiesToXML(element);
    }

    /**
     * Reads properties from the element over the current values. A BpmnException is rethrown as an
     * ExportImportException, so import callers handle one exception type.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            propertiesFromXML(element);
        } catch (BpmnException e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
}
