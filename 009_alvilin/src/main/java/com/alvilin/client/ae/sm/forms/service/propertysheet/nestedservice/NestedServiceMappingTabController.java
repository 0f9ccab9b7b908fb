/*
 * Drives the parameter mapping tab of a nested service, whose rows come from the attached
 * process's inputs and outputs. The controller registers with the repository node for snapshot
 * events in its constructor and unregisters in doDispose. Property edits become
 * ChangePropertyCommands, and the two auto-map links run AutoMapServicePropertiesCommands on the
 * view's current mapping lists. When a snapshot affects the attached process, the view gets a new
 * process element, posted to the display thread with asyncExec.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.NestedServiceMappingTabControllerAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.AutoMapServicePropertiesCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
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
import com.alvilin.component.subprocess.persistence.SubProcess;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public class NestedServiceMappingTabController extends NestedServiceMappingTabControllerAG
    implements SnapshotCreatedListener
{
    private static final Logger logger = Logger.getLogger(NestedServiceMappingTabController.class);

    private NestedServiceMappingTabView view;
    /**
     * The TWProcessItem taken from the ServiceItemAE. It is null until setModel, and
     * newSnapshotCreated checks for that.
     */
    private TWModelObject model;

    public NestedServiceMappingTabController()
    {
        // Registration here is undone only in doDispose, so a controller that is never disposed
        // stays registered.
        AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
    }

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // Edits go through the editor as a ChangePropertyCommand carrying the old and new values,
        // aimed at the object that owns the edited property, rather than setting the property
        // directly.
        getEditor().executeCommand(new ChangePropertyCommand(
                                        getPropertyModelObject(editor),
                                        editor.getPropertyName(),
                                        oldValue, newValue));
    }

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
        // Unregisters even when no view was ever created.
        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
    }

    public void setStatusMessage(String message)
    {
    }

    private SubProcess getNestedService()
    {
        // Re-reads the component from model on every call, so it follows whatever setModel stored
        // last.
        return (SubProcess) ((TWProcessItem) model).getTWComponentPO();
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new NestedServiceMappingTabView(toolkit);
            view.setAdapter(this);
            // The input and output script link editors exist only after createControl, so they get
            // the ServiceEditor's mpServiceEditor right after it; getEditor must return a
            // ServiceEditor here.
            view.createControl(parent);

            ((EmbeddedSccriptHyperlinkEditor)  view.getInputPropLink()).setMpserviceeditor(((ServiceEditor)getEditor()).mpServiceEditor);
            ((EmbeddedSccriptHyperlinkEditor)  view.getOutputPropLink()).setMpserviceeditor(((ServiceEditor)getEditor()).mpServiceEditor);

            addViewListeners();
        }
        return view.getControl();
    }

    @Override
    protected void addViewListeners()
    {
        // Keeps the base listeners and adds the two auto-map links after them.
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
                // Auto-maps the view's current input mapping list, using the object two parents
                // above the nested service and the attached process reference; the list is the one
                // built by the view's last setProcessElement.
                getEditor().executeCommand(
                        new AutoMapServicePropertiesCommand(view.getInputParameterMappings(), getNestedService().getParent().getParent(), getNestedService().getAttachedProcessRef()));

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
                // Same as the input link, but for the output mapping list.
                getEditor().executeCommand(
                        new AutoMapServicePropertiesCommand(view.getOutputParameterMappings(), getNestedService().getParent().getParent(), getNestedService().getAttachedProcessRef()));

            }
        });
    }

    public void setModel(Object model)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("setModel(" + model + ")");
        }
        // Keeps only the inner service item model; setBeans then binds its SubProcess to the form.
        this.model = ((ServiceItemAE) model).getServiceItemModel();
        setBeans(getNestedService());
    }

    public void newSnapshotCreated(final DetailedSnapshotCreatedEvent event)
    {
        // Events that arrive before setModel are ignored, because there is no nested service to
        // compare with.
        if (model == null)
        {
            return;
        }

        // For a local attached reference, the event's items are scanned for an element whose id
        // equals the reference's target id, and each match is pushed to the view.
        if (getNestedService().getAttachedProcessRef() != null && Reference.isLocal(getNestedService().getAttachedProcessRef()))
        {
            for (final ItemInfo<?> itemInfo : event.getItemInfo().values())
            {
               if (itemInfo.getElement() != null && itemInfo.getElement().getId().equals(Reference.getTargetId(getNestedService().getAttachedProcessRef())))
               {
                    // The view update is queued on the display thread with asyncExec instead of
                    // running inside this callback; itemInfo is final so the runnable can capture
                    // it.
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
                        @UIThread
                        public void run()
                        {
                            view.setProcessElement(TWTreeProcessElement.class
                                    .cast(itemInfo.getElement()));

                        }
                    });
                }
            }
        }

        else if(event.areDependenciesChanged())
        {
            // For any other reference, work happens only when the event reports changed
            // dependencies. The shown element is read here on the callback thread, before any
            // queued update runs.
            TWTreeProcessElement currentElement = view.getProcessElement();
            // Re-resolves the attached reference in the nested service's own versioning context.
            final TWLibraryItem<POType.TWProcess> newItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getNestedService().getVersioningContext(), getNestedService().getAttachedProcessRef());
            // A missing library item is handled the same way as an item without an element.
            final TWTreeElement<POType.TWProcess> newElement = newItem != null ? newItem.getElement() : null;
            if(newElement != null)
            {
                // Rebuilds rows only when none are shown or the version summary differs, which
                // avoids losing edits in place.
                if(currentElement == null || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId()))
                {
                    Display.getDefault().asyncExec(new Runnable()
                    {
                        @Override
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
                // Nothing resolves, so the view is told to clear its rows.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    @UIThread
                    public void run()
                    {
                        view.setProcessElement(null);
                    }
                });
            }
        }
    }
}
