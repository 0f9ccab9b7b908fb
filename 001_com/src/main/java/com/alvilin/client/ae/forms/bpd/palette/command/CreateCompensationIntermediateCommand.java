/*
 * Palette command that creates an event carrying a compensation event action and event type 3,
 * either free-standing on a lane or attached to an existing flow object. Both branches run the
 * same setup, and setup errors are reported through the plugin instead of being thrown.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.core.AlraNoException;

public class CreateCompensationIntermediateCommand implements PaletteCreateComponentCommand
{
	public BPDViewFlowObject createComponent( BPDViewObject parent, String name, int x, int y ) throws AlraNoException
	{
		BPDViewFlowObject newObject;
		BPDViewEvent event;

		// A lane gets a free-standing event at (x, y); any other parent is cast to
		// BPDViewFlowObject, so a parent of another type throws ClassCastException.
		if (parent instanceof BPDViewLane)
		{
			newObject = ((BPDViewLane) parent).createFlowObject("Event", name, new BPDLocationImpl(x, y));
			event = (BPDViewEvent) newObject.getComponent();
			try
			{
				// compensation action on an intermediate event
				event.createEventAction(BpmnEventAction.COMPENSATION_EVENT_ACTION_TYPE);
				event.setEventType(3);
			}
			catch ( BpmnException e )
			{
				// Reported rather than rethrown, so the lane event is returned even if its action
				// or type is missing.
				AEPlugin.getAEPlugin().handleException(e);
			}

		}
		else
		{
			// attached to the top left corner of the parent flow object
			newObject = ((BPDViewFlowObject) parent).createEvent(name, "topLeft");
			// The attached event ignores x and y; its placement comes only from the corner
			// argument passed to createEvent.
			event = (BPDViewEvent) newObject.getComponent();
			try
			{
				event.createEventAction(BpmnEventAction.COMPENSATION_EVENT_ACTION_TYPE);
				event.setEventType(3);
			}
			catch ( BpmnException e )
			{
				// Same handling as the lane branch: the attached event is returned even when its
				// setup failed.
				AEPlugin.getAEPlugin().handleException(e);
			}
		}

		return newObject;
	}
}
