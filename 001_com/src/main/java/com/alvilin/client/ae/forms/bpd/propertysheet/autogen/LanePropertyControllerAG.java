/*
 * Turns edits in a lane's property sheet into model changes. propertyChange takes the changed
 * editor from the event, and propertyHasChanged matches its name against five editor constants,
 * runs both values through a per-property convert hook and hands a ChangePropertyOperation on the
 * editor's data to performOperation. setBeans stores the lane and passes it to the view, which
 * must be a LanePropertyViewAG. The list-row callbacks only write debug logs.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.view.BPDViewLane;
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

// Property Sheet Controller for the Lane Property Section being edited.
// Derived from AbstractPropertySheetController

@SuppressWarnings("unused")
public abstract class LanePropertyControllerAG extends AbstractPropertySheetController implements PropertyChangeListener, PropertyListEventListener {
	private static final Logger log = Logger.getLogger(LanePropertyControllerAG.class);

	/**
	 * The lane being edited; set through set_laneObject so the view receives the same object.
	 */
	protected BPDViewLane laneObject;
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_LANECOLOR = "laneColor";
	protected static final String EDITOR_DOCUMENTATION = "documentation";
	protected static final String EDITOR_ATTACHEDPARTICIPANT = "attachedParticipant";
	protected static final String EDITOR_SYSTEMLANE = "systemLane";
	

	
	/**
	 * Each constant differs, so at most one branch builds the operation. No match, or a match
	 * whose property name is null, leaves command null and logs a warning instead of changing the
	 * model. Exceptions go to the plugin's handler rather than back to the view.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;

		if (log.isDebugEnabled())
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

		try {
			if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertnameValue(oldValue);
				newValue = convertnameValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_LANECOLOR.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertlaneColorValue(oldValue);
				newValue = convertlaneColorValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DOCUMENTATION.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertdocumentationValue(oldValue);
				newValue = convertdocumentationValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ATTACHEDPARTICIPANT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertattachedParticipantValue(oldValue);
				newValue = convertattachedParticipantValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			// Example: a change from the "systemLane" editor with property "systemLane" fails the
			// first four tests, converts both values with convertsystemLaneValue and builds one
			// operation on the editor's data.
			if (EDITOR_SYSTEMLANE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertsystemLaneValue(oldValue);
				newValue = convertsystemLaneValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (command != null)
			    performOperation(command);
			else {
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
	    } catch (Exception e) {
	    	// Handle all exceptions
	    	AEPlugin.getAEPlugin().handleException(e);
	    }
	}
	
	/**
	 * Per-property hooks applied to both old and new values; the defaults return their argument,
	 * so a subclass overrides one only when the stored form must differ from the editor's value.
	 */
	protected Object convertnameValue(Object o) {
		return o;
	}
	protected Object convertlaneColorValue(Object o) {
		return o;
	}
	protected Object convertdocumentationValue(Object o) {
		return o;
	}
	protected Object convertattachedParticipantValue(Object o) {
		return o;
	}
	protected Object convertsystemLaneValue(Object o) {
		return o;
	}
	
    /**
     * Must return a LanePropertyViewAG, since set_laneObject casts the result to that type.
     */
    protected abstract PropertyView getPropertyView();
    
    @UIThread
    protected void addViewListeners() {
    	// Registers this controller for value edits, editor events and list requests; edits are
    	// dispatched here only through these registrations.
    	getPropertyView().addPropertyChangeListener(this);
    	getPropertyView().addPropertyEditorEventListener(this);
    	getPropertyView().addPropertyListEventListener(this);
    }
    	
	/**
	 * Routes through set_laneObject so the field and the view are updated together.
	 */
	protected void setBeans(BPDViewLane laneObject)
	{
		set_laneObject(laneObject);
	}

	@UIThread
	public void set_laneObject(BPDViewLane laneObject) {
		// The field is assigned before the view, so the controller already holds the new lane
		// while the view updates.
		this.laneObject = laneObject;
		((LanePropertyViewAG)getPropertyView()).set_laneObject(laneObject);
		
	}
	
	/**
	 * The source cast runs outside propertyHasChanged's try block, so a non-editor source throws
	 * to the caller instead of reaching the plugin's handler.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		// until we enforce type checking, ClassCastExceptions may be thrown by this method
		propertyHasChanged(source, oldValue, newValue);
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberAddRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberAddRequested(PropertyListEvent pe) {
		// No list is handled in this class, so an add request changes nothing and is only logged
		// at debug level.
		if (log.isDebugEnabled())
			log.debug("propertyMemberAddRequested(" + pe + ")");
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberRemoveRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberRemoveRequested(PropertyListEvent pe) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberRemoveRequested(" + pe + ")");
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveDownRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberMoveDownRequested(PropertyListEvent pe) {
		// Move requests, like add and remove, are only logged.
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveDownRequested(" + pe + ")");
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveUpRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberMoveUpRequested(PropertyListEvent pe) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveUpRequested(" + pe + ")");
	}

	/**
	 * Returns the editor's data, the same object propertyHasChanged passes as the operation's
	 * target.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
}
