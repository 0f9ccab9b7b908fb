package com.alvilin.client.ae.forms.metric.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Metric;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This is the base controller layer to support the MetricEditor. 
 * It handles generic property editor change handling and operation creation and execution.
 *
 */
public abstract class MetricEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
    private static final Logger log = Logger.getLogger(MetricEditorControllerAG.class);

    protected Metric metric;

	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_UNIT = "unit";
	protected static final String EDITOR_ROLLUPMETRICREF = "rollupMetricRef";
	protected static final String EDITOR_ROLLUPMULTIPLIER = "rollupMultiplier";

    /**
     * When a property changes we will find out what field this was and create and execute
     * the corresponding operation
     *
     * @param editor the property editor that reported the change
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        ChangePropertyOperation command = null;

        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

        try
        {
			// Each branch is tested on its own rather than as an else-if, so if names overlapped
			// the last match would win; editors with no property name are skipped.
			if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				// The convert hooks pass values through unchanged unless a subclass overrides
				// them.
				oldValue = convertnameValue(oldValue);
				newValue = convertnameValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertguidValue(oldValue);
				newValue = convertguidValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertlastModifiedValue(oldValue);
				newValue = convertlastModifiedValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertdescriptionValue(oldValue);
				newValue = convertdescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_UNIT.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertunitValue(oldValue);
				newValue = convertunitValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ROLLUPMETRICREF.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertrollupMetricRefValue(oldValue);
				newValue = convertrollupMetricRefValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ROLLUPMULTIPLIER.equals(editor.getName()) && editor.getPropertyName() != null)
			{
				oldValue = convertrollupMultiplierValue(oldValue);
				newValue = convertrollupMultiplierValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
                        
			// Only known editors produce an operation; others are logged and ignored.
			if (command != null)
            {
                performOperation(command);
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }
        }
        catch (Exception e)
        {
            // Any failure while building or running the operation goes to the plugin's handler
            // instead of reaching the caller.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    	
	protected Object convertnameValue(Object value)
	{
		return value;
	}
	protected Object convertguidValue(Object value)
	{
		return value;
	}
	protected Object convertlastModifiedValue(Object value)
	{
		return value;
	}
	protected Object convertdescriptionValue(Object value)
	{
		return value;
	}
	protected Object convertunitValue(Object value)
	{
		return value;
	}
	protected Object convertrollupMetricRefValue(Object value)
	{
		return value;
	}
	protected Object convertrollupMultiplierValue(Object value)
	{
		return value;
	}

    /**
     * Subclasses return the view this controller listens to; it must be non-null before
     * addViewListeners or set_metric runs.
     */
    protected abstract PropertyView getPropertyView();

    @UIThread
    protected void addViewListeners()
    {
        // The controller registers for value changes, editor events and list requests, all on the
        // UI thread.
        this.getPropertyView().addPropertyChangeListener(this);
        this.getPropertyView().addPropertyEditorEventListener(this);
        this.getPropertyView().addPropertyListEventListener(this);
    }
    

    /**
     * Hook that binds the root beans; for a metric only the one Metric.
     */
    protected void setBeans(Metric metric)
    {
    	set_metric(metric);
    	
    }
    
    /**
     * Every time the model is set in the editor the view needs to sync with the new root
     * this method makes calling sync easier.
     */
    @UIThread
	public void set_metric(Metric metric) 
	{
		// The cast requires getPropertyView to return a MetricEditorViewAG.
		this.metric = metric;
		((MetricEditorViewAG)this.getPropertyView()).set_metric(metric);
	}

	
	
	
	

    /**
     * When a property changes, we will route this handling to the 
     * propertyHasChanged() method which will retrieve the supporting
     * model and construct and then execute an operation.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Every change source is assumed to be a TWPropertyEditor; other sources throw
        // ClassCastException.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }
    
      
    //list requests are only logged here
	
	
	public void propertyMemberAddRequested(PropertyListEvent event)
	{
		// List edits are not turned into operations; they are only logged.
		if (log.isDebugEnabled())
			log.debug("propertyMemberAddRequested(" + event +")");
	}
	public void propertyMemberRemoveRequested(PropertyListEvent event)
	{
		if (log.isDebugEnabled())
			log.debug("propertyMemberRemoveRequested(" + event +")");
	}
	public void propertyMemberMoveDownRequested(PropertyListEvent event)
	{
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveDownRequested(" + event +")");
	}
	public void propertyMemberMoveUpRequested(PropertyListEvent event)
	{
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveUpRequested(" + event +")");
	}
	
    
    
    
    
    /**
     * Returns the model object backing the given property editor, without
     * requiring knowledge of the structure of the view.
     */
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
    	return property.getData();
    }

    
}
