/*
 * Controller for the tab where a TaskSender's attached process and its input mappings are edited;
 * it keeps that tab current with repository snapshots. It registers itself as a snapshot listener
 * on the repository server node when constructed and unregisters in doDispose, so doDispose must
 * be called to stop receiving events. Edits to attachedProcessRef run an
 * AttachServiceToCallableMappingCommand built from the resolved processes; every other edit runs a
 * ChangePropertyCommand. Snapshot events may resolve the attached process again and push the
 * result to the view on the SWT UI thread.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.SendTaskAttachedServiceTabControllerAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.commands.AttachServiceToCallableMappingCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.core.callable.TWCallableMapping;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SendTaskAttachedServiceTabController extends
        SendTaskAttachedServiceTabControllerAG implements SnapshotCreatedListener
{
    private static final Logger logger = Logger
            .getLogger(SendTaskAttachedServiceTabController.class);

    private SendTaskAttachedServiceTabView view;

    private TWModelObject model;

    public SendTaskAttachedServiceTabController()
    {
        // Registration happens before any model or view exists, which is why newSnapshotCreated
        // checks model first.
        AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
    }

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
        // Counterpart of the constructor's registration; without it the server node would keep
        // calling this controller after disposal.
        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    @SuppressWarnings("unchecked")
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        if(editor.getPropertyName().equals("attachedProcessRef"))
        {
            // The new value is cast to a process reference and resolved, in the library's
            // versioning context, to the item the command attaches.
            Reference<POType.TWProcess> processReference = POType.TWProcess.cast((Reference) newValue);
            RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
            TWLibraryItem<POType.TWProcess> newProcess = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), processReference);

            // When a process is already attached, the command also receives the currently attached
            // item; with nothing attached, the single-item form is used.
            if (taskSender.getAttachedProcessRef() != null) 
            {
                TWLibraryItem<POType.TWProcess> currentProcess = rsn.findLibraryItem(rsn.getLibraryVersioningContext(),
                        taskSender.getAttachedProcessRef());
                getEditor().executeCommand(
                        new AttachServiceToCallableMappingCommand(newProcess, currentProcess,
                                (TWCallableMapping) taskSender));
            }
            else
            {
                getEditor().executeCommand(
                        new AttachServiceToCallableMappingCommand(newProcess, (TWCallableMapping) taskSender));
            }
        }
        else
        {
            getEditor().executeCommand(
                    new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue,
                            newValue));
        }
    }

    /**
     * Status messages are ignored by this tab.
     */
    public void setStatusMessage(String message)
    {
    }

    private TaskSender getTaskSender()
    {
        return (TaskSender)((TWProcessItem)model).getTWComponentPO();
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new SendTaskAttachedServiceTabView(toolkit);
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
        // Same cast chain as getTaskSender: ServiceItemAE, then TWProcessItem, then its TaskSender
        // component.
        this.model = ((ServiceItemAE) model).getServiceItemModel();
        setBeans(getTaskSender());
    }

    public void newSnapshotCreated(DetailedSnapshotCreatedEvent event)
    {
        // Events that arrive before setModel are ignored.
        if (model == null)
        {
            return;
        }
        
        // If the attached service is part of the new snapshot, set the updated element on the view.
        if (taskSender.getAttachedProcessRef() != null && Reference.isLocal(taskSender.getAttachedProcessRef()))
        {
            // Each item in the event whose element id equals the reference's target id posts its
            // own update; the element is cast to TWTreeProcessElement when the runnable runs.
            for (final ItemInfo<?> itemInfo : event.getItemInfo().values()) 
            {
                if ((itemInfo.getElement() != null) && itemInfo.getElement().getId().equals(Reference.getTargetId(taskSender.getAttachedProcessRef())))
                {
                    // asyncExec runs the update later on the SWT UI thread, since view widgets
                    // must not be touched from the thread that delivers the event.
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
            // The view's current element is read on the UI thread, once the view exists.
            final TWLibraryItem<POType.TWProcess> newItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                    taskSender.getVersioningContext(), taskSender.getAttachedProcessRef());
            // A missing library item and an item with no element both lead to clearing the view
            // below.
            final TWTreeElement<POType.TWProcess> newElement = newItem != null ? newItem.getElement() : null;
            if (newElement != null)
            {
                Display.getDefault().asyncExec(new Runnable()
                {
                    @UIThread
                    public void run()
                    {
                        if (view == null)
                        {
                            return;
                        }
                        final TWTreeProcessElement currentElement = view.getProcessElement();
                        // The view is reset only when it shows nothing or a different version
                        // summary, so the mapping rows are not rebuilt for the same version.
                        if (currentElement == null
                                || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId()))
                        {
                            view.setProcessElement(TWTreeProcessElement.class.cast(newElement));
                        }
                    }
                });
            }
            else
            {
                // The attached process could not be resolved here, so passing a null element
                // removes the mapping rows.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @UIThread
                    public void run()
                    {
                        if (view != null)
                        {
                            view.setProcessElement(null);
                        }
                    }
                });
            }
        }
    }
}
