package com.ibm.bpmn.model.bpmn20;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

/**
 * The base of every BPMN element: documentation, extension elements, an id and the attributes
 * the schema does not declare.
 */
public interface TBaseElement extends EObject {
    EList<EObject> getDocumentation();

    EObject getExtensionElements();

    void setExtensionElements(EObject value);

    String getId();

    void setId(String value);

    /**
     * Attributes from namespaces other than BPMN's, held as feature map entries.
     */
    FeatureMap getAnyAttribute();
}
