/*
 * Turns edits made in a line's property sheet into change operations and keeps the controller's
 * model beans in step with its view. Editor change events arrive through propertyChange, which
 * unpacks the old and new values and passes them to propertyHasChanged. That method picks a
 * handler by the editor's name, runs both values through a per-editor convert hook, and hands the
 * resulting ChangePropertyOperation to performOperation. Each set_ method stores a bean in a field
 * and pushes it to the view, which must be a LinePropertyViewAG. List events are only logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioFlowConfigImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * I am a controller for sequence flow objects on
 * the diagram.
 */
public abstract class LinePropertyControllerAG extends  AbstractPropertySheetController  
	implements
            PropertyChangeListener,
            PropertyListEventListener {

	/**
	 * One logger for the class, used for debug traces of each incoming change and list request and
	 * for the warning on unhandled edits.
	 */
	private static final Logger log = Logger.getLogger(LinePropertyControllerAG.class);
    
    /**
     * Holds the flowObject that is being
     * controlled
     */
    protected BPDFlowImpl flowObject;
    
    /**
     * Holds the simulationConfig that is being
     * controlled
     */
    protected BPDSimulationScenarioFlowConfigImpl simulationConfig;
    
    /**
     * Holds the sequenceFlowObject that is being
     * controlled
     */
    protected BPDSequenceFlowImpl sequenceFlowObject;
    
    /**
     * Holds the metricSettings that is being
     * controlled
     */
    protected SingleMetricSettings metricSettings;
    
    /**
     * Holds the numberMinExpMaxThreshold that is being
     * controlled
     */
    protected MinExpMaxThreshold numberMinExpMaxThreshold;
    
    /**
     * Holds the timeMinExpMaxThreshold that is being
     * controlled
     */
    protected MinExpMaxThreshold timeMinExpMaxThreshold;
    
    /**
     * Holds the assignment that is being
     * controlled
     */
    protected MetricAssignment assignment;
    
    /**
     * These constants are compared with the editor's own name, not with the model property it
     * edits; the property name comes separately from getPropertyName.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_NAMEVISIBLE = "nameVisible";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    protected static final String EDITOR_CONDITION = "condition";
    protected static final String EDITOR_LINETYPE = "lineType";
    
    /**
     * Property change handler for properties.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // Stays null unless an editor name matches and that editor reports a property name, so
        // null later means there is nothing to perform.
        ChangePropertyOperation command = null;

        // The guard skips building the concatenated message when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() +
                    " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        // Failures in a convert hook, in building the operation or in performOperation are all
        // caught below, so an edit never throws back into the caller that delivered the event.
        try {
            // The checks are separate ifs, not else-ifs, but because the five names differ, at
            // most one of them can match a given editor.
            if (EDITOR_NAME.equals(editor.getName())) {
                // An editor with a matching name but no property name leaves command null and
                // falls through to the warning instead of creating an operation.
                if (editor.getPropertyName() != null) {
                    // Old and new values go through the same hook so the operation records both in
                    // the same form; with the default identity hook, a value of "A" stays "A".
                    oldValue = convertnameValue(oldValue);
                    newValue = convertnameValue(newValue);
                    command = new ChangePropertyOperation(editor.getData(),
                            editor.getPropertyName(), oldValue, newValue
                    );
                }
            }
            if (EDITOR_NAMEVISIBLE.equals(editor.getName())) {
                if (editor.getPropertyName() != null) {
                    oldValue = convertnameVisibleValue(oldValue);
                    newValue = convertnameVisibleValue(newValue);
                    command = new ChangePropertyOperation(editor.getData(),
                            editor.getPropertyName(), oldValue, newValue
                    );
                }
            }
            if (EDITOR_DOCUMENTATION.equals(editor.getName())) {
                if (editor.getPropertyName() != null) {
                    oldValue = convertdocumentationValue(oldValue);
                    newValue = convertdocumentationValue(newValue);
                    command = new ChangePropertyOperation(editor.getData(),
                            editor.getPropertyName(), oldValue, newValue
                    );
                }
            }
            if (EDITOR_CONDITION.equals(editor.getName())) {
                if (editor.getPropertyName() != null) {
                    oldValue = convertconditionValue(oldValue);
                    newValue = convertconditionValue(newValue);
                    command = new ChangePropertyOperation(editor.getData(),
                            editor.getPropertyName(), oldValue, newValue
                    );
                }
            }
            if (EDITOR_LINETYPE.equals(editor.getName())) {
                if (editor.getPropertyName() != null) {
                    oldValue = convertlineTypeValue(oldValue);
                    newValue = convertlineTypeValue(newValue);
                    command = new ChangePropertyOperation(editor.getData(),
                            editor.getPropertyName(), oldValue, newValue
                    );
                }
            }
            // One operation is performed per event when a handler matched; otherwise the change is
            // dropped with only a warning, and no operation reaches the model.
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " +
                        editor.getName() + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            // The exception is passed to the plugin's central handler rather than rethrown.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }
    
    /**
     * Identity hook: a subclass can override it to map an editor value to the form the model
     * property expects before it is wrapped in the operation. The four hooks below work the same
     * way for their editors.
     */
    protected Object convertnameValue(Object value) {
        return value;
    }
    
    protected Object convertnameVisibleValue(Object value) {
        return value;
    }
    
    protected Object convertdocumentationValue(Object value) {
        return value;
    }
    
    protected Object convertconditionValue(Object value) {
        return value;
    }
    
    protected Object convertlineTypeValue(Object value) {
        return value;
    }
    
    @Override
	protected abstract PropertyView getPropertyView();
    
    /**
     * Registers this controller with the view on three channels: plain property changes, which
     * arrive in propertyChange, other editor events, and list events, which arrive in the
     * propertyMember methods.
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
     * Sets all seven beans in a fixed order through the public setters, so each one reaches both
     * this controller and the view; getPropertyView must already return the view when this is
     * called.
     */
    protected void setBeans(
            BPDFlowImpl flowObject,

            BPDSimulationScenarioFlowConfigImpl simulationConfig,

            BPDSequenceFlowImpl sequenceFlowObject,

            SingleMetricSettings metricSettings,

            MinExpMaxThreshold numberMinExpMaxThreshold,

            MinExpMaxThreshold timeMinExpMaxThreshold,

            MetricAssignment assignment
        ) {
        set_flowObject(flowObject);
        set_simulationConfig(simulationConfig);
        set_sequenceFlowObject(sequenceFlowObject);
        set_metricSettings(metricSettings);
        set_numberMinExpMaxThreshold(numberMinExpMaxThreshold);
        set_timeMinExpMaxThreshold(timeMinExpMaxThreshold);
        set_assignment(assignment);
    }
    
    /**
     * Set the flowObject for this property sheet.
     *
     * @param flowObject The flowObject
     */
    @UIThread
    public void set_flowObject(BPDFlowImpl flowObject) {
        // The cast means a subclass's getPropertyView must return a LinePropertyViewAG, or this
        // setter throws ClassCastException; the same holds for the six setters below.
        this.flowObject = flowObject;
         ((LinePropertyViewAG)getPropertyView()).set_flowObject(flowObject);
    }
    
    /**
     * Set the simulationConfig for this property sheet.
     *
     * @param simulationConfig The simulationConfig
     */
    @UIThread
    public void set_simulationConfig(BPDSimulationScenarioFlowConfigImpl simulationConfig) {
        this.simulationConfig = simulationConfig;
         ((LinePropertyViewAG)getPropertyView()).set_simulationConfig(simulationConfig);
    }
    
    /**
     * Set the sequenceFlowObject for this property sheet.
     *
     * @param sequenceFlowObject The sequenceFlowObject
     */
    @UIThread
    public void set_sequenceFlowObject(BPDSequenceFlowImpl sequenceFlowObject) {
        this.sequenceFlowObject = sequenceFlowObject;
         ((LinePropertyViewAG)getPropertyView()).set_sequenceFlowObject(sequenceFlowObject);
    }
    
    /**
     * Set the metricSettings for this property sheet.
     *
     * @param metricSettings The metricSettings
     */
    @UIThread
    public void set_metricSettings(SingleMetricSettings metricSettings) {
        this.metricSettings = metricSettings;
         ((LinePropertyViewAG)getPropertyView()).set_metricSettings(metricSettings);
    }
    
    /**
     * Set the numberMinExpMaxThreshold for this property sheet.
     *
     * @param numberMinExpMaxThreshold The numberMinExpMaxThreshold
     */
    @UIThread
    public void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold) {
        this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
         ((LinePropertyViewAG)getPropertyView()).set_numberMinExpMaxThreshold(numberMinExpMaxThreshold);
    }
    
    /**
     * Set the timeMinExpMaxThreshold for this property sheet.
     *
     * @param timeMinExpMaxThreshold The timeMinExpMaxThreshold
     */
    @UIThread
    public void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold) {
        this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
         ((LinePropertyViewAG)getPropertyView()).set_timeMinExpMaxThreshold(timeMinExpMaxThreshold);
    }
    
    /**
     * Set the assignment for this property sheet.
     *
     * @param assignment The assignment
     */
    @UIThread
    public void set_assignment(MetricAssignment assignment) {
        this.assignment = assignment;
         ((LinePropertyViewAG)getPropertyView()).set_assignment(assignment);
    }
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The event source must be the editor itself; any other source fails this cast.
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * The four list handlers only log at debug level, so add, remove and reorder requests leave
     * the model unchanged unless a subclass overrides them.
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
	 * Returns the editor's data object, the same object that propertyHasChanged uses as the target
	 * of its ChangePropertyOperation.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
}
