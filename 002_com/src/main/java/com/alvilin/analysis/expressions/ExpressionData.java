package com.alvilin.analysis.expressions;

import com.alvilin.analysis.XmlSerializable;

import java.io.Serializable;

/**
 * One side of a search constraint of an analysis: a tracked value or a constant.
 */
public abstract class ExpressionData implements Serializable, XmlSerializable {
    /**
     * Subclasses are recreated by class name and need public no-argument constructors.
     */
    private static final long serialVersionUID = 1L;
}
