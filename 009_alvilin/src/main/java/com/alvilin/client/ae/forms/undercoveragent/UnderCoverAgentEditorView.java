/*
 * View for the undercover agent editor. It holds the attached process element and one
 * parameter-mapping model for each input parameter of that process. Property changes on the bound
 * agent switch the schedule sections or, for a new process reference, resolve the process, store
 * it on the agent and rebuild the parameter rows. Property changes on a mapping model turn its
 * value editor on or off. Each rebuild detaches the old models, creates fresh rows and models in
 * parameter order, and expands the parameters section only when inputs exist and each checked
 * mapped value reverse-parses.
 */
package com.alvilin.client.ae.forms.undercoveragent;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.forms.undercoveragent.autogen.UnderCoverAgentEditorViewAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.UnderCoverAgentDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.script.js.ReverseParseEmbededJScript;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Image;

/**
 * The view component for the undercover agent editor.
 * 
 */
public class UnderCoverAgentEditorView extends UnderCoverAgentEditorViewAG implements PropertyView
{

    private static final Logger logger = Logger.getLogger(UnderCoverAgentEditorView.class);

    /** Input parameter mapping models shown in the editor - rebuilt when the attached process changes */
    private List<ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter>> inputParameterMappings;

    /** Attached process element */
    private TWTreeProcessElement attachedProcessElement;

