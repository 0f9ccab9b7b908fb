package com.ibm.bpmn.model.bpmn20;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * The part of the BPMN 2.0 model package that the extension models build on: the base element
 * (documentation, extension elements, id, attribute wildcard), root elements, lanes and lane sets.
 */
public interface BPMNPackage extends EPackage {
    String eNAME = "bpmn20";

    String eNS_URI = "http://www.omg.org/spec/BPMN/20100524/MODEL";

    String eNS_PREFIX = "bpmn20";

    /**
     * Reading this constant runs init, which builds and registers the package.
     */
    BPMNPackage eINSTANCE = com.ibm.bpmn.model.bpmn20.impl.BPMNPackageImpl.init();

    /**
     * These ids must match the order in which build adds the base features. The root element adds
     * none, so its count stays 4.
     */
    int TBASE_ELEMENT__DOCUMENTATION = 0;
    int TBASE_ELEMENT__EXTENSION_ELEMENTS = 1;
    int TBASE_ELEMENT__ID = 2;
    int TBASE_ELEMENT__ANY_ATTRIBUTE = 3;
    int TBASE_ELEMENT_FEATURE_COUNT = 4;
    int TROOT_ELEMENT_FEATURE_COUNT = 4;

    EClass getTBaseElement();

    EClass getTRootElement();

    EClass getTLane();

    EClass getTLaneSet();
}
