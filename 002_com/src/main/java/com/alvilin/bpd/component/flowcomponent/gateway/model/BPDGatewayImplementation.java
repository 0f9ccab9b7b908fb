/*
 * Base for whatever decides a gateway's outgoing gates. It keeps a back-reference to its gateway
 * and reaches the diagram through that reference. Export and import go through the id attribute
 * plus the property XML.
 */
package com.alvilin.bpd.component.flowcomponent.gateway.model;

import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesWithIdImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.io.Serializable;
import java.util.Map;

import org.jdom.Element;

/**
 * What decides which gates of a gateway the token takes, for example a decision service.
 */
public abstract class BPDGatewayImplementation extends BPDBeanPropertiesWithIdImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null while the object is attached to no gateway; getDiagram then returns null.
     */
    private BPDGatewayImpl gateway;

    protected BPDGatewayImplementation(BPDObjectIdImpl id, BPDGatewayImpl gateway) {
        super(id);
        this.gateway = gateway;
    }

    public BPDGatewayImpl getGateway() {
        return gateway;
    }

    public void setGateway(BPDGatewayImpl gateway) {
        this.gateway = gateway;
    }

    public BpmnBusinessProcessDiagram getDiagram() {
        return gateway == null ? null : gateway.getDiagram();
    }

    /**
     * Empty hooks by default; a subclass can override them for its own save and server sync steps.
     */
    public void prepareSave() {
    }

    public void syncWithServer(Map objects) {
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        // The id goes into the "id" attribute, the same attribute the model's restore reads ids
        // from.
        element.setAttribute("id", getBpmnId().getObjectId());
        propertiesToXML(element);
    }

    /**
     * Overlay reads properties only, so the object's id stays as it is; a BpmnException is
     * converted to an ExportImportException.
     */
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        try {
            propertiesFromXML(element);
        } catch (BpmnException e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
}
