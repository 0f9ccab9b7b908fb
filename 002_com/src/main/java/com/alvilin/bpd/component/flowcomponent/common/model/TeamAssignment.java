/*
 * A model object that exposes its team parameter mappings as an array and declares a public
 * `clone` method.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.client.persistence.common.TWModelObject;

public interface TeamAssignment extends TWModelObject
{
    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2013.\n\n";

    Object clone() throws CloneNotSupportedException;

    public TeamParameterMapping[] getInputParameterMapping();
}
