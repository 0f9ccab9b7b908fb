/*
 * Binds a property-sheet view to one activity flow object in a process diagram and turns the
 * user's edits into editor commands. setModel takes a BPDFlowObject, reads its activity component
 * and sorts the activity's implementation into a typed slot (task, form task, external task,
 * script or sub-process, with the SharePoint task kind filling the task slot too). It then pushes
 * these slots into the generated base class and refreshes the view. Listeners on the activity, its
 * flow object and the diagram keep the slots, the implementation selector and the simulation
 * config in step with model changes, while propertyHasChanged routes edits by editor name. A
 * repository snapshot listener, registered in the constructor and removed in doDispose, posts
 * UI-thread updates of the attached process or external activity element; getView must run before
 * setModel, which dereferences the view.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.DueDateInterface;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.PriorityInterface;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.TaskRoutingPolicyImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDSimulationScenario;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.command.AutoMapPropertiesCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangeCalendarDataCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangeDueDatePropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangeImplementationCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangePriorityTypePropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ActivityPropertyControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.ActivityPropertySheetView;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.MetricEditorHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DueDateEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.delegate.common.ExternalActivityElement;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Fields such as flowObjectModel, diagramObject, taskImplObject and taskActivityBean, and the set_
 * methods, come from ActivityPropertyControllerAG; the overrides below keep taskActivityBean and
 * the diagram listener in step with them.
 */
