package com.alvilin.component.invokeuca.persistence;

import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;

/**
 * Something that starts the process of an undercover agent and maps values to the parameters of
 * that process.
 */
public interface ProcessParameterMappingProvider {

    /**
     * The mapping of the process parameter with the id, or null.
     */
    ParameterMapping getParameterMappingByProcessParameterId(ID<POType.ProcessParameter> processParameterId);

    /**
     * Attaches the undercover agent chosen by the user, the mappings being brought in line with
     * the given process of the agent.
     */
    void setUcaRefByUser(Reference<POType.UCA> ucaRef, TWTreeProcessElement newElement, Reference<POType.TWProcess> processRef)
        throws AlraNoException;

    void refreshMappings();
}
