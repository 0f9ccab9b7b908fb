/*
 * Shows the input and output parameter mappings between a SubProcess and the process it is
 * attached to. setProcessElement tears down the current rows and rebuilds them: one
 * ParameterMappingModel per process parameter, each with this view as its property change
 * listener. It runs when a bean is set, when the bean's attachedProcessRef changes, and when the
 * controller pushes an element after a snapshot. postInitGUI adds two auto-map links for the
 * controller to listen on. Each script link editor is shown only when its list is non-empty and
 * every value it checks parses.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.forms.model.ParameterMappingModel.Input;
import com.alvilin.client.ae.forms.model.ParameterMappingModel.Output;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.NestedServiceMappingTabViewAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.core.callable.TWCallableInputParameter;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.core.script.js.ReverseParseEmbededJScript;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class NestedServiceMappingTabView extends NestedServiceMappingTabViewAG implements PropertyView
{
    /**
     * Filled in row order on each rebuild, so a list index equals the table row;
     * updateUseDefaultEnablement relies on this.
     */
    private List<Input<POType.TWProcess, POType.ProcessParameter>> inputParameterMappings;
    private List<Output<POType.TWProcess, POType.ProcessParameter>> outputParameterMappings;
    /**
     * The process whose parameters define the rows; null means both tables are empty.
     */
    private TWTreeProcessElement subprocessElement;
    private TWToolkit toolkit;

    /**
     * Package-private, created in postInitGUI, and reached by the controller through the getters.
     */
    ImageHyperlinkFacade serviceInputAutoMap;
    ImageHyperlinkFacade serviceOutputAutoMap;

    public NestedServiceMappingTabView(TWToolkit twtoolkit)
    {
        super(twtoolkit);

        this.toolkit = twtoolkit;
    }

    /**
     * Object add and remove notifications are ignored; rows change through setProcessElement
     * instead.
     */
    @Override
    protected void dispatchObjectAdded(TWModelObject modelobject)
    {
    }

    @Override
    protected void dispatchObjectRemoved(TWModelObject modelobject)
    {
    }

    @Override
    public void postInitGUI(Composite parent)
    {
        // The base setup runs first and provides the section text clients that hold the two links.
        super.postInitGUI(parent);
        serviceInputAutoMap = new ImageHyperlinkFacade(toolkit.createImageHyperlink(getBPDInputMappingSectionTextClient(),
                0));
        serviceInputAutoMap.setImage(AEPlugin.getAEPlugin().getImage(
                AEConstants.IMAGE_COMMON_SYNC_16x16));
        serviceInputAutoMap
                .setToolTipText("Auto-map input properties with variables from Service");
        addCustomFacade(serviceInputAutoMap);

        serviceOutputAutoMap = new ImageHyperlinkFacade(toolkit.createImageHyperlink(getBPDOutputMapSectionTextClient(),
                0));
        serviceOutputAutoMap.setImage(AEPlugin.getAEPlugin().getImage(
                AEConstants.IMAGE_COMMON_SYNC_16x16));
        serviceOutputAutoMap
                .setToolTipText("Auto-map output properties with variables from Service");
        addCustomFacade(serviceOutputAutoMap);
    }

    public ImageHyperlinkFacade getServiceInputAutoMap()
    {
        return serviceInputAutoMap;
    }

    public ImageHyperlinkFacade getServiceOutputAutoMap()
    {
        return serviceOutputAutoMap;
    }

    public List<Input<POType.TWProcess, POType.ProcessParameter>> getInputParameterMappings()
    {
        return inputParameterMappings;
    }

    public List<Output<POType.TWProcess, POType.ProcessParameter>> getOutputParameterMappings()
    {
        return outputParameterMappings;
    }

    @Override
    protected void set_implBean(SubProcess implBean)
    {
        super.set_implBean(implBean);
        // A null bean clears the attached process, and so empties both tables.
        setAttachedProcessRef(implBean == null ? null : implBean.getAttachedProcessRef());
    }

    private void setAttachedProcessRef(Reference<POType.TWProcess> serviceRef)
    {
        TWTreeProcessElement processElement = null;
        if (serviceRef != null)
        {
           // Resolved in the bean's versioning context. A null or unresolved reference leaves the
           // element null, which leaves both tables empty.
           TWLibraryItem<POType.TWProcess> item =
               AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(implBean.getVersioningContext(), serviceRef);
           if (item != null)
           {
               processElement = (TWTreeProcessElement) item.getElement();
           }
        }
        setProcessElement(processElement);
    }

    public void setProcessElement(TWTreeProcessElement element)
    {
        // Rows shift up after each removal, so the first row is removed once per mapping
        if (inputParameterMappings != null)
        {
            for (Input<POType.TWProcess, POType.ProcessParameter> mapping : inputParameterMappings)
            {
                mapping.removePropertyChangeListener(this);
                removeInputProcessParameterMappingRow(0);
            }
        }
        if (outputParameterMappings != null)
        {
            for (Output<POType.TWProcess, POType.ProcessParameter> mapping : outputParameterMappings)
            {
                mapping.removePropertyChangeListener(this);
                removeOutputProcessParameterMappingRow(0);
            }
        }
        subprocessElement = element;
        // Both lists are replaced even when element is null, so after the first call the getters
        // never return null.
        inputParameterMappings = CollectionsFactory.newArrayList();
        outputParameterMappings = CollectionsFactory.newArrayList();
        if (subprocessElement != null)
        {
            setParameterMappings(implBean);
        }

       // The tables are refreshed in both cases, so clearing to null also redraws them.
       updateInputProcessParameterMappingTableAfterRowChange();
       updateOutputProcessParameterMappingTableAfterRowChange();
    }

    public TWTreeProcessElement getProcessElement()
    {
        return subprocessElement;
    }

    private void setParameterMappings(SubProcess subProcess)
    {
        // Called on the SubProcess with the element before any mapping is looked up.
        subProcess.reflectCurrentState(getProcessElement());

        // Counts input rows only: inputs and outputs share one loop but go to separate tables. For
        // example, parameters in, out, in give input rows 0 and 1 and output row 0.
        int inputRow = 0;
        for (TWTreeProcessElement.TWTreeProcessParameter processParam : getProcessElement().getParameters())
        {
            if (processParam.isInput())
            {
                TWCallableInputParameterMapping<POType.ProcessParameter> mapping =
                       subProcess.findInputParameterMapping((TWCallableInputParameter) processParam);
                Input<POType.TWProcess, POType.ProcessParameter> model =
                    ParameterMappingModel.createModel((TWCallableMapping) subProcess,
                                                      mapping,
                                                      (TWCallableInputParameter) processParam,
                                                      processParam.getVersioningContext());
                createNewInputProcessParameterMappingRow(model);
                // A parameter without a default has its useDefault checkbox forced false and
                // disabled, along with its label. If the parameter has a default that is in use,
                // the value editor is disabled instead.
                if (!processParam.isHasDefault())
                {
                   // inputRow still points at the row just created, because it is advanced only
                   // after the model is stored.
                   TWPropertyEditor useDefaultEditor = getInputProcessParameterMappingEditor(inputRow, "useDefault");
                   useDefaultEditor.setValue(false);
                   useDefaultEditor.setEnabled(false);
                   getInputProcessParameterMappingEditor(inputRow, "useDefaultLabel").setEnabled(false);
                }
                else if (model.isUseDefault())
                {
                   getInputProcessParameterMappingEditor(inputRow, "bpdInputValue").setEnabled(false);
                }
                if (model != null)
                {
                    inputParameterMappings.add(model);
                    model.addPropertyChangeListener(this);
                    inputRow++;
                }
            }
            else
            {
                // Outputs have no default handling; each one gets a row and a listener.
                TWCallableOutputParameterMapping<POType.ProcessParameter> mapping =
                                         subProcess.findOutputParameterMapping((TWCallableOutputParameter) processParam);
                Output<POType.TWProcess, POType.ProcessParameter> model =
                   ParameterMappingModel.createModel((TWCallableMapping) subProcess,
                                                     mapping,
                                                     (TWCallableOutputParameter) processParam,
                                                     processParam.getVersioningContext());
                createNewOutputProcessParameterMappingRow(model);
                outputParameterMappings.add(model);
                model.addPropertyChangeListener(this);
            }
        }

        ((EmbeddedSccriptHyperlinkEditor) getInputPropLink()).setMulti(true);
        ((EmbeddedSccriptHyperlinkEditor) getOutputPropLink()).setMulti(true);

        // Each link editor gets the whole list, having been switched to multi mode just before.
        getInputPropLink().setValue(inputParameterMappings);
        getOutputPropLink().setValue(outputParameterMappings);

        // The input link is shown only if at least one input exists and every value longer than
        // five characters that is not on its default parses; one failure hides it. For example,
        // values "a", null and an unparsable ten-character string give false.
        boolean showInput = inputParameterMappings.size() > 0;

        // One parser is shared by the input and output checks.
        ReverseParseEmbededJScript rp = new ReverseParseEmbededJScript(false);
        for (Input<POType.TWProcess, POType.ProcessParameter> inputModel : inputParameterMappings)
        {
           if (inputModel.getValue() != null && inputModel.getValue().length() > 5 && !inputModel.isUseDefault())
           {
               try
               {
                   rp.reverseParseSript(inputModel.getValue());

               } catch (Exception e)
               {
                   showInput = false;
               }
           }

        }

        getInputPropLink().setVisible(showInput);

        // The parent is laid out again so the visibility change takes effect.
        getInputPropLink().getControl().getParent().layout(true, true);

        // Same rule for outputs, without the default check.
        boolean showOutput = outputParameterMappings.size() > 0;

        for (Output<POType.TWProcess, POType.ProcessParameter> outputModel : outputParameterMappings)
        {
            if (outputModel.getValue() != null && outputModel.getValue().length() > 5)
            {
                try
                {
                    rp.reverseParseSript(outputModel.getValue());

                } catch (Exception e)
                {
                    showOutput = false;
                }
            }

        }

        getOutputPropLink().setVisible(showOutput);

        getOutputPropLink().getControl().getParent().layout(true, true);
   }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // The base handling runs first, then this tab's own cases.
        super.propertyChange(evt);
        String evtPropertyName = evt.getPropertyName();
        Object source = evt.getSource();
        // Rebuilds only when the bean's attachedProcessRef really changes; an event carrying an
        // equal value is skipped.
        if (source == implBean && "attachedProcessRef".equals(evtPropertyName))
        {
            if (!idsEqual(evt.getOldValue(), evt.getNewValue()))
            {
                setAttachedProcessRef(POType.TWProcess.cast((Reference)evt.getNewValue()));
            }
        } else if (source instanceof Input)
        {
            Input mapping = (Input) source;
            if ("useDefault".equals(evtPropertyName))
            {
                // Toggling useDefault on a row enables or disables that row's value editor.
                boolean useDefault = ((Boolean) evt.getNewValue()).booleanValue();
                updateUseDefaultEnablement(mapping, useDefault);
            }
        }
    }

    private void updateUseDefaultEnablement(Input mapping, boolean useDefault)
    {
        // Finds the row by list index; a model that is not in the current list gives -1 and is
        // ignored.
        int row = inputParameterMappings.indexOf(mapping);
        if (row >= 0)
        {
            getInputProcessParameterMappingEditor(row, "bpdInputValue").setEnabled(!useDefault);
        }
    }

    private boolean idsEqual(Object id1, Object id2)
    {
        // Null-safe equality: two nulls count as equal, and a single null counts as unequal.
        return id1 == null ? id2 == null : id1.equals(id2);
    }
}
