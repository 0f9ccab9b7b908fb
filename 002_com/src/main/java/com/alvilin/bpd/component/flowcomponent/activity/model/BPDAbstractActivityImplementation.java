/*
 * Base of an activity's implementation object. It keeps an id and a back-reference to its
 * activity, and through that reference it reaches the diagram and the diagram's versioning
 * context. The save and sync hooks do nothing here. export and overlay reuse the XML property
 * methods of the base class, so a subclass only adds its own properties.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Map;

import org.jdom.Element;

/**
 * The base of the activity implementations: it belongs to the activity that holds it and is saved
 * inside it.
 */
public abstract class BPDAbstractActivityImplementation extends BPDBeanPropertiesWithIdImpl
        implements BPDActivityImplementation, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set by the constructor and by setActivity. While it is null, getDiagram and
     * getVersioningContext return null.
     */
    private BPDActivityImpl activity;

    protected BPDAbstractActivityImplementation(BPDObjectIdImpl id, BPDActivityImpl activity) {
        super(id);
        this.activity = activity;
    }

    public BPDActivityImpl getActivity() {
        return activity;
    }

    public void setActivity(BPDActivityImpl activity) {
        this.activity = activity;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return activity == null ? null : activity.getDiagram();
    }

    /**
     * The versioning context of the diagram the activity is in, or null outside a diagram.
     */
    public VersioningContext getVersioningContext() {
        BpmnBusinessProcessDiagram diagram = getDiagram();
        // instanceof is false for null, so a missing diagram and a diagram of another class both
        // give null.
        return diagram instanceof BPDBusinessProcessDiagramImpl
            ? ((BPDBusinessProcessDiagramImpl) diagram).getVersioningContext() : null;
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
            // Reading errors leave as the ExportImportException that the interface declares.
            throw ExportImportException.asExportImportException(e);
        }
    }
}
