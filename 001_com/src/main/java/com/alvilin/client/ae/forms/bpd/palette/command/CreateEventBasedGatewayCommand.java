/*
 * Palette command that places a gateway on the target lane at (x, y) and sets only its gateway
 * type, to 2, without a split/join type.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.core.AlraNoException;

public class CreateEventBasedGatewayCommand implements PaletteCreateComponentCommand
{
	public BPDViewFlowObject createComponent( BPDViewObject parent, String name, int x, int y ) throws AlraNoException
	{
		// Requires a BPDViewLane parent; any other parent throws ClassCastException before
		// anything is created.
		BPDViewFlowObject newObject = ((BPDViewLane) parent).createFlowObject("Gateway", name, new BPDLocationImpl(x, y));

		BPDViewGateway gateway = (BPDViewGateway) newObject.getComponent();
		
		try
		{
			// event based gateway
			gateway.setGatewayType(2);
		}
		catch ( BpmnException e )
		{
			// Rethrown as AlraNoException, so the caller gets no gateway even though
			// createFlowObject has already been called on the lane.
			throw AlraNoException.asAlraNoException(e);
		}

		return newObject;
	}

}
