/*
 * Controller of a property-sheet tab that edits a Step through a lazily built ICImplTabView.
 * setModel unwraps the ServiceItemAE to its process item and passes the Step it carries to
 * setBeans. getView creates the view once and wires this controller to it, and each edit reaching
 * propertyHasChanged runs as a ChangePropertyCommand through the editor.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.ic;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ICImplTabControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.step.persistence.Step;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ICImplTabController
    extends ICImplTabControllerAG 
{
    @SuppressWarnings( { "UnusedDeclaration" })
    private final static Logger logger = Logger
        .getLogger(ICImplTabController.class);

    private ICImplTabView view;
    private TWModelObject model;

    protected PropertyView getPropertyView()
    {
        return view;
    }

    protected void propertyHasChanged(TWPropertyEditor source, Object oldValue,
                                      Object newValue)
    {
        getEditor().executeCommand(
            new ChangePropertyCommand(getPropertyModelObject(source), source
                .getPropertyName(), oldValue, newValue));
    }

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
    }

    /**
     * Status messages are accepted and discarded.
     */
    @SuppressWarnings( { "EmptyMethod" })
    public void setStatusMessage(String message)
    {
    }

    /**
     * Later calls reuse the first view, so listeners are added only once and the parent and
     * toolkit passed again are ignored.
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new ICImplTabView(toolkit);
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
        // Throws ClassCastException unless the process item's component is a Step.
        setBeans((Step) (((TWProcessItem) this.model).getTWComponentPO()));
    }
}
