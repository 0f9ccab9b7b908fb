/*
 * Palette command that places a gateway on the target lane at (x, y) with gateway type 3 and
 * split/join type 1. It is the same as CreateConditionalJoinCommand except for split/join type 2
 * there.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.core.AlraNoException;

public class CreateConditionalSplitCommand implements PaletteCreateComponentCommand
{
	public BPDViewFlowObject createComponent( BPDViewObject parent, String name, int x, int y ) throws AlraNoException
	{
		// Requires a BPDViewLane parent; any other parent fails the cast with ClassCastException.
		BPDViewFlowObject newObject = ((BPDViewLane) parent).createFlowObject("Gateway", name, new BPDLocationImpl(x, y));

		BPDViewGateway gateway = (BPDViewGateway) newObject.getComponent();
		try
		{
			// conditional gateway, split
			gateway.setGatewayType(3);
			// Skipped when setting the gateway type throws.
			gateway.setSplitJoinType(1);
		}
		catch ( BpmnException e )
		{
			// Rethrown as AlraNoException, so no gateway is returned, although createFlowObject
			// has already been called.
			throw AlraNoException.asAlraNoException(e);
		}

		return newObject;
	}

}
