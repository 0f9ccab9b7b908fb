package com.ibm.bpmn.model.bwlextensions;

import org.eclipse.emf.ecore.EObject;

/**
 * The abstract value of a property; the concrete kinds (numbers, strings, references, times, risk, ...) extend it.
 */
public interface TPropertyValue extends EObject {

}
