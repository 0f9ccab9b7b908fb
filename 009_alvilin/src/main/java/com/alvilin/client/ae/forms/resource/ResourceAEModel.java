/*
 * Wraps one Layout as the editor model, reporting the fixed model type "Layout" and passing id and
 * name through to the layout. The layout can be replaced through setLayout or setModelObject.
 */
package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

public class ResourceAEModel implements AEEditorModel<POType.Layout>
{

    public final static String RESOURCE_MODEL_TYPE = "Layout";
    private Layout m_layout;

    public ResourceAEModel(Layout layout)
    {
        this.m_layout = layout;
    }

    public String getModelType()
    {
        return RESOURCE_MODEL_TYPE;
    }

    public TWModelObject getModelObject()
    {
        return m_layout;
    }
 
    public Object getId() {
        // Yields the layout's id as is, null included.
        return m_layout.getId() != null ? m_layout.getId() : null;
    }

    public Layout getLayout()
    {
        return m_layout;
    }

    public void setLayout( Layout layout )
    {
        this.m_layout = layout;
    }

    public String getName()
    {
        // Delegates to the wrapped layout, so it needs a layout to be set.
        return m_layout.getName();
    }

    @Override
    public String toString()
    {
        return super.toString() + "[layout=" + m_layout + "]";
    }    
    
    public void setModelObject( TWModelObject modelObject )
    {
        // Anything that is not a Layout makes this cast throw ClassCastException.
        m_layout = (Layout) modelObject;        
    }
}
