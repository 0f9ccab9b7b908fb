/*
 * Adapts one SLA to the AEEditorModel interface, reporting it as the model object under the fixed
 * type "SLA" and passing its name through. getId falls back to the SLA instance when the SLA has
 * no id, and setSLA and setModelObject both replace the held SLA.
 */
package com.alvilin.client.ae.forms.sla.model;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

/**
 * The AEModel object provides an abstract interface between the SLA and the AE framework.
 *
 */
public class SLAAEModel implements AEEditorModel<POType.SLA>
{
    private static final Category logger = Category.getInstance(SLAAEModel.class);
    public static final String SLA_MODEL_TYPE = "SLA";
    private SLA sla;

    public SLAAEModel(SLA sla)
    {
        this.sla = sla;
    }

    public TWModelObject getModelObject()
    {
        return sla;
    }

    public String getModelType()
    {
        return SLA_MODEL_TYPE;
    }

    /**
     * When the SLA's id is null, the SLA object itself is returned as the identifier, so callers
     * never receive null.
     */
    public Object getId()
    {
        if (sla.getId() != null)
        {
            return sla.getId();
        }
        else
        {
            return sla;
        }
    }

    public SLA getSLA()
    {
        return sla;
    }

    public void setSLA(SLA sla)
    {
        this.sla = sla;
    }

    public String getName()
    {
        return sla.getName();
    }

    public void setModelObject(TWModelObject modelObject)
    {
        // Any model object that is not an SLA makes this cast throw ClassCastException.
        sla = (SLA) modelObject;
    }
}
