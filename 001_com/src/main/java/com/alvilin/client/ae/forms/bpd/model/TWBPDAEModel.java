/*
 * Wraps a view business process diagram as the editor model for the BPD type, answering its id,
 * name and model object from that diagram. It also holds a list of runtime tokens, and listeners
 * registered here are told through a "tokens" property event when that list is replaced.
 * getNumberOfTokensFor counts the tokens that sit on one flow element.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.view.BPDViewBusinessProcessDiagram;
import com.alvilin.bpd.runtime.engine.BPDToken;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

public class TWBPDAEModel implements AEEditorModel<POType.BPD>
{
    private static final Category logger = Category.getInstance(TWBPDAEModel.class);

    public static final String BPD_MODEL_TYPE = "BPD";
    public static final String PROPERTY_TOKENS = "tokens";

    private BPDViewBusinessProcessDiagram diagram;
    /**
     * Raw list whose elements are cast to BPDToken when counted; it stays null until setTokens is
     * first called.
     */
    private List tokens;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public TWBPDAEModel(BPDViewBusinessProcessDiagram diagram)
    {
        this.diagram = diagram;
    }

    public BPDBusinessProcessDiagram getDiagram()
    {
        return diagram;
    }

    public TWModelObject getModelObject()
    {
        return diagram;
    }

    public String getModelType()
    {
        return BPD_MODEL_TYPE;
    }

    /**
     * Uses the diagram object itself as the key when it has no id yet, so a diagram that is set
     * always yields a non-null id.
     */
    public Object getId()
    {
        if (diagram.getId() != null)
        {
            return diagram.getId();
        }
        else
        {
            return diagram;
        }
    }

    public List getTokens()
    {
        return tokens;
    }

    public void setTokens(List tokens)
    {
        List oldTokens = this.tokens;
        this.tokens = tokens;
        // PropertyChangeSupport skips firing when old and new values are equal and non-null, so
        // passing an equal list again notifies nobody.
        PropertyChangeEvent event = new PropertyChangeEvent(this, PROPERTY_TOKENS, oldTokens, this.tokens);
        propertyChangeSupport.firePropertyChange(event);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public int getNumberOfTokensFor(BpmnObjectId objectId)
    {
        int number = 0;
        if (tokens != null)
        {
            for (Iterator iter = tokens.iterator(); iter.hasNext();)
            {
                BPDToken current = (BPDToken) iter.next();
                // Counts by equality of location ids: tokens at A, B and A with objectId A give 2,
                // and a null token list gives 0.
                if (current.getLocationId().equals(objectId))
                {
                    number++;
                }
            }
        }
        return number;
    }

    public void setModelObject(TWModelObject model)
    {
        // The cast throws ClassCastException unless the model is a BPDViewBusinessProcessDiagram.
        diagram = (BPDViewBusinessProcessDiagram)model;
    }

    public String getName()
    {
        return diagram.getName();
    }
}
