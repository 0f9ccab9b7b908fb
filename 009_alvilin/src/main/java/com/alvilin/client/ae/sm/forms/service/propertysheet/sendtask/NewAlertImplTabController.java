/*
 * Controller for a property tab bound to the TaskSender behind a selected service item; each
 * property edit becomes a ChangePropertyCommand run through the owning editor. setModel needs a
 * ServiceItemAE whose service item model is a TWProcessItem holding a TaskSender, or the casts
 * throw ClassCastException. getView builds the view on the first request and returns the same
 * control on later calls.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.NewAlertImplTabControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.tasksender.persistence.TaskSender;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class NewAlertImplTabController extends NewAlertImplTabControllerAG
{
    private static final Logger logger = Logger
            .getLogger(NewAlertImplTabController.class);

    private NewAlertImplTabView view;

    private TWModelObject model;

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
            Object newValue)
    {
        // The edit is wrapped in a command carrying both the old and the new value instead of
        // being written to the model directly.
        getEditor().executeCommand(
                new ChangePropertyCommand(getPropertyModelObject(editor),
                        editor.getPropertyName(), oldValue, newValue));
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
        this.model = ((ServiceItemAE) model).getServiceItemModel();
        // The TaskSender becomes the bean the generated controller binds the view to.
        setBeans((TaskSender)((TWProcessItem)this.model).getTWComponentPO());
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            // The adapter is set before createControl, and listeners are added only after the
            // controls exist; the parent and toolkit of later calls are ignored.
            view = new NewAlertImplTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }
}
