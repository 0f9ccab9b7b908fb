/*
 * Drives a metrics tab: a tree of measures plus assignment and threshold editors whose values,
 * visibility and enablement follow the selected measure. init wires the tree selection and the add
 * and remove buttons, and setModel supplies the dependency path prefix and the
 * MultipleMetricSettings being edited. Every selection change flows through
 * setSelectedRelativeMetricReference into updateThresholdsAndAssignments. That method picks
 * explicit settings or cloned configuration defaults, separately for assignments and thresholds,
 * hands them to the Controller and adjusts the View. A listener on the current explicit settings
 * re-runs the update when they change, and add and remove run as undoable commands through the
 * Controller. init must come before any selection, because the update path uses view and
 * controller without null checks.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.MetricSettingsTreeModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.AssignmentTypeContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;

import org.eclipse.gef.commands.Command;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;

/**
 * Helper class that coordinates the metrics tab of a property sheet.
 * The "item type" given to this helper determines which metric item type configuration applies, because different
 * threshold and default assignment settings apply depending on the item type.  When a measure is selected or
 * toggled on or off, the threshold and default assignment editors are updated to reflect the matching metric
 * item type configuration.
 */
public class MetricEditorHelper
{
    ///////////////////////
    //  Auxiliary classes
    ///////////////////////

    /**
     * This is how the helper communicates with external entities that are controlling this helper.
     */
    public interface Controller
    {
        /**
         * Receives the stored settings of the selected measure, or null when the selection is
         * empty, multiple, not a reference, or no model has been set.
         */
        void set_explicitMetricSettings(SingleMetricSettings metricSettings);
        /**
         * Called on every update with whichever settings supply the assignment: the explicit ones
         * when they turn off default assignments, otherwise the cloned defaults, which may be
         * null.
         */
        void set_assignmentMetricSettings(SingleMetricSettings metricSettings);
        /**
         * Called on every update with the threshold source, chosen the same way as the assignment
         * source but from the use-default-thresholds flag.
         */
        void set_thresholdMetricSettings(SingleMetricSettings metricSettings);
        /**
         * Receives the threshold at index 1 of the threshold source only when the metric's own
         * unit passes isTimeValue; otherwise it receives null.
         */
        void set_timeMinExpMaxThreshold(MinExpMaxThreshold threshold);
        /**
         * Receives the same threshold object under the matching rule for isNumberValue, so at most
         * one of the two setters gets a non-null value per update.
         */
        void set_numberMinExpMaxThreshold(MinExpMaxThreshold threshold);
        /**
         * Receives the assignment for the current assignment type, which the update may have just
         * created and added to the chosen settings.
         */
        void set_assignment(MetricAssignment assignment);
        /**
         * Add and remove are handed over here as undoable commands instead of being executed by
         * the helper.
         */
        void executeCommand(Command command);
    }

    /**
     * This is how the helper interacts with the property editor entity that is creating this helper.
     * The property editor entity must implement this interface.
     */
    public interface View
    {
        /**
         * The parent of this control is laid out at the end of every update, so the control must
         * sit inside a parent composite.
         */
        Control getControl();

        /**
         * Must return a TreeEditor: init, setModel, the remove button and both commands cast it
         * with a plain cast.
         */
        TWPropertyEditor getMetrics();

        /**
         * Must be a ComboPropertyEditor whose content provider is an
         * AssignmentTypeContentProvider; both casts run on every update.
         */
        TWPropertyEditor getAssignmentType();

        /**
         * The four assignment editors are shown according to unit and assignment type, and enabled
         * only when the explicit settings turn off default assignments.
         */
        TWPropertyEditor getTimeAssignment();
        TWPropertyEditor getNumberAssignment();
        TWPropertyEditor getBooleanAssignment();
        TWPropertyEditor getScriptAssignment();

        /**
         * Threshold editors are shown according to the metric's own unit, never the parametric
         * unit, and enabled only when default thresholds are turned off.
         */
        TWPropertyEditor getNumberThresholdMinimum();
        TWPropertyEditor getNumberThresholdExpected();
        TWPropertyEditor getNumberThresholdMaximum();

