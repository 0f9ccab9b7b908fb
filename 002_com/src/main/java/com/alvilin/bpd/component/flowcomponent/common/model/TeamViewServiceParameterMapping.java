/*
 * Names the properties of a team service parameter mapping; the implementation passes
 * PROPERTY_PARAMETER_MAPPING_ID and PROPERTY_PARENT_ID as the property names in its
 * property-change events.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

/**
 * Property names of a team service parameter mapping.
 */
public interface TeamViewServiceParameterMapping extends TeamServiceParameterMapping {

    static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2013.\n\n";
    static final String PROPERTY_PARAMETER_MAPPING_ID = "parameterMappingId";
    static final String PROPERTY_PROCESS_PARAMETER_ID = "processParameterId";
    static final String PROPERTY_PARENT_ID = "parentId";
    static final String PROPERTY_USE_DEFAULT = "useDefault";
    static final String PROPERTY_NAMESPACE = "namespace";
    static final String PROPERTY_VALUE = "value";
    static final String PROPERTY_NAME = "name";
    static final String PROPERTY_INPUT = "input";
}
