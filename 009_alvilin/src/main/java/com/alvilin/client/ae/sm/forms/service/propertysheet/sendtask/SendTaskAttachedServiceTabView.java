/*
 * Property view that shows one row per input parameter of the process attached to a TaskSender and
 * keeps those rows in step with the model. Setting the TaskSender, or a change to its
 * attachedProcessRef seen in propertyChange, resolves the reference to a process element.
 * setProcessElement then tears down the old rows and builds new ones through setParameterMappings.
 * inputParameterMappings holds the row models in the order they were added, which lets a
 * useDefault change on a model find its row by list index. The view listens to each row model and
 * stops listening when the rows are replaced.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.SendTaskAttachedServiceTabViewAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.script.js.ReverseParseEmbededJScript;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * View for dealing with {@link TaskSender}. This class extends code-generated {@link SendTaskAttachedServiceTabViewAG} to handle the {@link
 * #inputParameterMappings}.
 */
public class SendTaskAttachedServiceTabView extends SendTaskAttachedServiceTabViewAG implements
        PropertyView
{
    /**
     * Row models in the order their rows were added; each setProcessElement call replaces this
     * with a new list.
     */
    private List<ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter>> inputParameterMappings;
    /**
     * Process whose inputs are shown; null means there are no rows.
     */
    private TWTreeProcessElement attachedProcessElement;


    public SendTaskAttachedServiceTabView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    /**
     * Added model objects are not turned into rows here; rows come only from setProcessElement.
     */
    protected void dispatchObjectAdded(TWModelObject modelObject)
    {
        // Intentionally does nothing.
    }

    protected void dispatchObjectRemoved(TWModelObject aModelObject)
    {
        // Intentionally does nothing.
    }

    protected void set_taskSender(TaskSender _taskSender)
    {
        super.set_taskSender(_taskSender);
        // A null TaskSender clears the rows, just as an unset reference does.
        setAttachedProcessRef(_taskSender == null ? null : _taskSender.getAttachedProcessRef());
    }
    
    private void setAttachedProcessRef(Reference<POType.TWProcess> _serviceId)
    {
        TWTreeProcessElement processElement = null;
        if (_serviceId != null)
        {
            // Resolved in the TaskSender's own versioning context; an unresolved reference leaves
            // processElement null and so clears the rows.
            TWLibraryItem<POType.TWProcess> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(taskSender.getVersioningContext(), _serviceId);
            if (item != null)
            {
                // The cast goes through Object so the compiler accepts it whatever the element's
                // declared type; a wrong runtime type still throws ClassCastException.
                processElement = (TWTreeProcessElement) (Object) item.getElement();
            }
        }
        setProcessElement(processElement);
    }

    public void setProcessElement(TWTreeProcessElement _processElement)
    {

        // clear out the old stuff in the input mappings
        if (inputParameterMappings != null)
        {
            // Removes row 0 once per old mapping, so three old rows are emptied from the top in
            // three steps; listeners are detached so old models no longer reach propertyChange.
            for (ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter> mapping : inputParameterMappings)
            {
                mapping.removePropertyChangeListener(this);
                removeInputProcessParameterMappingRow(0);
            }
        }

        // set up the new stuff
        this.attachedProcessElement = _processElement;
        // A fresh list is made even for a null element, so later indexOf lookups never see old
        // models.
        inputParameterMappings = CollectionsFactory.newArrayList();
        if (attachedProcessElement != null)
        {
            // fill the service input mappings
            setParameterMappings(attachedProcessElement);
        }
        // do some UI updates
        updateInputProcessParameterMappingTableAfterRowChange();
    }

    public TWTreeProcessElement getProcessElement()
    {
        return attachedProcessElement;
    }

    private void setParameterMappings(TWTreeProcessElement _parameterElement)
    {
        // Called with the attached element before any existing mapping is looked up.
        taskSender.reflectCurrentState(attachedProcessElement);
        int inputRow = 0;

        for (TWTreeProcessElement.TWTreeProcessParameter processParam :  _parameterElement.getParameters())
        {

            if (processParam.isInput())
            {
                // Only input parameters get rows; the existing mapping for the parameter is found
                // and wrapped in a row model.
                TWCallableInputParameterMapping<POType.ProcessParameter> mapping = taskSender.findInputParameterMapping(processParam);
                ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter> model = ParameterMappingModel.createModel((TWCallableMapping) taskSender, mapping, (TWCallableInputParameter) processParam, processParam.getVersioningContext());
                createNewInputProcessParameterMappingRow(model);
                // Without a default, useDefault is forced to false and locked along with its
                // label; when a default exists and is in use, the value editor is locked instead.
                if (!processParam.isHasDefault())
                {
                    TWPropertyEditor useDefaultEditor = getInputProcessParameterMappingEditor(inputRow, "useDefault");
                    useDefaultEditor.setValue(false);
                    useDefaultEditor.setEnabled(false);
                    getInputProcessParameterMappingEditor(inputRow, "useDefaultLabel").setEnabled(false);
                }
                else if (model.isUseDefault())
                {
                    getInputProcessParameterMappingEditor(inputRow, "bpdInputValue").setEnabled(false);
                }
                // inputRow advances only for models added to the list, keeping it equal to the
                // list size.
                if (model != null)
                {
                    inputParameterMappings.add(model);
                    // make sure we keep track of changes to the model if people use default
                    // or change behavior of list
                    model.addPropertyChangeListener(this);

                    // increment row we're working on
                    inputRow++;
                }
            }
        }
        // The section starts expanded only if at least one input row was added.
        boolean showInput = inputParameterMappings.size() > 0;
        ReverseParseEmbededJScript rp = new ReverseParseEmbededJScript(false);
        // collapse the input section if any mapped value cannot be reverse parsed
        for (ParameterMappingModel.Input<POType.TWProcess, POType.ProcessParameter> inputModel : inputParameterMappings)
        {
            // Only explicit values longer than five characters are checked; if any one of them
            // throws while being reverse parsed, the whole section is collapsed.
            if (inputModel.getValue() != null && (inputModel.getValue().length() > 5) && !inputModel.isUseDefault())
            {
                try
                {
                    rp.reverseParseSript(inputModel.getValue());
                }
                catch (Exception e)
                {
                    showInput = false;
                }
            }
        }
        getBPDInputMappingSection().setExpanded(showInput);
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        super.propertyChange(evt);
        String evtPropertyName = evt.getPropertyName();
        Object source = evt.getSource();
        // Only a real change of the attached reference rebuilds the rows; idsEqual treats two
        // nulls as equal.
        if (source == taskSender && "attachedProcessRef".equals(evtPropertyName))
        {
            if (!idsEqual(evt.getOldValue(), evt.getNewValue()))
            {
                setAttachedProcessRef(POType.TWProcess.cast((Reference) evt.getNewValue()));
            }
        }
        else if (source instanceof ParameterMappingModel.Input)
        {
            ParameterMappingModel.Input mapping = (ParameterMappingModel.Input) source;
            // A useDefault change on a row model toggles that row's value editor.
            if ("useDefault".equals(evtPropertyName))
            {
                boolean useDefault = (Boolean) evt.getNewValue();
                updateUseDefaultEnablement(mapping, useDefault);
            }
        }
    }

    private void updateUseDefaultEnablement(ParameterMappingModel.Input mapping, boolean useDefault)
    {
        // indexOf finds the row by list position; a model not in the current list is ignored.
        int row = inputParameterMappings.indexOf(mapping);
        if (row >= 0)
        {
            getInputProcessParameterMappingEditor(row, "bpdInputValue").setEnabled(!useDefault);
            if (useDefault)
            {
                // Switching to the default also clears the explicit value to null.
                getInputProcessParameterMappingEditor(row, "bpdInputValue").setValue(null);
            }
        }
    }

    private boolean idsEqual(Object id1, Object id2)
    {
        return (id1 == null) ? id2 == null : id1.equals(id2);
    }
}
