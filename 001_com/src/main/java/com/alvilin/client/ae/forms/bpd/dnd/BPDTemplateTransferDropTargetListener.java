package com.alvilin.client.ae.forms.bpd.dnd;

import com.alvilin.client.ae.forms.bpd.palette.BPDFlowObjectCreationTemplate;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;

/**
 * Drop of a palette entry onto the BPD canvas. The dragged template is the entry's
 * BPDFlowObjectCreationTemplate, which the layout policies read as the new object and its type.
 */
public class BPDTemplateTransferDropTargetListener extends TemplateTransferDropTargetListener {

    /**
     * The viewer is the one that receives the drops.
     */
    public BPDTemplateTransferDropTargetListener(EditPartViewer viewer) {
        super(viewer);
    }

    protected CreationFactory getFactory(final Object template) {
        // Templates of other types go to the default GEF factory.
        if (template instanceof BPDFlowObjectCreationTemplate) {
            // The template is both the new object and its type, so the layout policies receive the
            // template itself.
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
