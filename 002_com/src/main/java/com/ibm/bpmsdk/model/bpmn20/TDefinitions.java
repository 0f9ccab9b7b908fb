package com.ibm.bpmsdk.model.bpmn20;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

/**
 * The root of a BPMN 2.0 document: its root elements (processes, errors, interfaces, ...).
 */
public class TDefinitions extends TBaseElement {
    protected String targetNamespace;
    /**
     * Each entry keeps its element name with the value, since processes, errors and interfaces are
     * written under different names.
     */
    protected List<JAXBElement<? extends TRootElement>> rootElement;

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String value) {
        this.targetNamespace = value;
    }

    /** the root elements, a live list */
    public List<JAXBElement<? extends TRootElement>> getRootElement() {
        // Created on first call, so this never returns null; with no setter, change the returned
        // list.
        if (rootElement == null) {
            rootElement = new ArrayList<JAXBElement<? extends TRootElement>>();
        }
        return rootElement;
    }
}
