/*
 * Maps each BPD model object to the GEF edit part that displays it and binds the two with
 * setModel. createEditPart tests the model against the types in a fixed order, so a model that
 * matches more than one type gets the part of the first match. Flow objects are not built here;
 * they go to the AE factory registered for their component type. Sequence flow parts and those
 * factory-made parts receive the TWBPDAEModel given to the constructor.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAEFactory;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.view.BPDViewFlow;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.bpd.model.view.BPDViewPool;
import com.alvilin.bpd.model.view.BPDViewPort;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.controller.BPDEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDMilestoneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDNoteEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPortEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDSequenceFlowEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * A factory to create edit parts for the BPD models.
 */
public class BPDPartFactory implements EditPartFactory {

    private static final Category logger = Category.getInstance(BPDPartFactory.class);
    /**
     * Diagram model handed to sequence flow parts and to the component-specific factories.
     */
    private TWBPDAEModel bpdaemodel;

    public BPDPartFactory(TWBPDAEModel model) {
        this.bpdaemodel = model;
    }

    public EditPart createEditPart(EditPart context, Object model) {
        Object o = null;
        if (BPDPartFactory.logger.isDebugEnabled()) {
            // A null model is logged as "null" instead of calling getClass on it.
            String className = model == null ? "null" : model.getClass().getName();
            BPDPartFactory.logger.debug("BEGIN: createEditPart(), model = " + model + ", className = " + className);
        }

        // get edit part for model
        if (model instanceof TWBPDAEModel) {
            o = new BPDEditPart();
        } else if (model instanceof BPDViewPool) {
            o = new BPDPoolEditPart();
        } else if (model instanceof BPDViewLane) {
            o = new BPDLaneEditPart();
        } else if (model instanceof BPDViewMilestone) {
            o = new BPDMilestoneEditPart();
        } else if (model instanceof BPDFlowObject) {
            o = createFlowObjectEditpart((BPDFlowObject) model);
        } else if (model instanceof BPDViewPort) {
            o = new BPDPortEditPart();
        } else if (model instanceof BPDViewNote) {
            o = new BPDNoteEditPart();
        } else if (model instanceof BPDViewFlow) {
            o = new BPDSequenceFlowEditPart(this.bpdaemodel);
        }

        // associate this edit part with the specified model
        ((EditPart) o).setModel(model);
        return (EditPart) o;
    }

    private Object createFlowObjectEditpart(BPDFlowObject model) {
        Object o;
        // Delegate to the component-specific AE factory
        String componentType = model.getComponent().getComponentType();
        try {
            o = BPDFlowComponentAEFactory.getInstance(componentType).createAE(bpdaemodel);
        }
        catch (BPDComponentException e) {
            AEPlugin.getAEPlugin().handleException(e);
            throw new RuntimeException(e.toString());
        }
        return o;
    }
}
