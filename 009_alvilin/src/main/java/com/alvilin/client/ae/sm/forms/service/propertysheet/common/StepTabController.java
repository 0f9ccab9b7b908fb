/*
 * Backs the step tab for a service item. It builds its view lazily, binds the item's process
 * model, and passes edits to the owning editor as ChangePropertyCommands. It also decides whether
 * the save-execution-context checkbox can be edited. getView must run before setModel, because
 * setModel reads that checkbox straight from the view.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.StepTabControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.component.common.ServiceItemAE;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class StepTabController extends StepTabControllerAG
{
	private static final Logger logger = Logger.getLogger(StepTabController.class);

	private StepTabView view;

	/**
	 * Holds the item taken from the last model passed to setModel.
	 */
	private TWProcessItem serviceItemModel;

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
		if (view == null)
		{
			view = new StepTabView(toolkit);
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

		this.serviceItemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
		setBeans(serviceItemModel);
		// A component that must always save its context forces the box on and disables it, so the
		// user cannot clear it.
		if (serviceItemModel.getTWComponentPO().shouldAlwaysSaveExecutionContext())
		{
			view.getSaveExecutionContext().setValue(Boolean.TRUE);
			view.getSaveExecutionContext().setEnabled(false);
		}
		else
		{
			// Otherwise a still-new item has its flag cleared first, while loaded items keep their
			// stored setting.
			if (serviceItem.getRecordState() == AbstractPO.RECORD_STATE_NEW)
			{
				// newly added items default to not saving the execution context
				serviceItem.setSaveExecutionContext(false);
			}
			// Re-enables the box, since a model bound earlier may have disabled it.
			view.getSaveExecutionContext().setEnabled(true);
		}
	}

}
