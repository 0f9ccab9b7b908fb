/*
 * Turns edits of a view pool's epvs property into change operations and keeps the pool object in
 * step with the property view. propertyChange unpacks an editor event and passes it to
 * propertyHasChanged, which acts only on the editor named "epvs". That method runs both values
 * through convertepvsValue and hands a ChangePropertyOperation to performOperation. set_poolObject
 * stores the pool and pushes it to the view, which must be a LinkedEpvPropertyViewAG; list events
 * are only logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * I am a controller for view pool objects on
 * the diagram.
 */
public abstract class LinkedEpvPropertyControllerAG extends  AbstractPropertySheetController  
	implements
            PropertyChangeListener,
            PropertyListEventListener {

	private static final Logger log = Logger.getLogger(LinkedEpvPropertyControllerAG.class);
    
    /**
     * Holds the poolObject that is being
     * controlled
     */
    protected BPDViewPool poolObject;
    
    /**
     * Compared with the editor's own name; the model property to change comes separately from
     * getPropertyName.
     */
    protected static final String EDITOR_EPVS = "epvs";
    
    /**
     * Property change handler for properties.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Stays null unless the editor is the epvs editor and reports a property name; any other
        // editor ends in the warning below.
        ChangePropertyOperation command = null;

        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() +
                    " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        // Errors from the hook, from building the operation or from performOperation are caught
        // and passed to the plugin's handler rather than thrown back to the caller.
        try {
            if (EDITOR_EPVS.equals(editor.getName())) {
                if (editor.getPropertyName() != null) {
                    oldValue = convertepvsValue(oldValue);
                    newValue = convertepvsValue(newValue);
                    command = new ChangePropertyOperation(editor.getData(),
                            editor.getPropertyName(), oldValue, newValue
                    );
                }
            }
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " +
                        editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
    /**
     * Identity by default; a subclass can override it to reshape the editor's value before it is
     * stored in the operation. Both the old and the new value pass through it.
     */
    protected Object convertepvsValue(Object value) {
        return value;
    }
    
    @Override
	protected abstract PropertyView getPropertyView();
    
    /**
     * Registers this controller with the view for property changes, other editor events and list
     * events.
     */
    @UIThread
	protected void addViewListeners() {
        // Add controller as a listener to properties
        getPropertyView().addPropertyChangeListener(this);

        // Add controller as a listener to other property events
        getPropertyView().addPropertyEditorEventListener(this);
        
        // Add controller as a list event listener.
        getPropertyView().addPropertyListEventListener(this);
    }
    
    /**
     * Goes through set_poolObject so the pool reaches both the field and the view.
     */
    protected void setBeans(
            BPDViewPool poolObject
        ) {
        set_poolObject(poolObject);
    }
    
    /**
     * Set the poolObject for this property sheet.
     *
     * @param poolObject The poolObject
     */
    @UIThread
    public void set_poolObject(BPDViewPool poolObject) {
        // A subclass's getPropertyView must return a LinkedEpvPropertyViewAG, or this cast throws
        // ClassCastException.
        this.poolObject = poolObject;
         ((LinkedEpvPropertyViewAG)getPropertyView()).set_poolObject(poolObject);
    }
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event source must be the editor; other sources fail the cast.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List requests are only logged here and change nothing in the pool unless a subclass
     * overrides these handlers.
     */
    @Override
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    @Override
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    
	/**
	 * Returns the editor's data object, which is also the target of the operation built in
	 * propertyHasChanged.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
}
