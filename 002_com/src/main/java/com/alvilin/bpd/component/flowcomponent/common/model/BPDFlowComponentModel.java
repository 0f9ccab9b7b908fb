package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.client.persistence.common.TWModelObject;

import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.bpd.model.bpmn.BpmnBusinessProcessDiagram;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.bpd.model.view.BPDViewSize;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * The model of the component of a flow object: an activity, an event or a gateway. It tells the
 * kind of the flow object and how tokens leave it.
 */
public interface BPDFlowComponentModel extends TWModelObject {

    /**
     * The component type: "Activity", "Event" or "Gateway".
     */
    String getComponentType();

    BPDFlowObjectImpl getFlowObject();

    void setFlowObject(BPDFlowObjectImpl flowObject);

    BpmnBusinessProcessDiagram getDiagram();

    /**
     * How tokens leave the flow object (for example 2 or 3 for an exclusive or a complex split).
     */
    int getSplitType();

    boolean canCreatePort(boolean input);

    BPDViewPort createPort(boolean input);

    BPDViewSize getPreferredSize();

    void prepareSave();

    void syncWithServer(Map objects);

    void export(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException;

    /**
     * Adds dependencies to l. Each one's location is location plus a suffix, so callers pass a
     * prefix ending in a separator.
     */
    void internalFindDependencies(ID sourceId, String location, List<PODependency> l);

    /**
     * Replaces every reference found as a key in updates with its mapped value, and returns
     * whether anything changed.
     */
    boolean updateExternalDependencies(Map<Reference, Reference> updates);

    /**
     * Declared here so a copy can be made through the interface type.
     */
    Object clone() throws CloneNotSupportedException;

    /** the metrics tracked for the flow object, or null */
    MultipleMetricSettings getMetricSettings();
}
