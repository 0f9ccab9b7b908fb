/*
 * Drives the property sheet for one process-diagram activity, adding auto-map links,
 * assignment-table dispatch and section visibility rules to the generated base view. Property
 * changes from the activity and from its task, external task and sub-process implementation
 * objects arrive in propertyChange, which routes each property name to the matching refresh. For
 * each implementation kind, a repository lookup of the attached library element feeds a
 * set*Element method. That method clears the old parameter-mapping rows, builds one
 * ParameterMappingModel per parameter and shows only that kind's mapping sections. The three
 * mapping list pairs and the disableUpdateUI flag are state shared by these paths, and editors
 * that the base view creates lazily trigger hook methods that reapply the current state.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMappingImpl;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ActivityPropertyViewAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.ActivityController;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.MetricEditorHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataDistributionListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ImplementationSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.SubProcessScenarioPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TaskRoutingEditor;
import com.alvilin.client.delegate.common.ExternalActivityElement;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * Serves as the view for ActivityController, which supplies the diagram editor, the metric helper
 * and the send-to editor visibility updates used by the hooks at the end of this class.
 */
public class ActivityPropertySheetView extends ActivityPropertyViewAG implements PrePostAssignmentInterface, 
    PropertyView, MetricEditorHelper.View
{
    private static final Logger logger = Logger.getLogger(ActivityPropertySheetView.class); 
    
    // auto-map hyperlinks
    private ImageHyperlinkFacade processInputAutoMap;
    /**
     * All six links stay null until postInitGUI has run, and the public getters below return them
     * as they are.
     */
    private ImageHyperlinkFacade processOutputAutoMap;
    private ImageHyperlinkFacade serviceInputAutoMap;
    private ImageHyperlinkFacade serviceOutputAutoMap;
    private ImageHyperlinkFacade externalActivityInputAutoMap;
    private ImageHyperlinkFacade externalActivityOutputAutoMap;
    
    private final ActivityController controller;
    private final TWToolkit toolkit;
    
    // parameter model objects lists
    private List<ParameterMappingModel<POType.TWProcess, POType.ProcessParameter>> inputTaskParameterMappings;
    /**
     * Each mapping list pair is null until the first set*Element call and is replaced by fresh
     * lists on every later call. List index i matches row i of the matching table, and this view
     * listens to every model in the list.
     */
    private List<ParameterMappingModel<POType.TWProcess, POType.ProcessParameter>> outputTaskParameterMappings;
    
    private List<ParameterMappingModel<POType.BPD, POType.BpdParameter>> inputBPDParameterMappings;
    private List<ParameterMappingModel<POType.BPD, POType.BpdParameter>> outputBPDParameterMappings;
    
    private List<ParameterMappingModel<POType.ExternalActivity, POType.ExternalActivityParameter>> inputEAParameterMappings;
    private List<ParameterMappingModel<POType.ExternalActivity, POType.ExternalActivityParameter>> outputEAParameterMappings;
    
    // The attached library elements, used to reflect their parameters
    // in the mapping tables of the editor.
    private TWTreeProcessElement processElement;
    /**
     * Null while no element is attached or while the repository lookup found nothing; the show*
     * methods read these through their getters.
     */
    private TWTreeBPDElement bpdElement;
    private ExternalActivityElement externalActivityElement;

	/**
	 * When true, updateUI returns at once and the control's layout is deferred; it is set only
	 * through disableUpdateUI.
	 */
	private boolean disableUpdateUI;
    
    /***************************************************************************
     * Public methods
     **************************************************************************/
    
    public ActivityPropertySheetView(ActivityController controller, TWToolkit toolkit)
    {
        // The toolkit goes to the generated base and is also kept for building the auto-map
        // hyperlinks in postInitGUI.
        super(toolkit);
        this.controller = controller;
        this.toolkit = toolkit;
    }   
    
    public void postInitGUI(Composite parent)
    {
        // The base call must come first because it builds the sections whose header text clients
        // host the hyperlinks created below.
        super.postInitGUI(parent);
        
        // One shared sync image serves all six links; each link sits in the header of its own
        // mapping section and differs from the others only by its tooltip.
        Image linkImage = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_SYNC_16x16);
        processInputAutoMap = createAutoMapHyperLink(getBPDInputMappingSectionTextClient(), linkImage, getI18nMessage("ActivityPropertySheetView.processAutoMapInputProperties")); 
        processOutputAutoMap = createAutoMapHyperLink(getBPDOutputMapSectionTextClient(), linkImage, getI18nMessage("ActivityPropertySheetView.processAutoMapOutputProperties"));
        serviceInputAutoMap = createAutoMapHyperLink(getTaskInputMappingSectionTextClient(), linkImage, getI18nMessage("ActivityPropertySheetView.serviceAutoMapInputProperties"));
        serviceOutputAutoMap = createAutoMapHyperLink(getTaskOutputMapSectionTextClient(), linkImage, getI18nMessage("ActivityPropertySheetView.serviceAutoMapOutputProperties"));
        externalActivityInputAutoMap = createAutoMapHyperLink(getExternalTaskInputMappingSectionTextClient(), linkImage, getI18nMessage("ActivityPropertySheetView.externalActivityAutoMapInputProperties"));
        externalActivityOutputAutoMap = createAutoMapHyperLink(getExternalTaskOutputMappingSectionTextClient(), linkImage, getI18nMessage("ActivityPropertySheetView.externalActivityAutoMapOutputProperties"));
        
        // Collapsed by default
        this.getAdvancedBPDSection().setExpanded(false);
    }

    /**
     * Builds a plain image hyperlink in the given header composite, wraps it in a facade and
     * registers that facade with the base view through addCustomFacade before returning it.
     */
    private ImageHyperlinkFacade createAutoMapHyperLink(Composite parent, Image image, String tooltip)
    {
        ImageHyperlink hyperlink = toolkit.createImageHyperlink(parent, SWT.NONE);
        hyperlink.setImage(image);
        hyperlink.setToolTipText(tooltip);
        ImageHyperlinkFacade facade = new ImageHyperlinkFacade(hyperlink);
        addCustomFacade(facade);
        return facade;
    }
    
    /**
     * Get the process input auto-map hyperlink
     */
    public ImageHyperlinkFacade getProcessInputAutoMap()
    {
        return processInputAutoMap;
    }
    
    /**
     * Get the process output auto-map hyperlink
     */
    public ImageHyperlinkFacade getProcessOutputAutoMap()
    {
        return processOutputAutoMap;
    }
        
    /**
     * Get the service input auto-map hyperlink
     */
    public ImageHyperlinkFacade getServiceInputAutoMap()
    {
        return serviceInputAutoMap;
    }
    
    /**
     * Get the service output auto-map hyperlink 
     */
    public ImageHyperlinkFacade getServiceOutputAutoMap()
    {
        return serviceOutputAutoMap;
    }
    
    /**
     * Get external-activity input auto-map hyperlink
     */
    public ImageHyperlinkFacade getExternalActivityInputAutoMap()
    {
        return externalActivityInputAutoMap;
    }
    
    /**
     * Get external-activity output auto-map hyperlink
     */
    public ImageHyperlinkFacade getExternalActivityOutputAutoMap()
    {
        return externalActivityOutputAutoMap;
    }
    
    /**
     * Dispatch a model object added event to the appropriate table
     * 
     * @param modelObject
     */
    protected void dispatchObjectAdded(TWModelObject modelObject)
    {
        // BPD parameter mappings are excluded
        if (!(modelObject instanceof BPDParameterMappingImpl) && modelObject instanceof BpmnAssignment)
        {
            // Parameter mappings are also assignments, so the first test keeps them out of these
            // tables. An assign time of 1 puts the row in the pre-assignments table, and every
            // other value puts it in the post-assignments table.
            BpmnAssignment assignment = (BpmnAssignment) modelObject;
            if (assignment.getAssignTime() == 1)
            {
                createNewPreAssignmentsRow(assignment);
                // Each row change is followed by a refresh of its own table, so one added
                // assignment touches only one of the two tables.
                updatePreAssignmentsTableAfterRowChange();
            }
            else
            {
                createNewPostAssignmentsRow(assignment);
                updatePostAssignmentsTableAfterRowChange();
            }
        }
    }
    
    /**
     * Dispatch a model object removed event to the appropriate table
     * 
     * @param modelObject
     */
    protected void dispatchObjectRemoved(TWModelObject modelObject)
    {
        // BPD parameter mappings are excluded
        if (!(modelObject instanceof BPDParameterMappingImpl) && modelObject instanceof BpmnAssignment)
        {
            // Uses the same assign-time rule as dispatchObjectAdded, so a removed assignment is
            // looked up in the table it was added to.
            BpmnAssignment preAssignment = (BpmnAssignment) modelObject;
            if (preAssignment.getAssignTime() == 1)
            {
                removePreAssignmentsRow(modelObject);
                updatePreAssignmentsTableAfterRowChange();
            }
            else
            {
                removePostAssignmentsRow(modelObject);
                updatePostAssignmentsTableAfterRowChange();
            }
        }
    }
    
    
    /***************************************************************************
     * PropertyChangeListener / PropertySheetView implementation
     **************************************************************************/
    /** 
     * PropertyChangeListener 
     */
    
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The guard keeps the message string from being built when debug logging is off.
        if(logger.isDebugEnabled()) logger.debug("propertyChange(source="+evt.getSource()+", property="+evt.getPropertyName()+")");

        // The base view handles its own bindings first, and the branches below only add refreshes
        // on top of that.
        super.propertyChange(evt);
        // Dispatch depends on both the source type and the property name: a loop type change, a
        // multi-instance ordering or flow condition change, and an implementation change on the
        // activity each trigger their own refresh.
        if (evt.getSource() instanceof BPDActivityImpl)
        {
            if ("loopType".equals(evt.getPropertyName()))
                updateLoopingSections();
            else if ("MIOrdering".equals(evt.getPropertyName())
                     || "MIFlowCondition".equals(evt.getPropertyName()))
                updateMIFieldsDisabling();
            else if ("implementation".equals(evt.getPropertyName()) ||
                     "implementationType".equals(evt.getPropertyName()))
            {
                updateSimulationTabUI();
                updateImplementationTabUI();
            }
        }
        else if (evt.getSource() instanceof BPDTaskActivityImpl)
        {
            // A new attached activity id reloads the process element and rebuilds the task mapping
            // tables.
            if ("attachedActivityId".equals(evt.getPropertyName()))
            {
                updateTaskActivityParameterMappings();
            }
        }
        else if (evt.getSource() instanceof BPDExternalTaskActivityImpl)
        {
            if ("attachedExternalActivityId".equals(evt.getPropertyName()))
            {
                updateExternalActivityParameterMappings();
            }
        }
        else if (evt.getSource() instanceof BPDSubBpdActivityImpl)
        {
            // A new attached process first refreshes the scenario editor and then rebuilds the
            // sub-process mapping tables.
            if ("attachedProcessId".equals(evt.getPropertyName()))
            {
                updateSubProcessProperties();
                updateBPDActivityParameterMappings();
            }
        }
        else if ("simulateSubProcess".equals(evt.getPropertyName()))
        {
            // Reached for a simulateSubProcess change from any source not matched above; it
            // switches which sub-process simulation editor is enabled.
            updateSubProcess();
        }
        
        // Routing
        if ("attachedActivityId".equals(evt.getPropertyName()))
            updateRoutingSectionVisibility();
    }
    
    
    protected void set_activityObject(BPDActivityImpl activityObject)
    {
        // Once the base has stored the new activity, the looping, multi-instance, task header and
        // routing controls are recomputed from it, so the sheet does not keep showing the previous
        // activity's state.
        super.set_activityObject(activityObject);
        
        updateLoopingSections();
        updateMIFieldsDisabling();
        
        // Show/hide task header depending on the implementation type
        boolean taskHeaderVisible = activityObject.getImplementationType() == null 
                || activityObject.getImplementationType().intValue() != 4;
        // The task headers show for a null implementation type and for every type except 4. For
        // example, type 4 hides both headers and type 1 shows them.
        getTaskHeader().setVisible(taskHeaderVisible);
        getAdvTaskHeader().setVisible(taskHeaderVisible);
        
        updateRoutingSectionVisibility(activityObject);
    }
    
    /**
     * Update the routing section
     */
    public void updateRoutingSectionVisibility()
    {
        // Reads the activityObject field kept by the base view.
        updateRoutingSectionVisibility(activityObject);
    }
    
    private void updateRoutingSectionVisibility(BPDActivityImpl activityObject)
    {
        // With no activity there is nothing to judge, so the section keeps its current visibility.
        if (activityObject == null)
        {
            return;
        }
        
        // Routing shows only for implementation types 1, 5, 6 and 10. A null type or any other
        // value, such as 4, hides it.
        boolean isRoutingVisible = activityObject.getImplementationType() != null && 
                (activityObject.getImplementationType().intValue() == 1 ||
                        activityObject.getImplementationType().intValue() == 5 ||
                        activityObject.getImplementationType().intValue() == 6 ||
                        activityObject.getImplementationType().intValue() == 10);
        getRoutingSection().setVisible(isRoutingVisible);
        
        // Re-layout the parent so the visibility change is applied
        getRoutingSection().getParent().layout(new Control[] { getRoutingSection() });
    }

    protected void set_taskImplObject(BPDTaskActivityImpl taskImplObject)
    {
        super.set_taskImplObject(taskImplObject);
        // watch taskImplObject activityId property changes
        if (taskImplObject != this.taskImplObject)
        {
            if (this.taskImplObject != null)
                this.taskImplObject.removePropertyChangeListener(this);
            if (taskImplObject != null)
                taskImplObject.addPropertyChangeListener(this);
        }
        
        // Rebuilds the task mapping tables for the object now set; with a null object this call
        // makes no change.
        updateTaskActivityParameterMappings();
    }
    
    /**
     * Resolves the task's attached process reference in the repository library, using the task's
     * versioning context, and installs the result. A null reference or an item that cannot be
     * found installs a null element, which empties both task mapping tables.
     */
    private void updateTaskActivityParameterMappings()
    {
        if (taskImplObject != null)
        {
            // update mappings tables
            Reference<POType.TWProcess> processReference = taskImplObject.getAttachedActivityId();
            TWTreeProcessElement element = null;
            if (processReference != null)
            {
                TWLibraryItem<POType.TWProcess> item = 
                    AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(taskImplObject.getVersioningContext(), processReference);
                if (item != null)
                {
                    // The library item's element is cast to the process tree element type that
                    // setProcessElement expects.
                    element = (TWTreeProcessElement) (Object) item.getElement();
                }
            }
            setProcessElement(element);
            // updateUI runs after the tables are rebuilt and is skipped while disableUpdateUI is
            // set.
            updateUI();
        }
    }
    
    /**
     * Performs the same lookup as for task activities, but against the external task's attached
     * activity reference and against external activity library items.
     */
    private void updateExternalActivityParameterMappings()
    {
        if (externalTaskImplObject != null)
        {
            // update mappings tables
            Reference<POType.ExternalActivity> processReference = externalTaskImplObject.getAttachedActivityId();
            ExternalActivityElement element = null;
            if (processReference != null)
            {
                TWLibraryItem<POType.ExternalActivity> item = 
                    AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(externalTaskImplObject.getVersioningContext(), processReference);
                if (item != null)
                {
                    element = (ExternalActivityElement) (Object) item.getElement();
                }
            }
            setExternalActivityElement(element);
            updateUI();
        }
    }

    /**
     * Tears down the old rows before swapping the element. Each loop pass detaches this view from
     * one model and removes table row 0, so a list of n models removes the first n rows, which are
     * the rows its models were added as. taskImplObject must already be set, because
     * reflectCurrentState is called on it unconditionally.
     */
    public void setProcessElement(TWTreeProcessElement element)
    {
        if (inputTaskParameterMappings != null)
        {
            for (ParameterMappingModel<POType.TWProcess, POType.ProcessParameter> model: inputTaskParameterMappings)
            {
                model.removePropertyChangeListener(this);
                removeTaskInputActivityParameterMappingRow(0);
            }
        }
        if (outputTaskParameterMappings != null)
        {
            for (ParameterMappingModel<POType.TWProcess, POType.ProcessParameter> model: outputTaskParameterMappings)
            {
                model.removePropertyChangeListener(this);
                removeTaskOutputActivityParameterMappingRow(0);
            }
        }
        
        this.processElement = element;
        // Called with the new element even when that element is null.
        taskImplObject.reflectCurrentState(this.processElement);
        
        // Fresh lists mean that a null element leaves both tables empty while both lists stay
        // non-null.
        inputTaskParameterMappings = CollectionsFactory.newArrayList();
        outputTaskParameterMappings = CollectionsFactory.newArrayList();
        if (processElement != null)
            showTaskActivityParameterMappings();
        // Both tables are refreshed even when no rows were added, so a removal on its own still
        // shows.
        updateTaskInputActivityParameterMappingTableAfterRowChange();
        updateTaskOutputActivityParameterMappingTableAfterRowChange();
    }
    
    /**
     * Follows the same teardown-and-rebuild sequence as setProcessElement, using the external task
     * tables; externalTaskImplObject must already be set.
     */
    public void setExternalActivityElement(ExternalActivityElement element)
    {
        if (inputEAParameterMappings != null)
        {
            for (ParameterMappingModel<POType.ExternalActivity, POType.ExternalActivityParameter> model: inputEAParameterMappings)
            {
                model.removePropertyChangeListener(this);
                removeExternalTaskInputActivityParameterMappingRow(0);
            }
        }
        if (outputEAParameterMappings != null)
        {
            for (ParameterMappingModel<POType.ExternalActivity, POType.ExternalActivityParameter> model: outputEAParameterMappings)
            {
                model.removePropertyChangeListener(this);
                removeExternalTaskOutputActivityParameterMappingRow(0);
            }
        }
        
        this.externalActivityElement = element;
        externalTaskImplObject.reflectCurrentState(this.externalActivityElement);
        
        inputEAParameterMappings = CollectionsFactory.newArrayList();
        outputEAParameterMappings = CollectionsFactory.newArrayList();
        if (externalActivityElement != null)
            showExternalActivityParameterMappings();
        updateExternalTaskInputActivityParameterMappingTableAfterRowChange();
        updateExternalTaskOutputActivityParameterMappingTableAfterRowChange();
    }
    
    /**
     * Walks the process element's parameters once and splits them by isInput into the input and
     * output tables. Each parameter gets a model that pairs it with the task's existing mapping
     * for it, then a table row, then a list entry and a listener, in that order, so list index and
     * row index stay aligned.
     */
    private void showTaskActivityParameterMappings()
    {
        for (TWTreeProcessElement.TWTreeProcessParameter processParam: getProcessElement().getParameters())
        {
            if (processParam.isInput())
            {
                // The same parameter object is cast to the input callable type here and to the
                // output type in the else branch, according to isInput.
                TWCallableInputParameterMapping<POType.ProcessParameter> mapping = taskImplObject.findInputParameterMapping((TWCallableInputParameter)processParam);
                ParameterMappingModel<POType.TWProcess, POType.ProcessParameter> model =
                    ParameterMappingModel.createModel((TWCallableMapping) taskImplObject, mapping, (TWCallableInputParameter)processParam, processParam.getVersioningContext());
                createNewTaskInputActivityParameterMappingRow(model);
                inputTaskParameterMappings.add(model);
                model.addPropertyChangeListener(this);
            }
            else
            {
                TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = taskImplObject.findOutputParameterMapping((TWCallableOutputParameter)processParam);
                ParameterMappingModel<POType.TWProcess, POType.ProcessParameter> model =
                    ParameterMappingModel.createModel((TWCallableMapping) taskImplObject, mapping, (TWCallableOutputParameter)processParam, processParam.getVersioningContext());
                createNewTaskOutputActivityParameterMappingRow(model);
                outputTaskParameterMappings.add(model);
                model.addPropertyChangeListener(this);
            }
        }
        // Both task sections are made visible but are expanded only when they hold rows. For
        // example, two inputs and no outputs give an expanded input section and a collapsed output
        // section.
        TWSection section = getTaskInputMappingSection();
        if(section != null && !section.isDisposed()) {
        	section.setVisible(true);
        	section.setExpanded(inputTaskParameterMappings.size()>0);
        }
        section = getTaskOutputMapSection();
        if(section != null && !section.isDisposed()) {
        	section.setVisible(true);
        	section.setExpanded(outputTaskParameterMappings.size()>0);
        }
        // Only one kind of mapping section is shown at a time, so the sub-process and external
        // task sections are hidden.
        hideSection(getBPDInputMappingSection());
        hideSection(getBPDOutputMapSection());
        hideSection(getExternalTaskInputMappingSection());
        hideSection(getExternalTaskOutputMappingSection());
    }
    
    /**
     * Missing or disposed sections are skipped.
     */
    private void hideSection(TWSection section) {
        if(section != null && !section.isDisposed()) {
        	section.setVisible(false);
        }        
    }

    /**
     * Builds the external task rows from the element's separate input and output parameter lists,
     * inputs first. The models use the element's versioning context, not each parameter's own
     * context.
     */
    private void showExternalActivityParameterMappings()
    {
        for (TWCallableInputParameter<POType.ExternalActivityParameter> inputParameter: getExternalActivityElement().getInputParameters())
        {
            TWCallableInputParameterMapping<POType.ExternalActivityParameter> mapping = externalTaskImplObject.findInputParameterMapping(inputParameter);
            ParameterMappingModel<POType.ExternalActivity, POType.ExternalActivityParameter> model =
                ParameterMappingModel.createModel((TWCallableMapping) externalTaskImplObject, mapping, inputParameter, getExternalActivityElement().getVersioningContext());
            createNewExternalTaskInputActivityParameterMappingRow(model);
            inputEAParameterMappings.add(model);
            model.addPropertyChangeListener(this);
        }
        for (TWCallableOutputParameter<POType.ExternalActivityParameter> outputParameter: getExternalActivityElement().getOutputParameters())
        {
            TWCallableOutputParameterMapping<POType.ExternalActivityParameter> mapping = externalTaskImplObject.findOutputParameterMapping(outputParameter);
            ParameterMappingModel<POType.ExternalActivity, POType.ExternalActivityParameter> model =
                ParameterMappingModel.createModel((TWCallableMapping) externalTaskImplObject, mapping, outputParameter, getExternalActivityElement().getVersioningContext());
            createNewExternalTaskOutputActivityParameterMappingRow(model);
            outputEAParameterMappings.add(model);
            model.addPropertyChangeListener(this);
        }
        // Applies the same rule as for task mappings: a section is expanded only when it is
        // non-empty, and the other three kinds' sections are then hidden.
        TWSection section = getExternalTaskInputMappingSection();
        if(section != null && !section.isDisposed()) {
        	section.setVisible(true);
        	section.setExpanded(inputEAParameterMappings.size()>0);
        }        	
        section = getExternalTaskOutputMappingSection();
        if(section != null && !section.isDisposed()) {
        	section.setVisible(true);
        	section.setExpanded(outputEAParameterMappings.size()>0);
        }
        hideSection(getBPDInputMappingSection());
        hideSection(getBPDOutputMapSection());
        hideSection(getTaskInputMappingSection());
        hideSection(getTaskOutputMapSection());
    }
    

    public TWTreeProcessElement getProcessElement()
    {
        return processElement;
    }
    
    public TWTreeBPDElement getBpdElement() 
    {
        return bpdElement;
    }
    
    public ExternalActivityElement getExternalActivityElement()
    {
        return externalActivityElement;
    }

    protected void set_infoPathFormTaskImplObject(BPDInfoPathFormTaskActivityImpl formTaskImplObject)
    {
        super.set_infoPathFormTaskImplObject(formTaskImplObject);
        // No listener or mapping table is tied to this object in this view, so only a UI refresh
        // follows the base setter.
        updateUI();
    }

    protected void set_externalTaskImplObject(BPDExternalTaskActivityImpl externalTaskImplObject)
    {
        super.set_externalTaskImplObject(externalTaskImplObject);
        // watch externalTaskImplObject property changes
        if (externalTaskImplObject != this.externalTaskImplObject)
        {
            if (this.externalTaskImplObject != null)
                this.externalTaskImplObject.removePropertyChangeListener(this);
            if (externalTaskImplObject != null)
                externalTaskImplObject.addPropertyChangeListener(this);
        }

        // Rebuilds the external task mapping tables for the object now set; with a null object
        // this call makes no change.
        updateExternalActivityParameterMappings();
    }


    /***************************************************************************
     * Private methods
     **************************************************************************/
    
    /**
     * Update the looping section, if a looping section is
     * disabled it will be not expandable and visible 
     * but grayed out  
     */
    private void updateLoopingSections()
    {
        // A missing activity or a missing loop type is treated as no looping.
        if(logger.isDebugEnabled()) logger.debug("updateLoopingSections()");
        if ((activityObject == null) || ( activityObject.getLoopType() == null))
        {
            loopingSetToNone();
            return;
        }

        // Loop type 0 selects no looping section, 1 selects the standard looping section and 2
        // selects the multi-instance section; any other value leaves both sections as they are.
        int loopingType = activityObject.getLoopType();
        switch (loopingType)
        {
            case 0:
                loopingSetToNone();
                break;
                
            case 1:
                loopingSetToStandard();
                break;
                
            case 2:
                loopingSetToMulitInstance();
                break;
        }
    }
    
    /**
     * Expands and enables each looping section according to its flag, so a section that is
     * switched off stays visible but collapsed and grayed out; disposed sections are skipped.
     */
    private void loopingSetTo(final boolean miLooping, final boolean simpleLooping)
    {
        updateVerticalSectionGrab(miLooping, miLooping);
        if (!getMILooping().isDisposed())
        {
            getMILooping().setExpanded(miLooping);
            getMILooping().setEnabled(miLooping);
        }
        if (!getSimpleLooping().isDisposed())
        {
            getSimpleLooping().setExpanded(simpleLooping);
            getSimpleLooping().setEnabled(simpleLooping);
        }
    }

    private void loopingSetToNone()
    {
        loopingSetTo(false, false);
    }
    
    private void loopingSetToMulitInstance()
    {
        loopingSetTo(true, false);
    }
    
    private void loopingSetToStandard()
    {
        loopingSetTo(false, true);
    }
    
    /**
     * Sets whether the looping sections grab excess vertical space
     */
    private void updateVerticalSectionGrab(boolean miSection, boolean simpleSection)
    {
        // The layout data is cast to GridData, so both sections must carry GridData; the data is
        // reassigned after its grab flag changes.
        if (!getMILooping().isDisposed())
        {
            GridData gd = (GridData) getMILooping().getLayoutData();
            gd.grabExcessVerticalSpace = miSection;
            getMILooping().setLayoutData(gd);
        }
        if (!getSimpleLooping().isDisposed())
        {
            GridData gd = (GridData) getSimpleLooping().getLayoutData();
            gd.grabExcessVerticalSpace = simpleSection;
            getSimpleLooping().setLayoutData(gd);
        }
    }
    
    /**
     * The flow condition field is enabled only for ordering 1, and the complex condition field
     * only when the flow condition is also 1; any other ordering disables both. For example,
     * ordering 1 with flow condition 0 enables only the flow condition field.
     */
    private void updateMIFieldsDisabling()
    {
        if(logger.isDebugEnabled()) logger.debug("updateMIFieldsDisabling()");
        // A missing activity or a missing ordering leaves both fields' enabled state unchanged.
        if ((activityObject == null) || ( activityObject.getMIOrdering() == null))
            return;
        
        int orderType = activityObject.getMIOrdering();
        if (orderType == 1)
        {
            getMIFlowCondition().setEnabled(true);
            int flowCondition = activityObject.getMIFlowCondition();
            if (flowCondition == 1)
                getMIComplexCondition().setEnabled(true);
            else
                getMIComplexCondition().setEnabled(false);
        }
        else
        {
            getMIFlowCondition().setEnabled(false);
            getMIComplexCondition().setEnabled(false);
        }
    }

    /**
     * Besides setting the flag, this defers the control's layout. SWT counts deferrals, so every
     * call with true needs a later call with false before layouts run again. Clearing the flag
     * does not rerun updateUI, so callers must refresh afterwards.
     */
    public void disableUpdateUI(boolean disableUpdateUI) {
    	this.disableUpdateUI = disableUpdateUI;
        ((Composite) getControl()).setLayoutDeferred(disableUpdateUI);
    }

	/**
	 * Skipped entirely while updates are disabled; otherwise the base refresh is followed by a tab
	 * folder layout so that changed section sizes take effect.
	 */
	public void updateUI() {
		if (disableUpdateUI)
			return;
		super.updateUI();
        getTabFolder().layout();
	}
    
    /**
     * The scenario editor and the execution time distributions editor are enabled oppositely. With
     * sub-process simulation on, only the scenario can be edited. With it off, or with no
     * sub-process object or simulation config, only the distributions can be edited.
     */
    protected void updateSubProcess()
    {
        boolean enabled = subBpdImplObject != null &&
            simulationConfig != null && simulationConfig.getSimulateSubProcess();
        // Editors are created lazily, so each is touched only once it exists and while its control
        // is not disposed; the creation hooks below rerun the update to catch up.
        if (isPropertyEditorCreated("subProcessScenarioId") && !getSubProcessScenarioId().getControl().isDisposed()) 
        {
            getSubProcessScenarioId().setEnabled(enabled);
        }
        
        if (isPropertyEditorCreated("execTimeDistributions") && !getExecTimeDistributions().getControl().isDisposed()) 
        {
            getExecTimeDistributions().setEnabled(!enabled);
        }
    }

    protected void set_subBpdImplObject(BPDSubBpdActivityImpl subBpdImplObject)
    {
        super.set_subBpdImplObject(subBpdImplObject);
        // watch subBpdImplObject property changes
        if (subBpdImplObject != this.subBpdImplObject)
        {
            if (this.subBpdImplObject != null)
                this.subBpdImplObject.removePropertyChangeListener(this);
            if (subBpdImplObject != null)
                subBpdImplObject.addPropertyChangeListener(this);
        }

        // Refreshes the scenario editor first and the mapping tables second, the same order used
        // for an attachedProcessId change in propertyChange.
        updateSubProcessProperties();
        updateBPDActivityParameterMappings();
    }
    
    /**
     * Resolves the sub-process's attached process reference through the repository library in its
     * own versioning context. A null reference or a missing item installs a null element, which
     * empties both sub-process tables.
     */
    private void updateBPDActivityParameterMappings()
    {
        if (subBpdImplObject != null)
        {
            // update mappings tables
            Reference<POType.BPD> bpdReference = subBpdImplObject.getAttachedProcessId();
            TWTreeBPDElement element = null;
            if (bpdReference != null)
            {
                TWLibraryItem<POType.BPD> item = 
                    AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(subBpdImplObject.getVersioningContext(), bpdReference);
                if (item != null)
                {
                    element = (TWTreeBPDElement) (Object) item.getElement();
                }
            }
            setBPDElement(element);
            updateUI();
        }
    }

    /**
     * Follows the same teardown-and-rebuild sequence as setProcessElement for the sub-process
     * tables; subBpdImplObject must already be set.
     */
    public void setBPDElement(TWTreeBPDElement element)
    {
        if (inputBPDParameterMappings != null)
        {
            for (ParameterMappingModel<POType.BPD, POType.BpdParameter> model: inputBPDParameterMappings)
            {
                model.removePropertyChangeListener(this);
                removeBPDInputActivityParameterMappingRow(0);
            }
        }
        if (outputBPDParameterMappings != null)
        {
            for (ParameterMappingModel<POType.BPD, POType.BpdParameter> model: outputBPDParameterMappings)
            {
                model.removePropertyChangeListener(this);
                removeBPDOutputActivityParameterMappingRow(0);
            }
        }
        
        this.bpdElement = element;
        subBpdImplObject.reflectCurrentState(this.bpdElement);
        
        inputBPDParameterMappings = CollectionsFactory.newArrayList();
        outputBPDParameterMappings = CollectionsFactory.newArrayList();
        if (bpdElement != null)
            showBPDParameterMappings();
        updateBPDInputActivityParameterMappingTableAfterRowChange();
        updateBPDOutputActivityParameterMappingTableAfterRowChange();
    }
    
    /**
     * Builds input rows before output rows, each pairing a parameter with the sub-process's
     * existing mapping for it. It then shows the sub-process sections and hides the task and
     * external task sections.
     */
    private void showBPDParameterMappings()
    {
        for (TWCallableInputParameter<POType.BpdParameter> inputParameter: getBpdElement().getInputParameters())
        {
            TWCallableInputParameterMapping<POType.BpdParameter> mapping = subBpdImplObject.findInputParameterMapping(inputParameter);
            ParameterMappingModel<POType.BPD, POType.BpdParameter> model =
                ParameterMappingModel.createModel((TWCallableMapping) subBpdImplObject, mapping, inputParameter, getBpdElement().getVersioningContext());
            createNewBPDInputActivityParameterMappingRow(model);
            inputBPDParameterMappings.add(model);
            model.addPropertyChangeListener(this);
        }
        for (TWCallableOutputParameter<POType.BpdParameter> outputParameter: getBpdElement().getOutputParameters())
        {
            TWCallableOutputParameterMapping<POType.BpdParameter> mapping = subBpdImplObject.findOutputParameterMapping(outputParameter);
            ParameterMappingModel<POType.BPD, POType.BpdParameter> model =
                ParameterMappingModel.createModel((TWCallableMapping) subBpdImplObject, mapping, outputParameter, getBpdElement().getVersioningContext());
            createNewBPDOutputActivityParameterMappingRow(model);
            outputBPDParameterMappings.add(model);
            model.addPropertyChangeListener(this);
        }
        TWSection section = getBPDInputMappingSection();
        if(section != null && !section.isDisposed()) {
        	section.setVisible(true);
        	section.setExpanded(inputBPDParameterMappings.size()>0);
        }
        section = getBPDOutputMapSection();
        if(section != null && !section.isDisposed()) {
        	section.setVisible(true);
        	section.setExpanded(outputBPDParameterMappings.size()>0);
        }
        hideSection(getTaskInputMappingSection());
        hideSection(getTaskOutputMapSection());
        hideSection(getExternalTaskInputMappingSection());
        hideSection(getExternalTaskOutputMappingSection());
    }

    protected void updateSubProcessProperties()
    {
        // Runs only once the scenario editor exists, and onSubProcessScenarioIdCreation calls this
        // again when it does. The attached process id is resolved quietly in the diagram's
        // versioning context, and a null sub-process object passes null to the editor.
        if (isPropertyEditorCreated("subProcessScenarioId"))
        {
            // pass the attached BPD to the scenario editor
            ResolvedID<POType.BPD> rid = (subBpdImplObject == null) ? null : 
                Reference.resolveQuietly(diagramObject.getVersioningContext(), subBpdImplObject.getAttachedProcessId());
            ((SubProcessScenarioPropertyEditor)getSubProcessScenarioId()).setBpdId(rid);
        }
        
        // Runs even when the scenario editor is absent, so the distributions editor still gets its
        // enabled state.
        updateSubProcess();
     }
    
    public void updateSimulationTabUI()
    {
        // The minimum size follows the content's preferred size, but the minimum height never
        // drops below 250. For example, content 180 high gives 250, and content 400 high gives
        // 400.
        getSimulationTabClient().setMinSize(getSimulationTabClient().getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT));
        getSimulationTabClient().setMinHeight(Math.max(250, getSimulationTabClient().getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT).y));
        ((Composite) getSimulationTabClient().getContent()).layout();
    }
    
    /**
     * Returns the live list, which is null before the first setProcessElement call. Later calls
     * replace the list instead of clearing it, so a reference held from earlier no longer tracks
     * the table.
     */
    public List<ParameterMappingModel<POType.TWProcess, POType.ProcessParameter>> getInputTaskParameterMappings()
    {
        return inputTaskParameterMappings;
    }

    public List<ParameterMappingModel<POType.TWProcess, POType.ProcessParameter>> getOutputTaskParameterMappings()
    {
        return outputTaskParameterMappings;
    }
    
    public List<ParameterMappingModel<POType.BPD, POType.BpdParameter>> getInputBPDParameterMappings()
    {
        return inputBPDParameterMappings;
    }

    public List<ParameterMappingModel<POType.BPD, POType.BpdParameter>> getOutputBPDParameterMappings()
    {
        return outputBPDParameterMappings;
    }

    public List<ParameterMappingModel<POType.ExternalActivity, POType.ExternalActivityParameter>> getInputExternalActivityParameterMappings()
    {
        return inputEAParameterMappings;
    }
    
    public List<ParameterMappingModel<POType.ExternalActivity, POType.ExternalActivityParameter>> getOutputExternalActivityParameterMappings()
    {
        return outputEAParameterMappings;
    }
    
    @Override
    protected void onExecTimeDistributionsCreation()
    {
        ((DataDistributionListEditor)getExecTimeDistributions()).setDiagramEditor(controller.getEditor());
        // The new editor gets the diagram editor first; updateSubProcessProperties then sets its
        // enabled state, which could not be done before the editor existed.
        updateSubProcessProperties();
    }
    
    @Override
    protected void onSubProcessScenarioIdCreation()
    {
        // Hands the attached process to the newly created scenario editor and sets its enabled
        // state.
        updateSubProcessProperties();
    }
    
    /**
     * Gives the routing editor the diagram editor as soon as the routing editor is created.
     */
    @Override
    protected void onSendToRoutingPolicyCreation()
    {
        ((TaskRoutingEditor)getSendToRoutingPolicy()).setDiagramEditor(controller.getEditor());
    }
    
    @Override
    protected void onSendToRoutingPolicyBindingChange()
    {
        // The binding-change hooks leave the visibility of the related send-to editors to the
        // controller.
        controller.updateSendToRoutingPolicyEditorVisibility();
    }
    
    @Override
    protected void onSendToCustomBindingChange()
    {
        controller.updateSendToCustomEditorVisibility();
    }
    
    @Override
    protected void onSendToAdHocUserGroupBindingChange()
    {
        controller.updateSendToAdHocUserGroupEditorVisibility();
    }
    
    protected void prepareForDisplayMeasuresTab() 
    {
        super.prepareForDisplayMeasuresTab();
        // The metric helper prepares only after the base has readied the measures tab.
        this.controller.getMetricHelper().prepareForDisplay();
    }
    
    /**
     * Whenever the attach-implementation binding changes, the selector's combo items are rebuilt
     * from the current activity.
     */
    @Override
    protected void onAttachImplementationBindingChange()
    {
        ((ImplementationSelectorEditor)getAttachImplementation()).initComboItems(activityObject);
    }
}
