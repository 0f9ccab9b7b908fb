package com.alvilin.client.ae.sm.forms.service.dnd;

import com.alvilin.client.ae.sm.forms.service.palette.ServiceItemCreationTemplate;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Drop of a palette entry onto the service canvas. The dragged template is the entry's
 * ServiceItemCreationTemplate, which the layout policies read as the new object and its type.
 */
public class ServiceTemplateTransferDropTargetListener extends TemplateTransferDropTargetListener {

    public ServiceTemplateTransferDropTargetListener(EditPartViewer viewer) {
        super(viewer);
    }

    protected CreationFactory getFactory(final Object template) {
        if (template instanceof ServiceItemCreationTemplate) {
            // Both the new object and its type are the template itself, so the palette's template
            // instance reaches the create request; any other template goes to the default factory.
            return new CreationFactory() {
                public Object getNewObject() {
                    return template;
                }

                public Object getObjectType() {
                    return template;
                }
            };
        }
        return super.getFactory(template);
    }
}
