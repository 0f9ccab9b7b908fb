package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.participant.AbstractParticipantEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Participant;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Propertychange events from the input dialog are recorded and translated
 * into operations to ensure unified undo/redo and eventing across the
 * whole application.
 * 
 */
public abstract class ParticipantEditorControllerAG extends AbstractParticipantEditor implements PropertyChangeListener, PropertyListEventListener {

    // Per class Logger
    private static final Logger log = Logger.getLogger(ParticipantEditorControllerAG.class);
    protected Participant participant;
    
    //constant for the participant editor ID
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_CAPACITYTYPE = "capacityType";
    protected static final String EDITOR_SIMULATIONGROUPSIZE = "simulationGroupSize";
    protected static final String EDITOR_PERCENTAVAILABLE = "percentAvailable";
    protected static final String EDITOR_PERCENTEFFICIENCY = "percentEfficiency";
    protected static final String EDITOR_COST = "cost";
    protected static final String EDITOR_DEFINITIONTYPE = "definitionType";
    protected static final String EDITOR_STANDARDMEMBERS = "standardMembers";
    protected static final String EDITOR_ORGANIZATIONEXPRESSION = "organizationExpression";
    
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {

        ChangePropertyOperation command = null;

        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {        
                //  CUSTOMIZE HERE 
            if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertnameValue(oldValue);
                newValue=convertnameValue(newValue);
                
                // The change is routed through an operation rather than set on the model directly,
                // so it joins the application's undo/redo and eventing.
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertguidValue(oldValue);
                newValue=convertguidValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertlastModifiedValue(oldValue);
                newValue=convertlastModifiedValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertdescriptionValue(oldValue);
                newValue=convertdescriptionValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_CAPACITYTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertcapacityTypeValue(oldValue);
                newValue=convertcapacityTypeValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_SIMULATIONGROUPSIZE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertsimulationGroupSizeValue(oldValue);
                newValue=convertsimulationGroupSizeValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PERCENTAVAILABLE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertpercentAvailableValue(oldValue);
                newValue=convertpercentAvailableValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_PERCENTEFFICIENCY.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertpercentEfficiencyValue(oldValue);
                newValue=convertpercentEfficiencyValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_COST.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertcostValue(oldValue);
                newValue=convertcostValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_DEFINITIONTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertdefinitionTypeValue(oldValue);
                newValue=convertdefinitionTypeValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_STANDARDMEMBERS.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertstandardMembersValue(oldValue);
                newValue=convertstandardMembersValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            if (EDITOR_ORGANIZATIONEXPRESSION.equals(editor.getName()) && editor.getPropertyName() != null) {
                oldValue=convertorganizationExpressionValue(oldValue);
                newValue=convertorganizationExpressionValue(newValue);
                
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
            }
            //  END CUSTOMIZE

            if(command!=null){
                // An unknown editor name is logged, not thrown. Any exception from conversion or
                // the operation goes to the plugin's handler, and nothing is propagated to the
                // caller.
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }

        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    //
    //  There is one property field for each control on the UI.
    //  
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertnameValue(Object value){
    	// This is an identity hook. Subclasses override it to map an editor value into the form
    	// the persistence model expects; both old and new values pass through it.
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertguidValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertlastModifiedValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertdescriptionValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertcapacityTypeValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertsimulationGroupSizeValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertpercentAvailableValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertpercentEfficiencyValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertcostValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertdefinitionTypeValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertstandardMembersValue(Object value){
    	return value;
    }
    // If the property value has to be converted to an object in the persistence model.  
    // e.g. object => qualifiedproperty object
    protected Object convertorganizationExpressionValue(Object value){
    	return value;
    }

    
   
    /**
     * Template method - return the property view corresponding to the 
     * abstract form controlled by this controller.
     */
    @Override
    abstract protected PropertyView getPropertyView();
    
    /**
     * Add all listeners to the editor.
     */
    @UIThread
    protected void addViewListeners() {
    	// The controller listens for property changes, editor events and list events from the
    	// view. propertyChange assumes every event source is a TWPropertyEditor.
    	getPropertyView().addPropertyChangeListener(this);
    	getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
    }
    
    /**
     * Wire up the right models.
     */
    protected void setBeans(Participant participant) {
    	set_participant(participant);
    }
    
    /**
     * setter for the object to edit
     * @param participant participant model object
     */
    @UIThread
    public void set_participant(Participant participant) {
        this.participant = participant;
        ((ParticipantEditorViewAG) getPropertyView()).set_participant(participant);
    }
    
    /*
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     *
     */
    public void propertyChange(PropertyChangeEvent evt) {
    	// A PropertyChangeEvent from any other source fails this cast with ClassCastException.
    	TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
    	Object oldValue = evt.getOldValue();
    	Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }
    
    /**
     * Property Member Add Requested.
     */

    public void propertyMemberAddRequested(PropertyListEvent event) {
        // List add, remove and move requests are only logged here. Subclasses must override them
        // to act.
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested("+event+")");
        }

    }
    
    /**
     * Property Member Remove Requested.
     */
    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested("+event+")");
        }

    }
    
    /**
     * Property Member Move Down Requested.
     */
    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested("+event+")");
        }

    }
    
    /**
     * Property Member Move Up Requested.
     */
    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested("+event+")");
        }

    }
    
    /**
     * Hook to allow child controllers to optimize if desired.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
        // This returns the editor's bound data, which is the same object used as the target of
        // ChangePropertyOperation.
        return property.getData();
    }
    
 
}
