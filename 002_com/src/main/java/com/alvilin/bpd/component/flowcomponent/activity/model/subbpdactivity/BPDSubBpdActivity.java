package com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * An activity implemented by running another process (a linked process): which process, or an
 * expression naming it at run time, and how the activity's values map to its parameters.
 */
public interface BPDSubBpdActivity extends BPDActivityImplementation {
    Reference<POType.BPD> getAttachedProcessId();

    /**
     * An expression that names the process at run time, as the other way to choose it besides
     * getAttachedProcessId.
     */
    String getDynamicSubProcessExpression();

    /**
     * One mapping per input parameter; the output mappings are kept apart in their own array.
     */
    BPDProcessParameterMappingImpl[] getInputProcessParameterMapping();

    BPDProcessParameterMappingImpl[] getOutputProcessParameterMapping();
}
