package com.alvilin.analysis.constraints;

import com.alvilin.analysis.XmlSerializable;

import java.io.Serializable;

/**
 * A condition that limits the instances an analysis looks at.
 */
public abstract class SearchConstraintData implements Serializable, XmlSerializable {
    /**
     * Subclasses are recreated by class name and need public no-argument constructors.
     */
    private static final long serialVersionUID = 1L;
}
