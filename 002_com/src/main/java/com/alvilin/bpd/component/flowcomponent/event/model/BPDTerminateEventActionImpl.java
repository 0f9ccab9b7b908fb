package com.alvilin.bpd.component.flowcomponent.event.model;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.XMLHelper;

import java.io.Serializable;

import org.jdom.Element;

/**
 * The bean class for &lt;terminateEventAction&gt; in the BPD XSD.
 */
public class BPDTerminateEventActionImpl extends BPDTerminateEventActionImplAG implements BPDEventActionInterface, Serializable {

    /**
     * 
     * @param bpmnId ObjectId of the terminate event action
     * @param bPDEventImplArg The parent event action
     */
    public BPDTerminateEventActionImpl(BPDObjectIdImpl bpmnId, BPDEventActionImpl bPDEventImplArg) {
        super(bpmnId, bPDEventImplArg);
    }

    /** 
     * Read the terminateEntireProcess property from the given input Element,
     * defaulting to TRUE when absent.
     * @param input The input JDOM Element.
     * @throws BpmnException If there is a problem while setting the property.
     */
    @Override
    protected void terminateEntireProcessFromXML(Element input) throws BpmnException {
        // Unlike the Boolean defaults in the message action, an absent terminateEntireProcess
        // element means TRUE, so an element with no such child terminates the entire process.
        Element element = input.getChild("terminateEntireProcess");
        if (element != null) {
            terminateEntireProcess = XMLHelper.BooleanFromXML(element);
        } else {
            terminateEntireProcess = Boolean.TRUE;
        }
    }
}
