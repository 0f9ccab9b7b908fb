/*
 * Connects the embedded script tab of the property sheet to a service item. setModel wraps the
 * item's Script in an EmbeddedScript bean. getView builds the tab view once and wires its
 * listeners. propertyHasChanged turns each edit into a ChangePropertyCommand run through the
 * editor. setModel expects a ServiceItemAE whose model is a TWProcessItem holding a Script; other
 * types fail the casts.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.script;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.EmbeddedScriptImplementationTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.script.editors.EmbeddedScriptVariableBindingEditor;
import com.alvilin.client.ae.sm.forms.service.propertysheet.script.model.EmbeddedScript;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.twscript.persistence.Script;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class EmbeddedScriptImplementationTabController extends
		EmbeddedScriptImplementationTabControllerAG {
	private static final Logger logger = Logger.getLogger(EmbeddedScriptImplementationTabController.class);

	private EmbeddedScriptImplementationTabView view;
	private TWModelObject model;
	private EmbeddedScript scriptModel;

	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
			Object newValue) {
		String propName = editor.getPropertyName();

		// The command carries both the old and the new value, so it has what it needs to revert
		// the property as well as apply it.
		getEditor().executeCommand(
				new ChangePropertyCommand(getPropertyModelObject(editor),
						propName, oldValue, newValue));
	}

	protected PropertyView getPropertyView() {
		return view;
	}

	public void doDispose() {
		// Does nothing when getView was never called, since the view is only built there.
		if (view != null) {
			view.dispose();
		}
	}

	public void setModel(Object model) {
		if (logger.isDebugEnabled()) logger.debug("setModel(" + model + ")");
		this.model = ((ServiceItemAE) model).getServiceItemModel();
		this.scriptModel = new EmbeddedScript((Script) ((TWProcessItem)this.model).getTWComponentPO());
		setBeans(scriptModel);
	}

	public Control getView(Composite parent, TWToolkit toolkit) {
		// The view is created only on the first call. Later calls return the same control, so
		// listeners are added once.
		if (view == null) {
			view = new EmbeddedScriptImplementationTabView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);

			// Listeners are wired before the binding editor is given the ServiceEditor's
			// mpServiceEditor. That next step casts getEditor() to ServiceEditor and the view's
			// binding to EmbeddedScriptVariableBindingEditor, so either of another type throws
			// ClassCastException.
			addViewListeners();
			
			((EmbeddedScriptVariableBindingEditor) view.getBinding()).setExtraData(((ServiceEditor) getEditor()).mpServiceEditor,"");
		}
		return view.getControl();
	}
}
