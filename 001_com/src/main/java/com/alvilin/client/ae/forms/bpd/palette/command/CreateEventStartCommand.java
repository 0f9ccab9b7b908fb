/*
 * Palette command that adds an event at (x, y) when dropped on a lane and sets its event type to
 * 1, tracing each step at debug level. A non-lane parent yields null, and a model error is
 * rethrown instead of being reported.
 */
package com.alvilin.client.ae.forms.bpd.palette.command;

import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDLocationImpl;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.bpd.model.view.BPDViewLane;
import com.alvilin.bpd.model.view.BPDViewObject;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;

/**
 * Creates a Start None event
 */
public class CreateEventStartCommand implements PaletteCreateComponentCommand
{
	private static final Category logger = Category.getInstance(CreateEventStartCommand.class);

	public BPDViewFlowObject createComponent( BPDViewObject parent, String name, int x, int y ) throws AlraNoException
	{
		// The trace message is built only when debug is on; String.valueOf turns a null parent or
		// name into the text "null" instead of failing.
		if ( logger.isDebugEnabled() )
			logger.debug( "BEGIN: createComponent(), parent: ".concat( String.valueOf(parent) ).concat(", name: ").concat( String.valueOf( name ) ).concat(", x: ").concat( String.valueOf( x )).concat(", y: ").concat( String.valueOf( y ) ));
		
		// A non-lane parent returns null with no trace of the early exit, so callers must handle a
		// null result.
		if ( !(parent instanceof BPDViewLane) )
		{
			return null;
		}

		BPDViewFlowObject newObject = ((BPDViewLane) parent).createFlowObject("Event", name, new BPDLocationImpl(x, y));
		
		if ( logger.isDebugEnabled() )
			logger.debug(" --------- step1: ".concat( String.valueOf( newObject ) ) );
		
		// Cast to BPDEvent rather than BPDViewEvent, because only setEventType is needed here.
		BPDEvent event = (BPDEvent) newObject.getComponent();
		
		if ( logger.isDebugEnabled() )
			logger.debug(" --------- step2");
		
		try
		{
			// start event
			event.setEventType(1);
			if ( logger.isDebugEnabled() )
				logger.debug(" --------- step3");
		}
		catch ( BpmnException e )
		{
			// Unlike the end and intermediate commands, which report the error and return the
			// event, this one rethrows, so a failure returns no event and skips the END trace.
			throw AlraNoException.asAlraNoException(e);
		}
		
		if ( logger.isDebugEnabled() )
			logger.debug( "END: createComponent()");
		return newObject;
	}
}
