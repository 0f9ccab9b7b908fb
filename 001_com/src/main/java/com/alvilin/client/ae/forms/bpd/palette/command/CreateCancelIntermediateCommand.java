/*
 * Palette command that adds an event to the target lane at (x, y), gives it a cancel event action
 * and sets event type 3, matching the other intermediate-event commands in this package.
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

public class CreateCancelIntermediateCommand implements PaletteCreateComponentCommand
{
	public BPDViewFlowObject createComponent( BPDViewObject parent, String name, int x, int y ) throws AlraNoException
	{
		// The parent must be a BPDViewLane; any other parent fails the cast with
		// ClassCastException before any event exists.
		BPDViewFlowObject newObject = ((BPDViewLane) parent).createFlowObject("Event", name, new BPDLocationImpl(x, y));

		BPDViewEvent event = (BPDViewEvent) newObject.getComponent();

		try
		{
			// cancel action on an intermediate event
			event.createEventAction(BpmnEventAction.CANCEL_EVENT_ACTION_TYPE);
			// Skipped if creating the action threw, which leaves the event with its default type.
			event.setEventType(3);
		}
		catch ( BpmnException e )
		{
			// Reported rather than rethrown, so the event is returned even when its setup did not
			// finish.
			AEPlugin.getAEPlugin().handleException(e);
		}

		return newObject;
	}
}
