/*
 * Changes the icon of a selected activity in the process diagram editor according to the id of the
 * action that was run. setActivePart records the multi-page editor and selectionChanged stores the
 * first selected element as the activity; both must happen before runWithEvent. runWithEvent then
 * maps the action id to an icon path, gives it to the activity and marks the editor dirty.
 */
package com.alvilin.client.ae.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionDelegate;

public class BPDColorSelection extends ActionDelegate implements IObjectActionDelegate
{
    private MPBPDEditor editor;
    private ActivityAE activity;
    private String iconUrl;
	
    public BPDColorSelection()
    {
        super();
    }

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
	if (targetPart instanceof MPBPDEditor) {
	    editor = (MPBPDEditor)targetPart;
	}
	if (targetPart instanceof BPDEditor) {
	    // A BPDEditor part is not itself the target; its multi-page editor field is stored so the
	    // dirty flag is set on that editor.
	    editor = ((BPDEditor)targetPart).mpbpdeditor;
	}
    }

    public void selectionChanged(IAction action, ISelection selection)
    {
	// The selection must be a StructuredSelection whose first element is an ActivityAE; an empty
	// selection leaves activity null, which runWithEvent skips.
	activity = (ActivityAE)((StructuredSelection)selection).getFirstElement();

    }

    public void runWithEvent(IAction action, Event event)
    {
	super.runWithEvent(action, event);
	// An action id outside the seven colour names makes selectColor return null, and that null is
	// still passed to the activity.
	iconUrl = selectColor(action.getId());

	if (activity != null) {
	    activity.setIconUrl(iconUrl);
	}
	// The editor is marked dirty even when no activity was selected.
	editor.setDirty(true);
    }

    private String selectColor (String id)
    {
	if (id.equals("red")) {
	    return "bpd/color/red_75x55.gif";
	} else if (id.equals("orange")) {
	    return "bpd/color/orange_75x55.gif";
	} else if (id.equals("yellow")) {
	    return "bpd/color/yellow_75x55.gif";
	} else if (id.equals("green")) {
	    return "bpd/color/green_75x55.gif";
	} else if (id.equals("blue")) {
	    return "bpd/color/blue_75x55.gif";
	} else if (id.equals("purple")) {
	    return "bpd/color/purple_75x55.gif";
	} else if (id.equals("gray")) {
	    return "bpd/color/gray_75x55.gif";
	}

	return null;
    }

}
