/*
 * Generated base for node property controllers. propertyChange forwards each view event to
 * propertyHasChanged. That method handles only the editor named "name": it passes both values
 * through the convertnameValue hook and runs a ChangePropertyOperation on the editor's data. Any
 * other editor only causes a warning. List add, remove and move requests are only logged. The
 * subclass supplies the view through getPropertyView. That view must extend
 * OrganizationChartNodePropertyViewAG, because set_nodeObject casts to it.
 */
package com.alvilin.client.ae.forms.resource.orgchart.propertysheet;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.organization.OrganizationChartNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class OrganizationChartNodePropertyControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(OrganizationChartNodePropertyControllerAG.class);

    /**
     * The node most recently bound through set_nodeObject.
     */
    protected OrganizationChartNode nodeObject;

    /**
     * Compared with the editor's name, not with its property name.
     */
    protected static final String EDITOR_NAME = "name";

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Stays null unless the "name" editor has a property name. Every other case ends in the
        // warning below.
        ChangePropertyOperation command = null;
        if(log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

        try
        {
            if(EDITOR_NAME.equals(editor.getName()))
            {
                if(editor.getPropertyName() != null)
                {
                    oldValue = convertnameValue(oldValue);
                    newValue = convertnameValue(newValue);
                    // The operation targets the editor's data object, not nodeObject.
                    command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
                }
            }
            // performOperation is inherited. A null command never reaches it.
            if(command != null)
                performOperation(command);
            else
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
        }
        catch(Exception e)
        {
            // Exceptions from conversion or from the operation go to the plugin's handler instead
            // of to the event source.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Identity conversion. Subclasses may override it to reshape name values before the operation
     * is built.
     */
    protected Object convertnameValue(Object value)
    {
        return value;
    }

    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners()
    {
        // Registers this controller for all three event kinds. getPropertyView must already return
        // a built view, so this runs after the view is created.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    protected void setBeans(OrganizationChartNode nodeObject)
    {
        set_nodeObject(nodeObject);
    }

    @UIThread
    public void set_nodeObject(OrganizationChartNode nodeObject)
    {
        // The field is stored first, then the same node is pushed into the view.
        this.nodeObject = nodeObject;
        ((OrganizationChartNodePropertyViewAG)getPropertyView()).set_nodeObject(nodeObject);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events are assumed to come from a TWPropertyEditor. Any other source fails the cast.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * The list request handlers only log and never change the model.
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        if(log.isDebugEnabled())
            log.debug("propertyMemberAddRequested(" + event + ")");
    }
    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if(log.isDebugEnabled())
            log.debug("propertyMemberRemoveRequested(" + event + ")");
    }
    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if(log.isDebugEnabled())
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
    }
    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if(log.isDebugEnabled())
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
    }

    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // The model object behind an editor is whatever data that editor carries.
        return property.getData();
    }
}
