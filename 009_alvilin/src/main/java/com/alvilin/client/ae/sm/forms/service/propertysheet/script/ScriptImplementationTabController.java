/*
 * Connects the script implementation tab to a service item. setModel passes the item's Script
 * component directly to setBeans. getView builds the view once and wires its listeners.
 * propertyHasChanged submits each edit as a ChangePropertyCommand through the editor. Unlike the
 * embedded variant, it keeps the TWProcessItem itself and sets up no binding editor.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.script;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ScriptImplementationTabControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.twscript.persistence.Script;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ScriptImplementationTabController extends
		ScriptImplementationTabControllerAG {
	private static final Logger logger = Logger.getLogger(ScriptImplementationTabController.class);

	private ScriptImplementationTabView view;
	private TWProcessItem itemModel;

	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
			Object newValue) {
		String propName = editor.getPropertyName();

		getEditor().executeCommand(
				new ChangePropertyCommand(getPropertyModelObject(editor),
						propName, oldValue, newValue));
	}

	protected PropertyView getPropertyView() {
		return view;
	}

	public void doDispose() {
		if (view != null) {
			view.dispose();
		}
	}

	public void setModel(Object model) {
		if (logger.isDebugEnabled()) logger.debug("setModel(" + model + ")");
		// The model must be a ServiceItemAE whose service item model is a TWProcessItem with a
		// Script component; otherwise a cast throws ClassCastException.
		this.itemModel = (TWProcessItem) ((ServiceItemAE) model).getServiceItemModel();
		setBeans((Script) itemModel.getTWComponentPO());
	}

	public Control getView(Composite parent, TWToolkit toolkit) {
		// Built on the first request only; later calls reuse the same view and control.
		if (view == null) {
			view = new ScriptImplementationTabView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);

			addViewListeners();
		}
		return view.getControl();
	}
}
