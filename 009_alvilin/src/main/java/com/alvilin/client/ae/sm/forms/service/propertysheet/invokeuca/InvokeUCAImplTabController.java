/*
 * Controller of the tab that picks which UCA an InvokeUcaComponent invokes, shown through a lazily
 * built InvokeUCAImplTabView. setModel stores the process item and gives its InvokeUcaComponent to
 * setBeans. propertyHasChanged reads that same component back from the stored model, resolves the
 * new and old UCA references to library items and runs a ChangeInvokeUCAImplCommand. A change
 * therefore swaps the UCA and its process together in one undoable step.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.InvokeUCAImplTabControllerAG;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class InvokeUCAImplTabController
    extends InvokeUCAImplTabControllerAG 
{
    @SuppressWarnings( { "UnusedDeclaration" })
    private final static Logger logger = Logger
        .getLogger(InvokeUCAImplTabController.class);

    private InvokeUCAImplTabView view;
    private TWModelObject model;

    protected PropertyView getPropertyView()
    {
        return view;
    }

    protected void propertyHasChanged(TWPropertyEditor source, Object oldValue,
                                      Object newValue)
    {
        // The component comes from the model stored by setModel, not from the editor source, so
        // setModel must run before any edit.
        InvokeUcaComponent invokeUcaComponent = (InvokeUcaComponent) ((TWProcessItem) model).getTWComponentPO();

        RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();
        // Both lookups use the repository's library versioning context; only oldValue may be null,
        // leaving oldUca null when no UCA was set before.
        TWLibraryItem<POType.UCA> newUca = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), POType.UCA.cast((Reference<?>) newValue));
        TWLibraryItem<POType.UCA> oldUca = null;
        if (oldValue != null)
        {
            oldUca = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), POType.UCA.cast((Reference<?>) oldValue));
        }
        getEditor().executeCommand(
                new ChangeInvokeUCAImplCommand(newUca, oldUca, invokeUcaComponent));
    }

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
    }

    /**
     * Status messages are ignored.
     */
    @SuppressWarnings( { "EmptyMethod" })
    public void setStatusMessage(String message)
    {
    }

    /**
     * Creates the view once; later calls return the same control without adding listeners again.
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new InvokeUCAImplTabView(toolkit);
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
        setBeans((InvokeUcaComponent) (((TWProcessItem) this.model).getTWComponentPO()));
    }
}
