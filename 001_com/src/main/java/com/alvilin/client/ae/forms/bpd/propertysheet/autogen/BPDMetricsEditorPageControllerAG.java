/*
 * Base controller for a BPD metrics property page. It listens to the page's PropertyView and turns
 * each editor value change into a ChangePropertyOperation run through performOperation. The
 * editor's name picks a convert hook that is applied to both the old and the new value. Every hook
 * here returns its input unchanged, so a subclass overrides only those whose values need another
 * form. setBeans and the set_ methods keep six model objects both in fields and in the view, which
 * the subclass's getPropertyView must return as a BPDMetricsEditorPageViewAG. List add, remove and
 * move requests are only logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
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

public abstract class BPDMetricsEditorPageControllerAG
        extends AbstractPropertySheetController
        implements PropertyChangeListener, PropertyListEventListener
{

    private static final Logger log = Logger.getLogger(BPDMetricsEditorPageControllerAG.class);

    /**
     * Metric model objects last passed to the set_ methods. Each is also pushed to the view, so
     * the field and the view hold the same object.
     */
    protected SingleMetricSettings explicitMetricSettings;
    protected SingleMetricSettings assignmentMetricSettings;
    protected SingleMetricSettings thresholdMetricSettings;
    protected MinExpMaxThreshold numberMinExpMaxThreshold;
    protected MinExpMaxThreshold timeMinExpMaxThreshold;
    protected MetricAssignment assignment;

    /**
     * Editor names matched against editor.getName() in propertyHasChanged. Each name has its own
     * branch and its own convert hook.
     */
    protected static final String EDITOR_METRICS = "metrics";
    protected static final String EDITOR_USEDEFAULTASSIGNMENTS = "useDefaultAssignments";
    protected static final String EDITOR_ASSIGNMENTTYPE = "assignmentType";
    protected static final String EDITOR_NUMBERASSIGNMENT = "numberAssignment";
    protected static final String EDITOR_TIMEASSIGNMENT = "timeAssignment";
    protected static final String EDITOR_BOOLEANASSIGNMENT = "booleanAssignment";
    protected static final String EDITOR_SCRIPTASSIGNMENT = "scriptAssignment";
    protected static final String EDITOR_NOTHRESHOLDLABEL = "noThresholdLabel";
    protected static final String EDITOR_USEDEFAULTTHRESHOLDS = "useDefaultThresholds";
    protected static final String EDITOR_NUMBERTHRESHOLDMINIMUM = "numberThresholdMinimum";
    protected static final String EDITOR_NUMBERTHRESHOLDEXPECTED = "numberThresholdExpected";
    protected static final String EDITOR_NUMBERTHRESHOLDMAXIMUM = "numberThresholdMaximum";
    protected static final String EDITOR_TIMETHRESHOLDMINIMUM = "timeThresholdMinimum";
    protected static final String EDITOR_TIMETHRESHOLDEXPECTED = "timeThresholdExpected";
    protected static final String EDITOR_TIMETHRESHOLDMAXIMUM = "timeThresholdMaximum";

    /**
     * Called from propertyChange with the editor that fired. The editor name chooses a branch, the
     * matching hook converts both values, and the operation targets editor.getData() and
     * editor.getPropertyName(). Example: an editor named "timeThresholdMaximum" that is bound to a
     * property sends both values through converttimeThresholdMaximumValue, and one operation is
     * performed.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        try
        {
            // a change property command is only set up when the editor is bound to a property

            if (EDITOR_METRICS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                // oldValue and newValue are overwritten with their converted forms, so the
                // operation receives only converted values, never the editor's raw ones.
                oldValue = convertmetricsValue(oldValue);
                newValue = convertmetricsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            // The assignment editors, from useDefaultAssignments through the number, time, boolean
            // and script assignments, each map to their own hook. The conversion runs before the
            // operation is built, so a hook that throws stops the change before anything is
            // performed.
            if (EDITOR_USEDEFAULTASSIGNMENTS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertuseDefaultAssignmentsValue(oldValue);
                newValue = convertuseDefaultAssignmentsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_ASSIGNMENTTYPE.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertassignmentTypeValue(oldValue);
                newValue = convertassignmentTypeValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_NUMBERASSIGNMENT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnumberAssignmentValue(oldValue);
                newValue = convertnumberAssignmentValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_TIMEASSIGNMENT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converttimeAssignmentValue(oldValue);
                newValue = converttimeAssignmentValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_BOOLEANASSIGNMENT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertbooleanAssignmentValue(oldValue);
                newValue = convertbooleanAssignmentValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_SCRIPTASSIGNMENT.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertscriptAssignmentValue(oldValue);
                newValue = convertscriptAssignmentValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_NOTHRESHOLDLABEL.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnoThresholdLabelValue(oldValue);
                newValue = convertnoThresholdLabelValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_USEDEFAULTTHRESHOLDS.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertuseDefaultThresholdsValue(oldValue);
                newValue = convertuseDefaultThresholdsValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_NUMBERTHRESHOLDMINIMUM.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnumberThresholdMinimumValue(oldValue);
                newValue = convertnumberThresholdMinimumValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_NUMBERTHRESHOLDEXPECTED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnumberThresholdExpectedValue(oldValue);
                newValue = convertnumberThresholdExpectedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_NUMBERTHRESHOLDMAXIMUM.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = convertnumberThresholdMaximumValue(oldValue);
                newValue = convertnumberThresholdMaximumValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_TIMETHRESHOLDMINIMUM.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converttimeThresholdMinimumValue(oldValue);
                newValue = converttimeThresholdMinimumValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_TIMETHRESHOLDEXPECTED.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converttimeThresholdExpectedValue(oldValue);
                newValue = converttimeThresholdExpectedValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            if (EDITOR_TIMETHRESHOLDMAXIMUM.equals(editor.getName()) && editor.getPropertyName() != null)
            {
                oldValue = converttimeThresholdMaximumValue(oldValue);
                newValue = converttimeThresholdMaximumValue(newValue);
                command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue,
                                                      newValue);
            }

            // No command means an unknown editor name or an unbound editor. The change is then
            // only logged, and the model is left as it was.
            if (command != null)
            {
                // The operation carries both converted values, the editor's data object and its
                // property name.
                performOperation(command);
            }
            else
            {
                log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
            }

        }
        catch (Exception e)
        {
            // Any exception from a hook, from building the operation or from performOperation goes
            // to the plugin's handler and is not rethrown to the view.
            AEPlugin.getAEPlugin().handleException(e);
        }

    }

    /**
     * Identity hook for "metrics" values. Like every convert method here, it returns the same
     * object, null included, until a subclass overrides it.
     */
    protected Object convertmetricsValue(Object value)
    {
        return value;
    }

    protected Object convertuseDefaultAssignmentsValue(Object value)
    {
        return value;
    }

    protected Object convertassignmentTypeValue(Object value)
    {
        return value;
    }

    protected Object convertnumberAssignmentValue(Object value)
    {
        return value;
    }

    protected Object converttimeAssignmentValue(Object value)
    {
        return value;
    }

    protected Object convertbooleanAssignmentValue(Object value)
    {
        return value;
    }

    protected Object convertscriptAssignmentValue(Object value)
    {
        return value;
    }

    protected Object convertnoThresholdLabelValue(Object value)
    {
        return value;
    }

    protected Object convertuseDefaultThresholdsValue(Object value)
    {
        return value;
    }

    /**
     * The three number-threshold hooks and the three time-threshold hooks each serve a single
     * editor, so minimum, expected and maximum can be converted differently.
     */
    protected Object convertnumberThresholdMinimumValue(Object value)
    {
        return value;
    }

    protected Object convertnumberThresholdExpectedValue(Object value)
    {
        return value;
    }

    protected Object convertnumberThresholdMaximumValue(Object value)
    {
        return value;
    }

    protected Object converttimeThresholdMinimumValue(Object value)
    {
        return value;
    }

    protected Object converttimeThresholdExpectedValue(Object value)
    {
        return value;
    }

    /**
     * Last of the fifteen hooks. Each is called from exactly one branch of propertyHasChanged and
     * nowhere else in this class.
     */
    protected Object converttimeThresholdMaximumValue(Object value)
    {
        return value;
    }

    /**
     * The set_ methods cast the result to BPDMetricsEditorPageViewAG, so an implementation
     * returning another PropertyView makes them throw ClassCastException. It is called on every
     * use, not cached.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for value changes, which lead to propertyHasChanged, and for list
     * events, which are only logged. The method is marked to run on the UI thread, like the set_
     * methods.
     */
    @UIThread
    protected void addViewListeners()
    {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets all of the bean properties for this class.
     *
     */
    protected void setBeans(SingleMetricSettings explicitMetricSettings,
                            SingleMetricSettings assignmentMetricSettings,
                            SingleMetricSettings thresholdMetricSettings,
                            MinExpMaxThreshold numberMinExpMaxThreshold,
                            MinExpMaxThreshold timeMinExpMaxThreshold,
                            MetricAssignment assignment)
    {

        // call setters for bound properties
        set_explicitMetricSettings(explicitMetricSettings);
        // Like the call above, each setter stores its field and then updates the view, so the view
        // is updated six times, once per object, in this order.
        set_assignmentMetricSettings(assignmentMetricSettings);
        set_thresholdMetricSettings(thresholdMetricSettings);
        set_numberMinExpMaxThreshold(numberMinExpMaxThreshold);
        set_timeMinExpMaxThreshold(timeMinExpMaxThreshold);
        set_assignment(assignment);
    }

    @UIThread
    public void set_explicitMetricSettings(SingleMetricSettings explicitMetricSettings)
    {
        // The field is stored before the view is told, so it already holds the new object even if
        // the view update throws.
        this.explicitMetricSettings = explicitMetricSettings;
        ((BPDMetricsEditorPageViewAG) getPropertyView()).set_explicitMetricSettings(explicitMetricSettings);
    }

    @UIThread
    public void set_assignmentMetricSettings(SingleMetricSettings assignmentMetricSettings)
    {
        this.assignmentMetricSettings = assignmentMetricSettings;
        ((BPDMetricsEditorPageViewAG) getPropertyView()).set_assignmentMetricSettings(assignmentMetricSettings);
    }

    @UIThread
    public void set_thresholdMetricSettings(SingleMetricSettings thresholdMetricSettings)
    {
        this.thresholdMetricSettings = thresholdMetricSettings;
        ((BPDMetricsEditorPageViewAG) getPropertyView()).set_thresholdMetricSettings(thresholdMetricSettings);
    }

    @UIThread
    public void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold)
    {
        this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
        ((BPDMetricsEditorPageViewAG) getPropertyView()).set_numberMinExpMaxThreshold(numberMinExpMaxThreshold);
    }

    @UIThread
    public void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold)
    {
        this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
        ((BPDMetricsEditorPageViewAG) getPropertyView()).set_timeMinExpMaxThreshold(timeMinExpMaxThreshold);
    }

    @UIThread
    public void set_assignment(MetricAssignment assignment)
    {
        // Same store-then-push pattern as the other set_ methods; a null assignment is passed on
        // to the view as is.
        this.assignment = assignment;
        ((BPDMetricsEditorPageViewAG) getPropertyView()).set_assignment(assignment);
    }

    /**
     * The source must be a TWPropertyEditor. This cast happens before the try block of
     * propertyHasChanged, so an event from another source throws to whoever fired it.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

    /**
     * List add, remove and move requests only produce a debug log entry. None of them builds an
     * operation or touches the model.
     */
    public void propertyMemberAddRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event)
    {
        if (log.isDebugEnabled())
        {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }

    /**
     * Given an instance of TWPropertyEditor, get its source object.
     *
     * @param property an instance of a TWPropertyEditor
     * @return the source model object for that editor
     */
    public Object getPropertyModelObject(TWPropertyEditor property)
    {
        // Returns the same object that propertyHasChanged uses as the target of its operations.
        return property.getData();
    }
}
