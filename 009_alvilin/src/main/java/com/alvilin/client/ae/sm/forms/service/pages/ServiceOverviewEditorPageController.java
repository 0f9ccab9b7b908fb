/*
 * Backs the overview tab of the multi-page service editor. getView lazily builds a
 * ServiceOverviewEditorPageView bound to this controller. setModel loads a TWServiceModel's
 * service into the inherited beans and refreshes that view. Edits reported through
 * propertyHasChanged become ChangePropertyCommands run by the editor. Text-action calls go to a
 * PropertyTextActionSupport created in setMPServiceEditor, so setMPServiceEditor must come before
 * getAction, getActiveField, setActiveField and updateEnablement. getView must come before
 * setModel, because setModel dereferences the view.
 */
package com.alvilin.client.ae.sm.forms.service.pages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ServiceOverviewEditorPageControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.client.persistence.TWProcess;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ServiceOverviewEditorPageController extends
		ServiceOverviewEditorPageControllerAG implements IServiceEditorPage, TWPropertyTextAction, IAdaptable {
	private static final org.apache.log4j.Category logger = org.apache.log4j.Category
			.getInstance(ServiceOverviewEditorPageController.class);

	ServiceOverviewEditorPageView view = null;
	TWServiceModel model = null;
	private TWPropertyTextAction actionSupport;
	private MPServiceEditor mpeditor;

	protected PropertyView getPropertyView() {
		return view;
	}

	public void doDispose() {
	}

	public Object getModel() {
		return this.model;
	}

	public String getActiveTab() {
		return null;
	}

	public void setActiveTabIfExist(String tab) {
	}

	/**
	 * The exposing control is hidden when the service's process type differs from the HUMAN
	 * service type. The check reads the inherited service field after setBeans has run, and a null
	 * process type would throw here.
	 */
	public void setModel(Object newModel) {
		this.model = (TWServiceModel) newModel;
		setBeans(model.getService());
		if (!service.getProcessType()
				.equals(TWProcess.ServiceType.HUMAN.getType())) {
			view.getExposing().setVisible(false);
		}
		view.updateUI();
	}

	/**
	 * Create the UI and return it.
	 * 
	 * @param parent
	 * @return the top level control
	 */
	public Control getView(Composite parent, TWToolkit toolkit) {
		// The view is built only once and later calls return the same control, so addViewListeners
		// runs on first creation alone and listeners are never attached twice.
		if (view == null) {
			view = new ServiceOverviewEditorPageView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);
			addViewListeners();
		}
		return view.getControl();
	}

	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue,
			Object newValue) {

		if (logger.isDebugEnabled()) {
			logger.debug("propertyHasChanged: " + editor + " " + oldValue //$NON-NLS-1$ //$NON-NLS-2$
					+ "=>" + newValue); //$NON-NLS-1$
		}

		// Every edit on this page targets the service itself and is applied as a command through
		// the editor, carrying both old and new values, rather than being set directly.
		ChangePropertyCommand cmd = new  ChangePropertyCommand(service, editor.getPropertyName(), oldValue, newValue);
		getEditor().executeCommand(cmd);
	}

	public IAction getAction(int operation) {
		return actionSupport.getAction(operation);
	}
	
	/**
	 * Callers find the owning multi-page editor by asking for TWEditor and this page's text
	 * actions by asking for TWPropertyTextAction; any other type gives null.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == TWEditor.class) {
			return mpeditor;
		} else if (adapter == TWPropertyTextAction.class) {
			return this;
		}
		return null;
	}

	public Object getActiveField() {
		return actionSupport.getActiveField();
	}

	public void setActiveField(Object activeField) {
		actionSupport.setActiveField(activeField);
	}

	public void updateEnablement() {
		actionSupport.updateEnablement();
		
	}

	/**
	 * The support object is tied to the editor's shared action helper under this page's tab id,
	 * and the four text-action methods above all forward to it.
	 */
	public void setMPServiceEditor(MPServiceEditor editor) {
		this.mpeditor = editor;
		actionSupport = new PropertyTextActionSupport(editor.getMultiPageActionHelper(), editor.getTabId(this));
	}
}
