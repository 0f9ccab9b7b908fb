/*
 * Controller of a property-sheet tab that edits an ExceptionComponent through a lazily built
 * ExceptionDetailsTabView. setModel unwraps the ServiceItemAE to its process item and passes that
 * item's component to setBeans. getView builds the view once, makes this controller its adapter
 * and adds the view listeners. Each edit reported to propertyHasChanged becomes a
 * ChangePropertyCommand executed by the editor, and doDispose releases the view if one was built.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.exception;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ExceptionDetailsTabControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.exception.persistence.ExceptionComponent;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ExceptionDetailsTabController
    extends ExceptionDetailsTabControllerAG 
{
    private final static Logger logger = Logger
        .getLogger(ExceptionDetailsTabController.class);

    private ExceptionDetailsTabView view;
    private TWModelObject model;

    /**
     * The old and new values go into the command unchanged, together with the model object and
     * property name of the editor that fired.
     */
    protected void propertyHasChanged(TWPropertyEditor source, Object oldValue,
                                      Object newValue)
    {
        getEditor().executeCommand(
            new ChangePropertyCommand(getPropertyModelObject(source), source
                .getPropertyName(), oldValue, newValue));
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public void doDispose()
    {
        if (view != null)
        {
            view.dispose();
        }
    }

    public void setModel(Object model)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("setModel(" + model + ")");
        }
        // model must be a ServiceItemAE whose service item model is a TWProcessItem carrying an
        // ExceptionComponent; any other type fails a cast with ClassCastException.
        this.model = (((ServiceItemAE) model).getServiceItemModel());
        setBeans((ExceptionComponent) (((TWProcessItem) this.model)
            .getTWComponentPO()));
    }

    /**
     * Only the first call creates the view and adds listeners, so listeners are never added twice;
     * later calls return the same control and ignore their parent and toolkit.
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new ExceptionDetailsTabView(toolkit);
            view.setAdapter(this);

            view.createControl(parent);

            addViewListeners();
        }
        return view.getControl();
    }
}
