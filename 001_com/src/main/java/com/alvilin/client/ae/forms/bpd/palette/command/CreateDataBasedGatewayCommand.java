/*
 * Palette command that places a gateway on the target lane at (x, y) and sets only its gateway
 * type, to 1, with no split/join type. It traces its begin and end at debug level.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.gateway.model.BPDViewGateway;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

public class CreateDataBasedGatewayCommand implements PaletteCreateComponentCommand
{
	private static final Category logger = Category.getInstance(CreateDataBasedGatewayCommand.class);	
	
	public BPDViewFlowObject createComponent( BPDViewObject parent, String name, int x, int y ) throws AlraNoException
	{
		// The isDebugEnabled guard means no log call is made when debug logging is off.
		if ( logger.isDebugEnabled() )
			logger.debug( "BEGIN: createComponent()" );
		
		// The parent must be a BPDViewLane; any other parent throws ClassCastException before the
		// gateway exists.
		BPDViewFlowObject newObject = ((BPDViewLane) parent).createFlowObject("Gateway", name, new BPDLocationImpl(x, y));
		
		BPDViewGateway gateway = (BPDViewGateway) newObject.getComponent();
		
		try
		{
			// data based gateway
			gateway.setGatewayType(1);
			
		}
		catch ( BpmnException e )
		{
			// Rethrown as AlraNoException, so the END trace below is never logged and the caller
			// gets no gateway, though createFlowObject has already run.
			throw AlraNoException.asAlraNoException(e);
		}
		
		// Logged only on success; seeing BEGIN without END in the log points to a failure in
		// between.
		if ( logger.isDebugEnabled() )
			logger.debug( "END: createComponent()" );
		
		return newObject;
	}

}
