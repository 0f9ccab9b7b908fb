/*
 * Controller for the report filter resource editor. It supplies a ReportFilterEditorView and uses
 * it as its property view. It also exposes the parameter tree and the layout parameter setter that
 * IResourceWithParametersEditor requires.
 */
package com.alvilin.client.ae.forms.resource.reportfilter;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.IResourceWithParametersEditor;
import com.alvilin.client.ae.forms.resource.ResourceWithParametersEditorBehaviour;
import com.alvilin.client.ae.forms.resource.autogen.ReportFilterEditorControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.LayoutParam;

public class ReportFilterEditor extends ReportFilterEditorControllerAG implements IResourceWithParametersEditor {

	private ResourceWithParametersEditorBehaviour parameterBehaviour;

	@Override
	protected void addViewListeners() {
		super.addViewListeners();
		// The parameter behaviour is built after the superclass has attached its listeners, and it
		// receives this editor as its host.
		parameterBehaviour = new ResourceWithParametersEditorBehaviour(this);
	}

	protected AbstractResourceEditorView createView(TWToolkit toolkit) {
		return new ReportFilterEditorView(toolkit);
	}

	@Override
	protected PropertyView getPropertyView() {
		return getView();
	}

	public TreeEditor getParametersTreeEditor() {
		// Casts both the view and its parameters control, so it relies on createView having
		// produced a ReportFilterEditorView.
		return (TreeEditor) ((ReportFilterEditorView)getView()).getParameters();
	}

	public void setLayoutParam(LayoutParam param) {
		set_layoutParam(param);
	}

}
