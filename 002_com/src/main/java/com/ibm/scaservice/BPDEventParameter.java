package com.ibm.scaservice;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

/**
 * Immutable description of one event parameter; the constructor stores values without checks, so
 * any field may be null.
 */
public class BPDEventParameter
{

    // whether the parameter is an array or not.
    private final boolean isArray;
    // the parameter name
    private final String name;
    // the resolved class for this parameter
    private final TWClass twClass;
    // the fully qualified name of the parameter.
    private final String parameterMapping;
    // the versioning context under which the parameter was defined
    private final VersioningContext versioningContext;
    // whether this is a correlation parameter or not
    private final boolean isCorrelationParameter;

    /**
     * Creates a new Parameter
     *
     * @param versioningContext
     *        - the versioning context of the parameter.
     * @param name
     *        - the parameter name.
     * @param twClass
     *        - the resolved tw class representing the parameter.
     * @param isArray
     *        - whether the parameter is an array or not.
     * @param parameterMapping
     *        - the fully qualified path of the parameter name.
     * @param isCorrelationParameter
     *        - Whether this is a correlation parameter or not.
     */
    public BPDEventParameter(VersioningContext versioningContext, String name, TWClass twClass, boolean isArray, String parameterMapping, boolean isCorrelationParameter)
    {

        this.name = name;
        this.twClass = twClass;
        this.isArray = isArray;
        this.versioningContext = versioningContext;
        this.parameterMapping = parameterMapping;
        this.isCorrelationParameter = isCorrelationParameter;
    }

    public String getName()
    {
        return name;
    }

    public TWClass getTwClass()
    {
        return twClass;
    }

    public boolean isArray()
    {
        return isArray;
    }

    public VersioningContext getVersioningContext()
    {
        return versioningContext;
    }

    public String getParameterMapping()
    {
        return parameterMapping;
    }

    public boolean isCorrelationParameter()
    {
        return isCorrelationParameter;
    }

    @Override
    public String toString()
    {

        // Starts with Object.toString, so the class name and identity hash lead the output.
        return super.toString() + '\n' +
               "Name: " + name  + '\n' +
               "TWClass: " + twClass  + '\n' +
               "isArray: " + Boolean.toString(isArray) + '\n' +
               "versioningContext: " + versioningContext  + '\n' +
               "parameterMapping: " + parameterMapping  + '\n' +
               "isCorrelationParameter: " + Boolean.toString(isCorrelationParameter);
    }

}
