package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.BPMNPackage;
import com.ibm.bpmn.model.bpmn20.TRootElement;

import org.eclipse.emf.ecore.EClass;

/**
 * A root element: a base element with no features of its own.
 */
public abstract class TRootElementImpl extends TBaseElementImpl implements TRootElement {
    protected TRootElementImpl() {
        super();
    }

    /**
     * Subclasses that do not override this report the root element class.
     */
    @Override
    protected EClass eStaticClass() {
        return BPMNPackage.eINSTANCE.getTRootElement();
    }
}
