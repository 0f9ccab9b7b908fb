package com.alvilin.bpd.component.connection.common.model;

import com.alvilin.bpd.model.impl.BPDFlowImpl;

import com.alvilin.bpd.model.runtime.BPDVisitorHost;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.Map;

import org.jdom.Element;

/**
 * The model of a connection type (for example the sequence flow) that a flow carries.
 */
public interface BPDConnectionModel extends BPDVisitorHost {

    /**
     * The name of the connection type, which picks the factory on restore.
     */
    String getConnectionType();

    BPDFlowImpl getFlow();

    void setFlow(BPDFlowImpl flow);

    void prepareSave();

    void syncWithServer(Map objects);

    /**
     * Redeclared public so holders of the interface can copy a model, since Object.clone is
     * protected.
     */
    Object clone() throws CloneNotSupportedException;

    void export(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException;
}
