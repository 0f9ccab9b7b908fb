/*
 * Turns edits made in a gateway's property sheet into model changes. The view reports each edit as
 * a PropertyChangeEvent; propertyChange unpacks it, and propertyHasChanged matches the editor's
 * name against the EDITOR_ constants, passes old and new values through an overridable convert
 * hook and hands a ChangePropertyOperation to performOperation. Row requests from the view's lists
 * (simulation flows, outgoing flow lines, pre- and post-assignments) are routed by list name to
 * abstract internal methods that a subclass supplies. setBeans puts the diagram, flow object,
 * gateway and simulation-flow adapter both into this controller's fields and into the view, so the
 * same objects are seen on both sides.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationFlowsAdapter;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDSimulationLineAdapter;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.FlowObjectPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

// Property Sheet Controller for the Gateway Property Section being edited.
// Derived from FlowObjectPropertySheetController

@SuppressWarnings("unused")
public abstract class GatewayPropertyControllerAG extends FlowObjectPropertySheetController implements PropertyChangeListener, PropertyListEventListener {
	/**
	 * Debug messages below are built only when isDebugEnabled is true, so string concatenation
	 * costs nothing in normal runs.
	 */
	private static final Logger log = Logger.getLogger(GatewayPropertyControllerAG.class);

	/**
	 * Model objects the sheet shows; they are written only through setBeans or the set_ methods,
	 * which also pass each one to the view.
	 */
	protected BPDBusinessProcessDiagramImpl diagramObject;
	protected BPDFlowObjectImpl flowObject;
	protected BPDViewGateway gatewayObject;
	protected BPDSimulationFlowsAdapter simulationFlowsObject;
	/**
	 * Editor names the view assigns to its property editors; propertyHasChanged compares
	 * editor.getName() against these to pick a branch, so a constant must match the view's editor
	 * name exactly.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_NAMEVISIBLE = "nameVisible";
	protected static final String EDITOR_ICONURL = "iconUrl";
	protected static final String EDITOR_DOCUMENTATION = "documentation";
	protected static final String EDITOR_BPDGATEWAYTYPE = "bPDGatewayType";
	protected static final String EDITOR_CURRENTSIMULATIONSCENARIO = "currentSimulationScenario";
	protected static final String EDITOR_FLOWSTHIS = "flowsThis";
	protected static final String EDITOR_SIMLINEPERCENTAGE = "simLinePercentage";
	protected static final String EDITOR_LINESTHIS = "linesThis";
	protected static final String EDITOR_CONDITION = "condition";
	protected static final String EDITOR_RTEXT = "rText";
	protected static final String EDITOR_PREFROM = "preFrom";
	protected static final String EDITOR_PREEQUALS = "preEquals";
	protected static final String EDITOR_PRETO = "preTo";
	protected static final String EDITOR_POSTFROM = "postFrom";
	protected static final String EDITOR_POSTEQUALS = "postEquals";
	protected static final String EDITOR_POSTTO = "postTo";
	

	
	/**
	 * Builds one ChangePropertyOperation whose target is editor.getData() and whose property is
	 * editor.getPropertyName(). Each branch tests a different constant, so at most one matches;
	 * the ifs are not chained with else, so two constants with the same text would let the later
	 * branch overwrite command. The operation records the converted values, not the raw editor
	 * values.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// Stays null when no branch matches, which sends control to the warning branch instead of
		// performing an operation.
		ChangePropertyOperation command = null;

		if (log.isDebugEnabled())
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);

		// Exceptions from conversion, operation construction or performOperation are caught here
		// and passed to the plugin's handler rather than thrown back into the view's event
		// dispatch.
		try {
			// A matching name with a null property name is skipped. Example: an editor named
			// "name" with property "name" converts both values (unchanged by default) and builds
			// an operation; the same editor with no property name builds nothing and ends in the
			// warning.
			if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertnameValue(oldValue);
				newValue = convertnameValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_NAMEVISIBLE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertnameVisibleValue(oldValue);
				newValue = convertnameVisibleValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ICONURL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = converticonUrlValue(oldValue);
				newValue = converticonUrlValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DOCUMENTATION.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertdocumentationValue(oldValue);
				newValue = convertdocumentationValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_BPDGATEWAYTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertbPDGatewayTypeValue(oldValue);
				newValue = convertbPDGatewayTypeValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_CURRENTSIMULATIONSCENARIO.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertcurrentSimulationScenarioValue(oldValue);
				newValue = convertcurrentSimulationScenarioValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_FLOWSTHIS.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertflowsThisValue(oldValue);
				newValue = convertflowsThisValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_SIMLINEPERCENTAGE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertsimLinePercentageValue(oldValue);
				newValue = convertsimLinePercentageValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_LINESTHIS.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertlinesThisValue(oldValue);
				newValue = convertlinesThisValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_CONDITION.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertconditionValue(oldValue);
				newValue = convertconditionValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_RTEXT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertrTextValue(oldValue);
				newValue = convertrTextValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_PREFROM.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertpreFromValue(oldValue);
				newValue = convertpreFromValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_PREEQUALS.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertpreEqualsValue(oldValue);
				newValue = convertpreEqualsValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_PRETO.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertpreToValue(oldValue);
				newValue = convertpreToValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_POSTFROM.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertpostFromValue(oldValue);
				newValue = convertpostFromValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_POSTEQUALS.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertpostEqualsValue(oldValue);
				newValue = convertpostEqualsValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_POSTTO.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertpostToValue(oldValue);
				newValue = convertpostToValue(newValue);
        		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			// Example: an editor named "laneColor" matches none of the constants in this class, so
			// command stays null and only a warning is logged; the model is left unchanged.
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
	 * Conversion hooks, one per editor name, each applied to both the old and the new value before
	 * the operation is built. The defaults return their argument unchanged, so a subclass
	 * overrides one only when the editor's value needs a different form or type in the model.
	 */
	protected Object convertnameValue(Object o) {
		return o;
	}
	protected Object convertnameVisibleValue(Object o) {
		return o;
	}
	protected Object converticonUrlValue(Object o) {
		return o;
	}
	protected Object convertdocumentationValue(Object o) {
		return o;
	}
	protected Object convertbPDGatewayTypeValue(Object o) {
		return o;
	}
	protected Object convertcurrentSimulationScenarioValue(Object o) {
		return o;
	}
	protected Object convertflowsThisValue(Object o) {
		return o;
	}
	protected Object convertsimLinePercentageValue(Object o) {
		return o;
	}
	protected Object convertlinesThisValue(Object o) {
		return o;
	}
	protected Object convertconditionValue(Object o) {
		return o;
	}
	protected Object convertrTextValue(Object o) {
		return o;
	}
	protected Object convertpreFromValue(Object o) {
		return o;
	}
	protected Object convertpreEqualsValue(Object o) {
		return o;
	}
	protected Object convertpreToValue(Object o) {
		return o;
	}
	protected Object convertpostFromValue(Object o) {
		return o;
	}
	protected Object convertpostEqualsValue(Object o) {
		return o;
	}
	protected Object convertpostToValue(Object o) {
		return o;
	}
	
    /**
     * The view this controller listens to and passes beans into; the set_ methods cast it to
     * GatewayPropertyViewAG, so an implementation must return that type or every setter throws
     * ClassCastException.
     */
    protected abstract PropertyView getPropertyView();
    
    @UIThread
    protected void addViewListeners() {
    	// Registers this controller for value edits (propertyChange), editor events, and list row
    	// requests (the propertyMember...Requested methods); without this call none of those
    	// handlers are reached.
    	getPropertyView().addPropertyChangeListener(this);
    	getPropertyView().addPropertyEditorEventListener(this);
    	getPropertyView().addPropertyListEventListener(this);
    }
    	
	/**
	 * Sets the four beans in a fixed order, each through its set_ method, so field and view always
	 * receive the same object.
	 */
	protected void setBeans(BPDBusinessProcessDiagramImpl diagramObject,
			BPDFlowObjectImpl flowObject,
			BPDViewGateway gatewayObject,
			BPDSimulationFlowsAdapter simulationFlowsObject)
	{
		set_diagramObject(diagramObject);
		set_flowObject(flowObject);
		set_gatewayObject(gatewayObject);
		set_simulationFlowsObject(simulationFlowsObject);
	}

	@UIThread
	public void set_diagramObject(BPDBusinessProcessDiagramImpl diagramObject) {
		// The field is assigned before the view is updated, so the controller already holds the
		// new diagram when the view's setter runs.
		this.diagramObject = diagramObject;
		((GatewayPropertyViewAG)getPropertyView()).set_diagramObject(diagramObject);
		
	}
	
	@UIThread
	public void set_flowObject(BPDFlowObjectImpl flowObject) {
		// Same pattern as set_diagramObject: store locally, then pass the flow object to the view.
		this.flowObject = flowObject;
		((GatewayPropertyViewAG)getPropertyView()).set_flowObject(flowObject);
		
	}
	
	@UIThread
	public void set_gatewayObject(BPDViewGateway gatewayObject) {
		// Same pattern: store the gateway, then pass it to the view.
		this.gatewayObject = gatewayObject;
		((GatewayPropertyViewAG)getPropertyView()).set_gatewayObject(gatewayObject);
		
	}
	
	@UIThread
	public void set_simulationFlowsObject(BPDSimulationFlowsAdapter simulationFlowsObject) {
		// Same pattern: store the simulation-flow adapter, then pass it to the view.
		this.simulationFlowsObject = simulationFlowsObject;
		((GatewayPropertyViewAG)getPropertyView()).set_simulationFlowsObject(simulationFlowsObject);
		
	}
	
	/**
	 * Row creation for the simulation flows list is left to the subclass; the row it returns is
	 * discarded by addSimulationFlowsRow.
	 */
	protected abstract BPDSimulationLineAdapter internalCreateNewSimulationFlowsRow();	
	public void addSimulationFlowsRow() {	
		internalCreateNewSimulationFlowsRow();	
	}

	/**
	 * Hooks for the outgoing flow lines list: the subclass creates a new row or moves the given
	 * flow down or up; the created row is discarded by addOutgoingFlowLinesRow.
	 */
	protected abstract BPDFlowImpl internalCreateNewOutgoingFlowLinesRow();	
	protected abstract void internalMoveDownOutgoingFlowLinesRow(BPDFlowImpl objectToRemove);	
	protected abstract void internalMoveUpOutgoingFlowLinesRow(BPDFlowImpl objectToRemove);	
	public void addOutgoingFlowLinesRow() {	
		internalCreateNewOutgoingFlowLinesRow();	
	}
	public void moveDownOutgoingFlowLinesRow(BPDFlowImpl objectToRemove) {	
		internalMoveDownOutgoingFlowLinesRow(objectToRemove);	
	}
	public void moveUpOutgoingFlowLinesRow(BPDFlowImpl objectToRemove) {	
		internalMoveUpOutgoingFlowLinesRow(objectToRemove);	
	}
	/**
	 * Pre- and post-assignment rows are created through internalCreateNew... methods and removed
	 * through internalRemove... methods, with the assignment the view asked to remove.
	 */
	public void addPreAssignmentsRow() {	
		internalCreateNewPreAssignmentsRow();	
	}
	public void removePreAssignmentsRow(BpmnAssignment objectToRemove) {	
		internalRemovePreAssignmentsRow(objectToRemove);	
	}
	public void addPostAssignmentsRow() {	
		internalCreateNewPostAssignmentsRow();	
	}
	public void removePostAssignmentsRow(BpmnAssignment objectToRemove) {	
		internalRemovePostAssignmentsRow(objectToRemove);	
	}
	
	/**
	 * Entry point for value edits; the event source must be the TWPropertyEditor that changed,
	 * because its name, property name and data select the branch and the target. The cast runs
	 * before propertyHasChanged's try block, so a wrong source type reaches the caller rather than
	 * the plugin's handler.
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
		if (log.isDebugEnabled())
			log.debug("propertyMemberAddRequested(" + pe + ")");
		// List names are matched exactly; each match returns at once, and an unknown list name is
		// ignored apart from the debug log.
		if ("SimulationFlows".equals(pe.getListName())) {
			addSimulationFlowsRow();
			return;
		}
		if ("OutgoingFlowLines".equals(pe.getListName())) {
			addOutgoingFlowLinesRow();
			return;
		}
		if ("PreAssignments".equals(pe.getListName())) {
			addPreAssignmentsRow();
			return;
		}
		if ("PostAssignments".equals(pe.getListName())) {
			addPostAssignmentsRow();
			return;
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberRemoveRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberRemoveRequested(PropertyListEvent pe) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberRemoveRequested(" + pe + ")");
		// Only the assignment lists support removal; a remove request for SimulationFlows or
		// OutgoingFlowLines falls through and does nothing. The model object must be a
		// BpmnAssignment, or the cast throws before removal.
		if ("PreAssignments".equals(pe.getListName())) {
			removePreAssignmentsRow((BpmnAssignment)pe.getModelObject());
			return;
		}
		if ("PostAssignments".equals(pe.getListName())) {
			removePostAssignmentsRow((BpmnAssignment)pe.getModelObject());
			return;
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveDownRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberMoveDownRequested(PropertyListEvent pe) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveDownRequested(" + pe + ")");
		// Only OutgoingFlowLines can be reordered; its model object must be a BPDFlowImpl, or the
		// cast throws before any move.
		if ("OutgoingFlowLines".equals(pe.getListName())) {
			moveDownOutgoingFlowLinesRow((BPDFlowImpl)pe.getModelObject());
			return;
		}
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveUpRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
	 */
	public void propertyMemberMoveUpRequested(PropertyListEvent pe) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveUpRequested(" + pe + ")");
		// Mirrors the move-down case; requests for any other list are ignored.
		if ("OutgoingFlowLines".equals(pe.getListName())) {
			moveUpOutgoingFlowLinesRow((BPDFlowImpl)pe.getModelObject());
			return;
		}
	}

	/**
	 * Returns the editor's data, the same object propertyHasChanged uses as the target of its
	 * ChangePropertyOperation.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
}
