package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.component.connection.common.model.BPDConnectionModel;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFromXML;
import com.alvilin.bpd.model.runtime.BPDVisitor;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import org.jdom.Element;

/**
 * Reads a diagram tree back from the elements BPDExportVisitor wrote. The objects walk the
 * elements themselves (they set the cursor on each child element before visiting it); this
 * visitor reads each object from the element under the cursor: flow components and connections
 * through their overlay, the other objects through their properties.
 */
public class BPDImportVisitor implements BPDVisitor
{
    private Element currentElement;
    private final ExportImportContext exportImportContext;

    /**
     * The given element is where the cursor starts; objects move it to each child element before
     * visiting it.
     */
    public BPDImportVisitor(Element currentElement, ExportImportContext exportImportContext)
    {
        this.currentElement = currentElement;
        this.exportImportContext = exportImportContext;
    }

    /**
     * Nothing happens before or after an object; all reading is done in visit.
     */
    public void preVisit(String propertyName, Object obj) throws BpmnException
    {
    }

    public void visit(String propertyName, Object obj) throws BpmnException
    {
        try
        {
            // Flow components and connections are tested before BPDFromXML, so an object that is
            // both is read only through its overlay.
            if (obj instanceof BPDFlowComponentModel)
            {
                ((BPDFlowComponentModel) obj).overlay(currentElement, exportImportContext);
            }
            else if (obj instanceof BPDConnectionModel)
            {
                ((BPDConnectionModel) obj).overlay(currentElement, exportImportContext);
            }
            else if (obj instanceof BPDFromXML)
            {
                ((BPDFromXML) obj).propertiesFromXML(currentElement);
            }
        }
        catch (ExportImportException e)
        {
            // visit may throw only BpmnException, so import errors are wrapped with their cause. A
            // BpmnException from propertiesFromXML passes through unchanged.
            throw new BpmnException("WRAPPED_EXCEPTION", e);
        }
    }

    public void postVisit(String propertyName, Object obj) throws BpmnException
    {
    }

    public Element getParentElement()
    {
        return currentElement;
    }

    public void setParentElement(Element element)
    {
        this.currentElement = element;
    }

    public ExportImportContext getExportImportContext()
    {
        return exportImportContext;
    }
}
