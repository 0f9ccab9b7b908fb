/*
 * Supplies outline-tree content for one flow object: its name as the label, a fixed step icon, and
 * its outgoing flows followed by its attached events as children. No parent is reported, and
 * task-activity items get the extra text "{Activity}".
 */
package com.alvilin.client.ae.forms.bpd.model.adapters;

import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDViewTaskActivity;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import java.util.ArrayList;

import org.eclipse.jface.resource.ImageDescriptor;

public class BPDStepAdapter extends AbstractBPDWorkbenchAdapter implements IExtendedLabelProvider {

    private static final ImageDescriptor  image = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_STEP_16x16);

    @Override
    public Object[] getChildren(Object o) {
        // Every item passed in must be a BpmnFlowObject, or the cast throws.
        BpmnFlowObject fo = (BpmnFlowObject) o;
        ArrayList<Object> all = new ArrayList<Object>();
        // Outgoing flows come first and attached events after them, which is the order the tree
        // shows.
        all.addAll(fo.getOutgoingFlows());
        all.addAll(fo.getAttachedEvents());
        return all.toArray();
    }

    public ImageDescriptor getImageDescriptor(Object object) {
        return image;
    }

    public String getLabel(Object o) {
        BpmnFlowObject fo = (BpmnFlowObject) o;
        return fo.getName();
    }

    @Override
    public Object getParent(Object o) {
        return null;
    }

    public String getAdditionalText(Object item) {
        // Any item that is not a task activity gets null, meaning nothing is appended.
        if(item instanceof BPDViewTaskActivity) {
            @SuppressWarnings("unused")
            BPDViewTaskActivity ta = (BPDViewTaskActivity) item;
            return "{Activity}";
         }
        return null;
    }

}
