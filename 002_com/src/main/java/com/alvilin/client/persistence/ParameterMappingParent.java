package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.math.BigDecimal;
import java.util.List;

/**
 * An object that maps values to the parameters of the service it calls (a nested service, an
 * undercover agent, an event or an exception): the owner of ParameterMapping objects.
 */
public interface ParameterMappingParent {

    /** @return the ID of the owner, of its own PO type */
    ID getId();

    /** @return the kind of owner, one of the ParameterMapping.TYPE_ codes */
    BigDecimal getParentType();

    /** @return the service whose parameters are mapped */
    Reference<POType.TWProcess> getProcessRef();

    List<ParameterMapping> getParameterMappings();

    /** Adds a new, empty mapping to the owner. */
    ParameterMapping addParameterMapping();

    /** Takes a mapping that was never saved off the owner. */
    void unlistParameterMapping(ParameterMapping parameterMapping);

    /** Takes a saved mapping off the owner, so that its removal is saved with the owner. */
    void removeParameterMapping(ParameterMapping parameterMapping);
}
