/*
 * Implements a lane on top of the base element. Its own features (name, partition element, flow
 * node references, child lane set and partition element reference) live in EMF's dynamic settings,
 * not in fields. Each accessor reaches them by feature name through the reflective eGet and eSet.
 */
package com.ibm.bpmn.model.bpmn20.impl;

import com.ibm.bpmn.model.bpmn20.BPMNPackage;
import com.ibm.bpmn.model.bpmn20.TLane;
import com.ibm.bpmn.model.bpmn20.TLaneSet;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A lane. The features after the base element's are kept in the object's dynamic settings.
 */
public class TLaneImpl extends TBaseElementImpl implements TLane {
    protected TLaneImpl() {
        super();
        // Sets the instance's class so that eClass(), and hence every name lookup in feature(),
        // resolves against the lane metaclass.
        eSetClass(BPMNPackage.eINSTANCE.getTLane());
    }

    protected EStructuralFeature feature(String name) {
        // Looks the name up in the instance's class on every call; a name the class lacks gives
        // null.
        return eClass().getEStructuralFeature(name);
    }

    public String getName() { return (String) eGet(feature("name"), true); }
    public void setName(String value) { eSet(feature("name"), value); }
    public EObject getPartitionElement() { return (EObject) eGet(feature("partitionElement"), true); }
    public void setPartitionElement(EObject value) { eSet(feature("partitionElement"), value); }
    @SuppressWarnings("unchecked")
    public EList<EObject> getFlowNodeRef() { return (EList<EObject>) eGet(feature("flowNodeRef"), true); }
    public TLaneSet getChildLaneSet() { return (TLaneSet) eGet(feature("childLaneSet"), true); }
    public void setChildLaneSet(TLaneSet value) { eSet(feature("childLaneSet"), value); }
    public QName getPartitionElementRef() { return (QName) eGet(feature("partitionElementRef"), true); }
    public void setPartitionElementRef(QName value) { eSet(feature("partitionElementRef"), value); }
}
