/*
 * Drives the implementation tab of a nested service's property sheet, where the user picks which
 * process the nested service runs. getView builds the view once and wires its listeners. setModel
 * binds the SubProcess to the form and prepares the process selector: its filter gets the
 * enclosing process type, and its creation wizard depends on whether that process is human. When
 * the selector changes, propertyHasChanged resolves the chosen reference to a library item and
 * runs an AttachServiceToCallableMappingCommand. setModel reads the view, so getView must run
 * first.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.NestedServiceImplTabControllerAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.commands.AttachServiceToCallableMappingCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.NestedServiceFilter;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.subprocess.persistence.SubProcess;
import com.alvilin.core.callable.TWCallableMapping;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class NestedServiceImplTabController extends NestedServiceImplTabControllerAG
{
    private static final Logger logger = Logger.getLogger(NestedServiceImplTabController.class);

    /**
     * Created by getView and reused after that; it stays null until then, which is why doDispose
     * checks it.
     */
    private NestedServiceImplTabView view;
    private TWProcessItem itemModel;
    /**
     * Same object as the bean bound in setModel; propertyHasChanged reads its current attached
     * reference.
     */
    private SubProcess nestedService;

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // newValue is the raw Reference picked in the selector, narrowed here to a process
        // reference for the lookup.
        Reference<POType.TWProcess> processReference = POType.TWProcess.cast((Reference)newValue);

        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        // Resolved in the repository's current versioning context, not in the nested service's own
        // context.
        TWLibraryItem<POType.TWProcess> newProcess = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), processReference);

        // With a process already attached, that item is also resolved and passed to the command
        // next to the new one; otherwise only the new item is passed.
        if(nestedService.getAttachedProcessRef() != null)
        {
            TWLibraryItem<POType.TWProcess> currentProcess = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), nestedService.getAttachedProcessRef());
            getEditor().executeCommand(new AttachServiceToCallableMappingCommand(newProcess, currentProcess, (TWCallableMapping) nestedService));
        }
        else
        {
            getEditor().executeCommand(new AttachServiceToCallableMappingCommand(newProcess, (TWCallableMapping) nestedService));
        }
    }

    /**
     * Disposes only a view that getView actually built.
     */
    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
    }

    public void setStatusMessage(String message)
    {
    }

    /**
     * Builds the view at most once; later calls return the same control, whatever parent they
     * pass.
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new NestedServiceImplTabView(toolkit);
            // The adapter is set before the controls are created, and listeners are added only
            // once the controls exist.
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public void setModel(Object model)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("setModel(" + model + ")");
        }
        // Expects a ServiceItemAE wrapping a TWProcessItem whose component is a SubProcess; any
        // other shape fails with a ClassCastException.
        itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
        setBeans(nestedService = (SubProcess) itemModel.getTWComponentPO());

        TWProcess process = itemModel.getParent();

        // Dereferences view, so this needs a prior getView call.
        LibraryElementSelectorEditor editor = (LibraryElementSelectorEditor) view.getPropertyEditor("attachedProcessRef");

        ILibraryFilter filter = editor.getAdditionalFilter();
        // Only a NestedServiceFilter receives the parent process type as its argument; other
        // filters are left unchanged.
        if(filter instanceof NestedServiceFilter)
            filter.setArgument(process.getProcessType().toString());

        // A human parent process gets the human creation wizard; every other process type gets the
        // background wizard.
        if(itemModel.getParent().getProcessType().equals(TWProcess.ServiceType.HUMAN.getType()))
        {
            editor.setCreationWizardId("com.alvilin.client.ae.sm.wizards.createnewwizard.human");

        }
        else
        {
            editor.setCreationWizardId("com.alvilin.client.ae.sm.wizards.createnewwizard.background");
        }
    }
}
