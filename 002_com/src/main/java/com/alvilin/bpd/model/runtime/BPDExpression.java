/*
 * Joins the BPMN expression with the library's identifiable model object, adding no members.
 */
package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.model.bpmn.BpmnExpression;

public interface BPDExpression extends BpmnExpression, BPDIdentifiable {
}
