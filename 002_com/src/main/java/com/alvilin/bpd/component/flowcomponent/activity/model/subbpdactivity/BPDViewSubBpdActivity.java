/*
 * Property-name keys for a sub-process activity view: attached process, input and output parameter
 * mappings, and dynamic sub-process expression.
 */
package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

public interface BPDViewSubBpdActivity extends BPDSubBpdActivity
{
    static final String PROPERTY_ATTACHED_PROCESS_ID = "attachedProcessId";

    static final String PROPERTY_INPUT_PROCESS_PARAMETER_MAPPING = "inputProcessParameterMapping";
    static final String PROPERTY_OUTPUT_PROCESS_PARAMETER_MAPPING = "outputProcessParameterMapping";

    static final String PROPERTY_DYNAMIC_SUB_PROCESS_EXPRESSION = "dynamicSubProcessExpression";
}