    /**
     * Create the view.
     * 
     * @param twtoolkit
     */
    public UnderCoverAgentEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
        
    }

    protected String getEditorName()
    {
    	return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.UCA);
    }
    
    /**
     * Retrieve the process element that this uca uses
     * 
     * @return the attached process element
     */
    public TWTreeProcessElement getAttachedProcessElement()
    {
        return (attachedProcessElement);
    }

    /**
     * Adding or removing model objects changes nothing in this view; the same holds for
     * dispatchObjectRemoved.
     */
    protected void dispatchObjectAdded(TWModelObject modelObject)
    {
    }

    protected void dispatchObjectRemoved(TWModelObject modelObject)
    {
    }

    public void propertyChange(PropertyChangeEvent evt)
    {

        String propertyName = evt.getPropertyName();
        Object source = evt.getSource();
        
        if (logger.isDebugEnabled())
        {
            logger.debug("propertyChange: " + propertyName + ", " + evt.getNewValue() + ", " + source.getClass());
        }
        // The superclass handles every event first; events from sources other than the agent or a
        // mapping model get no further handling.
        super.propertyChange(evt);

        // Identity comparison: only events fired by the agent instance currently bound to the view
        // are handled here.
        if (source == underCoverAgent)
        {
            if ("schedType".equals(propertyName))
            {
                updateSchedule();
            }
            else if ("processRef".equals(propertyName) && !Objects.equals(evt.getOldValue(), evt.getNewValue()))
            {
                // the attached process has changed so the view needs to be refreshed; the agent
                // announces the same reference again when setCallableRefByUser stores it, and that
                // echo is ignored
                removeOldParameters();
                // A null reference skips the lookup and yields a null element, which clears the
                // attached process and leaves no parameter rows.
                Reference<POType.TWProcess> processRef = POType.TWProcess.cast((Reference) evt.getNewValue());
                RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
                TWLibraryItem<POType.TWProcess> item = processRef != null
                        ? rsn.findLibraryItem(underCoverAgent.getVersioningContext(), processRef) : null;
                TWTreeProcessElement newElement = item != null ? (TWTreeProcessElement) item.getElement() : null;
                // The reference and element are stored on the agent before the view refreshes, so
                // reflectParameterMappings, reached through setAttachedProcessElement, reflects
                // the agent against the new process.
                underCoverAgent.setCallableRefByUser(processRef, newElement);
                setAttachedProcessElement(newElement);
            }
        }
        else if (source instanceof ParameterMappingModel.Input<?, ?>)
        {
            ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter> mapping =
                    (ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter>) source;
            if ("useDefault".equals(propertyName))
            {
                // Enable/Disable the input value editor
                int row = inputParameterMappings.indexOf(mapping);
                // Row indexes match list indexes because reflectParameterMappings adds models in
                // the same order it creates rows; a mapping not in the current list gives -1 and
                // is ignored.
                if (row >= 0)
                {
                    // Ticking Use Default disables the value editor and clears its value;
                    // unticking only re-enables it.
                    boolean useDefault = (Boolean) evt.getNewValue();
                    getInputParameterMappingEditor(row, "inputValue").setEnabled(!useDefault);
                    if (useDefault)
                    {
                        getInputParameterMappingEditor(row, "inputValue").setValue(null);
                    }
                }
            }
        }
    }

    /**
     * Resolves the reference in the agent's versioning context and delegates to the element
     * overload; a null reference or an item that is not found gives a null element.
     */
    public void setAttachedProcessElement(Reference<POType.TWProcess> serviceId)
    {
        TWTreeProcessElement processElement = null;
        if (serviceId != null)
        {
            TWLibraryItem<POType.TWProcess> item =
                    AlraNoLibraryModel.getRepositoryServerNode()
                            .findLibraryItem(underCoverAgent.getVersioningContext(), serviceId);
            if (item != null)
            {
                processElement = (TWTreeProcessElement) item.getElement();
            }
        }
        setAttachedProcessElement(processElement);

    }

    /**
     * Set the attached process element
     * 
     * @param processElement
     *            the process element that this view is using
     */
    public void setAttachedProcessElement(TWTreeProcessElement processElement)
    {
        // The element is stored first because refreshDisplayedParameterMappings reads it back
        // through getAttachedProcessElement.
        attachedProcessElement = processElement;
        updateSchedule();
        refreshDisplayedParameterMappings();
    }

    protected void set_underCoverAgent(UnderCoverAgentDef underCoverAgent)
    {
        // The agent is bound in the superclass before its attached process is shown; a null agent
        // skips the process lookup and leaves the current element as it is.
        super.set_underCoverAgent(underCoverAgent);
        if (underCoverAgent != null)
        {
            setAttachedProcessElement(underCoverAgent.getAttachedProcessRef());
        }
    }

    /**
     * Refresh the full parameter mappings display
     */
    public void refreshDisplayedParameterMappings()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("UnderCoverAgentEditorView.refreshParameterMappings ");
        }


        // remove all the old process parameters
        removeOldParameters();

        // create new process input parameter rows
        reflectParameterMappings();

        // update the visual aspects of the editor
        if (!isDisposed())
        {
            // The UI refresh is skipped once the tab folder is disposed, though the mapping list
            // is still rebuilt.
            updateUI();
        }
    }

    /**
     * Update the schedule.
     */
    private void updateSchedule()
    {
        // A missing agent or schedule type counts as 0, and like any value other than 1 or 2 it
        // hides both the event and the repeat section.
        BigDecimal schedType =  underCoverAgent != null ? underCoverAgent.getSchedType() : null;
        int scheduleType =  schedType != null ? schedType.intValue() : 0;
        
        
        if (logger.isDebugEnabled())
        {
            logger.debug("Updating schedule section: " + scheduleType);
        }
        // 2 = event schedule, 1 = time elapsed schedule
        boolean eventScheduleType = 2 == scheduleType;
        boolean timeElapsedScheduleType =
                1 == scheduleType;
        getEventScheduleSection().setVisible(eventScheduleType);
        getRepeatScheduleSection().setVisible(timeElapsedScheduleType);
        if (!isDisposed())
        {
            updateUI();
        }
    }

    /**
     * Return true if this UnderCoverAgentEditorView is currently disposed.
     * 
     * @return disposed
     */
    private boolean isDisposed()
    {
        // Disposal is judged from the tab folder widget alone.
        return getTabFolder().isDisposed();
    }

    /**
     * Remove old parameters
     */
    private void removeOldParameters()
    {
        // remove all the old input parameters
        if (inputParameterMappings != null)
        {

            // Each old model stops notifying this view; rows are removed only while the widgets
            // exist, but the list is replaced with an empty one either way, so a rebuild always
            // starts empty.
            for (Iterator<ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter>> iterator =
                    inputParameterMappings.iterator(); iterator.hasNext();)
            {
                ParameterMappingModel<POType.TWProcess, POType.ProcessParameter> mapping = iterator.next();
                mapping.removePropertyChangeListener(this);

                if (!isDisposed())
                {
                    removeInputParameterMappingRow(mapping);
                }
            }
        }

        inputParameterMappings = CollectionsFactory.newArrayList();

    }

    /**
     * Reflect the available parameters in the UCA editor
     */
    private void reflectParameterMappings()
    {
        // With no agent bound, no rows are created and the section's expansion is left unchanged.
        if (underCoverAgent == null)
        {
            return;
        }
        
        // Lets the agent bring its stored mappings into line with the attached process, which may
        // be null, before they are looked up below.
        underCoverAgent.reflectCurrentState(getAttachedProcessElement());

        // Counts input parameters only, so it always equals the index of the row just created and
        // of the model about to be added to the list.
        int inputRow = 0;
        // No attached process gives an empty list, so no rows are created and the section is
        // collapsed below.
        java.util.List<TWTreeProcessElement.TWTreeProcessParameter> parameters = getAttachedProcessElement() != null
                ? getAttachedProcessElement().getParameters()
                : Collections.<TWTreeProcessElement.TWTreeProcessParameter>emptyList();
        TWCallableInputParameterMapping<POType.ProcessParameter> mapping;
        for (TWTreeProcessElement.TWTreeProcessParameter processParam : parameters)
        {
            if (processParam.isInput())
            {
                mapping =
                        underCoverAgent.findInputParameterMapping((TWCallableInputParameter) processParam);
                ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter> model =
                        ParameterMappingModel.createModel((TWCallableMapping) underCoverAgent,
                                                          mapping,
                                                          (TWCallableInputParameter) processParam,
                                                          processParam.getVersioningContext());
                createNewInputParameterMappingRow(model);
                
                // if the parameter doesn't have a default disable "Use Default" property
                if (!processParam.isHasDefault())
                {
                    // Without a default, Use Default is forced to false and locked, together with
                    // its label.
                    TWPropertyEditor useDefaultEditor =
                            getInputParameterMappingEditor(inputRow, "useDefault");
                    useDefaultEditor.setValue(Boolean.FALSE);
                    useDefaultEditor.setEnabled(false);
                    getInputParameterMappingEditor(inputRow, "useDefaultLabel").setEnabled(false);
                }
                else
                {
                    // if "Use Default" is checked, just disable Input Value
                    if (model.isUseDefault())
                    {
                        TWPropertyEditor inputParameterMappingEditor =
                                getInputParameterMappingEditor(inputRow, "inputValue");
                        // The editor is checked for null before use; if it is missing, the row
                        // stays as created.
                        if (inputParameterMappingEditor != null)
                        {
                            inputParameterMappingEditor.setEnabled(false);
                        }
                    }
                }

                // The listener is added only after the row is configured, so this view receives
                // none of the model's events from that setup.
                inputParameterMappings.add(model);
                model.addPropertyChangeListener(this);
                inputRow++;
            }
        }

        // Starts as expanded only when at least one input row exists.
        boolean showInput = inputParameterMappings.size() > 0;
        
        // Reverse parse each mapped input value; any value that fails to parse
        // turns off expansion of the parameters section
        ReverseParseEmbededJScript rp = new ReverseParseEmbededJScript(false);
        for (ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter> inputModel : inputParameterMappings)
        {
            // Only values longer than five characters that are not using the default are parsed;
            // e.g. a four-character value is never checked and cannot collapse the section.
            if (inputModel.getValue() != null &&
                          inputModel.getValue().length() > 5 &&
                          !inputModel.isUseDefault())
            {

                try
                {
                    rp.reverseParseSript(inputModel
                            .getValue());
                }
                catch (Exception e)
                {
                    // One failure is enough to collapse the section; the remaining values are
                    // still parsed but cannot expand it again.
                    showInput = false;
                }
            }
        }
        getParametersSection().setExpanded(showInput);
       
    }

    
    /**
     * Method to get the editor's image.
     * 
     * @return the image for this editor
     * @see com.alvilin.client.ae.forms.editor.AEFormEditor#getEditorImage()
     */
    protected Image getEditorImage()
    {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_UCA_32x32);
    }
}
