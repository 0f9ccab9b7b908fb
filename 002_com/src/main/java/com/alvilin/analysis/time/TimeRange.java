package com.alvilin.analysis.time;

import com.alvilin.analysis.XmlSerializable;
import com.alvilin.analysis.expressions.ExpressionData;

import java.io.Serializable;

/**
 * The span of time an analysis covers; its bounds are expressions whose constants are dates.
 */
public abstract class TimeRange implements Serializable, XmlSerializable {
    private static final long serialVersionUID = 1L;

    /**
     * Computed on every call, so relative ranges give later dates as time passes.
     */
    public abstract ExpressionData getStartTimeExpression();

    public abstract ExpressionData getEndTimeExpression();
}
