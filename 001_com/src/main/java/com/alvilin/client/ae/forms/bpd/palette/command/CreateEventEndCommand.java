/*
 * Palette command that adds an event at (x, y) when dropped on a lane and sets its event type to
 * 2, with no event action. For any other parent it creates nothing and returns null.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.core.AlraNoException;

/**
 * Creates a End None event
 */
public class CreateEventEndCommand implements PaletteCreateComponentCommand
{

	public BPDViewFlowObject createComponent( BPDViewObject parent, String name, int x, int y ) throws AlraNoException
	{
		// Unlike the cancel and compensation commands, a non-lane parent does not throw: the
		// method returns null, so callers must check the result.
		if ( !(parent instanceof BPDViewLane) )
		{
			return null;
		}

		BPDViewFlowObject newObject = ((BPDViewLane) parent).createFlowObject("Event", name, new BPDLocationImpl(x, y));

		// The component is assumed to be a BPDViewEvent because createFlowObject was asked for an
		// "Event".
		BPDViewEvent event = (BPDViewEvent) newObject.getComponent();
		try
		{
			// end event
			event.setEventType(2);
		}
		catch ( BpmnException e )
		{
			// Reported rather than thrown, so the event is returned even if its type could not be
			// set.
			AEPlugin.getAEPlugin().handleException(e);
		}

		return newObject;
	}
}