        TWPropertyEditor getTimeThresholdMinimum();
        TWPropertyEditor getTimeThresholdExpected();
        TWPropertyEditor getTimeThresholdMaximum();

        /**
         * Both sections are laid out again after each update.
         */
        TWSection getAssignmentSettings();
        TWSection getThresholdSettings();

        /**
         * Visible exactly when the metric's unit is neither a number unit nor a time unit; the
         * use-default-thresholds editor is visible in the opposite case.
         */
        TWPropertyEditor getNoThresholdLabel();
        TWPropertyEditor getUseDefaultThresholds();

        /**
         * Called last in every update, after visibility, enablement and layout are settled.
         */
        void updateMeasuresTabUI();
    }

    //////////////////////
    //  Fields
    //////////////////////

    private int itemType;
    /**
     * Prepended to relative references to find metrics from the library root; add and remove do
     * anything only while its length is zero.
     */
    private DependencyPath pathPrefix;
    /**
     * Settings being edited, shared with the tree model and both commands; null until setModel
     * runs.
     */
    private MultipleMetricSettings multipleMetricSettings;
    /**
     * Current single selection in the tree, or null; its metric's unit decides which value and
     * threshold editors appear.
     */
    private Reference<POType.Metric> selectedRelativeMetricReference;
    /**
     * Settings stored for the selected measure; the helper listens to whatever instance this field
     * holds and moves the listener when it changes.
     */
    private SingleMetricSettings explicitMetricSettings;
    /**
     * Clone of the configuration's default settings for the selected measure, used wherever the
     * explicit settings defer to defaults.
     */
    private SingleMetricSettings defaultMetricSettings;
    /**
     * Configuration of the selected metric for itemType, or null when there is no selection or the
     * metric has none for that type.
     */
    private MetricItemTypeConfiguration itemTypeConfiguration;
    private Controller controller;
    private View view;

    //////////////////////
    //  Constructors
    //////////////////////

    public MetricEditorHelper(int itemType)
    {
        // itemType is fixed for the helper's life and chooses which configuration each metric
        // contributes to selection handling and the add filter.
        this.itemType = itemType;
    }

