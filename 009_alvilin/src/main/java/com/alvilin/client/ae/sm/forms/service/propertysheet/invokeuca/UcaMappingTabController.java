/*
 * Controller of the tab that maps parameters for an InvokeUcaComponent's UCA, keeping the shown
 * UCA element current as repository snapshots arrive. Each instance listens to the repository
 * server node from construction until doDispose, so every controller must be disposed to stop
 * receiving events. setModel stores the process item and its component, which both edit handling
 * and snapshot handling read. propertyHasChanged turns edits into ChangePropertyCommands, and
 * newSnapshotCreated works out the UCA element to show and queues the view update on the SWT
 * display thread.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.UcaMappingTabControllerAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class UcaMappingTabController
    extends UcaMappingTabControllerAG 
    implements SnapshotCreatedListener
{
    @SuppressWarnings( { "UnusedDeclaration" })
    private final static Logger logger = Logger
        .getLogger(UcaMappingTabController.class);

    private UcaMappingTabView view;
    private TWModelObject model;
    /**
     * The same component handed to setBeans; kept so snapshot events can read its UCA reference
     * and versioning context.
     */
    private InvokeUcaComponent ucaComponent;

	/**
	 * Registration happens before setModel or getView, so events may reach newSnapshotCreated
	 * while model and view are still null.
	 */
	public UcaMappingTabController() 
	{
		AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
	}

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
        // Balances the registration in the constructor; without it the node keeps delivering
        // snapshot events to this controller.
        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
    }

	protected PropertyView getPropertyView()
    {
        return view;
    }

    protected void propertyHasChanged(TWPropertyEditor source, Object oldValue,
                                      Object newValue)
    {
        Object modelObject = getPropertyModelObject(source);
        String propName = source.getPropertyName();
        // Editing the value of a mapping that still uses its default runs two commands: useDefault
        // from TRUE to FALSE, then the value change. Any other property, or a mapping not on its
        // default, gives only the second command.
        if ((modelObject instanceof ParameterMapping) && "value".equals(propName))
        {
            ParameterMapping mapping = ((ParameterMapping) modelObject);
            if (mapping.getUseDefault())
            {
                getEditor().executeCommand(
                    new ChangePropertyCommand(modelObject, "useDefault", Boolean.TRUE, Boolean.FALSE));
            }
        }
        getEditor().executeCommand(
            new ChangePropertyCommand(modelObject, propName, oldValue, newValue));
    }

    @SuppressWarnings( { "EmptyMethod" })
    public void setStatusMessage(String message)
    {
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new UcaMappingTabView(toolkit);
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
        this.model = (((ServiceItemAE) model).getServiceItemModel());
        this.ucaComponent = (InvokeUcaComponent) (((TWProcessItem) this.model).getTWComponentPO());
        setBeans(ucaComponent);
    }

    public void newSnapshotCreated(final DetailedSnapshotCreatedEvent anEvent)
    {
        // Events that arrive before setModel are ignored.
        if (model == null) return;
        // Local reference: scan the snapshot's items for an element whose id equals the
        // reference's target id, and show each match.
        if (ucaComponent.getUcaRef() != null && Reference.isLocal(ucaComponent.getUcaRef()) )
        {
            for (final ItemInfo<?> itemInfo : anEvent.getItemInfo().values())
            {
                // Items without an element cannot match and are skipped.
                if (itemInfo.getElement() == null)
                {
                    continue;
                }
                if (itemInfo.getElement().getId().equals(Reference.getTargetId(ucaComponent.getUcaRef())))
                {
                    // The view change is queued with Display.asyncExec to run later on the display
                    // thread; the runnable reads view only when it runs.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @UIThread
                        public void run()
                        {
                            view.setUcaElement(UCATreeElement.class.cast(itemInfo.getElement()));
                        }
                    });
                }
            }
        }
        else if (anEvent.areDependenciesChanged() && view != null)
        {
            // Runs only once the view is built; it may not be showing an element yet.
            final UCATreeElement currentElement = view.getUcaElement();
            // For a reference that is null or not local, and only when dependencies changed, the
            // UCA is resolved again in the component's versioning context.
            final TWLibraryItem<POType.UCA> newItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                    ucaComponent.getVersioningContext(), ucaComponent.getUcaRef());
            // A missing library item counts as a missing element and clears the view below.
            final TWTreeElement<POType.UCA> newElement = newItem != null ? newItem.getElement() : null;
            if (newElement != null)
            {
                // The view is refreshed only when it shows no element or the version summary id
                // differs, which avoids redundant updates.
                if (currentElement == null
                    || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId()))
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @UIThread
                        public void run()
                        {
                            view.setUcaElement(UCATreeElement.class.cast(newElement));
                        }
                    });
                }
            }
            else
            {
                // The UCA no longer resolves, so the view is cleared by setting a null element.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @UIThread
                    public void run()
                    {
                        UCATreeElement ucaElement = null;
                        view.setUcaElement(ucaElement);
                    }
                });
            }
        }
    }
}
