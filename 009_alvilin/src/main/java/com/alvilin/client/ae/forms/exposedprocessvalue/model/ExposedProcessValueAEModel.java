package com.alvilin.client.ae.forms.exposedprocessvalue.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

public class ExposedProcessValueAEModel implements AEEditorModel<POType.Epv>
{
    /**
     * Constant model-type key returned by getModelType for every instance.
     */
    public static final String EPV_MODEL_TYPE = "ExposedProcessVariable";

    /** The EPV. */
    private Epv epv;

    /**
     * Create a new ExposedProcessValueAEModel.
     * @param epv  The EPV
     */
    public ExposedProcessValueAEModel(Epv epv)
    {
        this.epv = epv;
    }

    public String getName()
    {
        return epv.getName();
    }
 
    public String getModelType()
    {
        return EPV_MODEL_TYPE;
    }
    
    /**
     * Returns the EPV's id, or the EPV itself when it has no id yet.
     */
    public Object getId()
    {
        // An EPV without an id falls back to the instance itself, so two unsaved EPVs compare by
        // identity rather than both sharing a null id.
        if (epv.getId() != null)
        {
            return epv.getId();
        }
        else
        {
            return epv;
        }
    }

    @Override
    public TWModelObject getModelObject()
    {
        return epv;
    }

    /**
     * Gets the epv.
     * 
     * @return Returns the Epv
     */
    public Epv getEpv()
    {
        return epv;
    }

    /**
     * Sets the epv.
     * 
     * @param epv The epv to set.
     */
    public void setEpv(Epv epv)
    {
        this.epv = epv;
    }

    public void setModelObject(TWModelObject model)
    {
        // Throws ClassCastException if given any TWModelObject that is not an Epv.
        epv = (Epv) model;
    }
}
