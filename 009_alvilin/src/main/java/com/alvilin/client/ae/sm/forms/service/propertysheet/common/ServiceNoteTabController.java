/*
 * Backs the property tab for a note on the service diagram. It creates its view on the first
 * request and binds the note's label model as the view's beans. It passes each edit to the owning
 * editor as a ChangePropertyCommand built from the edited object, the property name, and the old
 * and new values.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ServiceNoteTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceNoteEditPart;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessLabel;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ServiceNoteTabController extends ServiceNoteTabControllerAG
{
	private static final Logger logger = Logger.getLogger(ServiceNoteTabController.class);

	/**
	 * Stays null until getView runs; doDispose checks for that before disposing.
	 */
	private ServiceNoteTabView view;

	private TWProcessLabel labelModel;

	@Override
	protected PropertyView getPropertyView()
	{
		return view;
	}

	@Override
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		getEditor().executeCommand(
						new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(),
										oldValue, newValue));
	}

	public void doDispose()
	{
		if (view != null)
			view.dispose();
	}

	public void setStatusMessage(String message)
	{
	}

	public Control getView(Composite parent, TWToolkit toolkit)
	{
		// The view is created lazily: the parent from the first call is used, and every later call
		// returns the same control.
		if (view == null)
		{
			view = new ServiceNoteTabView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);
			addViewListeners();
		}
		return view.getControl();
	}

	public void setModel(Object model)
	{
		if (logger.isDebugEnabled())
			logger.debug("setModel(" + model + ")");

		// Expects the selected edit part itself, not its model; the model it holds must be a
		// TWProcessLabel or the cast fails.
		labelModel = (TWProcessLabel) ((ServiceNoteEditPart) model).getModel();
		setBeans(labelModel);
	}

}
