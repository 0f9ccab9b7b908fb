package com.alvilin.core.xml.schema.mapping;

import org.apache.xerces.xs.XSObject;

/**
 * A field of a complex type: an element or attribute property, or a wildcard, with its occurrence
 * constraints (maxOccurs -1 means unbounded) and the compositor of the model group it is in.
 */
public interface SchemaField {

    XSObject getComponent();

    int getMinOccurs();

    /**
     * -1 stands for unbounded, so test for it before using the value as a count.
     */
    int getMaxOccurs();

    boolean isNillable();

    /**
     * "sequence", "choice" or "all"; null for attributes and fields outside a model group.
     */
    String getParentModelGroupCompositor();
}
