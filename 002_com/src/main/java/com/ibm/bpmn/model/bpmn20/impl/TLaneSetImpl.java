/*
 * Implements a lane set whose lane list and name sit in EMF's dynamic settings, reached by feature
 * name through the reflective eGet and eSet. The constructor sets the lane-set metaclass so that
 * those lookups resolve against it.
 */
package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.BPMNPackage;
import com.ibm.bpmn.model.bpmn20.TLane;
import com.ibm.bpmn.model.bpmn20.TLaneSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A lane set. The features after the base element's are kept in the object's dynamic settings.
 */
public class TLaneSetImpl extends TBaseElementImpl implements TLaneSet {
    protected TLaneSetImpl() {
        super();
        eSetClass(BPMNPackage.eINSTANCE.getTLaneSet());
    }

    /**
     * Looks up by name in the instance's class on every call; unknown names give null.
     */
    protected EStructuralFeature feature(String name) {
        return eClass().getEStructuralFeature(name);
    }

    @SuppressWarnings("unchecked")
    public EList<TLane> getLane() { return (EList<TLane>) eGet(feature("lane"), true); }
    public String getName() { return (String) eGet(feature("name"), true); }
    public void setName(String value) { eSet(feature("name"), value); }
}
