/*
 * Backs the property tab for a service item's pre- and post-scripts. It builds its view lazily on
 * the first request and binds the item's process model as the view's beans. It passes every edit
 * to the owning editor as a ChangePropertyCommand. getEditor must return a ServiceEditor here,
 * because the view's two script editors are cast and given that editor's MP service editor, which
 * their dialogs use for JavaScript setup and component creation.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.PrePostTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class PrePostTabController extends PrePostTabControllerAG
{
	private static final Logger logger = Logger.getLogger(PrePostTabController.class);

	/**
	 * Null until getView first runs; getPropertyView returns null before then, and doDispose
	 * checks for it.
	 */
	private PrePostTabView view;

	private TWProcessItem itemModel;

	@Override
	protected PropertyView getPropertyView()
	{
		return view;
	}

	@Override
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
	{
		// The command carries the object the editor is bound to and the editor's property name, so
		// the owning editor applies the change through its own command execution.
		getEditor().executeCommand(
				new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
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
		// The view is built only once; later calls return the same control and ignore the parent
		// they pass.
		if (view == null)
		{
			view = new PrePostTabView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);
			// Listeners are added only after createControl has made the widgets.
			addViewListeners();
			((EmbeddedSccriptHyperlinkEditor) view.getPreConvValue())
					.setMpserviceeditor(((ServiceEditor) getEditor()).mpServiceEditor);
			((EmbeddedSccriptHyperlinkEditor) view.getPostConvValue())
					.setMpserviceeditor(((ServiceEditor) getEditor()).mpServiceEditor);
		}
		return view.getControl();
	}

	public void setModel(Object model)
	{
		if (logger.isDebugEnabled())
			logger.debug("setModel(" + model + ")");

		// The model must be a ServiceItemAE whose service item model is a TWProcessItem; any other
		// type fails with a ClassCastException.
		itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
		setBeans(itemModel);
	}

}