    /**
     * Attached only to the current explicit settings; it re-runs the update on assignment type
     * changes and, for either use-default flag, first reconciles the measure's settings type.
     */
    private PropertyChangeListener assignmentTypeListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Property names other than the three checked here trigger nothing.
            if (evt.getPropertyName().equals("assignmentType"))
            {
                updateThresholdsAndAssignments();
            }
            else if (evt.getPropertyName().equals("useDefaultAssignments") || evt.getPropertyName().equals("useDefaultThresholds"))
            {
                //  By setting one of these fields to false, we are saying that the measure is "explicitly included".  If all
                //  the settings are true and the item type configuration auto-includes the measure, then we change it back
                //  to autoIncluded.

                if (selectedRelativeMetricReference != null && explicitMetricSettings != null && multipleMetricSettings != null)
                {
                    // Example: turning off use default thresholds while assignments still use
                    // defaults makes the measure explicitly included; turning it back on under an
                    // auto-include configuration restores auto included, and without one the type
                    // is left as it is.
                    if (!explicitMetricSettings.isUseDefaultAssignments() || !explicitMetricSettings.isUseDefaultThresholds())
                    {
                        multipleMetricSettings.setSettingsType(selectedRelativeMetricReference, MultipleMetricSettings.SettingsType.explicitlyIncluded);
                    }
                    else if (itemTypeConfiguration != null && itemTypeConfiguration.isAutoInclude())
                        {
                        multipleMetricSettings.setSettingsType(selectedRelativeMetricReference, MultipleMetricSettings.SettingsType.autoIncluded);
                        }
                }
                // Runs even when the guard fails, so editor enablement always follows the new
                // flag.
                updateThresholdsAndAssignments();
            }
        }
    };

    /**
     * Only the current explicit settings carry the listener, because setExplicitMetricSettings
     * moves it on each change, so removing it here is enough.
     */
    public void dispose()
    {
        if (explicitMetricSettings != null)
        {
            explicitMetricSettings.removePropertyChangeListener(assignmentTypeListener);
        }
    }

    /**
     * Resolves a relative reference to a Metric in the library's current versioning context; a
     * checked library failure is rethrown unchecked, which lets listener callbacks and the filter
     * call it directly.
     */
    private Metric getMetric(Reference<POType.Metric> relativeMetricReference)
    {
        try
        {
            ThunderdomeMarker.todo("THU-2347");
            // The versioning context is read on every call, so lookups follow the library's
            // current context.
            VersioningContext currentVersioningContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            // Use the path prefix to convert the relative metric reference to an absolute metric reference.
            Reference<POType.Metric> referenceFromRoot = Reference.prepend(pathPrefix, relativeMetricReference);
            return MetricFactory.getInstance().findByPrimaryKey(currentVersioningContext, referenceFromRoot);
        }
        catch (AlraNoException e)
        {
            // Wrapping keeps checked exceptions out of the many callers, including SWT and JFace
            // callbacks.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /**
     * Stores prefix and settings and, once init has supplied a view, rebuilds the tree model and
     * re-applies whatever the tree reports as selected so the editors match the new model.
     */
    public void setModel(DependencyPath pathPrefix, MultipleMetricSettings settings)
    {
        this.pathPrefix = pathPrefix;
        multipleMetricSettings = settings;

        if (view != null)
        {
            TreeEditor metricListEditor = (TreeEditor) view.getMetrics();
            // A new tree model over the given prefix and settings replaces the previous one.
            metricListEditor.getTWTree().setModel(new MetricSettingsTreeModel(pathPrefix, settings));
            Object selection = metricListEditor.getSelectedValue();
            // A selection that is not a Reference, such as null, leaves the helper's selected
            // reference and editors unchanged.
            if (selection instanceof Reference)
            {
                setSelectedRelativeMetricReference(POType.Metric.cast((Reference) selection));
            }
        }
    }


    /**
     * Guards prepareForDisplay so the initial reset runs once per helper.
     */
    boolean prepared = false;
    /**
     * The first call clears the selection, which pushes null settings to the controller, hides
     * every value and threshold editor and shows the no-threshold label; later calls do nothing.
     */
    public void prepareForDisplay()
    {
        if( !prepared )
        {
            setSelectedRelativeMetricReference(null);
            prepared = true;
        }
    }

    /**
     * Stores the collaborators and wires three listeners; the update path reached from any
     * selection calls both view and controller.
     */
    public void init(final Controller controller, final View view)
    {
        this.controller = controller;
        this.view = view;

        final TreeEditor metricListEditor = (TreeEditor) view.getMetrics();
        // Every selection change the viewer reports ends in setSelectedRelativeMetricReference,
        // with null for an empty, multiple or non-reference selection.
        metricListEditor.getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                ISelection selection = event.getSelection();
                Object newSelection = null;
                if (selection instanceof IStructuredSelection)
                {
                    IStructuredSelection iss = (IStructuredSelection) selection;
                    // Only a single selected element is used for the assignments and thresholds; otherwise they are cleared.
                    if (iss.size() == 1)
                    {
                        newSelection = iss.getFirstElement();
                    }
                }

                Reference<POType.Metric> relativeMetricReference = null;
                if (newSelection instanceof Reference)
                {
                    relativeMetricReference = POType.Metric.cast((Reference) newSelection);
                }
                setSelectedRelativeMetricReference(relativeMetricReference);
            }
        });

        // Add opens a library query limited to metrics that are not yet included and have a
        // configuration for itemType, then adds the first chosen item.
        metricListEditor.getStandardButton(TWTree.BUTTON_ADD).addSelectionListener(
                new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent selectionEvent)
                    {
                        // Adding a measure is only allowed when the path prefix is empty.
                        if (pathPrefix.length() != 0)
                            return;

                        // The filter looks up each offered metric through getMetric, so a lookup
                        // runs per library item.
                        ILibraryFilter filter = new ILibraryFilter()
                        {
                            public boolean match(TWLibraryItem item)
                            {
                                // The library item's root reference is used as the relative
                                // reference; the guard above has already required an empty prefix.
                                Reference<POType.Metric> relativeMetricRef = POType.Metric.cast(item.getReferenceFromRoot());
                                Metric metric = getMetric(relativeMetricRef);
                                // Measures that isIncluded reports as included, explicitly or
                                // automatically, are rejected.
                                if (isIncluded(relativeMetricRef, metric, multipleMetricSettings))
                                {
                                    return false;
                                }
                                // A metric without a configuration for itemType is rejected as
                                // well.
                                MetricItemTypeConfiguration itemTypeConfig = metric.getItemTypeConfiguration(itemType);
                                return itemTypeConfig != null;
                            }

                            public void setArgument(String arg)
                            {
                            }
                        };
                        LibraryQueryPopup popup = new LibraryQueryPopup(new LibraryQuery(POType.Metric, Collections.singletonList(filter), null), true, true);
                        IStructuredSelection sel = popup.open(true, true);
                        // A null or empty result leaves the settings untouched; with several
                        // chosen items only the first is added.
                        if (sel != null && sel.getFirstElement() != null)
                        {
                            TWLibraryItem item = (TWLibraryItem) sel.getFirstElement();

                            // The command stores the item's root reference as the relative
                            // reference, as the filter did.
                            Command cmd = new AddAndSelectMetricCommand((Reference<POType.Metric>)item.getReferenceFromRoot(), multipleMetricSettings);
                            controller.executeCommand(cmd);
                        }
                    }
                });

        // Remove marks the selected measure explicitly removed rather than deleting its settings,
        // and records the previous state so undo can restore it.
        metricListEditor.getStandardButton(TWTree.BUTTON_REMOVE).addSelectionListener(
                new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent selectionEvent)
                    {
                        // Removing a measure is only allowed when the path prefix is empty.
                        if (pathPrefix.length() != 0)
                            return;

                        TreeEditor metricListEditor = (TreeEditor) view.getMetrics();
                        // The tree's selection is read at click time rather than the helper's
                        // field.
                        Object selection = metricListEditor.getSelectedValue();
                        if (selection instanceof Reference)
                        {
                            Reference item = (Reference) selection;
                            Command cmd = new RemoveMetricCommand(POType.Metric.cast(item), multipleMetricSettings);
                            controller.executeCommand(cmd);
                        }
                    }
                });

    }

    /**
     * Finds the metric's configuration for itemType, clones its defaults, fetches or creates the
     * stored explicit settings, then stores all of it and runs one update.
     */
    private void setSelectedRelativeMetricReference(Reference<POType.Metric> relativeMetricReference)
    {
        this.selectedRelativeMetricReference = relativeMetricReference;
        SingleMetricSettings explicitSettings = null;
        SingleMetricSettings defaultSettings = null;
        MetricItemTypeConfiguration config = null;
        // A null reference leaves config and both settings null, so the update hides the value
        // editors.
        if (relativeMetricReference != null)
        {
            config = getMetric(relativeMetricReference).getItemTypeConfiguration(itemType);
            if (config != null)
            {
                // Defaults stay null when the metric has no configuration for this item type.
                defaultSettings = cloneSettings(config.getDefaultSettings());
            }
            if (multipleMetricSettings != null)
            {
                // A plain lookup; only the branch below writes new settings into the model.
                explicitSettings = multipleMetricSettings.getSettings(relativeMetricReference);
                if (explicitSettings == null)
                {
                    // If the user explicitly adds a metric that is not auto-included, his first action might be clicking on the assignment,
                    // so lets set up everything as though he just enabled the metric without explicitly enabling it.
                    // i.e. use the defaults, setup the settings type.
                    explicitSettings = initializeExplicitSettings(relativeMetricReference, multipleMetricSettings, config);
                }
            }
        }
        // All three fields must be set before updateThresholdsAndAssignments reads them.
        setItemTypeConfiguration(config);
        setExplicitMetricSettings(explicitSettings);
        setDefaultMetricSettings(defaultSettings);
        updateThresholdsAndAssignments();
    }

    /**
     * A clone failure is reported through the plugin's exception handler and yields null instead
     * of throwing.
     */
    private SingleMetricSettings cloneSettings(SingleMetricSettings settings)
    {
        try
        {
            return settings.clone();
        }
        catch (CloneNotSupportedException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
            return null;
        }
    }

    private void setItemTypeConfiguration(MetricItemTypeConfiguration config)
    {
        itemTypeConfiguration = config;
    }

    /**
     * Moves the listener from the previous settings to the new ones, so only the current
     * selection's changes trigger updates, and informs the controller before the update runs.
     */
    private void setExplicitMetricSettings(SingleMetricSettings metricSettings)
    {
        if (explicitMetricSettings != null)
        {
            explicitMetricSettings.removePropertyChangeListener(assignmentTypeListener);
        }
        explicitMetricSettings = metricSettings;
        controller.set_explicitMetricSettings(metricSettings);
        if (metricSettings != null)
        {
            metricSettings.addPropertyChangeListener(assignmentTypeListener);
        }
    }

    private void setDefaultMetricSettings(SingleMetricSettings metricSettings)
    {
        defaultMetricSettings = metricSettings;
    }

    /**
     * The three classifiers read unit codes as written here: 1 and 4 count as number, 2 as time, 8
     * as boolean, and any other code, including 0 for no selection, matches none.
     */
    private boolean isTimeValue(int unit)
    {
        return unit == 2;
    }

    private boolean isNumberValue(int unit)
    {
        return unit == 4 || unit == 1;
    }

    private boolean isBooleanValue(int unit)
    {
        return unit == 8;
    }

    /**
     * Chooses the settings source separately for assignments and thresholds, makes sure an
     * assignment exists for the current type, then sets every editor's visibility and enablement.
     */
    private void updateThresholdsAndAssignments()
    {
        // Example: use default assignments false with use default thresholds true gives editable
        // explicit assignments and read-only default thresholds.
        SingleMetricSettings assignmentMetricSettings = defaultMetricSettings;
        SingleMetricSettings thresholdMetricSettings = defaultMetricSettings;
        boolean editAssignments = false;
        boolean editThresholds = false;
        if (explicitMetricSettings != null)
        {
            if (!explicitMetricSettings.isUseDefaultAssignments())
            {
                assignmentMetricSettings = explicitMetricSettings;
                editAssignments = true;
            }
            if (!explicitMetricSettings.isUseDefaultThresholds())
            {
                thresholdMetricSettings = explicitMetricSettings;
                editThresholds = true;
            }
        }

        MetricAssignment assignment = null;
        if (assignmentMetricSettings != null)
        {
            // Get the assignment to be modified.
            assignment = assignmentMetricSettings.getAssignment(assignmentMetricSettings.getAssignmentType());
            // Type 0 is left without an assignment; any other type missing one gets one added to
            // the chosen source, which may be the cloned defaults rather than the explicit
            // settings.
            if (assignment == null && assignmentMetricSettings.getAssignmentType() != 0)
            {
                // If an assignment could not be found, start from a copy of the default assignment of that type,
                // or from a new assignment if there is none.
                if (defaultMetricSettings != null)
                {
                    assignment = defaultMetricSettings.getAssignment(assignmentMetricSettings.getAssignmentType());
                }
                if (assignment != null)
                {
                    try
                    {
                        assignment = assignment.clone();
                    }
                    catch (CloneNotSupportedException e)
                    {
                        // Fall back to the uncloned default assignment.
                    }
                }
                if (assignment == null)
                {
                    // A fresh assignment carries only its type.
                    assignment = new MetricAssignment();
                    assignment.setAssignmentType(assignmentMetricSettings.getAssignmentType());
                }
                // The assignment added here is the same object passed to the controller below.
                assignmentMetricSettings.addAssignment(assignment);
            }
        }


        // The content provider is updated before the combo refreshes, so its keys reflect the
        // configuration and chosen settings before enablement is decided.
        ComboPropertyEditor types = (ComboPropertyEditor) view.getAssignmentType();
        AssignmentTypeContentProvider contentProvider =
                (AssignmentTypeContentProvider) types.getContentProvider();
        contentProvider.update(itemTypeConfiguration, assignmentMetricSettings);
        types.refreshKeysAndValues();
        controller.set_assignmentMetricSettings(assignmentMetricSettings);
        controller.set_assignment(assignment);
        // The combo is enabled only with at least two choices and editable assignments, so a
        // single choice can never be changed.
        types.setEnabled(contentProvider.getComboValues().size() > 1 && editAssignments);

        // Types 16, 1, 4, 2 and 8 show one value editor chosen by unit; type 32 shows the script
        // editor instead, and any other type shows neither.
        boolean showAssignmentValue = assignmentMetricSettings != null && (
                assignmentMetricSettings.getAssignmentType() == 16 ||
                assignmentMetricSettings.getAssignmentType() == 1 ||
                assignmentMetricSettings.getAssignmentType() == 4 ||
                assignmentMetricSettings.getAssignmentType() == 2 ||
                assignmentMetricSettings.getAssignmentType() == 8);


        // Stays 0 when nothing is selected, which matches no editor.
        int unit = 0;
        if (selectedRelativeMetricReference != null)
        {
            unit = getMetric(selectedRelativeMetricReference).getUnit();
        }
        // realUnit keeps the metric's own unit for thresholds, while unit may switch to the
        // parametric unit for type 16; example: a metric of unit 2 with parametric unit 4 shows
        // the number assignment editor but time thresholds.
        int realUnit = unit;
        if (assignmentMetricSettings != null && assignmentMetricSettings.getAssignmentType() == 16 && itemTypeConfiguration != null)
        {
            unit = itemTypeConfiguration.getParametricAssignmentUnit();
        }
        view.getTimeAssignment().setVisible(showAssignmentValue && isTimeValue(unit));
        view.getNumberAssignment().setVisible(showAssignmentValue && isNumberValue(unit));
        view.getBooleanAssignment().setVisible(showAssignmentValue && isBooleanValue(unit));
        view.getScriptAssignment().setVisible(assignmentMetricSettings != null && assignmentMetricSettings.getAssignmentType() == 32);
        // Enablement is set on all four editors whether or not they are visible.
        view.getTimeAssignment().setEnabled(editAssignments);
        view.getNumberAssignment().setEnabled(editAssignments);
        view.getBooleanAssignment().setEnabled(editAssignments);
        view.getScriptAssignment().setEnabled(editAssignments);
        controller.set_thresholdMetricSettings(thresholdMetricSettings);

        // Only threshold index 1 is read and cast to MinExpMaxThreshold; it feeds either the time
        // or the number editors, never both, since no unit passes both classifiers.
        MinExpMaxThreshold memThreshold = thresholdMetricSettings == null ? null : (MinExpMaxThreshold) thresholdMetricSettings.getThreshold(1);
        boolean show = isTimeValue(realUnit) && memThreshold != null;
        controller.set_timeMinExpMaxThreshold(show ? memThreshold : null);
        view.getTimeThresholdMinimum().setVisible(show);
        view.getTimeThresholdExpected().setVisible(show);
        view.getTimeThresholdMaximum().setVisible(show);
        view.getTimeThresholdMinimum().setEnabled(editThresholds);
        view.getTimeThresholdExpected().setEnabled(editThresholds);
        view.getTimeThresholdMaximum().setEnabled(editThresholds);

        show = isNumberValue(realUnit) && memThreshold != null;
        controller.set_numberMinExpMaxThreshold(show ? memThreshold : null);
        view.getNumberThresholdMinimum().setVisible(show);
        view.getNumberThresholdExpected().setVisible(show);
        view.getNumberThresholdMaximum().setVisible(show);
        view.getNumberThresholdMinimum().setEnabled(editThresholds);
        view.getNumberThresholdExpected().setEnabled(editThresholds);
        view.getNumberThresholdMaximum().setEnabled(editThresholds);

        // Exactly one of the no-threshold label and the use-default-thresholds editor is visible.
        view.getNoThresholdLabel().setVisible(!isNumberValue(realUnit) && !isTimeValue(realUnit));
        view.getUseDefaultThresholds().setVisible(isNumberValue(realUnit) || isTimeValue(realUnit));

        view.getThresholdSettings().layout(true);
        view.getAssignmentSettings().layout(true);
        // Re-layout the parent so that the two sections pick up their new sizes.
        view.getControl().getParent().layout(new Control[]{view.getThresholdSettings(), view.getAssignmentSettings()});
        view.updateMeasuresTabUI();
    }

    /**
     * Undoable add: records the measure's prior settings and type, installs fresh explicit
     * settings from the configuration's defaults, and selects the measure in the refreshed tree.
     */
    private class AddAndSelectMetricCommand extends Command
    {
        private MultipleMetricSettings mms;
        private Reference<POType.Metric> relativeMetricReference;
        private Object oldSelected;
        private MultipleMetricSettings.SettingsType oldSettingsType;
        private SingleMetricSettings oldSettings;

        public AddAndSelectMetricCommand(Reference<POType.Metric> relativeMetricReference, MultipleMetricSettings mms)
        {
            this.relativeMetricReference = relativeMetricReference;
            this.mms = mms;
        }

        @Override
        public boolean canUndo()
        {
            return true;
        }

        @Override
        public void execute()
        {
            // Prior state is captured inside execute, so every run records what is current at that
            // moment.
            this.oldSettings = mms.getSettings(relativeMetricReference);
            this.oldSettingsType = mms.getSettingsType(relativeMetricReference);
            // Uses the configuration for the settings' own item type rather than the helper's
            // itemType.
            initializeExplicitSettings(relativeMetricReference, mms, getMetric(relativeMetricReference).getItemTypeConfiguration(mms.getItemType()));
            TreeEditor metricListEditor = (TreeEditor) view.getMetrics();
            oldSelected = metricListEditor.getSelectedValue();
            // The tree is refreshed before selecting so the newly included measure is present to
            // select.
            metricListEditor.getTWTree().getTreeViewer().refresh();
            metricListEditor.setSelectedValue(relativeMetricReference);
        }

        @Override
        public void undo()
        {
            // Restores exactly the recorded type and settings, which may be null for a measure
            // that had no entry.
            mms.setSettingsType(relativeMetricReference, oldSettingsType);
            mms.setSettings(relativeMetricReference, oldSettings);

            TreeEditor metricListEditor = (TreeEditor) view.getMetrics();
            metricListEditor.getTWTree().getTreeViewer().refresh();
            // The earlier selection is restored only when one existed at execute time.
            if (oldSelected != null)
            {
                metricListEditor.setSelectedValue(oldSelected);
            }
        }
    }

    /**
     * Undoable remove: records the prior type and settings, marks the measure explicitly removed
     * and refreshes the tree, leaving its settings stored.
     */
    private class RemoveMetricCommand extends Command
    {
        private MultipleMetricSettings mms;
        private Reference<POType.Metric> relativeMetricRef;
        private Object oldSelected;
        private MultipleMetricSettings.SettingsType oldSettingsType;
        private SingleMetricSettings oldSettings;

        public RemoveMetricCommand(Reference<POType.Metric> relativeMetricRef, MultipleMetricSettings mms)
        {
            this.relativeMetricRef = relativeMetricRef;
            this.mms = mms;
        }

        @Override
        public boolean canUndo()
        {
            return true;
        }

        @Override
        public void execute()
        {
            this.oldSettings = mms.getSettings(relativeMetricRef);
            this.oldSettingsType = mms.getSettingsType(relativeMetricRef);
            TreeEditor metricListEditor = (TreeEditor) view.getMetrics();
            oldSelected = metricListEditor.getSelectedValue();
            // Explicitly removed overrides auto include in isIncluded, so an auto-included measure
            // stays out and passes the add filter again.
            mms.setSettingsType(relativeMetricRef, MultipleMetricSettings.SettingsType.explicitlyRemoved);
            metricListEditor.getTWTree().getTreeViewer().refresh();
        }

        @Override
        public void undo()
        {
            // Restores the recorded type and settings, then the earlier selection if there was
            // one.
            mms.setSettingsType(relativeMetricRef, oldSettingsType);
            mms.setSettings(relativeMetricRef, oldSettings);
            TreeEditor metricListEditor = (TreeEditor) view.getMetrics();
            metricListEditor.getTWTree().getTreeViewer().refresh();
            if (oldSelected != null)
            {
                metricListEditor.setSelectedValue(oldSelected);
            }
        }
    }

    ////////////////////////////////
    //  Private methods
    ////////////////////////////////

    /**
     * Create a new explicit metric setting for the supplied metric and metric item type configuration under the given
     * multiple metric setting. If the item is auto-included, then we set its explicit settings type to auto-included.
     *
     * @param relativeMetricReference The relative metric reference to add a settings for.
     * @param mms                     The multiple metric settings that contains all the metric references.
     * @param itemTypeConfig          The metric item type configuration for the metric.
     * @return The explicit settings created.
     */
    private SingleMetricSettings initializeExplicitSettings(Reference<POType.Metric> relativeMetricReference, MultipleMetricSettings mms,
                                                            MetricItemTypeConfiguration itemTypeConfig)
    {
        // Start from the default settings and mark both the default assignments and thresholds as in use,
        // then setup the settings type.
        SingleMetricSettings explicitSettings = cloneSettings(itemTypeConfig.getDefaultSettings());
        // Both flags are forced on so a fresh measure shows defaults until the user turns one of
        // them off.
        explicitSettings.setUseDefaultAssignments(true);
        explicitSettings.setUseDefaultThresholds(true);
        // Settings are stored even for an auto-included measure, so a later flag change finds
        // settings to reconcile.
        mms.setSettings(relativeMetricReference, explicitSettings);
        // Example: an auto-include configuration yields autoIncluded, any other yields
        // explicitlyIncluded.
        mms.setSettingsType(relativeMetricReference, itemTypeConfig.isAutoInclude() ? MultipleMetricSettings.SettingsType.autoIncluded :
                MultipleMetricSettings.SettingsType.explicitlyIncluded);
        return explicitSettings;
    }

    /**
     * See whether a metric is currently included in the supplied multiple metric settings.  This logic relies on the
     * settings type in the multiple metric settings and on the metric item type configuration.
     *
     * @param relativeMetricRef The relative metric reference in question.
     * @param metric            The absolute metric object for the relative metric reference.
     * @param mms               The multiple metric settings containing all the metrics details.
     * @return True if the metric should be considered "included", else false.
     */
    public static boolean isIncluded(Reference<POType.Metric> relativeMetricRef, Metric metric, MultipleMetricSettings mms)
    {
        // The two explicit types decide outright; any other type falls back to whether the
        // configuration for the settings' item type auto-includes.
        switch (mms.getSettingsType(relativeMetricRef))
        {
            case explicitlyIncluded:
                return true;
            case explicitlyRemoved:
                return false;
            default:
                MetricItemTypeConfiguration config = metric.getItemTypeConfiguration(mms.getItemType());
                // A metric without a configuration for that item type counts as not included.
                if (config != null && config.isAutoInclude())
                {
                    return true;
                }
        }
        return false;
    }

}
