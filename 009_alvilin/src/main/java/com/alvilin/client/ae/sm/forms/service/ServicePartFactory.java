/*
 * Maps each service-model object to the GEF edit part that shows it, and gives every new part its
 * model. Checks are instanceof tests taken in order, so the first matching type wins. Process
 * items are not built directly: a ServiceItemAEFactory chosen by the item's component name creates
 * the part, which then receives the service model held by this factory.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceGlobalExceptionEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceGlobalExceptionLinkEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemErrorHandlerEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemErrorHandlerLinkEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceLinkEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceNoteEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServicePortEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceStartLinkEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.StartPointAE;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.persistence.TWProcessConnectionPort;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessGlobalExceptionLink;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessItemErrorHandlerLink;
import com.alvilin.client.persistence.TWProcessLabel;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessStartLink;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.component.common.ServiceItemAEFactory;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class ServicePartFactory implements EditPartFactory {

    /**
     * Shared with every service item edit part this factory creates, so all of them refer to the
     * same service model.
     */
    private TWServiceModel serviceAEModel;

    /**
     * Constructor
     *
     * @param serviceAEModel the service model handed to created service item edit parts
     */
    public ServicePartFactory(TWServiceModel serviceAEModel) {
        super();
        this.serviceAEModel = serviceAEModel;
    }

    /**
     * Creates an EditPart to be used as the child of the given EditPart. The
     * given model will be the new EditPart's model. This method should never
     * return <code>null</code> and it must <b>always</b> set the model.
     *
     * @param context The parent EditPart
     * @param model   The model object for the new EditPart
     * @return The EditPart associated with the model
     */
    public EditPart createEditPart(EditPart context, Object model) {

        // Stays null unless one of the type checks below matches.
        EditPart editPart = null;

        if (logger.isDebugEnabled())
            logger.debug("BEGIN: createEditPart(), model = " + model + ", className = " +
                    (model == null ? "null" : model.getClass().getName()));

        // The model type decides the edit part. More specific link types are tested before
        // TWProcessLink, so any of them that is a subtype of TWProcessLink still gets its own
        // part.
        if (model instanceof TWServiceModel)
            editPart = new ServiceEditPart();
        else if (model instanceof TWProcessItem) {
            ServiceItemAEFactory factory;

            try {
                // The component name of the process item selects the factory, so different item
                // kinds get their own edit part classes.
                factory = ServiceItemAEFactory.getInstance(((TWProcessItem) model).getTWComponentName());
                // The created object is cast to both EditPart and ServiceItemEditPart, so whatever
                // the item factory returns must be both.
                editPart = (EditPart) factory.createAE((TWProcessItem) model);
                ((ServiceItemEditPart)editPart).setServiceAEModel(serviceAEModel);
            } catch (Exception exception) {
                // Any failure, including a failed cast, is first reported through the plugin, then
                // rethrown unchecked with only the exception's text.
                ServiceModelerPlugin.getServiceModelerPlugin().handleException(exception);
                throw new RuntimeException(exception.toString());
            }
        } else if (model instanceof TWProcessConnectionPort)
            editPart = new ServicePortEditPart();
        else if (model instanceof TWProcessStartPoint)
            editPart = new StartPointAE();
        else if (model instanceof TWProcessGlobalExceptionHandler)
            editPart = new ServiceGlobalExceptionEditPart();
        else if (model instanceof TWProcessStartLink)
            editPart = new ServiceStartLinkEditPart();
        else if (model instanceof TWProcessItemErrorHandlerLink)
            editPart = new ServiceItemErrorHandlerLinkEditPart();
        else if (model instanceof TWProcessGlobalExceptionLink)
            editPart = new ServiceGlobalExceptionLinkEditPart();
        else if (model instanceof TWProcessLink)
            editPart = new ServiceLinkEditPart();
        else if (model instanceof TWProcessLabel)
            editPart = new ServiceNoteEditPart();
        else if (model instanceof TWProcessItemErrorHandler) {
            try {
                editPart = new ServiceItemErrorHandlerEditPart();
            } catch (Exception exception) {
                ServiceModelerPlugin.getServiceModelerPlugin().handleException(exception);
                throw new RuntimeException(exception.toString());
            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug("model: " + model);
        }

        // Every branch that creates a part reaches this line, so each new edit part gets its model
        // before it is returned.
        editPart.setModel(model);
        return editPart;
    }

    private static final Category logger =
            Category.getInstance(ServicePartFactory.class);

}
