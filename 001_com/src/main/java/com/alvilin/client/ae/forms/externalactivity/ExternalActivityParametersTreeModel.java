package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.widgets.complex.TWTreeModelImpl;
import com.alvilin.client.persistence.ExternalActivity;

/**
 * Tree model of an external activity's parameters: one root, "Parameters", with a group for the
 * input and one for the output parameters.
 */
public class ExternalActivityParametersTreeModel extends TWTreeModelImpl
{
    private final ExternalActivity externalActivity;
    private final ExternalActivityAdapter adapter;

    public ExternalActivityParametersTreeModel(ExternalActivity externalActivity)
    {
        this.externalActivity = externalActivity;
        // The adapter is given this model, so it is made here once and is the same root for every
        // call.
        this.adapter = new ExternalActivityAdapter(this);
    }

    public ExternalActivity getExternalActivity()
    {
        return externalActivity;
    }

    /**
     * The root of the tree.
     */
    public ExternalActivityAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
        // The input element is ignored, so the tree always has this one root.
        return new Object[] { adapter };
    }
}