public class ActivityController
        extends ActivityPropertyControllerAG
        implements PropertyController, IAdaptable, MetricEditorHelper.Controller, SnapshotCreatedListener
{
    /** our MetricEditorHelper */
    private MetricEditorHelper metricHelper = new MetricEditorHelper(4);

    /** logger instance */
    private static final Logger log = Logger.getLogger(ActivityController.class);

    /** our view */
    private ActivityPropertySheetView view;

    /**
     * Activity component of the current flow object, null until the first setModel; setModel and
     * doDispose use it to detach the listeners added to it.
     */
    private BPDActivityImpl activityImpl;

    /**
     * One instance per controller, so the very object added to a flow object can later be removed
     * from it.
     */
    private FlowObjectLaneChangeListener flowObjectListener = new FlowObjectLaneChangeListener(this);

    /** since activity can have different implementations, this listener clears
     * the old implementation objects and sets the new one when it changes */
    private PropertyChangeListener activityListener = new PropertyChangeListener()
    {
        // Only an "implementation" change is handled: the slot for the old implementation kind is
        // cleared, then setImpl fills the slot for the new one.
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (log.isDebugEnabled())
                log.debug("activityListener.propertyChange(property=" + evt.getPropertyName() +
                          " oldValue=" + evt.getOldValue() + " newValue=" + evt.getNewValue() + ")");
            if ("implementation".equals(evt.getPropertyName()))
            {
                BPDActivityImplementation impl = activityImpl.getImplementation();

                // The else-if chain checks only the first non-null slot in this order, and clears
                // it when the new implementation is of another kind. For example, going from
                // script to task: scriptImplObject is non-null and impl is not a script, so the
                // script slot is nulled and setImpl then sets the task slot.
                if (scriptImplObject != null)
                {
                    if (!(impl instanceof BPDScriptActivityImpl))
                        set_scriptImplObject(null);
                }
                else if (subBpdImplObject != null)
                {
                    if (!(impl instanceof BPDSubBpdActivityImpl))
                        set_subBpdImplObject(null);
                }
                else if (taskImplObject != null)
                {
                    // Within the task branch both the task and the SharePoint slots are tested, so
                    // a change from a SharePoint task to a plain task keeps the task slot and
                    // clears only the SharePoint slot.
                    if (!(impl instanceof BPDTaskActivityImpl))
                        set_taskImplObject(null);
                    if (!(impl instanceof BPDSharePoint2007CollaborationTaskActivityImpl))
                        set_sharePoint2007CollaborationTaskActivityImplObject(null);
                }
                else if (infoPathFormTaskImplObject != null)
                {
                    if (!(impl instanceof BPDInfoPathFormTaskActivityImpl))
                        set_infoPathFormTaskImplObject(null);
                }
                else if (externalTaskImplObject != null)
                {
                    if (!(impl instanceof BPDExternalTaskActivityImpl))
                        set_externalTaskImplObject(null);
                }
                // Clearing must come before setImpl because each overridden slot setter also
                // writes taskActivityBean; a null clear after setImpl would leave the bean null
                // for the new task implementation.
                setImpl(impl);
            }
        }
    };

    /** listener to diagram properties */
    private PropertyChangeListener diagramListener = new PropertyChangeListener()
    {
        // Reacts only to a change of the diagram's current simulation scenario and reloads this
        // activity's config for the newly current scenario.
        public void propertyChange(PropertyChangeEvent evt)
        {
            if (evt.getPropertyName().equals("currentSimulationScenario"))
            {
                BPDSimulationScenario currentScenario = ((BPDBusinessProcessDiagram) activityImpl.getDiagram()).getCurrentSimulationScenario();
                set_simulationConfig(activityImpl.getSimulationScenarioConfig(currentScenario));
            }
        }
    };

    /**
     * Registration with the repository server node happens once per controller; doDispose is where
     * it is removed.
     */
    public ActivityController()
    {
        AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
    }

    /**
     * Fills the slot matching impl without clearing the others, which the activity listener does
     * first. The SharePoint check sits inside the task branch, so a SharePoint implementation
     * lands in both the task and the SharePoint slots. An implementation of no listed kind sets no
     * slot, but the routing section is still refreshed.
     */
    private void setImpl(BPDActivityImplementation impl)
    {
        if (impl instanceof BPDTaskActivityImpl)
        {
            BPDTaskActivityImpl taskActivityImpl = (BPDTaskActivityImpl) impl;
            set_taskImplObject(taskActivityImpl);
            if (impl instanceof BPDSharePoint2007CollaborationTaskActivityImpl)
                set_sharePoint2007CollaborationTaskActivityImplObject((BPDSharePoint2007CollaborationTaskActivityImpl) impl);
        }
        else if (impl instanceof BPDScriptActivityImpl)
            set_scriptImplObject((BPDScriptActivityImpl) impl);
        else if (impl instanceof BPDSubBpdActivityImpl)
            set_subBpdImplObject((BPDSubBpdActivityImpl) impl);
        else if (impl instanceof BPDInfoPathFormTaskActivityImpl)
            set_infoPathFormTaskImplObject((BPDInfoPathFormTaskActivityImpl) impl);
        else if (impl instanceof BPDExternalTaskActivityImpl)
            set_externalTaskImplObject((BPDExternalTaskActivityImpl) impl);
        // The routing section's visibility depends on which slots are filled, so it is refreshed
        // after every slot change.
        view.updateRoutingSectionVisibility();
    }

    /**
     * Switches the controller to another flow object: it moves the listeners, sets every slot
     * (null for the kinds that do not apply) and refreshes the view. model must be a BPDFlowObject
     * whose component is a BPDActivityImpl, otherwise the casts throw ClassCastException.
     */
    public void setModel(Object model)
    {
        // Detaching from the previous activity first stops its events from changing slots that now
        // belong to the new model.
        if (activityImpl != null)
        {
            activityImpl.removePropertyChangeListener(activityListener);
            activityImpl.getFlowObject().removePropertyChangeListener(flowObjectListener);
        }
        flowObjectModel = (BPDFlowObject) model;
        activityImpl = (BPDActivityImpl) flowObjectModel.getComponent();
        // metricHelper is set in its field initializer, so this branch always runs; the metric
        // model is keyed by the dependency path of the editor's library item.
        if (metricHelper != null)
            metricHelper.setModel(getMPEditor().getEditorLibraryItem().getReferenceFromRoot().getDependencyPath(),
                    activityImpl == null ? null : activityImpl.getMetricSettings());
        if (activityImpl != null)
        {
            activityImpl.addPropertyChangeListener(activityListener);
            activityImpl.getFlowObject().addPropertyChangeListener(flowObjectListener);
        }
        // Unlike setImpl, this classifies into locals so that every slot, including those for
        // other kinds, is written below, which clears values left over from the previous flow
        // object.
        BPDActivityImplementation impl = activityImpl.getImplementation();
        BPDTaskActivityImpl taskImpl = null;
        BPDInfoPathFormTaskActivityImpl formImpl = null;
        BPDExternalTaskActivityImpl extImpl = null;
        BPDScriptActivityImpl scriptImpl = null;
        BPDSubBpdActivityImpl subBpdImpl = null;
        BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImpl = null;
        // taskActivityBean is set for task, form task and external task implementations, and stays
        // null for script and sub-process ones.
        BPDTaskActivity<?, ?> taskActivityBean = null;
        if (impl instanceof BPDTaskActivityImpl)
        {
            taskImpl = (BPDTaskActivityImpl) impl;
            taskActivityBean = (BPDTaskActivity) taskImpl;
            if (taskImpl instanceof BPDSharePoint2007CollaborationTaskActivityImpl)
                sharePoint2007CollaborationTaskActivityImpl = (BPDSharePoint2007CollaborationTaskActivityImpl) taskImpl;
        }
        else if (impl instanceof BPDScriptActivityImpl)
            scriptImpl = (BPDScriptActivityImpl) impl;
        else if (impl instanceof BPDSubBpdActivityImpl)
            subBpdImpl = (BPDSubBpdActivityImpl) impl;
        else if (impl instanceof BPDInfoPathFormTaskActivityImpl)
        {
            formImpl = (BPDInfoPathFormTaskActivityImpl) impl;
            taskActivityBean = (BPDTaskActivity) formImpl;
        }
        else if (impl instanceof BPDExternalTaskActivityImpl)
        {
            extImpl = (BPDExternalTaskActivityImpl) impl;
            taskActivityBean = (BPDTaskActivity) extImpl;
        }
        // Simulation settings are per scenario, so the config shown is the one for the diagram's
        // current scenario.
        BPDSimulationScenario currentScenario = ((BPDBusinessProcessDiagram) activityImpl.getDiagram()).getCurrentSimulationScenario();
        BPDSimulationScenarioActivityConfigImpl simulationConfigImpl = activityImpl.getSimulationScenarioConfig(currentScenario);
        // The set_diagramObject override also moves diagramListener from the old diagram to this
        // one.
        set_diagramObject((BPDBusinessProcessDiagramImpl) flowObjectModel.getDiagram());
        set_flowObject((BPDFlowObjectImpl) flowObjectModel);
        set_activityObject(activityImpl);
        set_simulationConfig(simulationConfigImpl);
        // Each overridden slot setter also overwrites taskActivityBean, so after these calls the
        // bean holds the last argument, which is often null. For a plain task: 224 sets the bean
        // to the task, then 225 to 229 set it back to null.
        set_taskImplObject(taskImpl);
        set_infoPathFormTaskImplObject(formImpl);
        set_externalTaskImplObject(extImpl);
        set_scriptImplObject(scriptImpl);
        set_subBpdImplObject(subBpdImpl);
        set_sharePoint2007CollaborationTaskActivityImplObject(sharePoint2007CollaborationTaskActivityImpl);
        // Must stay after all the slot setters: it restores the bean computed above, undoing the
        // nulls they wrote.
        set_taskActivityBean(taskActivityBean);
        updateColorSections();
        view.updateRoutingSectionVisibility();
        view.updateUI();
    }

    public Object getModel()
    {
        return flowObjectModel;
    }

    /**
     * Creates the view only on the first call; later calls return the existing control whatever
     * parent is passed. metricHelper.init and addViewListeners need the controls that
     * createControl builds, so they run after it.
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new ActivityPropertySheetView(this, toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            metricHelper.init(this, view);
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * Wires six auto-map hyperlinks (service, process and external activity, each for input and
     * output). Each one maps parameters against the pool of the flow object's lane, but only when
     * the current implementation is of the matching kind.
     */
    protected void addViewListeners()
    {
        super.addViewListeners();
        view.getServiceInputAutoMap().addHyperlinkListener(new IHyperlinkListener()
        {
            public void linkEntered(HyperlinkEvent e)
            {
            }

            public void linkExited(HyperlinkEvent e)
            {
            }

            public void linkActivated(HyperlinkEvent e)
            {
                // The implementation is re-read at click time because it may have changed since
                // the listener was added; a click on the link for another kind does nothing.
                if (activityImpl.getImplementation() instanceof BPDTaskActivityImpl)
                {
                    // The mapping runs as a command through the editor, the same path every other
                    // edit in this controller takes.
                    getEditor().executeCommand(new AutoMapPropertiesCommand<>(view.getInputTaskParameterMappings(),
                                                                       (BPDPoolImpl) flowObject.getLane().getPool()));
                }
            }
        });

        view.getProcessInputAutoMap().addHyperlinkListener(new IHyperlinkListener()
        {
            public void linkEntered(HyperlinkEvent e)
            {
            }

            public void linkExited(HyperlinkEvent e)
            {
            }

            public void linkActivated(HyperlinkEvent e)
            {
                // Process auto-mapping applies only to sub-process implementations and uses the
                // BPD parameter mappings.
                if (activityImpl.getImplementation() instanceof BPDSubBpdActivityImpl)
                {
                    getEditor().executeCommand(new AutoMapPropertiesCommand<>(view.getInputBPDParameterMappings(),
                                                            (BPDPoolImpl) flowObject.getLane().getPool()));
                }
            }
        });

        view.getServiceOutputAutoMap().addHyperlinkListener(new IHyperlinkListener()
        {
            public void linkEntered(HyperlinkEvent e)
            {
            }

            public void linkExited(HyperlinkEvent e)
            {
            }

            public void linkActivated(HyperlinkEvent e)
            {
                if (activityImpl.getImplementation() instanceof BPDTaskActivityImpl)
                {
                    getEditor().executeCommand(new AutoMapPropertiesCommand<>(view.getOutputTaskParameterMappings(),
                                                                    (BPDPoolImpl) flowObject.getLane().getPool()));
                }
            }
        });

        view.getProcessOutputAutoMap().addHyperlinkListener(new IHyperlinkListener()
        {
            public void linkEntered(HyperlinkEvent e)
            {
            }

            public void linkExited(HyperlinkEvent e)
            {
            }

            public void linkActivated(HyperlinkEvent e)
            {
                if (activityImpl.getImplementation() instanceof BPDSubBpdActivityImpl)
                {
                    getEditor().executeCommand(new AutoMapPropertiesCommand<>(view.getOutputBPDParameterMappings(),
                                                               (BPDPoolImpl) flowObject.getLane().getPool()));
                }
            }
        });
        view.getExternalActivityInputAutoMap().addHyperlinkListener(new IHyperlinkListener()
        {
            public void linkEntered(HyperlinkEvent e)
            {
            }

            public void linkExited(HyperlinkEvent e)
            {
            }

            public void linkActivated(HyperlinkEvent e)
            {
                // External activity auto-mapping applies only to external task implementations.
                if (activityImpl.getImplementation() instanceof BPDExternalTaskActivityImpl)
                {
                    getEditor().executeCommand(new AutoMapPropertiesCommand<>(view.getInputExternalActivityParameterMappings(),
                                                            (BPDPoolImpl) flowObject.getLane().getPool()));
                }
            }
        });
        view.getExternalActivityOutputAutoMap().addHyperlinkListener(new IHyperlinkListener()
        {
            public void linkEntered(HyperlinkEvent e)
            {
            }

            public void linkExited(HyperlinkEvent e)
            {
            }

            public void linkActivated(HyperlinkEvent e)
            {
                if (activityImpl.getImplementation() instanceof BPDExternalTaskActivityImpl)
                {
                    getEditor().executeCommand(new AutoMapPropertiesCommand<>(view.getOutputExternalActivityParameterMappings(),
                                                               (BPDPoolImpl) flowObject.getLane().getPool()));
                }
            }
        });
    }

    /**
     * Releases what this controller registered: the metric helper, the view, the flow object,
     * activity and diagram listeners, and the snapshot listener added in the constructor.
     */
    public void doDispose()
    {
        if (metricHelper != null)
            metricHelper.dispose();
        if (view != null)
        {
            view.dispose();
            // The flow object listener is removed only inside the view branch, so this path reads
            // activityImpl's flow object whenever a view exists.
            BPDFlowObjectImpl flowObjectImpl = activityImpl.getFlowObject();
            flowObjectImpl.removePropertyChangeListener(flowObjectListener);
        }
        if (activityImpl != null)
            activityImpl.removePropertyChangeListener(activityListener);
        if (diagramObject != null)
            diagramObject.removePropertyChangeListener(diagramListener);
        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
    }

    /**
     * Turns one edited property into a command run through the editor. The same property appears
     * under three editor names (plain, "formTask" and "extTask" prefixed) for the three task
     * kinds. They all act on one taskActivity, chosen as the form task, else the external task,
     * else the task slot. For example, "formTaskPriority" yields a
     * ChangePriorityTypePropertyCommand on infoPathFormTaskImplObject.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        if (log.isDebugEnabled())
            log.debug("propertyHasChanged(" + editor.getName() + ", " + oldValue + ", " + newValue + ")");
        BPDTaskActivity<?, ?> taskActivity;
        // When none of the three slots is set, taskActivity ends up null, since the last branch
        // casts the null taskImplObject.
        if (infoPathFormTaskImplObject != null)
            taskActivity = (BPDTaskActivity) infoPathFormTaskImplObject;
        else if (externalTaskImplObject != null)
            taskActivity = (BPDTaskActivity) externalTaskImplObject;
        else
            taskActivity = (BPDTaskActivity) taskImplObject;
        // Priority and due-date editors deliver their own data objects, so oldValue and newValue
        // are cast to PriorityData or DueDateData.
        if ("priority".equals(editor.getName()) ||
            "formTaskPriority".equals(editor.getName()) ||
            "extTaskPriority".equals(editor.getName()))
            getEditor().executeCommand(new ChangePriorityTypePropertyCommand(
                    (PriorityInterface) taskActivity, (PriorityEditor.PriorityData) oldValue, (PriorityEditor.PriorityData) newValue));
        else if ("dueDateData".equals(editor.getName()) ||
                 "formTaskDueDateData".equals(editor.getName()) ||
                 "extTaskDueDateData".equals(editor.getName()))
            getEditor().executeCommand(new ChangeDueDatePropertyCommand((DueDateInterface) taskActivity,
                                                                        (DueDateEditor.DueDateData) oldValue,
                                                                        (DueDateEditor.DueDateData) newValue));
        else if ("timeSchedule".equals(editor.getName()) ||
                 "formTaskTimeSchedule".equals(editor.getName()) ||
                 "extTaskTimeSchedule".equals(editor.getName()))
            getEditor().executeCommand(new ChangeCalendarDataCommand(taskActivity, oldValue, newValue));
        else if ("timezone".equals(editor.getName()) ||
                 "formTaskTimezone".equals(editor.getName()) ||
                 "extTaskTimezone".equals(editor.getName()))
            getEditor().executeCommand(new ChangeCalendarDataCommand(taskActivity, oldValue, newValue));
        else if ("holidaySchedule".equals(editor.getName()) ||
                 "formTaskHolidaySchedule".equals(editor.getName()) ||
                 "extTaskHolidaySchedule".equals(editor.getName()))
            getEditor().executeCommand(new ChangeCalendarDataCommand(taskActivity, oldValue, newValue));
        else if ("attachImplementation".equals(editor.getName()))
            getEditor().executeCommand(new ChangeImplementationCommand(activityImpl,
                                                                       (ImplementationSelectorEditor.ImplementationValue) newValue));
        else
        {
            // Any other editor becomes a generic property change on the object
            // getPropertyModelObject picks; when that is null the edit is dropped without a
            // command.
            if (getPropertyModelObject(editor) != null)
                getEditor().executeCommand(new ChangePropertyCommand(
                        getPropertyModelObject(editor),
                        editor.getPropertyName(),
                        oldValue,
                        newValue));
        }
        // Runs in addition to the command above: a new send-to type updates the three routing
        // editors. A non-Integer value leaves all three flags false, so all of them are hidden or
        // disabled.
        if ("sendToType".equals(editor.getName()))
        {
            boolean showSendToRoutingPolicyEditor = false;
            boolean showSendToCustomEditor = false;
            boolean showSendToAdHocUserGroupEditor = false;
            if (newValue instanceof Integer)
            {
                if (BPDTaskActivity.SEND_TO_TYPE_ROUTING_POLICY.equals(newValue))
                    showSendToRoutingPolicyEditor = true;
                else if (BPDTaskActivity.SEND_TO_TYPE_CUSTOM.equals(newValue))
                    showSendToCustomEditor = true;
                else if (BPDTaskActivity.SEND_TO_TYPE_AD_HOC_USER_GROUP.equals(newValue))
                    showSendToAdHocUserGroupEditor = true;
            }
            updateSendToRoutingPolicyEditorVisibility(showSendToRoutingPolicyEditor);
            updateSendToCustomEditorVisibility(showSendToCustomEditor);
            updateSendToAdHocUserGroupEditorVisibility(showSendToAdHocUserGroupEditor);
        }
        // Runs after every edit, since the colour input may be what just changed.
        updateColorSections();
    }

    /**
     * Expands the colour section only when the flow object's colour input is exactly "Color"; any
     * other value expands the custom icon section. The isDisposed checks keep SWT from throwing
     * when the sections have already been disposed.
     */
    private void updateColorSections()
    {
        if (activityImpl.getFlowObject().getColorInput().equals("Color"))
        {
            if (!view.getCustomIconSection().isDisposed())
                view.getCustomIconSection().setExpanded(false);
            if (!view.getColorSection().isDisposed())
                view.getColorSection().setExpanded(true);
        }
        else
        {
            if (!view.getCustomIconSection().isDisposed())
                view.getCustomIconSection().setExpanded(true);
            if (!view.getColorSection().isDisposed())
                view.getColorSection().setExpanded(false);
        }
    }

    /**
     * Reads the send-to type from the first filled slot in the order task, form task, SharePoint
     * task, external task; with no filled slot the editor is disabled.
     */
    public void updateSendToRoutingPolicyEditorVisibility()
    {
        boolean showSendToRoutingPolicy = false;
        if (taskImplObject != null)
            showSendToRoutingPolicy = BPDTaskActivity.SEND_TO_TYPE_ROUTING_POLICY.equals(taskImplObject.getSendToType());
        else
        if (infoPathFormTaskImplObject != null)
            showSendToRoutingPolicy = BPDTaskActivity.SEND_TO_TYPE_ROUTING_POLICY.equals(infoPathFormTaskImplObject.getSendToType());
        else
        if (sharePoint2007CollaborationTaskActivityImplObject != null)
            showSendToRoutingPolicy = BPDTaskActivity.SEND_TO_TYPE_ROUTING_POLICY.equals(sharePoint2007CollaborationTaskActivityImplObject.getSendToType());
        else
        if (externalTaskImplObject != null)
            showSendToRoutingPolicy = BPDTaskActivity.SEND_TO_TYPE_ROUTING_POLICY.equals(externalTaskImplObject.getSendToType());
        updateSendToRoutingPolicyEditorVisibility(showSendToRoutingPolicy);
    }

    /**
     * Before the routing policy editor is enabled, a task bean without a policy gets a default
     * one. It has a fresh id from the diagram factory and is set to send to the lane participant
     * by default. The policy is written directly on the bean, not through executeCommand.
     */
    private void updateSendToRoutingPolicyEditorVisibility(final boolean showSendToRoutingPolicy)
    {
        if (showSendToRoutingPolicy &&
            taskActivityBean != null &&
            taskActivityBean.getRoutingPolicy() == null)
        {
            TaskRoutingPolicyImpl policy =
                    new TaskRoutingPolicyImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
                                              taskActivityBean.getActivity());
            OrganizationExpression orgExpression = new OrganizationExpression();
            OrganizationExpressionParticipantRule rule = new OrganizationExpressionParticipantRule();
            rule.setLaneParticipant(true);
            rule.setMatchType(0);
            orgExpression.addRule(rule);
            policy.setDefaultSendToLaneParticipant(Boolean.TRUE);
            taskActivityBean.setRoutingPolicy(policy);
        }
        // Unlike the custom and ad hoc editors, which are shown or hidden, the routing policy
        // editor is only enabled or disabled.
        view.getSendToRoutingPolicy().setEnabled(showSendToRoutingPolicy);
    }

    public void updateSendToCustomEditorVisibility()
    {
        boolean sendToCustomEditorVisible = false;
        // Depends only on taskActivityBean, so for script and sub-process implementations, whose
        // bean is null, the custom editor is hidden.
        if (taskActivityBean != null && BPDTaskActivity.SEND_TO_TYPE_CUSTOM.equals(taskActivityBean.getSendToType()))
            sendToCustomEditorVisible = true;
        updateSendToCustomEditorVisibility(sendToCustomEditorVisible);
    }

    private void updateSendToCustomEditorVisibility(final boolean sendToCustomEditorVisible)
    {
        // layout(true) makes the routing section reflow around the shown or hidden editor, and
        // update() repaints it at once.
        view.getSendToCustom().setVisible(sendToCustomEditorVisible);
        view.getRoutingSection().layout(true);
        view.getRoutingSection().update();
    }

    public void updateSendToAdHocUserGroupEditorVisibility()
    {
        boolean sendToAdHocUserGroupEditorVisible = false;
        // Same rule as the custom editor, but for the ad hoc user group send-to type.
        if (taskActivityBean != null && BPDTaskActivity.SEND_TO_TYPE_AD_HOC_USER_GROUP.equals(taskActivityBean.getSendToType()))
            sendToAdHocUserGroupEditorVisible = true;
        updateSendToAdHocUserGroupEditorVisibility(sendToAdHocUserGroupEditorVisible);
    }

    private void updateSendToAdHocUserGroupEditorVisibility(final boolean sendToAdHocUserGroupEditorVisible)
    {
        view.getSendToAdHocUserGroup().setVisible(sendToAdHocUserGroupEditorVisible);
        view.getRoutingSection().layout(true);
        view.getRoutingSection().update();
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    /**
     * Returns the selected tab's text, the form that setActiveTabIfExist accepts; it is null when
     * no view exists yet or no tab is selected.
     */
    public String getActiveTab()
    {
        if (view != null)
        {
            TWEditorTabItem item = view.getTabFolder().getSelectedTab();
            if (item != null)
                return item.getText();
        }
        return null;
    }

    /**
     * Requires getView to have run, because view is dereferenced without a check.
     */
    public void setActiveTabIfExist(String tab)
    {
        view.getTabFolder().setActiveTabIfExist(tab);
    }

    public void updatePrePostAssignmentUI()
    {
        view.updatePrePostTabUI();
    }

    /**
     * The old diagram's listener must be removed before super replaces diagramObject, otherwise
     * the reference to the old diagram is lost.
     */
    public void set_diagramObject(BPDBusinessProcessDiagramImpl _diagramObject)
    {
        if (diagramObject != null)
            diagramObject.removePropertyChangeListener(diagramListener);
        super.set_diagramObject(_diagramObject);
        if (diagramObject != null)
            diagramObject.addPropertyChangeListener(diagramListener);
    }

    /**
     * Each task-like slot setter also sets taskActivityBean to its argument, so passing null
     * clears the bean as well; setModel relies on this and sets the bean last.
     */
    public void set_taskImplObject(BPDTaskActivityImpl _taskImplObject)
    {
        super.set_taskImplObject(_taskImplObject);
        super.set_taskActivityBean((BPDTaskActivity) _taskImplObject);
    }

    public void set_infoPathFormTaskImplObject(BPDInfoPathFormTaskActivityImpl _infoPathFormTaskImplObject)
    {
        super.set_infoPathFormTaskImplObject(_infoPathFormTaskImplObject);
        super.set_taskActivityBean((BPDTaskActivity) _infoPathFormTaskImplObject);
    }

    public void set_sharePoint2007CollaborationTaskActivityImplObject(BPDSharePoint2007CollaborationTaskActivityImpl _sharePoint2007CollaborationTaskActivityImplObject)
    {
        super.set_sharePoint2007CollaborationTaskActivityImplObject(_sharePoint2007CollaborationTaskActivityImplObject);
        super.set_taskActivityBean((BPDTaskActivity) _sharePoint2007CollaborationTaskActivityImplObject);
    }

    public void set_externalTaskImplObject(BPDExternalTaskActivityImpl _externalTaskImplObject)
    {
        super.set_externalTaskImplObject(_externalTaskImplObject);
        super.set_taskActivityBean((BPDTaskActivity) _externalTaskImplObject);
    }

    /**
     * A request for TWEditor is answered with the parent editor of the BPD editor, which requires
     * getEditor() to return a BPDEditor; other adapter types go to the base class.
     */
    public Object getAdapter(Class adapter)
    {
        if (adapter == TWEditor.class)
            return ((BPDEditor) getEditor()).getParentEditor();
        else
            return super.getAdapter(adapter);
    }

    /**
     * Static nested listener with an explicit controller reference; being nested, it can read the
     * controller's private view field.
     */
    public static class FlowObjectLaneChangeListener implements PropertyChangeListener
    {
        ActivityController controller = null;

        public FlowObjectLaneChangeListener(ActivityController cntrl)
        {
            controller = cntrl;
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            BPDFlowObjectImpl flowObject = (BPDFlowObjectImpl) event.getSource();
            // Only a change of the flow object's "parent" property is handled; the lane is then
            // re-read from the flow object.
            if (event.getPropertyName().equals("parent"))
            {
                BPDLane lane = (BPDLane) flowObject.getLane();
                // Without a lane, or once the implementation tab's control is disposed, there is
                // nothing to update.
                if (lane == null || controller.view.getImplementationTab().getControl().isDisposed())
                {
                    return;
                }
                boolean isSystemLane = lane.getSystemLane();
                ImplementationSelectorEditor editor =
                        (ImplementationSelectorEditor) controller.view.getAttachImplementation();
                // The implementation choices offered depend on whether the new lane is a system
                // lane.
                editor.updateComboItems(isSystemLane);

                BPDActivityImpl activityObject = (BPDActivityImpl) flowObject.getComponent();
                BPDActivityImplementation impl = activityObject.getImplementation();
                // For task implementations, the current attached activity id and implementation
                // type are pushed back into the editor after its combo items are rebuilt.
                if (impl instanceof BPDTaskActivityImpl)
                {
                    BPDTaskActivityImpl taskImpl = (BPDTaskActivityImpl) impl;
                    editor.updateNewValue(taskImpl.getAttachedActivityId(), activityObject.getImplementationType());
                }
            }
        }
    }

    /**
     * Runs a command through the same editor that all of this controller's own edits use.
     */
    public void executeCommand(Command cmd)
    {
        getEditor().executeCommand(cmd);
    }

    /**
     * Refreshes the element linked to the current implementation after a repository snapshot. With
     * a local reference, it looks for an element in the event whose id equals the reference's
     * target id. Otherwise, only when dependencies changed, it looks the reference up in the
     * implementation's versioning context and shows the found element, or none. Every view change
     * is posted with Display.asyncExec so that it runs on the UI thread whatever thread delivers
     * the event.
     */
    public void newSnapshotCreated(DetailedSnapshotCreatedEvent event)
    {
        // Before the first setModel there is no activity and nothing to refresh.
        if (activityImpl == null)
            return;
        BPDActivityImplementation impl = activityImpl.getImplementation();
        if (impl instanceof BPDTaskActivityImpl)
        {
            final BPDTaskActivityImpl taskImpl = (BPDTaskActivityImpl) impl;
            // A null attached id skips the local branch and falls through to the dependency check.
            if (taskImpl.getAttachedActivityId() != null && Reference.isLocal(taskImpl.getAttachedActivityId()))
            {
                for (final ItemInfo<?> itemInfo : event.getItemInfo().values())
                {
                    if (itemInfo.getElement() != null && itemInfo.getElement().getId().equals(Reference.getTargetId(taskImpl.getAttachedActivityId())))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @UIThread
                            public void run()
                            {
                                view.setProcessElement(TWTreeProcessElement.class.cast(itemInfo.getElement()));
                            }
                        });
                    }
                }
            }
            else if (event.areDependenciesChanged())
            {
                final TWTreeProcessElement currentElement = view.getProcessElement();
                TWLibraryItem<POType.TWProcess> processTWLibraryItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                        taskImpl.getVersioningContext(),
                        taskImpl.getAttachedActivityId()
                );

                if (processTWLibraryItem != null)
                {
                    final TWTreeElement<POType.TWProcess> newElement = processTWLibraryItem.getElement();
                    // The view is updated only when it shows nothing yet or the found element's
                    // version summary id differs from the one shown.
                    if (currentElement == null || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId()))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @UIThread
                            public void run()
                            {
                                view.setProcessElement((TWTreeProcessElement) newElement);
                            }
                        });
                    }
                }
                else
                {
                    // The reference no longer resolves in this versioning context, so the shown
                    // process element is cleared.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @UIThread
                        public void run()
                        {
                            view.setProcessElement(null);
                        }
                    });
                }
            }
        }
        else if (impl instanceof BPDSubBpdActivityImpl)
        {
            // Same flow as the task branch, but for a sub-process: it uses the attached process id
            // and the view's BPD element.
            final BPDSubBpdActivityImpl subBpdActivityImpl = (BPDSubBpdActivityImpl) impl;
            if (subBpdActivityImpl.getAttachedProcessId() != null && Reference.isLocal(subBpdActivityImpl.getAttachedProcessId()))
            {
                for (final ItemInfo<?> itemInfo : event.getItemInfo().values())
                {
                    if (itemInfo.getElement() != null && itemInfo.getElement().getId().equals(Reference.getTargetId(subBpdActivityImpl.getAttachedProcessId())))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @UIThread
                            public void run()
                            {
                                view.setBPDElement(TWTreeBPDElement.class.cast(itemInfo.getElement()));
                            }
                        });
                    }
                }
            }
            else if (event.areDependenciesChanged())
            {
                final TWTreeProcessElement currentElement = view.getProcessElement();
                TWLibraryItem<POType.BPD> processTWLibraryItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                        subBpdActivityImpl.getVersioningContext(),
                        subBpdActivityImpl.getAttachedProcessId()
                );

                if (processTWLibraryItem != null)
                {
                    final TWTreeElement<POType.BPD> newElement = processTWLibraryItem.getElement();
                    if (currentElement == null || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId()))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @UIThread
                            public void run()
                            {
                                view.setBPDElement((TWTreeBPDElement) newElement);
                            }
                        });
                    }
                }
                else
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @UIThread
                        public void run()
                        {
                            view.setBPDElement(null);
                        }
                    });
                }
            }
        }
        else if (impl instanceof BPDExternalTaskActivityImpl)
        {
            // Same flow for external tasks, comparing against the view's external activity
            // element.
            final BPDExternalTaskActivityImpl externalTaskActivity = (BPDExternalTaskActivityImpl) impl;
            if (externalTaskActivity.getAttachedActivityId() != null && Reference.isLocal(externalTaskActivity.getAttachedActivityId()))
            {
                for (final ItemInfo<?> itemInfo : event.getItemInfo().values())
                {
                    if (itemInfo.getElement() != null && itemInfo.getElement().getId().equals(Reference.getTargetId(externalTaskActivity.getAttachedActivityId())))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @UIThread
                            public void run()
                            {
                                view.setExternalActivityElement(ExternalActivityElement.class.cast(itemInfo.getElement()));
                            }
                        });
                    }
                }
            }
            else if (event.areDependenciesChanged())
            {
                final ExternalActivityElement currentElement = view.getExternalActivityElement();
                TWLibraryItem<POType.ExternalActivity> activityTWLibraryItem =
                        AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                        externalTaskActivity.getVersioningContext(),
                        externalTaskActivity.getAttachedActivityId()
                );

                if (activityTWLibraryItem != null)
                {
                    final TWTreeElement<POType.ExternalActivity> newElement = activityTWLibraryItem.getElement();
                    if (currentElement == null || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId()))
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @UIThread
                            public void run()
                            {
                                view.setExternalActivityElement((ExternalActivityElement) newElement);
                            }
                        });
                    }
                }
                else
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @UIThread
                        public void run()
                        {
                            view.setExternalActivityElement(null);
                        }
                    });
                }
            }
        }
    }

    /**
     * Gives access to the helper created with this controller, which setModel and getView
     * configure and doDispose disposes.
     */
    public MetricEditorHelper getMetricHelper()
    {
        return metricHelper;
    }
}
