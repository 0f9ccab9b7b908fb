/*
 * Wraps one TimingInterval as an editor model that reports its name, a fixed model-type string and
 * an identity. Either setter can replace the wrapped object, and every getter reads whichever
 * object was set last.
 */
package com.alvilin.client.ae.forms.timinginterval.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

public class TimingIntervalAEModel implements AEEditorModel<POType.TimingInterval>
{
    private TimingInterval timingInterval;
    public static final String TIMING_INTERVAL_MODEL_TYPE = "TimingInterval";

    /**
     * Constructs a new TimingInterval model
     * 
     * @param timingInterval
     */
    public TimingIntervalAEModel(TimingInterval timingInterval)
    {
        super();
        this.timingInterval = timingInterval;
    }

    public String getName()
    {
        return timingInterval.getName();
    }

    public String getModelType()
    {
        return TIMING_INTERVAL_MODEL_TYPE;
    }

    public Object getId()
    {
        // An interval without an id yet falls back to the object itself, so the result is never
        // null while an interval is set. Such objects then compare by their own equality.
        if (timingInterval.getId() != null)
        {
            return timingInterval.getId();
        }
        else {
            return timingInterval;
        }
    }

    public TWModelObject getModelObject()
    {
        return timingInterval;
    }

    public TimingInterval getTimingInterval()
    {
        return timingInterval;
    }

    public void setTimingInterval(TimingInterval timingInterval)
    {
        this.timingInterval = timingInterval;
    }

    public void setModelObject(TWModelObject model)
    {
        // A model of any other class fails the cast with ClassCastException, while null passes
        // through and is stored.
        timingInterval = (TimingInterval)model;
    }
}
